/*
 * Shows a confirm dialog for a cropped clipping. onCreate loads the picture FileManager keeps
 * under the name "screenshot", fills the caption and source lines, and hides any of the three
 * views that has nothing to show. Save dismisses first and then hands control to the
 * OnSaveCroppedImage listener, which does the actual saving; Cancel only dismisses. Everything is
 * read once, when the dialog is first created, so later changes to the file or the menu are not
 * reflected.
 */
package core2.maz.com.core2.utills;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.model.Menu;

import java.io.File;

/**
 * The dialog shown after a page was cropped (a clipping): it previews the cropped picture
 * (tempo/screenshot.png) with the article's title and source, and offers to save it to the
 * gallery (the listener does the saving) or to cancel.
 */
public class CustomDialog extends Dialog {

    /**
     * Saves the cropped picture; called when the user taps Save.
     */
    public interface OnSaveCroppedImage {
        void saveImage();
    }

    private final String imagePath;
    private final Menu menu;
    private final String title;
    private final OnSaveCroppedImage onSaveCroppedImage;

    /**
     * @param imagePath the article's address, shown as the clipping's source
     * @param menu      the article; its title is used when title is empty
     */
    public CustomDialog(Activity activity, String imagePath, Menu menu, String title, OnSaveCroppedImage onSaveCroppedImage) {
        super(activity);
        this.imagePath = imagePath;
        this.menu = menu;
        this.title = title;
        this.onSaveCroppedImage = onSaveCroppedImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        ImageView imageView = (ImageView) findViewById(R.id.cropImage);
        File cropped = FileManager.getCropedImageFileName("screenshot");
        // The exists() check avoids decoding a missing file; a file that exists but cannot be
        // decoded also gives null, and in both cases the image view is removed from the layout
        // rather than left blank.
        Bitmap bitmap = cropped.exists() ? BitmapFactory.decodeFile(cropped.getAbsolutePath()) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // The explicit title wins. For example, an empty title with a menu titled "Budget" shows
        // "Budget", while an empty title with a null menu gives null and the caption line is
        // hidden.
        String caption = !TextUtils.isEmpty(title) ? title : (menu != null ? menu.getTitle() : null);
        TextView titleView = (TextView) findViewById(R.id.cropTitle);
        titleView.setText(caption);
        titleView.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);
        TextView sourceView = (TextView) findViewById(R.id.cropSource);
        // imagePath is only shown as text here; the previewed picture always comes from the
        // FileManager file above.
        sourceView.setText(imagePath);
        sourceView.setVisibility(TextUtils.isEmpty(imagePath) ? View.GONE : View.VISIBLE);

        findViewById(R.id.cropSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener Save behaves exactly like Cancel.
                dismiss();
                if (onSaveCroppedImage != null) {
                    onSaveCroppedImage.saveImage();
                }
            }
        });
        findViewById(R.id.cropCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
