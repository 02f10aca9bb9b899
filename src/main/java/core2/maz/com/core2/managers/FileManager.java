/*
 * Stores and loads the app's data under the app-specific external files directory: Java-serialized
 * Menu objects, PNG bitmaps, saved HTML or text, and append-only log files. Almost every path is
 * resolved through getFolderOnExternalDirectory, which creates the named subfolder when it is
 * missing. Menus are written one object per file, with the menu identifier as the file name, and
 * readMenuObjectFromFile walks folders named after menu identifiers recursively to fill the static
 * maps in AppFeedManager. The image helpers share the sponsorimages and tempo subfolders, so a
 * file saved by one method can be found by name by another. Most methods catch I/O errors and
 * report failure by returning null or false.
 */
package core2.maz.com.core2.managers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.model.KeyListModel;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.DirectoryUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FileManager {

    /**
     * Opening the stream creates f or truncates an existing f, and no bytes are written, so f
     * always ends up empty; errors are only printed.
     */
    public static void writeBitmapToFile(File f) {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(f);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the serialized menu to path/<identifier>, which is the layout readMenuObjectFromFile
     * expects when it treats every file in a folder as one Menu.
     */
    public static void writeObject(Menu menu, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path + "/" + menu.getIdentifier());
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(menu);
        oos.close();
    }

    /**
     * Unlike the Menu and String overloads, path is the full file name here and is used as given.
     */
    public static void writeObject(Object o, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(o);
        oos.close();
    }
    /**
     * The file name is always Logo inside the folder path, so each call replaces the previous
     * value.
     */
    public static void writeObject(String o, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path+"/Logo");
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(o);
        oos.close();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void readMenuObjectFromFile(String identifier) {
        try {
            File file = getFolderOnExternalDirectory(identifier);
            String encoderFileName = file.getAbsolutePath();
            List<Menu> menus = new ArrayList<>();
            File[] listOfFiles = file.listFiles();
            ArrayList<String> keyList = new ArrayList<>();
            KeyListModel keyListModel = new KeyListModel();
            Menu menu;
            for (int i = 0; i < listOfFiles.length; i++) {
                FileInputStream fin = new FileInputStream(listOfFiles[i]);
                ObjectInputStream ois = new ObjectInputStream(
                        fin);
                menu = (Menu) ois.readObject();
                ois.close();
                menus.add(menu);
                keyList.add(menu.getIdentifier());
            }
            keyListModel.setKeyList(keyList);
            // The root folder "sections" gets no key list and is never recorded as a parent, so
            // top-level menus have no parentMap entry.
            if(!identifier.equalsIgnoreCase("sections"))AppFeedManager.keyHashMap.put(identifier, keyListModel);
            for (Menu tempMenu : menus) {
                if(!identifier.equalsIgnoreCase("sections"))AppFeedManager.parentMap.put(tempMenu.getIdentifier(), identifier);
                AppFeedManager.myMap.put(tempMenu.getIdentifier(), tempMenu);
                // Menus of type menu or fake own a subfolder named after their identifier, so
                // recursion goes one level deeper for each such menu. A failure in a child folder
                // is caught inside that call and does not stop its siblings.
                if(tempMenu.getType().equalsIgnoreCase("menu") || tempMenu.getType().equalsIgnoreCase("fake"))readMenuObjectFromFile(tempMenu.getIdentifier());
                Log.e("Hello Tester",tempMenu.getIdentifier());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Only checks for existence and never creates anything, so callers can test for a path before
     * getFolderOnExternalDirectory creates it. Because exists() is also true for plain files, this
     * works for file paths as well.
     */
    public static boolean checkIfFolderExistsOnExternalDirectory(String folderName) {
        File folder = MyApplication.getAppContext().getExternalFilesDir(null);
        File tempFolder = new File(folder, folderName);
        return (tempFolder.exists());

    }

    /**
     * Resolves folderName under the external files directory and creates it with any missing
     * parents. When AppUtils.containsData rejects the name, or the folder can neither be found nor
     * created, the base directory is returned instead.
     */
    public static File getFolderOnExternalDirectory(String folderName) {
        File folder = MyApplication.getAppContext().getExternalFilesDir(null);
        if (AppUtils.containsData(folderName)) {
            File tempFolder = new File(folder, folderName);
            // Falls back to the base directory when the sub folder can't be created
            if (tempFolder.exists() || tempFolder.mkdirs()) {
                folder = tempFolder;
            }

        }

        return folder;

    }


    /**
     * Saves image as PNG in sponsorimages/<name>, the same location that
     * getReceiptPathFormPermanentStorage resolves. A null image returns null and writes nothing.
     * Write errors are ignored, so the returned File may not exist or may be incomplete.
     */
    public static File getImagePath(Bitmap image, String name) {
        FileOutputStream stream = null;
        File folder = getFolderOnExternalDirectory("sponsorimages");
        File mainImage = null;
        if (folder != null) {
            mainImage = new File(folder, name);
        }
        if (image == null) {
            return null;
        }
        try {
            stream = new FileOutputStream(mainImage);
            image.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return mainImage;
    }

    /**
     * Here localFolderPathString is the full target file path; the path argument is not read. A
     * null image returns null, and write errors are printed while the File is still returned.
     */
    public static File getImage(Bitmap image, String localFolderPathString, String path) {
        FileOutputStream stream = null;
        File mainImage = new File(localFolderPathString);
        if (image == null) {
            return null;
        }
        if (mainImage != null) {
            try {
                stream = new FileOutputStream(mainImage);
                image.compress(Bitmap.CompressFormat.PNG, 90, stream);
                stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mainImage;
    }

    /**
     * Decodes the stream in two passes: the first pass reads only the image size, and the second
     * pass decodes with an inSampleSize chosen from that size. Wrapping the stream in
     * BufferedInputStream provides mark/reset support, and marking with Integer.MAX_VALUE keeps
     * every byte of the first pass available for the reset.
     */
    public static Bitmap getScaledDownBitmapFromUri(InputStream inputStream, int screenWidth, int screenHeight) throws IOException {
        final BitmapFactory.Options options = getBitmapOptions();
        // The bounds are read first, then the stream is rewound for the scaled decode.
        inputStream = new BufferedInputStream(inputStream);
        inputStream.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.reset();
        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;
        // The argument order is height and then width, matching the private helper's parameters,
        // with the screen size as the requested bounds.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, getBitmapOptions(actualHeight, actualWidth, screenHeight, screenWidth));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();


        return bitmap;
    }

    /**
     * inJustDecodeBounds makes decodeStream fill only outWidth and outHeight without allocating
     * pixels.
     */
    private static BitmapFactory.Options getBitmapOptions() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }

    /**
     * Finds the smallest power-of-two sample size that fits both raw dimensions inside the
     * requested box. For example, a 4000x3000 landscape image with a requested width of 1080 and
     * height of 1920 swaps the request to width 1920 and height 1080. The loop then tries 1 (3000
     * > 1080), 2 (1500 > 1080) and stops at 4 (750 and 1000 both fit).
     */
    private static BitmapFactory.Options getBitmapOptions(int rawHeight, int rawWidth, int reqHeight, int reqWidth) {
        int inSampleSize = 1;
        // Landscape images: swap the requested height and width
        if (rawHeight < rawWidth) {
            // These three lines swap reqHeight and reqWidth through their sum, without a temporary
            // variable.
            reqHeight = reqWidth + reqHeight;
            reqWidth = reqHeight - reqWidth;
            reqHeight = reqHeight - reqWidth;
        }
        while (rawHeight / inSampleSize > reqHeight || rawWidth / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Decodes sponsorimages/<imageName> when it exists. Otherwise it returns null, and
     * BitmapFactory also returns null for a file it cannot decode.
     */
    public static Bitmap getBitmapFromImageName(String imageName) {
        if (isFileExist(imageName)) {
            File mFile = getReceiptPathFormPermanentStorage(imageName);
            return BitmapFactory.decodeFile(mFile.getAbsolutePath());
        }
        return null;
    }

    public static boolean isFileExist(String name) {
        File file = getReceiptPathFormPermanentStorage(name);
        return file.exists();
    }

    /**
     * Builds the File for sponsorimages/<name> without checking that it exists;
     * getFolderOnExternalDirectory creates the folder as a side effect.
     */
    public static File getReceiptPathFormPermanentStorage(String name) {
        File folder = getFolderOnExternalDirectory("sponsorimages");
        File mainImage = null;
        if (folder != null) {
            mainImage = new File(folder, name);
        }

        return mainImage;
    }

    /**
     * Writes tempo/<imageName>.png and returns it, or returns null on any failure. PNG is
     * lossless, so the quality value 100 has no effect. getCropedImageFileName and
     * deleteImageInTempFile build the same path from the same name.
     */
    public static File saveImageInTempFile(Bitmap image, String imageName) {
        try {
            String absolutePath = getFolderOnExternalDirectory("tempo").toString() + "/" + imageName + ".png";
            File file = new File(absolutePath);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);

                fos.flush();
            } finally {
                fos.close();
            }
            return file;

        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
    }

    /**
     * Moves tempo/screenshot.png to DCIM/<app name>/article<n>.png, then asks the media scanner to
     * index it. A failed move is reported and nothing is scanned.
     */
    public static void saveCropImageInGallery(Context context) {
        try {

            File croppedImagePath = getCropedImageFileName("screenshot");
            String rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + context.getString(R.string.kAppName);
            File file = new File(rootDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            rootDir = file.toString() + File.separator + "article" + getRandomNotificationId() + ".png";
            // renameTo returns false instead of throwing, for example when the source is missing,
            // so the outcome is reported to the user and the method stops before any scan.
            boolean isImageMoved = croppedImagePath.renameTo(new File(rootDir));
            if (!isImageMoved) {
                Toast.makeText(context, "Could not save the image", Toast.LENGTH_LONG).show();
                return;
            }

            // On API 19 and above only the new file is scanned; older versions broadcast a
            // media-mounted event for the whole external storage.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent mediaScanIntent = new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri contentUri = Uri.fromFile(new File(rootDir));
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
            } else {
                context.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment.getExternalStorageDirectory())));
            }
            Toast.makeText(context, "Saved successfully", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * Builds the path only and does not check that the file exists, so saveCropImageInGallery
     * depends on saveImageInTempFile having written tempo/screenshot.png first.
     */
    public static File getCropedImageFileName(String imagName) {
        String absolutePath = getFolderOnExternalDirectory("tempo").toString() + "/" + imagName + ".png";
        return new File(absolutePath);
    }

    public static int getRandomNotificationId() {
        // nextInt() can be negative, so the remainder lies in -8000..8000 and the result lies in
        // -7000..9000; a name such as article-523.png is possible.
        return new Random().nextInt() % 8001 + 1000;
    }

    /**
     * Removes tempo/<name>.png if present; a missing file or a failed delete is silent.
     */
    public static void deleteImageInTempFile(String name) {
        try {
            String absolutePath = getFolderOnExternalDirectory("tempo").toString() + "/" + name + ".png";
            File file = new File(absolutePath);
            file.delete();

        } catch (Exception e) {
            e.getStackTrace();
        }
    }


    /**
     * Same lookup as getBitmapFromImageName, but it returns a Drawable, or null when the file is
     * missing or cannot be decoded.
     */
    public static Drawable getDrawableFromImageName(String fileName) {
        if (isFileExist(fileName)) {
            File mFile = getReceiptPathFormPermanentStorage(fileName);
            return Drawable.createFromPath(mFile.getAbsolutePath());
        }
        return null;
    }

    /**
     * Overwrites the file at path with content. Null or empty content returns without touching the
     * file.
     */
    public static void writeSavedFile(String path, String content, String prefix) {
        try {
            if(TextUtils.isEmpty(content))return;
            // For HTML files, the stylesheet reference is renamed per prefix; for example, prefix
            // dark turns offline-default.css into dark-offline-default.css.
            if (path.contains(".html")) {
                content = content.replace("offline-default.css", prefix + "-offline-default.css");
            }
            File file = new File(path);
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument getImagePath, but the target folder is folderName instead of
     * sponsorimages.
     */
    public static File getImagePath(Bitmap image, String name, String folderName) {
        FileOutputStream stream = null;
        File folder = getFolderOnExternalDirectory(folderName);
        File mainImage = null;
        if (folder != null) {
            mainImage = new File(folder, name);
        }
        if (image == null) {
            return null;
        }
        try {
            stream = new FileOutputStream(mainImage);
            image.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return mainImage;
    }

    /**
     * Returns the File folderName/imagePath without creating or checking it, or null when
     * AppUtils.isEmpty reports the folder as empty.
     */
    public static File getFileImagePath(String folderName, String imagePath) {
        File folder = getFolderOnExternalDirectory(folderName);
        if (!AppUtils.isEmpty(folder)) {
            return new File(folder.getAbsolutePath() + File.separator + imagePath);
        }
        return null;
    }

    /**
     * Empty content is skipped; otherwise it is appended to the current log file, whose location
     * comes from DirectoryUtils.
     */
    public static void appendTextInLocalyticsFile(String content) {
        if (TextUtils.isEmpty(content)) return;

        File directory = DirectoryUtils.getLocalyticsDirectoryFileObject();
        File currentFile = DirectoryUtils.getLocalyticsLogFileObject();
        writeContentInFile(directory, currentFile, content);
    }

    public static void appendTextInAnalyticsFile(String content) {
        if (TextUtils.isEmpty(content)) return;

        File directory = DirectoryUtils.getAnalyticsDirectoryFileObject();
        File currentFile = DirectoryUtils.getAnalyticsLogFileObject();
        writeContentInFile(directory, currentFile, content);
    }

    /**
     * Creates the directory when needed, then appends to currentFile or creates it. The bytes use
     * the platform default charset and no separator is added, so callers must include their own
     * line breaks.
     */
    public static void writeContentInFile(File directory, File currentFile, String contant) {
        FileOutputStream fileOutputStream = null;
        try {
            if (!directory.isDirectory()) {
                directory.mkdirs();
            }
            if (currentFile.exists()) {
                fileOutputStream = new FileOutputStream(currentFile, true);
            } else {
                fileOutputStream = new FileOutputStream(currentFile);
            }

            fileOutputStream.write(contant.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This second close covers the path where write throws before the inner close; closing
            // a FileOutputStream that is already closed has no effect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Reads the whole file as UTF-8 one character at a time. A missing file or a read error is
     * rethrown as RuntimeException rather than returned as an empty string.
     */
    public static String readStream(File currentFile) {

        StringBuilder text = new StringBuilder();
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(currentFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            for (int ch; (ch = reader.read()) != -1; ) {
                text.append((char) ch);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return text.toString();
    }

    /**
     * Opening a PrintWriter on the file truncates it to zero length, or creates it when missing,
     * so the file ends up empty without being deleted.
     */
    public static void restFileContent(File currentFile) {

        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(currentFile);
            printWriter.print("");
            printWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    /**
     * Returns false both when the file does not exist and when the delete fails.
     */
    public static boolean deleteFile(File currentFile){
        if(currentFile.exists()){
            return currentFile.delete();
        }
        return false;
    }
}
