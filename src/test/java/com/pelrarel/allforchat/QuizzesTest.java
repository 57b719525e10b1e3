/*
 * Tests three screens: the Quizzes list, the SendQuizze form reached from its floating button, and
 * the Kaomoji list. The list test posts a quiz through the backend's REST API with a random
 * 8-character tag. It then checks that the quiz is listed first, that its answer is revealed in
 * the device language, and that it can be shared and copied. The form test checks refusal of a
 * blank field, a successful save, and a failed save after Parse is pointed at an application id
 * the backend rejects. sharesThroughTwitterAndWhatsApp is shared by the quiz and kaomoji rows.
 * Each test removes its backend rows in a finally block, and the list test also restores the
 * default locale there.
 */
package com.pelrarel.allforchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseTestReset;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizzesTest extends AppTestBase {

    @Test
    public void listsQuizzesNewestFirstAndRevealsSharesAndCopiesThem() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        // The objectId in the REST response is kept so the finally block can delete exactly this
        // quiz.
        String id = new JSONObject(rest("POST", "classes/quizzes", new JSONObject().put("emoji", "🎲" + tag)
                .put("answer", "Dice " + tag).put("category", "Games " + tag).put("solucion", "Dados " + tag).toString()))
                .getString("objectId");
        // The test changes the default locale to choose which answer is revealed, so the original
        // one is saved here to restore it.
        Locale before = Locale.getDefault();
        try {
            // Left before the quizzes come: the loading dialog goes with the screen.
            ActivityController<Quizzes> left = Robolectric.buildActivity(Quizzes.class).create();
            Dialog loading = ShadowDialog.getLatestDialog();
            left.destroy();
            assertFalse(loading.isShowing());

            Quizzes activity = Robolectric.buildActivity(Quizzes.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.listView);
            // At least four, because seeded quizzes such as the Lion King one are listed together
            // with the new one.
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
            // An item is emoji&answer&category&solucion, and the quiz just posted comes first
            // because it is the newest.
            assertEquals("🎲" + tag + "&Dice " + tag + "&Games " + tag + "&Dados " + tag, list.getAdapter().getItem(0));
            assertTrue(activity.lstQuizzes.contains("🦁👑&The Lion King&Movies&El Rey León"));

            // The row view is built straight from the adapter, with no convertView, so its buttons
            // can be clicked without a laid-out list.
            View row = list.getAdapter().getView(0, null, list);
            TextView answer = (TextView) row.findViewById(R.id.id_answer);
            assertEquals("🎲" + tag, ((TextView) row.findViewById(R.id.id_emoji)).getText().toString());
            assertEquals(activity.getString(R.string.LBL_CLICK_FOR_ANSWER), answer.getText().toString());
            // The locale is read at click time: with English the answer field ("Dice …") is shown,
            // and after the switch to es-MX the same view shows solucion ("Dados …").
            Locale.setDefault(Locale.ENGLISH);
            answer.performClick();
            assertEquals("Dice " + tag, answer.getText().toString());
            Locale.setDefault(new Locale("es", "MX"));
            answer.performClick();
            assertEquals("Dados " + tag, answer.getText().toString());

            // The text shared and copied is "category: emoji", for example "Games ab12cd34:
            // 🎲ab12cd34".
            String shared = "Games " + tag + ": 🎲" + tag;
            sharesThroughTwitterAndWhatsApp(activity, row, shared);

            row.findViewById(R.id.id_copy).performClick();
            assertEquals(shared, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(activity.getString(R.string.QUIZ_EST_COP), ShadowToast.getTextOfLatestToast());
        } finally {
            Locale.setDefault(before);
            rest("DELETE", "classes/quizzes/" + id, null);
        }
    }

    @Test
    public void sendsAQuizFromTheFloatingButtonRefusesAnEmptyFieldAndReportsAFailedSave() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        try {
            Quizzes quizzes = Robolectric.buildActivity(Quizzes.class).setup().get();
            // The floating button must start SendQuizze. The recorded intent is then used to build
            // that activity.
            quizzes.findViewById(R.id.id_floating_sent).performClick();
            Intent next = shadowOf(quizzes).getNextStartedActivity();
            assertEquals(SendQuizze.class.getName(), next.getComponent().getClassName());

            SendQuizze send = Robolectric.buildActivity(SendQuizze.class, next).setup().get();
            // A category of a single space counts as empty: the toast shows QUIZ_ENV_ERR and no
            // row is saved.
            fill(send, "🧩" + tag, " ", "Puzzle " + tag);
            send.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
            assertEquals(send.getString(R.string.QUIZ_ENV_ERR), ShadowToast.getTextOfLatestToast());
            assertEquals(0, find("quizzes", "emoji", "🧩" + tag).length());

            fill(send, "🚀" + tag, "Space " + tag, "Rocket " + tag);
            // The alert open before sending is kept, so the wait below ends only when a new one
            // appears.
            AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(send.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send)));
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != loading);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(send.getString(R.string.QUIZ_ENV_OK), shadowOf(alert).getMessage().toString());
            // A successful save clears the form.
            assertEquals("", ((EditText) send.findViewById(R.id.id_emoji)).getText().toString());

            JSONObject saved = find("quizzes", "emoji", "🚀" + tag).getJSONObject(0);
            assertEquals("Space " + tag, saved.getString("category"));
            assertEquals("Rocket " + tag, saved.getString("answer"));
            // The single answer field is saved into both answer and solucion.
            assertEquals("Rocket " + tag, saved.getString("solucion"));

            Quizzes again = Robolectric.buildActivity(Quizzes.class).setup().get();
            ListView list = (ListView) again.findViewById(R.id.listView);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
            // Item order is emoji&answer&category&solucion, so "Rocket" appears twice.
            assertEquals("🚀" + tag + "&Rocket " + tag + "&Space " + tag + "&Rocket " + tag, list.getAdapter().getItem(0));

            // The backend refuses a client of another app: the save fails and the screen says so, keeping what was typed.
            ParseTestReset.reset();
            // From here on, Parse talks to the local server with an application id it does not
            // accept, so the next save fails.
            Parse.initialize(new Parse.Configuration.Builder(RuntimeEnvironment.getApplication())
                    .applicationId("not-allforchat").server("http://127.0.0.1:1337/parse/").build());
            fill(send, "💥" + tag, "Fail " + tag, "Boom " + tag);
            send.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
            await(() -> send.getString(R.string.ENV_ERR1).equals(ShadowToast.getTextOfLatestToast()));
            // After a failed save the typed values stay in the form.
            assertEquals("💥" + tag, ((EditText) send.findViewById(R.id.id_emoji)).getText().toString());
            assertEquals(0, find("quizzes", "emoji", "💥" + tag).length());
        } finally {
            // Only the 🚀 rows are deleted, because the test asserts that the 🧩 and 💥 quizzes never
            // reach the table.
            JSONArray rows = find("quizzes", "emoji", "🚀" + tag);
            for (int i = 0; i < rows.length(); i++) {
                rest("DELETE", "classes/quizzes/" + rows.getJSONObject(i).getString("objectId"), null);
            }
        }
    }

    @Test
    public void kaomojiListsCopiesAndSharesItsKaomojis() throws Exception {
        Kaomoji activity = Robolectric.buildActivity(Kaomoji.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        String[] kaomojis = activity.getResources().getStringArray(R.array.kaomojis);
        // The list shows exactly the entries of the kaomojis string array.
        assertEquals(kaomojis.length, list.getAdapter().getCount());
        String shrug = "¯\\_(ツ)_/¯";
        assertEquals(shrug, list.getAdapter().getItem(1));
        View row = list.getAdapter().getView(1, null, list);
        // The row's text view shows the kaomoji after two leading spaces, while the copied and
        // shared text has none.
        assertEquals("  " + shrug, ((TextView) row.findViewById(R.id.id_category)).getText().toString());

        row.findViewById(R.id.id_copy).performClick();
        assertEquals(shrug, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.KAO_EST_COP), ShadowToast.getTextOfLatestToast());
        sharesThroughTwitterAndWhatsApp(activity, row, shrug);
    }

    /** A row's Twitter and WhatsApp buttons: a toast while the app is missing, then the text handed to it. */
    private static void sharesThroughTwitterAndWhatsApp(Activity activity, View row, String text) throws Exception {
        // Until a package is installed, each button only shows its error toast and starts nothing.
        row.findViewById(R.id.id_tw).performClick();
        assertEquals(activity.getString(R.string.FAV_TW_ERR), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.id_wa).performClick();
        assertEquals(activity.getString(R.string.FAV_WA_ERR), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // install comes from AppTestBase. After it, Twitter is reached through an explicit
        // component and WhatsApp through setPackage, and both carry the text as EXTRA_TEXT.
        install("com.twitter.android");
        install("com.whatsapp");
        row.findViewById(R.id.id_tw).performClick();
        // getNextStartedActivity takes the intent off the queue, so each click is checked on its
        // own.
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getComponent().getPackageName());
        assertEquals(text, tweet.getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.id_wa).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(text, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Reuses one SendQuizze, so every attempt overwrites all three fields.
     */
    private static void fill(SendQuizze send, String emoji, String category, String answer) {
        ((EditText) send.findViewById(R.id.id_emoji)).setText(emoji);
        ((EditText) send.findViewById(R.id.id_category)).setText(category);
        ((EditText) send.findViewById(R.id.id_answer)).setText(answer);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
