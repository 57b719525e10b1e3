/*
 * Tests SendSentence's checks and its save into the frasesRecibidas table. Every test embeds its
 * own random tag in its sentences. rows() finds only that test's rows by that tag, and
 * deleteOwnRows removes them after each test. categories() must run first, because it builds the
 * activity that send() and the assertions use. send() goes through the toolbar's send item, as a
 * user does.
 */
package com.pelrarel.allforchat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendSentenceTest extends AppTestBase {

    /**
     * Twelve lowercase hex characters from a random UUID. The app lowercases the sentence body,
     * and these characters are unchanged by that, so they can still be matched after saving.
     */
    private final String tag = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    private SendSentence activity;

    /**
     * Runs after each test, even a failed one, so leftover rows never reach the next test's
     * counts.
     */
    @After
    public void deleteOwnRows() throws Exception {
        ParseObject.deleteAll(rows());
    }

    private List<ParseObject> rows() throws Exception {
        return ParseQuery.getQuery("frasesRecibidas").whereContains("frase", tag).find();
    }

    private Spinner categories() throws Exception {
        // Stores the new activity in the field that send() and the tests read.
        activity = Robolectric.buildActivity(SendSentence.class).setup().get();
        Spinner categories = (Spinner) activity.findViewById(R.id.id_categories);
        // The categories load in the background; the test waits for all four entries, where
        // position 0 is "none".
        await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        return categories;
    }

    private void send(String sentence, String nickname) {
        ((EditText) activity.findViewById(R.id.id_status)).setText(sentence);
        ((EditText) activity.findViewById(R.id.id_nickname)).setText(nickname);
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_send);
        activity.onOptionsItemSelected(item);
    }

    private static String message(Dialog dialog) {
        // String.valueOf turns a null message into "null", so the equals check in the waits fails
        // instead of throwing.
        return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
    }

    @Test
    @Config(qualifiers = "de")
    public void aSignedInUserSendsAGoodSentenceOnceInTheDeviceLanguage() throws Exception {
        // A signed-in session is faked through the statics. The nickname field is filled from
        // username.
        Utilities.networkLogin = "GM";
        Utilities.username = "Tester";
        Utilities.userid = "uid-" + tag;
        Spinner categories = categories();
        Spinner languages = (Spinner) activity.findViewById(R.id.id_languages);
        assertEquals(activity.getString(R.string.DE), languages.getSelectedItem());
        assertEquals(activity.getString(R.string.LBL_NINGUNO), categories.getItemAtPosition(0));
        assertEquals("Lustig", categories.getItemAtPosition(1));
        assertEquals("Freundschaft", categories.getItemAtPosition(3));
        assertEquals("Tester", ((EditText) activity.findViewById(R.id.id_nickname)).getText().toString());
        TextView sent = (TextView) activity.findViewById(R.id.id_nu_sent_sentences);
        assertEquals("0", sent.getText().toString());

        // Position 2 is saved as categoria "Liebe", the German label.
        categories.setSelection(2);
        // The sentence is trimmed and recased ("  wHEN life GIVES …  " becomes "When life gives
        // …"), and the nickname "@Status by tester" is saved as enviadopor "tester".
        send("  wHEN life GIVES you lemons " + tag + "  ", "@Status by tester");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message(ShadowDialog.getLatestDialog()).equals(activity.getString(R.string.ENV_OK)));
        List<ParseObject> saved = rows();
        assertEquals(1, saved.size());
        ParseObject row = saved.get(0);
        assertEquals("When life gives you lemons " + tag, row.getString("frase"));
        assertEquals("tester", row.getString("enviadopor"));
        assertEquals("Liebe", row.getString("categoria"));
        assertEquals("de", row.getString("idioma"));
        assertEquals("Android", row.getString("OS"));
        assertEquals("uid-" + tag, row.getString("userid"));
        assertEquals("1", sent.getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.id_status)).getText().toString());

        // The same sentence sent again still shows ENV_OK, but no second row is written and the
        // counter stays at 1.
        Dialog first = ShadowDialog.getLatestDialog();
        send("When life gives you lemons " + tag, "tester");
        await(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals(activity.getString(R.string.ENV_OK), message(ShadowDialog.getLatestDialog()));
        assertEquals(1, rows().size());
        assertEquals("1", sent.getText().toString());
    }

    @Test
    public void badSentencesAreRefusedOrSilentlyDropped() throws Exception {
        Spinner categories = categories();
        // No category is chosen (position 0), so the toast shows ENV_ERR5.
        send("No category chosen for this sentence " + tag, "");
        assertEquals(activity.getString(R.string.ENV_ERR5), ShadowToast.getTextOfLatestToast());

        categories.setSelection(1);
        // A sentence made mostly of ampersands is refused with ENV_ERR4.
        send("Too short &&&&&&&&&&&&&&&&&&", "");
        assertEquals(activity.getString(R.string.ENV_ERR4), ShadowToast.getTextOfLatestToast());
        // 121 NUL characters turned into 'a'. A 121-character sentence is over the length limit
        // and gets ENV_ERR2.
        send(new String(new char[121]).replace('\0', 'a'), "");
        assertEquals(activity.getString(R.string.ENV_ERR2), ShadowToast.getTextOfLatestToast());

        // Three sentences the app drops without telling the user: one with only three words, one
        // containing an insult, and one whose nickname is "spammer".
        String[][] dropped = {
                {"Threewordsonly butlongenough " + tag, ""},
                {"You are such a stupid person " + tag, ""},
                {"A perfectly fine sentence here " + tag, "spammer"},
        };
        for (String[] sentence : dropped) {
            // Each send must open a new dialog that reports success, although none of them writes
            // a row.
            Dialog before = ShadowDialog.getLatestDialog();
            send(sentence[0], sentence[1]);
            Dialog alert = ShadowDialog.getLatestDialog();
            assertNotSame(before, alert);
            assertEquals(activity.getString(R.string.ENV_OK), message(alert));
        }
        assertEquals(0, rows().size());

        // The duplicate check fails: an error, and the send item works again.
        String permissions = refuse("frasesRecibidas", "find");
        try {
            send("A perfectly fine sentence here " + tag, "");
            await(() -> activity.getString(R.string.ENV_ERR1).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_send).isEnabled());
        } finally {
            restore("frasesRecibidas", permissions);
        }
    }
}
