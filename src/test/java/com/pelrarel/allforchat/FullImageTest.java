/*
 * Tests FullImageActivity with two shadows: decodeStream returns null for a null stream, and the
 * media store thumbnail comes from the static field made. build starts the activity for a
 * category, position and image count, and open also waits until the image view gets its touch
 * listener. swipe sends a synthetic fling, and requested lists the file names fetched under a
 * folder. One test walks the images and uses save, share and set-as-wallpaper; the other runs
 * those actions with no picture, then the storage permission flow.
 */
package com.pelrarel.allforchat;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FullImageTest.PlatformBitmapFactory.class, FullImageTest.Thumbnails.class})
public class FullImageTest extends AppTestBase {

    /** As on Android, no stream decodes to no bitmap (Robolectric's legacy decoder throws instead). */
    @Implements(BitmapFactory.class)
    public static class PlatformBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
            // A null stream returns null without reaching Robolectric's decoder.
            return is == null ? null : ShadowBitmapFactory.decodeStream(is, outPadding, opts);
        }
    }

    /** The media store's thumbnail of a new picture: null, as on Android, when it made none. */
    @Implements(MediaStore.Images.Thumbnails.class)
    public static class Thumbnails {
        /**
         * Static, so a value set in one test remains until changed.
         */
        static Bitmap made;

        @Implementation
        protected static Bitmap getThumbnail(ContentResolver cr, long id, int kind, BitmapFactory.Options options) {
            return made;
        }
    }

    private static ActivityController<FullImageActivity> build(String cat, int id, int numImages) {
        ImageHost.install();
        // The extras give grid position, category, image count, remote folder and file extension.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageActivity.class)
                .putExtra("id", id).putExtra("cat", cat).putExtra("numImages", numImages)
                .putExtra("folder", "wallpapers/").putExtra("extension", ".jpg");
        return Robolectric.buildActivity(FullImageActivity.class, intent);
    }

    private static FullImageActivity open(String cat, int id, int numImages) throws Exception {
        FullImageActivity activity = build(cat, id, numImages).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.full_image_view);
        // The image getting a touch listener is used as the sign that its picture has loaded.
        await(() -> shadowOf(image).getOnTouchListener() != null);
        return activity;
    }

    private static List<String> requested(String folder) {
        List<String> urls = new ArrayList<String>();
        // The list is read under its own lock, the same lock the second test holds while a screen
        // is left mid-load.
        synchronized (ImageHost.requested) {
            for (String url : ImageHost.requested) {
                if (url.startsWith(Utilities.BASE + folder)) {
                    // Only the part after BASE and the folder is kept, for example "0.jpg".
                    urls.add(url.substring((Utilities.BASE + folder).length()));
                }
            }
        }
        return urls;
    }

    /** A fling across the image; waits for the picture it asks for, if any. */
    private static void swipe(FullImageActivity activity, boolean left, boolean fetches) throws Exception {
        ImageView image = (ImageView) activity.findViewById(R.id.full_image_view);
        View.OnTouchListener listener = shadowOf(image).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // A left swipe runs from x 400 to 100 and a right one from 100 to 400, both at y 200 over
        // 40 ms, giving 300 pixels of purely horizontal travel.
        float from = left ? 400 : 100;
        float to = left ? 100 : 400;
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 200, 0));
        if (fetches) {
            // A fetch installs a new touch listener, so a changed listener means the next picture
            // arrived; swipes that fetch nothing are not waited on.
            await(() -> shadowOf(image).getOnTouchListener() != listener);
        }
    }

    @Test
    public void swipesWalkTheImagesAndTheMenuSavesSharesAndSetsTheWallpaper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Second of two images in the grid: file 0 (the grid lists the newest, 1, first).
        FullImageActivity activity = open("Swipe Test", 1, 2);
        String folder = "wallpapers/swipe_test/";
        // Trace: position 1 shows file 0. Left at the last position fetches nothing, and right
        // moves to position 0 and file 1. Right again fetches nothing at the first position, and
        // left returns to file 0, giving the three requests checked below.
        swipe(activity, true, false);
        swipe(activity, false, true);
        swipe(activity, false, false);
        swipe(activity, true, true);
        assertEquals(Arrays.asList("0.jpg", "1.jpg", "0.jpg"), requested(folder));

        ShadowActivity shadow = shadowOf(activity);
        // Nothing was requested because the storage permission was granted before the screen
        // opened.
        assertNull(shadow.getLastRequestedPermission());
        Thumbnails.made = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Saving inserts an image row and then a micro thumbnail row into the media store, checked
        // as rows 0 and 1.
        shadow.clickMenuItem(R.id.menu_item_save);
        assertEquals(activity.getString(R.string.LBL_DESCRIPTION_SAVE), ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        // "Swipe Test" appears in the title as "swipe_test", in lower case with underscores for
        // spaces.
        assertTrue(rows.get(0).getContentValues().getAsString(MediaStore.Images.Media.TITLE)
                .startsWith("all_for_chat_swipe_test_"));
        assertEquals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, rows.get(1).getUri());
        assertEquals(MediaStore.Images.Thumbnails.MICRO_KIND,
                (int) rows.get(1).getContentValues().getAsInteger(MediaStore.Images.Thumbnails.KIND));
        // No thumbnail from the media store: the picture is saved all the same.
        Thumbnails.made = null;
        // With no thumbnail the save still shows exactly one more toast and deletes no row.
        int toasts = ShadowToast.shownToastCount();
        shadow.clickMenuItem(R.id.menu_item_save);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().isEmpty());

        shadow.clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared picture travels as the stream extra of the send intent.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        shadow.clickMenuItem(R.id.menu_item_set_as_wallpapers);
        assertEquals(activity.getString(R.string.LBL_DESCRIPTION_SET_AS_WALLPAPER), ShadowToast.getTextOfLatestToast());
        // The wallpaper is checked through the bitmap the shadow stored for the system flag.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void withoutAPictureEachActionFailsAndARefusedStoragePermissionIsAskedAgain() throws Exception {
        // Left while its picture is still on the way: the loading dialog goes with the screen.
        synchronized (ImageHost.requested) {
            ActivityController<FullImageActivity> left = build("Left", 0, 1).setup();
            // The latest dialog right after setup is taken as the loading dialog.
            Dialog loading = ShadowDialog.getLatestDialog();
            left.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }

        // A category with no pictures leaves the screen without an image.
        FullImageActivity activity = open("missing", 0, 1);
        ShadowActivity shadow = shadowOf(activity);
        String error = activity.getString(R.string.ERR_SAVE_IMAGE);
        for (int item : new int[]{R.id.menu_item_save, R.id.menu_item_share}) {
            // Reset so each action's dialog is read, not the previous one.
            ShadowAlertDialog.reset();
            shadow.clickMenuItem(item);
            assertEquals(error, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        shadow.clickMenuItem(R.id.menu_item_set_as_wallpapers);
        // The wallpaper action reports its failure by toast, not by dialog.
        assertEquals(activity.getString(R.string.ENV_ERR1), ShadowToast.getTextOfLatestToast());

        // Storage was asked for on start; refused with a rationale due, it is asked again on "No".
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Request code 1 matches the storage request made at start.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.LBL_PERMISSIONS_REJECTED), shadowOf(ask).getMessage());
        // The denial shows the rejection dialog and has already made a new request with code 2.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets work posted by the click run before the last request is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing No asks again for the same permission, this time with code 1.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadow.getLastRequestedPermission().requestedPermissions);
    }
}
