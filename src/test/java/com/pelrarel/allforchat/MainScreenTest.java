/*
 * Robolectric tests that drive the main screen against the running backend through the base
 * class's REST helpers. Every sentence text carries a random `tag`, so lookups match only this
 * test's rows. Each row made through `save`, plus any promoted or favourite row found later, goes
 * into `made`, and `removeRows` deletes them after every test. List items are strings of the form
 * "text&sender&like&dislike&…", so `indexOf` matches on the text followed by "&". `openCategory`
 * waits for the three categories, opens one, and waits for loading to end.
 */
package com.pelrarel.allforchat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (StatusForWhatsApp) and its rows, driven as a user does, against the running backend. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * The random 8 characters are appended to every saved sentence, which keeps parallel or
     * leftover rows from matching.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 8);
    /**
     * The REST paths of backend rows this test created or found. They are deleted after the test.
     */
    private final List<String> made = new ArrayList<String>();

    @After
    public void removeRows() throws Exception {
        // Each path gets its own try, so one row that is already gone does not stop the rest from
        // being deleted.
        for (String path : made) {
            try {
                rest("DELETE", path, null);
            } catch (java.io.IOException gone) {
                // promoted or deleted by the app
            }
        }
    }

    @Test
    public void drawerLanguageListsItsCategoriesAndNewsShowsOncePerId() throws Exception {
        // With no "lang" extra, the screen opens in its default language.
        StatusForWhatsApp activity = start(null);
        // Exactly one alert titled "Welcome" appears for this news id.
        await(() -> welcomeAlerts() == 1);
        AlertDialog news = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New sentences every week.", shadowOf(news).getMessage().toString());

        // Opens the languages section, then the German row.
        drawerRow(activity, R.string.MENU_LANGUAGES).performClick();
        drawerRow(activity, R.string.DE).performClick();
        ListView list = activity.findViewById(R.id.listView);
        // Category items are "name&count": the first German category is "Lustig" with 4 sentences,
        // and the third is "Freundschaft".
        await(() -> list.getAdapter() != null && "Lustig&4".equals(list.getAdapter().getItem(0)));
        assertEquals("Freundschaft&4", list.getAdapter().getItem(2));
        assertEquals(activity.getString(R.string.DE), activity.getTitle().toString());

        // a second start with the same news id: no alert, once its categories and a language switch have come back
        StatusForWhatsApp again = start(null);
        drawerRow(again, R.string.MENU_LANGUAGES).performClick();
        drawerRow(again, R.string.ES).performClick();
        ListView list2 = again.findViewById(R.id.listView);
        await(() -> list2.getAdapter() != null && "Graciosas&4".equals(list2.getAdapter().getItem(0)));
        assertEquals(1, welcomeAlerts());
    }

    @Test
    public void categorySentencesUnderEachFilterBackAndExit() throws Exception {
        // "Older" is saved first with 3 likes and "Newer" second with 1. The default order puts
        // Newer first, and the filter at index 1 puts the higher like count first, so the two
        // orders differ.
        save("frases", "Freundschaft", "Older " + tag, 3, "u-" + tag);
        save("frases", "Freundschaft", "Newer " + tag, 1, "u-" + tag);
        StatusForWhatsApp activity = start("de");
        // Position 2 is "Freundschaft" in the German list.
        ListView list = openCategory(activity, 2, "Newer " + tag, "Older " + tag);
        assertTrue(indexOf(list, "Newer " + tag) < indexOf(list, "Older " + tag));
        assertEquals("Freundschaft", activity.getTitle().toString());

        Spinner filter = activity.findViewById(R.id.id_spinner_filter_category);
        filter.setSelection(1);
        await(() -> indexOf(list, "Older " + tag) >= 0 && indexOf(list, "Older " + tag) < indexOf(list, "Newer " + tag));
        // The current adapter is kept so the wait below can tell when the next filter has replaced
        // it.
        Adapter rated = list.getAdapter();
        filter.setSelection(2);
        await(() -> list.getAdapter() != rated && indexOf(list, "Older " + tag) >= 0 && indexOf(list, "Newer " + tag) >= 0);
        // Filter 3 switches to the received-sentences adapter. Its first item is the moderation
        // placeholder followed by "&", and the how-to view becomes visible.
        filter.setSelection(3);
        await(() -> list.getAdapter() instanceof CustomAdapterRecibidas);
        assertEquals(activity.getString(R.string.LBL_NO_STATUS_MODERATE) + "&", list.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_howto).getVisibility());

        // The first back press returns to the categories without finishing. The second back press
        // shows the exit alert.
        activity.onBackPressed();
        await(() -> list.getAdapter() instanceof CustomAdapterCategories);
        assertEquals("Lustig&4", list.getAdapter().getItem(0));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.EXIT_MSG), shadowOf(exit).getMessage().toString());
        assertTrue(exit.isShowing());
    }

    @Test
    public void offlineAtStartTheCategoriesLoadOnBackOnceOnlineAndOneOpens() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored once the screen has started
        // offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the start offline, which the NO_INTERNET toast confirms.
        shadowOf(network).setActiveNetworkInfo(null);
        StatusForWhatsApp activity = start(null);
        assertEquals(activity.getString(R.string.NO_INTERNET), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        // Back, now online, loads the categories; `openCategory` then opens the first one.
        activity.onBackPressed();
        openCategory(activity, 0, "Coffee first, then we talk.");
    }

    @Test
    public void sentenceRowLikesOnceRefusesOwnKeepsFavouritesCopiesAndShares() throws Exception {
        save("frases", "Friendship", "Other " + tag, 0, "u-" + tag);
        // "Mine" belongs to the user id this test later logs in as, so it is the one to refuse a
        // self-vote on.
        save("frases", "Friendship", "Mine " + tag, 0, "me-" + tag);
        StatusForWhatsApp activity = start(null);
        ListView list = openCategory(activity, 2, "Mine " + tag, "Other " + tag);
        View other = row(list, "Other " + tag);

        // A like raises the row's count at once and reaches the backend later. A second like on
        // the same row gives ERR_YA_VOTADO.
        other.findViewById(R.id.id_like).performClick();
        assertEquals("1", ((TextView) other.findViewById(R.id.id_txtlike)).getText().toString());
        await(() -> find("frases", "frase", "Other " + tag).getJSONObject(0).getInt("like") == 1);
        other.findViewById(R.id.id_like).performClick();
        assertEquals(activity.getString(R.string.ERR_YA_VOTADO), ShadowToast.getTextOfLatestToast());

        // While no user is logged in, a favourite goes to the shared preferences. "FAV" becomes 1,
        // and key "1" holds the item string, which begins with the sentence, "Tester" and two
        // counts of 0.
        other.findViewById(R.id.id_fav).performClick();
        android.content.SharedPreferences prefs = activity.getSharedPreferences("StatusForWhatsAppPreferences", 0);
        assertEquals(1, prefs.getInt("FAV", 0));
        assertTrue(prefs.getString("1", "").startsWith("Other " + tag + "&Tester&0&0&"));

        other.findViewById(R.id.id_copy).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Other " + tag, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Parallel arrays for the three share buttons: button id, missing-app message and target
        // package. With the app absent, a tap shows the message and starts nothing. Once `install`
        // adds it, a tap starts an intent aimed at that package. The first two carry the sentence,
        // and the third carries a text containing "?s=".
        int[] share = {R.id.id_tw, R.id.id_wa, R.id.id_fb};
        int[] missing = {R.string.FAV_TW_ERR, R.string.FAV_WA_ERR, R.string.FAV_FB_ERR};
        String[] apps = {"com.twitter.android", "com.whatsapp", "com.facebook.katana"};
        for (int i = 0; i < 3; i++) {
            other.findViewById(share[i]).performClick();
            assertEquals(activity.getString(missing[i]), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            install(apps[i]);
            other.findViewById(share[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(apps[i], sent.getComponent() != null ? sent.getComponent().getPackageName() : sent.getPackage());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(i < 2 ? "Other " + tag : "?s="));
        }

        // These three fields make the test the logged-in author of "Mine", so its like button
        // gives ERR_AUTOVOTO.
        Utilities.networkLogin = "GM";
        Utilities.username = "Me Tester";
        Utilities.userid = "me-" + tag;
        row(list, "Mine " + tag).findViewById(R.id.id_like).performClick();
        assertEquals(activity.getString(R.string.ERR_AUTOVOTO), ShadowToast.getTextOfLatestToast());
        // Logged in, a favourite is saved as a backend row for this user instead. Its path joins
        // `made`, the header count reads "1", and Mine's backend likes stay 0.
        other.findViewById(R.id.id_fav).performClick();
        await(() -> find("favoritos", "userid", "me-" + tag).length() == 1);
        JSONObject fav = find("favoritos", "userid", "me-" + tag).getJSONObject(0);
        made.add("classes/favoritos/" + fav.getString("objectId"));
        assertEquals("Other " + tag, fav.getString("frase"));
        View header = ((com.appeaser.sublimenavigationviewlibrary.SublimeNavigationView) activity.findViewById(R.id.nav_view)).getHeaderView();
        assertEquals("1", ((TextView) header.findViewById(R.id.id_nu_fav)).getText().toString());
        assertEquals(0, find("frases", "frase", "Mine " + tag).getJSONObject(0).getInt("like"));
    }

    @Test
    public void moderationVotesOncePromotesAtSevenLikesDeletesAtThreeDislikes() throws Exception {
        // Four received sentences: Zero at 0 likes, Six and Refused at 6, and Two at 0 likes,
        // whose dislikes are then set to 2 through REST.
        save("frasesRecibidas", "Friendship", "Zero " + tag, 0, "u-" + tag);
        save("frasesRecibidas", "Friendship", "Six " + tag, 6, "u-" + tag);
        save("frasesRecibidas", "Friendship", "Refused " + tag, 6, "u-" + tag);
        String two = save("frasesRecibidas", "Friendship", "Two " + tag, 0, "u-" + tag);
        rest("PUT", "classes/frasesRecibidas/" + two, "{\"dislike\":2}");
        StatusForWhatsApp activity = start(null);
        // Opens Friendship (position 2) and switches to filter 3, the received sentences.
        ListView list = openCategory(activity, 2);
        ((Spinner) activity.findViewById(R.id.id_spinner_filter_category)).setSelection(3);
        await(() -> list.getAdapter() instanceof CustomAdapterRecibidas && indexOf(list, "Two " + tag) >= 0
                && indexOf(list, "Six " + tag) >= 0 && indexOf(list, "Zero " + tag) >= 0 && indexOf(list, "Refused " + tag) >= 0);

        View zero = row(list, "Zero " + tag);
        // One vote per sentence in either direction: after a like, the dislike is refused with
        // ERR_YA_VOTADO.
        zero.findViewById(R.id.id_like).performClick();
        await(() -> find("frasesRecibidas", "frase", "Zero " + tag).getJSONObject(0).getInt("like") == 1);
        zero.findViewById(R.id.id_dislike).performClick();
        assertEquals(activity.getString(R.string.ERR_YA_VOTADO), ShadowToast.getTextOfLatestToast());

        // a promotion the backend refuses to save leaves the sentence where it was
        String permissions = refuse("frases", "create");
        try {
            row(list, "Refused " + tag).findViewById(R.id.id_like).performClick();
            await(() -> find("frasesRecibidas", "frase", "Refused " + tag).getJSONObject(0).getInt("like") == 7);
            long settled = System.currentTimeMillis() + 2000;
            await(() -> System.currentTimeMillis() > settled);
        } finally {
            restore("frases", permissions);
        }
        assertEquals(1, find("frasesRecibidas", "frase", "Refused " + tag).length());
        assertEquals(0, find("frases", "frase", "Refused " + tag).length());

        // The seventh like on Six moves it: the sentence appears in frases, keeping its category
        // and user id, and leaves frasesRecibidas. The new row is added to `made` because `save`
        // recorded only the received row.
        row(list, "Six " + tag).findViewById(R.id.id_like).performClick();
        await(() -> find("frases", "frase", "Six " + tag).length() == 1 && find("frasesRecibidas", "frase", "Six " + tag).length() == 0);
        JSONObject promoted = find("frases", "frase", "Six " + tag).getJSONObject(0);
        made.add("classes/frases/" + promoted.getString("objectId"));
        assertEquals("Friendship", promoted.getString("categoria"));
        assertEquals("u-" + tag, promoted.getString("userid"));

        View twoRow = row(list, "Two " + tag);
        // Two's third dislike shows "3" in the row, and the backend row is then deleted. Zero,
        // with one like, stays.
        twoRow.findViewById(R.id.id_dislike).performClick();
        assertEquals("3", ((TextView) twoRow.findViewById(R.id.id_txtdislike)).getText().toString());
        await(() -> find("frasesRecibidas", "frase", "Two " + tag).length() == 0);
        assertEquals(1, find("frasesRecibidas", "frase", "Zero " + tag).length());
    }

    @Test
    public void searchListsTheSentencesContainingTheTextOrThePlaceholder() throws Exception {
        // The saved sentence has 2 likes; the item check below expects "&Tester&2&0&".
        save("frases", "Funny", "Needle" + tag + " in a haystack", 2, "u-" + tag);
        StatusForWhatsApp activity = start(null);
        ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search item is only looked up once the toolbar menu holds it.
        await(() -> toolbar.getMenu().findItem(R.id.menu_search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();

        // The query "dle…in" is taken from the middle of the sentence, so a match requires
        // containment rather than a prefix. The query also becomes the title.
        search.setQuery("dle" + tag + " in", true);
        await(() -> list.getAdapter() instanceof CustomAdapter && list.getAdapter().getCount() == 1);
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("Needle" + tag + " in a haystack&Tester&2&0&"));
        assertEquals("dle" + tag + " in", activity.getTitle().toString());

        // With no match, the list holds the search placeholder row, and its like button is GONE.
        search.setQuery("Nothing" + tag, true);
        await(() -> list.getAdapter().getItem(0).equals(activity.getString(R.string.LBL_NO_STATUS_SEARCH) + "&"));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.id_like).getVisibility());
    }

    @Test
    public void imagesTabShowsTheCategoryGridAndATapOpensTheFullImage() throws Exception {
        // Installed before the screen starts, so grid images are served by the in-memory host.
        ImageHost.install();
        StatusForWhatsApp activity = start(null);
        ListView list = openCategory(activity, 0, "Coffee first, then we talk.");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tablayout)).getChildAt(0);
        // Tab 1 shows the category's image grid and hides the sentence list.
        tabs.getChildAt(1).performClick();
        GridView grid = activity.findViewById(R.id.id_gridView);
        await(() -> grid.getAdapter() != null && grid.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        String base = Utilities.BASE + "en/funny/";
        // Funny has 4 images listed newest first, so the items run from "3.jpg" down to "0.jpg".
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(base + "3.jpg", grid.getAdapter().getItem(0));
        assertEquals(base + "0.jpg", grid.getAdapter().getItem(3));
        await(() -> { // Picasso loads once the grid is drawn: let the frames come
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ImageHost.requested.contains(base + "3.jpg");
        });

        // Tapping position 1 sends id 1 and numImages 4, so the full screen computes 4 - 1 - 1 =
        // 2, matching item 1, "2.jpg", under the "en/" folder.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("id", -1));
        assertEquals("Funny", full.getStringExtra("cat"));
        assertEquals(4, full.getIntExtra("numImages", -1));
        assertEquals("en/", full.getStringExtra("folder"));
        assertEquals(".jpg", full.getStringExtra("extension"));

        // Tab 0 brings the sentence list back and hides the grid.
        tabs.getChildAt(0).performClick();
        await(() -> list.getVisibility() == View.VISIBLE && grid.getVisibility() == View.GONE);
        assertTrue(indexOf(list, "Coffee first, then we talk.") >= 0);
    }

    /**
     * Waits for the 3 categories, opens the one at `position`, and waits for the sentence adapter.
     * It then waits until no progress dialog shows and every text in `rows` is listed; with no
     * rows, it only waits for loading to end.
     */
    private ListView openCategory(StatusForWhatsApp activity, int position, String... rows) throws Exception {
        ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, position, position);
        await(() -> list.getAdapter() instanceof CustomAdapter);
        // the filter spinner, shown with the list, is laid out and its first selection loads the list again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        await(() -> {
            boolean all = !loading();
            for (String r : rows) {
                all &= indexOf(list, r) >= 0;
            }
            return all;
        });
        return list;
    }

    /**
     * True while any shown ProgressDialog is still on screen.
     */
    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static View row(ListView list, String text) {
        // Builds a fresh view for the matching item, so clicks act on that item's data rather than
        // on a view drawn on screen.
        return list.getAdapter().getView(indexOf(list, text), null, list);
    }

    private StatusForWhatsApp start(String lang) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusForWhatsApp.class);
        if (lang != null) {
            // The "lang" extra picks the starting language; without it the screen chooses its own.
            intent.putExtra("lang", lang);
        }
        return Robolectric.buildActivity(StatusForWhatsApp.class, intent).setup().get();
    }

    private static int welcomeAlerts() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Counts every shown AlertDialog titled "Welcome", so a repeated news alert raises the
            // count above 1.
            if (d instanceof AlertDialog && "Welcome".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                n++;
            }
        }
        return n;
    }

    private static View drawerRow(StatusForWhatsApp activity, int title) {
        ArrayList<View> found = new ArrayList<View>();
        // `findViewsWithText` also matches substrings regardless of case, so the loop keeps only a
        // view whose text equals the title. It throws if none does.
        activity.findViewById(R.id.nav_view).findViewsWithText(found, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(activity.getString(title))) {
                return v;
            }
        }
        throw new AssertionError("no drawer row " + activity.getString(title));
    }

    private static int indexOf(ListView list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Appending "&" matches the whole text field, so "Six x" does not match an item
            // starting "Six xy". The method returns -1 when there is no adapter or no match.
            if (((String) a.getItem(i)).startsWith(text + "&")) {
                return i;
            }
        }
        return -1;
    }

    private String save(String cls, String categoria, String frase, int like, String userid) throws Exception {
        // Every saved row has 0 dislikes, sender "Tester" and language "en". The POST reply's
        // objectId builds the path recorded in `made` and is returned.
        JSONObject row = new JSONObject().put("categoria", categoria).put("frase", frase).put("like", like)
                .put("dislike", 0).put("enviadopor", "Tester").put("userid", userid).put("idioma", "en");
        String id = new JSONObject(rest("POST", "classes/" + cls, row.toString())).getString("objectId");
        made.add("classes/" + cls + "/" + id);
        return id;
    }

}
