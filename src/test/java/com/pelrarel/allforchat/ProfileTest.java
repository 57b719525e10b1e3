/*
 * Follows one user through the app's profile from start to end. A guest first sends a sentence.
 * The user then signs in with Facebook, and the test checks the name and counts in every screen's
 * header. It checks that the sign-in survives a restart, that signing out brings back the guest
 * view, and that Google sign-in stores its email and photo. Backend rows are seeded under a random
 * uid so that the expected counts come only from them. The app's shared state lives in Utilities'
 * static fields and its preferences: restart() clears the statics and rebuilds them from the
 * preferences alone.
 */
package com.pelrarel.allforchat;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    @Test
    public void aGuestsCountsGoAndSignInShowsTheUserInEveryHeaderSurvivesARestartAndSignOutClearsIt() throws Exception {
        ImageHost.install();
        // The uid is saved as both userid and frase, so the cleanup can find these rows by either
        // column and they never mix with rows from other runs.
        String uid = "profile-" + UUID.randomUUID();
        ParseObject[] rows = {row("frases", uid, "like", 3, "categoria", uid),
                row("frasesRecibidas", uid, "idioma", "en", "categoria", uid), row("favoritos", uid, "enviadopor", "Ann")};
        // A favourite stored only on the device: FAV holds the count and key "1" holds
        // "text&author". It is the list the Login screen shows while signed out.
        Utilities.editor.putInt("FAV", 1).putString("1", "Local fav&Bob").commit();
        try {
            SendSentence guest = Robolectric.buildActivity(SendSentence.class).setup().get();
            Spinner categories = (Spinner) guest.findViewById(R.id.id_categories);
            // The categories load in the background, so the test waits for all four entries.
            // Position 0 is the "none" entry that SendSentenceTest shows being refused, so
            // position 1 is chosen.
            await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
            categories.setSelection(1);
            ((EditText) guest.findViewById(R.id.id_status)).setText("A guest sends this good sentence " + uid);
            guest.onOptionsItemSelected(((Toolbar) guest.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_send));
            await(() -> Utilities.sentSentences == 1);

            Login login = Robolectric.buildActivity(Login.class).setup().get();
            ListView favs = (ListView) login.findViewById(R.id.listView);
            assertEquals("Local fav&Bob", favs.getAdapter().getItem(0));

            LoginManager.getInstance().setAccount(new Profile(uid, "Ann Fb", null));
            login.findViewById(R.id.id_btn_facebook).performClick();
            // After sign-in the list holds the user's favoritos from the backend (frase uid,
            // enviadopor Ann) and no longer shows the local favourite.
            await(() -> favs.getAdapter().getCount() == 1 && (uid + "&Ann").equals(favs.getAdapter().getItem(0)));
            assertEquals("Ann Fb", text(login, R.id.id_profile_user));
            await(() -> favs.getChildCount() == 1);
            assertEquals(uid + "|Ann", ((TextView) favs.getChildAt(0).findViewById(R.id.id_sentence)).getText() + "|"
                    + ((TextView) favs.getChildAt(0).findViewById(R.id.id_author)).getText());
            // The expected 3|1|2 comes from the seeded rows and the guest's send: like 3 on the
            // frases row, one favoritos row, and sentSentences, which was already 1 from the guest
            // send before the frasesRecibidas row under uid was added.
            await(() -> Utilities.likes == 3 && Utilities.favs == 1 && Utilities.sentSentences == 2);
            assertEquals("Ann Fb|3|1|2", header(Robolectric.buildActivity(Memes.class).setup().get()));

            // After the restart only the preferences remain, so "FB" can only have come from what
            // sign-in saved there.
            restart();
            assertEquals("FB", Utilities.networkLogin);
            for (Class<?> screen : new Class<?>[]{StatusForWhatsApp.class, Wallpapers.class, Memes.class,
                    Emoticonos.class, Quizzes.class, SendSentence.class, About.class}) {
                // restart() zeroes the counts and the session fills them again in the background,
                // so each screen waits for them before it is built.
                await(() -> Utilities.likes > 0 && Utilities.sentSentences > 0);
                Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
                // The screen's class name is the assertion message, so a failure names the screen
                // whose header is wrong.
                assertEquals(screen.getName(), "Ann Fb|3|1|2", header(activity));
            }

            login = Robolectric.buildActivity(Login.class).setup().get();
            login.findViewById(R.id.id_btn_logout).performClick();
            assertEquals("", text(login, R.id.id_profile_user));
            // Signing out puts the local favourite back in the list.
            assertEquals("Local fav&Bob", ((ListView) login.findViewById(R.id.listView)).getAdapter().getItem(0));
            restart();
            assertNull(Utilities.userid);
            assertEquals("Guest|0|0|0", header(Robolectric.buildActivity(Memes.class).setup().get()));

            GoogleSignIn.setAccount(new GoogleSignInAccount(uid, "Ann Gm", "ann@gm.example", "https://img.example/ann.png"));
            login.findViewById(R.id.id_btn_google).performClick();
            await(() -> "Ann Gm".equals(Utilities.username));
            restart();
            // All three values are read after a restart, so they must have been persisted by the
            // Google sign-in.
            assertEquals("GM|ann@gm.example|https://img.example/ann.png",
                    Utilities.networkLogin + "|" + Utilities.useremail + "|" + Utilities.userphoto);
            Activity memes = Robolectric.buildActivity(Memes.class).setup().get();
            assertEquals("ann@gm.example", text(memes, R.id.id_profile_email));
            assertEquals(View.VISIBLE, memes.findViewById(R.id.id_google_photo).getVisibility());
            assertFalse(memes.findViewById(R.id.id_profile_photo).isShown());
        } finally {
            // The fake accounts are reset so that later tests start signed out.
            LoginManager.getInstance().setAccount(null);
            GoogleSignIn.setAccount(null);
            for (ParseObject row : rows) {
                row.delete();
            }
            // The guest's sentence was saved with uid inside its text but no userid of this test,
            // so it is found by frase instead.
            ParseObject.deleteAll(ParseQuery.getQuery("frasesRecibidas").whereContains("frase", uid).find());
        }
    }

    /**
     * Saves a row whose userid and frase are both uid, followed by key/value pairs. fields must
     * have an even length: an odd one throws ArrayIndexOutOfBoundsException at fields[i + 1]. Each
     * key must be a String.
     */
    private static ParseObject row(String table, String uid, Object... fields) throws Exception {
        ParseObject row = new ParseObject(table);
        row.put("userid", uid);
        row.put("frase", uid);
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        row.save();
        return row;
    }

    /** A new run of the app with the same preferences. */
    private static void restart() {
        // Clears the same fields the session fills, so anything present afterwards was restored
        // from the preferences.
        Utilities.networkLogin = Utilities.username = Utilities.userid = Utilities.useremail = Utilities.userphoto = null;
        Utilities.likes = Utilities.favs = Utilities.sentSentences = 0;
        Utilities.createSession(RuntimeEnvironment.getApplication());
    }

    /**
     * Gives name|likes|favs|sent, for example "Ann Fb|3|1|2", so one assertion covers the whole
     * header.
     */
    private static String header(Activity activity) {
        return text(activity, R.id.id_profile_user) + "|" + text(activity, R.id.id_nu_likes) + "|"
                + text(activity, R.id.id_nu_fav) + "|" + text(activity, R.id.id_nu_sent_sentences);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
