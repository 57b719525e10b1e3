/*
 * Robolectric tests for the wallpaper, meme and emoticon screens, driven through their tabs and
 * grids. `loadConfig` installs the https image handler and waits for the config counts these
 * screens read. Every test then opens a screen with `open` and checks the URLs its grid adapter
 * lists, in newest-first order. The wallpaper test adds categories on the backend and deletes them
 * in `finally`. The meme test overwrites static counts in `Utilities` and restores them the same
 * way. The emoticon test counts image fetches through `ImageHost.requested`.
 */
package com.pelrarel.allforchat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.appeaser.sublimenavigationviewlibrary.SublimeNavigationView;
import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest extends AppTestBase {

    /** As the launcher does: loads the config counts the image screens read. */
    private static void loadConfig() throws Exception {
        // Installed before the config load, so any image fetched from then on goes to the
        // in-memory host.
        ImageHost.install();
        Utilities.loadConfig();
        // The condition requires both counts to be positive, so the screens do not open with empty
        // grids.
        await(() -> Utilities.NUM_EMOTICONOS > 0 && Utilities.NUM_MEMES_HI > 0);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // `setup()` takes the activity through create, start, resume and visible, so its views and
        // first tab exist on return.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.id_gridView);
    }

    private static List<String> tabs(Activity activity) {
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tablayout);
        List<String> texts = new ArrayList<String>();
        // Stops at the first index for which `getTabAt` returns null, so no tab count is needed;
        // texts come out in tab order.
        for (int i = 0; tabLayout.getTabAt(i) != null; i++) {
            texts.add(tabLayout.getTabAt(i).getText().toString());
        }
        return texts;
    }

    private static void clickTab(Activity activity, int position) {
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tablayout);
        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void wallpapersShowTheActiveCategoriesAsTabsEachWithItsOwnImages() throws Exception {
        // An 8-character random suffix makes the category names unique per run, so tab lookups
        // match only the rows made here.
        String suffix = UUID.randomUUID().toString().substring(0, 8);
        ParseObject shown = new ParseObject("wallpapers");
        shown.put("nombre", "Zz" + suffix);
        shown.put("activa", true);
        shown.put("id_", 90);
        shown.put("images", 3);
        // Identical in shape to `shown` but inactive, to check that inactive categories get no
        // tab.
        ParseObject hidden = new ParseObject("wallpapers");
        hidden.put("nombre", "Zy" + suffix);
        hidden.put("activa", false);
        hidden.put("id_", 91);
        hidden.put("images", 2);
        shown.save();
        hidden.save();
        try {
            loadConfig();
            Wallpapers activity = open(Wallpapers.class);
            // Categories arrive asynchronously, so this waits for both the new tab and a grid
            // adapter before reading either.
            await(() -> tabs(activity).contains("Zz" + suffix) && grid(activity).getAdapter() != null);
            List<String> tabs = tabs(activity);
            assertEquals(Arrays.asList("General", "Nature", "Animals"), tabs.subList(0, 3));
            assertTrue(tabs.indexOf("Zz" + suffix) > 2);
            assertFalse(tabs.contains("Zy" + suffix));

            // The General grid first, newest image first.
            assertEquals(4, grid(activity).getAdapter().getCount());
            // General has 4 images listed newest first, so position 0 is image 3.
            assertEquals(Utilities.BASE + "wallpapers/general/3.jpg", grid(activity).getAdapter().getItem(0));

            // Selecting the new tab replaces the grid's contents with that category's images.
            clickTab(activity, tabs.indexOf("Zz" + suffix));
            GridView grid = grid(activity);
            assertEquals(3, grid.getAdapter().getCount());
            // The folder is the category name lower-cased: "Zz" plus the suffix becomes "zz" plus
            // the same suffix.
            String folder = "wallpapers/zz" + suffix + "/";
            // With `images` = 3 the newest image is 2, so position 0 is "2.jpg".
            assertEquals(Utilities.BASE + folder + "2.jpg", grid.getAdapter().getItem(0));

            // A tap opens the full image with what it needs to fetch the same picture.
            grid.performItemClick(null, 1, 1);
            Intent full = shadowOf(activity).getNextStartedActivity();
            assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
            // The full-image screen rebuilds the file index as numImages - 1 - id. For this
            // category, 3 - 1 - 1 = 1, which must equal the "1.jpg" URL at grid position 1.
            int index = full.getIntExtra("numImages", 0) - 1 - full.getIntExtra("id", -1);
            assertEquals(grid.getAdapter().getItem(1), Utilities.BASE + full.getStringExtra("folder")
                    + full.getStringExtra("cat") + "/" + index + full.getStringExtra("extension"));

            // With no General category the screen still opens, with an empty first grid.
            String general = find("wallpapers", "nombre", "General").getJSONObject(0).getString("objectId");
            rest("PUT", "classes/wallpapers/" + general, "{\"activa\":false}");
            try {
                Wallpapers without = open(Wallpapers.class);
                await(() -> tabs(without).contains("Nature") && grid(without).getAdapter() != null);
                // The first grid still gets an adapter, with zero items.
                assertEquals(0, grid(without).getAdapter().getCount());
            } finally {
                // Reactivated in `finally`, so later tests see General again even if an assertion
                // above fails.
                rest("PUT", "classes/wallpapers/" + general, "{\"activa\":true}");
            }
        } finally {
            // The test rows are deleted whether or not the assertions pass.
            shown.delete();
            hidden.delete();
        }
    }

    @Test
    @Config(qualifiers = "de")
    public void memesHaveOneTabALanguageTheDeviceLanguageFirstEachGridSizedByItsCount() throws Exception {
        loadConfig();
        // The seven counts are saved in tab order so the `finally` block can restore them after
        // this test overwrites them.
        int[] saved = {Utilities.NUM_MEMES_EN, Utilities.NUM_MEMES_DE, Utilities.NUM_MEMES_ES, Utilities.NUM_MEMES_FR,
                Utilities.NUM_MEMES_IT, Utilities.NUM_MEMES_PT, Utilities.NUM_MEMES_HI};
        // Distinct counts, so that a tab reading another language's count shows.
        Utilities.NUM_MEMES_EN = 1;
        Utilities.NUM_MEMES_DE = 2;
        Utilities.NUM_MEMES_ES = 3;
        Utilities.NUM_MEMES_FR = 4;
        Utilities.NUM_MEMES_IT = 5;
        Utilities.NUM_MEMES_PT = 6;
        Utilities.NUM_MEMES_HI = 7;
        try {
            Memes activity = open(Memes.class);
            // The tab labels keep a fixed order, with English first.
            assertEquals(Arrays.asList("ENGLISH", "DEUTSCH", "ESPAÑOL", "FRANÇAIS", "ITALIANO", "PORTUGUÊS", "HINDI"),
                    tabs(activity));
            // The grid shown first is the German one. With NUM_MEMES_DE = 2, its newest image is
            // "1.jpg".
            assertEquals(Utilities.BASE + "memes/de/1.jpg", grid(activity).getAdapter().getItem(0));
            String[] languages = {"en", "de", "es", "fr", "it", "pt", "hi"};
            for (int i = 0; i < languages.length; i++) {
                clickTab(activity, i);
                // Tab i was given count i + 1, so its newest image, at position 0, is numbered i.
                // For example, tab 3 (fr) has 4 images, and item 0 is "memes/fr/3.jpg".
                assertEquals(i + 1, grid(activity).getAdapter().getCount());
                assertEquals(Utilities.BASE + "memes/" + languages[i] + "/" + i + ".jpg",
                        grid(activity).getAdapter().getItem(0));
            }

            // Recreated after the process was killed: the header and grid read what was saved.
            Bundle state = new Bundle();
            state.putInt("NUM_MEMES_DE", 5);
            state.putString("USERNAME", "Ann Fb");
            state.putString("USERID", "fb-restored");
            state.putString("NETWORKLOGIN", "FB");
            state.putInt("LIKES", 3);
            // The static count is zeroed, so a grid of 5 can only come from the bundle.
            Utilities.NUM_MEMES_DE = 0;
            // Only `create(state)` runs, so whatever the grid and header show was set during
            // creation.
            Memes restored = Robolectric.buildActivity(Memes.class).create(state).get();
            assertEquals(5, grid(restored).getAdapter().getCount());
            View header = ((SublimeNavigationView) restored.findViewById(R.id.nav_view)).getHeaderView();
            assertEquals("Ann Fb", ((TextView) header.findViewById(R.id.id_profile_user)).getText().toString());
            // The saved like count of 3 appears as the text "3" in the header.
            assertEquals("3", ((TextView) header.findViewById(R.id.id_nu_likes)).getText().toString());
        } finally {
            Utilities.NUM_MEMES_EN = saved[0];
            Utilities.NUM_MEMES_DE = saved[1];
            Utilities.NUM_MEMES_ES = saved[2];
            Utilities.NUM_MEMES_FR = saved[3];
            Utilities.NUM_MEMES_IT = saved[4];
            Utilities.NUM_MEMES_PT = saved[5];
            Utilities.NUM_MEMES_HI = saved[6];
        }
    }

    @Test
    public void anEmoticonTappedIsFetchedAndOfferedThroughTheShareChooser() throws Exception {
        loadConfig();
        // Granting the storage permission lets a tap reach the save step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Emoticonos activity = open(Emoticonos.class);
        ShadowActivity shadow = shadowOf(activity);
        GridView grid = grid(activity);
        assertEquals(Utilities.NUM_EMOTICONOS, grid.getAdapter().getCount());
        // Newest first, so position 1 holds image NUM_EMOTICONOS - 2. For example, with 10
        // emoticons that is "8.png".
        String tapped = Utilities.BASE + "emoticonos/" + (Utilities.NUM_EMOTICONOS - 2) + ".png";
        assertEquals(tapped, grid.getAdapter().getItem(1));

        // Storage that can't take the picture (its Pictures folder is a file): the save-image alert.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        assertTrue(pictures.createNewFile());
        grid.performItemClick(null, 0, 0);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(R.string.ERR_SAVE_IMAGE)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadow.getNextStartedActivity());
        // Deleting the file restores working storage for the second tap.
        assertTrue(pictures.delete());

        // Once the grid's own pictures are in, a tap fetches the tapped one again and offers it.
        await(() -> fetches(Utilities.BASE + "emoticonos/0.png") > 0 && fetches(tapped) > 0);
        int before = fetches(tapped);
        grid.performItemClick(null, 1, 1);
        await(() -> shadow.peekNextStartedActivity() != null);
        // The tap fetches the tapped image exactly once more.
        assertEquals(before + 1, fetches(tapped));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Counts exact URL matches under the same lock `ImageHost` holds while appending.
     */
    private static int fetches(String url) {
        synchronized (ImageHost.requested) {
            return Collections.frequency(ImageHost.requested, url);
        }
    }
}
