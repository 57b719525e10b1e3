/*
 * Robolectric tests of premium purchases and ad display against the Parse backend. The first test
 * clicks each donation button unpaid and then with a simulated payment, checking that premium is
 * stored only once paid. It then reloads the session and checks that three screens hide their
 * banner. The second test checks that banners and the send screen's interstitial follow the
 * "config" flags, switching two off and back on in a finally.
 */
package com.pelrarel.allforchat;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.pelrarel.allforchat.aidl.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutAdsTest extends AppTestBase {

    @Test
    public void donationsStayUnpaidUnlessPaidThenPremiumIsStoredAndHidesTheAds() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // Each button is clicked twice: unpaid first, then paid.
        for (int button : new int[]{R.id.id_btn_donate_one, R.id.id_btn_donate_three, R.id.id_btn_donate_seven}) {
            about.findViewById(button).performClick();
            // Neither the memory flag nor the stored preference may be set by an unpaid click.
            assertFalse(Utilities.premium_mode || Utilities.preferences.getBoolean("premium", false));
            IabHelper.testPaid = true;
            // The finally resets testPaid even if the click throws, so later clicks and tests stay
            // unpaid.
            try {
                about.findViewById(button).performClick();
            } finally {
                IabHelper.testPaid = false;
            }
            assertEquals(about.getString(R.string.PURCHASE_OK), ShadowToast.getTextOfLatestToast());
            assertTrue(Utilities.premium_mode && Utilities.preferences.getBoolean("premium", false));
            // Premium is undone after the first two buttons so each starts unpaid; after the last
            // it stays stored for the ad check below.
            if (button != R.id.id_btn_donate_seven) {
                Utilities.editor.remove("premium").commit();
                Utilities.premium_mode = false;
            }
        }
        // With the memory flag cleared before createSession, the banners below can be hidden only
        // through the preference stored by the last purchase.
        Utilities.premium_mode = false;
        Utilities.createSession(RuntimeEnvironment.getApplication());
        for (Class<?> screen : new Class<?>[]{StatusForWhatsApp.class, Quizzes.class, SendSentence.class}) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        }
    }

    @Test
    public void bannersAndInterstitialsFollowTheRemoteFlags() throws Exception {
        StatusForWhatsApp main = Robolectric.buildActivity(StatusForWhatsApp.class).setup().get();
        SendSentence send = Robolectric.buildActivity(SendSentence.class).setup().get();
        // Banners load in the background, so the test waits until both show the text "Ad".
        await(() -> banner(main).equals("Ad") && banner(send).equals("Ad"));
        assertTrue(interstitial(send).isLoaded());
        Spinner categories = (Spinner) send.findViewById(R.id.id_categories);
        // Categories come from the backend; index 1 exists once the count passes 1.
        await(() -> categories.getCount() > 1);
        categories.setSelection(1);
        ((EditText) send.findViewById(R.id.id_status)).setText("Three words only-twenty-five-letters");
        RoboMenu menu = new RoboMenu(send);
        send.onCreateOptionsMenu(menu);
        // Sending through the menu shows the loaded interstitial, after which it no longer counts
        // as loaded.
        send.onOptionsItemSelected(menu.findItem(R.id.menu_send));
        assertFalse("shown", interstitial(send).isLoaded());

        // The flags live on the shared backend, so the finally switches them back on even when an
        // assertion fails.
        try {
            flag("FLAG_NATIVE_STATUS", "false");
            flag("FLAG_INTERSTITIAL_SEND", "false");
            StatusForWhatsApp mainOff = Robolectric.buildActivity(StatusForWhatsApp.class).setup().get();
            SendSentence sendOff = Robolectric.buildActivity(SendSentence.class).setup().get();
            // StatusForWhatsApp.value turning "false" shows the new flag was read before the empty
            // banner is checked.
            await(() -> "false".equals(StatusForWhatsApp.value) && banner(sendOff).equals("Ad"));
            assertEquals("", banner(mainOff));
            assertFalse(interstitial(sendOff).isLoaded());
        } finally {
            flag("FLAG_NATIVE_STATUS", "true");
            flag("FLAG_INTERSTITIAL_SEND", "true");
        }
    }

    private static void flag(String param, String value) throws Exception {
        // Runs synchronously; getFirst throws when no row has that param.
        ParseObject row = ParseQuery.getQuery("config").whereEqualTo("param", param).getFirst();
        row.put("value", value);
        row.save();
    }

    private static String banner(Activity activity) {
        return ((AdView) activity.findViewById(R.id.adView)).getText().toString();
    }

    /**
     * The interstitial is a private field, read through reflection.
     */
    private static InterstitialAd interstitial(SendSentence send) throws Exception {
        Field field = SendSentence.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        return (InterstitialAd) field.get(send);
    }
}
