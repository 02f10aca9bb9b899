/*
 * Exercises the image viewer opened through the home screen's launchActivity with screen code 40.
 * Every test resets Glide, reloads the feed with nothing saved and clears SaveFragment's flag,
 * then opens the viewer through open, which waits until RememberSpot records the page's image as
 * fully seen. The tests cover paging between the two images of the features section, sharing,
 * commenting, saving through the log-in screen, cropping to the gallery once storage permission is
 * granted, decoding at a smaller size, and unsaving from the saved list until the viewer closes.
 * The saved lists in CachingManager are static, so each test sets them up itself.
 */
package core2.maz.com.core2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.bumptech.glide.Glide;
import com.soundcloud.android.crop.Crop;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.fragments.SaveFragment;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.usersync.RememberSpot;
import core2.maz.com.core2.utills.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The image viewer opened from the home screen pages through its feed's images (the
 * features section has two), loads each from the local server, and shares, clips and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    /**
     * Every test sees the same feed and empty saved lists, because setUp reloads the feed and
     * clears the lists first.
     */
    @Before
    public void setUp() throws Exception {
        // Glide is one per process: a load left running by an earlier test would hold the same
        // image's next load forever.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        AppTestSupport.loadFeedWithNothingSaved();
        // The last test sets this static flag to true, so it is cleared here.
        SaveFragment.isLaunchLoginActivity = false;
    }

    /**
     * Checks that the intent targets ImageViewActivity, builds the activity, and advances the
     * looper clock 200 ms so delayed posts from setup run. It returns only once the first image
     * has been fully seen.
     */
    private static ImageViewActivity open(Intent intent) throws InterruptedException {
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitForSpot(activity.getModel());
        return activity;
    }

    /** Waits (at most ten seconds) for the image to be loaded from the server and shown. */
    private static void waitForSpot(Menu image) throws InterruptedException {
        // The condition reads the shared RememberSpot instance. A percentage of exactly 1.0 means
        // the image finished loading and was shown.
        RememberSpot spots = RememberSpot.getInstance(RuntimeEnvironment.getApplication());
        // The assertion message names the image that did not load within the ten seconds.
        assertTrue("seen: " + image.getIdentifier(), AppTestSupport.waitFor(() -> spots.getPercentage(image) == 1.0));
    }

    @Test
    public void imagesOfTheFeedLoadSwipeShareCommentAndSave() throws Exception {
        // features lists the section's items. Position 2 is img2, and only img2 and img3 are
        // images, so the pager has two pages.
        ArrayList<Menu> features = AppFeedManager.getMenus("features");
        // Screen code 50 opens the image viewer too.
        assertEquals(ImageViewActivity.class.getName(), AppTestSupport.launchIntent(features, 2, 50, "", false).getComponent().getClassName());
        // launchIntent builds its own MainActivity, so the call on the line above and this one
        // each use a separate home screen.
        ImageViewActivity activity = open(AppTestSupport.launchIntent(features, 2, 40, "", false));
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("img2", activity.getModel().getIdentifier());

        // Moving to the second page loads img3, and getModel follows the current page.
        pager.setCurrentItem(1);
        waitForSpot(AppFeedManager.getItem("img3"));
        assertEquals("img3", activity.getModel().getIdentifier());

        activity.findViewById(R.id.imageViewShareArticle).performClick();
        // Sharing starts a chooser. The ACTION_SEND intent is wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        activity.findViewById(R.id.imageViewComment).performClick();
        assertEquals(GigyaCommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Saving asks a reader who is not logged in to log in first; the log-in hands back no
        // extras, and the image on the page is saved.
        activity.findViewById(R.id.imageViewSaveArticle).performClick();
        // Save is started for a result. The log-in intent carries the current page's identifier,
        // img3.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("img3", login.intent.getStringExtra("identifier"));
        // The result comes back with RESULT_OK and no data. The save list then holds exactly
        // [img3], since setUp left it empty.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("img3"), CachingManager.getSaveList());
    }

    @Test
    public void anImageTheFeedDoesNotHoldIsShownOnItsOwn() throws Exception {
        // This Menu is built by hand, so the feed has no item with its identifier.
        Menu image = new Menu();
        image.setIdentifier("img-gone");
        image.setType("image");
        image.setTitle("A picture since dropped from the feed");
        // It borrows img2's content URL, so the local server can serve the image and open's wait
        // can finish.
        image.setContentUrl(AppFeedManager.getItem("img2").getContentUrl());
        ImageViewActivity activity = open(AppTestSupport.launchIntent(new ArrayList<>(Arrays.asList(image)), 0, 40, "", false));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("img-gone", activity.getModel().getIdentifier());
    }

    @Test
    public void clippingIsCroppedAndSavedToTheGalleryOnceStorageIsAllowed() throws Exception {
        ImageViewActivity activity = open(AppTestSupport.launchIntent(AppFeedManager.getMenus("features"), 2, 40, "", false));
        activity.findViewById(R.id.imageViewCrop).performClick();
        // Clipping writes a "screenshot" file before it starts the crop screen with
        // Crop.REQUEST_CROP.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertTrue(FileManager.getCropedImageFileName("screenshot").exists());

        // A RESULT_OK crop result opens CustomDialog. Its cropSave button then starts the save.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        dialog.findViewById(R.id.cropSave).performClick();
        // Saving asks for the storage permission first, and goes on once it is granted.
        assertEquals(411, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test grants the permission and then delivers the result to the activity itself.
        activity.onRequestPermissionsResult(411, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The file is moved into DCIM/core2: the gallery folder gains exactly one file, and the
        // crop file is gone.
        File[] gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "core2").listFiles();
        assertNotNull(gallery);
        assertEquals(1, gallery.length);
        assertFalse(FileManager.getCropedImageFileName("screenshot").exists());
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());

        // A second save finds no clipping left to move, and says so.
        activity.saveImage();
        assertEquals(1, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "core2").listFiles().length);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLargeImageIsDecodedScaledDownToTheScreen() throws Exception {
        // 96 by 96 pixels for a 24 by 24 screen: every fourth pixel is enough.
        Bitmap bitmap = FileManager.getScaledDownBitmapFromUri(new FileInputStream("stubs/data/core2app/images/icon-96.png"), 24, 24);
        assertEquals(24, bitmap.getWidth());
        assertEquals(24, bitmap.getHeight());
    }

    @Test
    public void unsavingInTheSavedListDropsThePageAndClosesOnTheLast() throws Exception {
        Menu img3 = AppFeedManager.getItem("img3");
        ArrayList<Menu> saved = new ArrayList<>(Arrays.asList(AppFeedManager.getItem("img2"), img3));
        // Both static saved lists are filled, the Menu list and the identifier list, so the viewer
        // can find both images among the saved items.
        CachingManager.setSaveItemList(saved);
        CachingManager.setSaveList(new ArrayList<>(Arrays.asList("img2", "img3")));
        // Position 0 of the saved list opens img2 first. The "isSave" extra is set to true.
        ImageViewActivity activity = open(AppTestSupport.launchIntent(saved, 0, 40, "isSave", true));
        ViewPager pager = activity.findViewById(R.id.pager);

        // In this mode the save button unsaves the current image. img2 drops out of the pager and
        // out of the identifier list, leaving img3 as the only page.
        activity.findViewById(R.id.imageViewSaveArticle).performClick();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("img3"), CachingManager.getSaveList());
        // The image that slid into place is loaded.
        waitForSpot(img3);

        // Unsaving the last remaining page finishes the activity and leaves the saved identifiers
        // empty.
        activity.findViewById(R.id.imageViewSaveArticle).performClick();
        assertTrue(activity.isFinishing());
        // The viewer sets SaveFragment's static flag when it closes this way. setUp resets it
        // before the next test.
        assertTrue(SaveFragment.isLaunchLoginActivity);
        assertTrue(CachingManager.getSaveList().isEmpty());
    }
}
