/*
 * Drives the navigation drawer of every screen in SCREENS. On the first screen it toggles the
 * drawer with the toolbar button. On each screen it opens every LINKS row except the screen's own
 * and checks the started activity and the closed drawer. It then checks the rate and contact rows,
 * including the toast when no mail app can take the chooser. Rows are found by walking the view
 * tree for a TextView showing the row title.
 */
package com.pelrarel.allforchat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestBase {

    /**
     * Screens that carry the drawer.
     */
    private static final Class<?>[] SCREENS = {StatusForWhatsApp.class, Wallpapers.class, Memes.class,
            Emoticonos.class, Quizzes.class, SendSentence.class, About.class};
    /**
     * Pairs of row title and the activity that row must start; Login and Kaomoji appear only as
     * targets.
     */
    private static final Object[][] LINKS = {{R.string.MENU_MY_PROFILE, Login.class},
            {R.string.MENU_WALLPAPERS, Wallpapers.class}, {R.string.MENU_MEMES, Memes.class},
            {R.string.MENU_QUIZZES, Quizzes.class}, {R.string.send_sentence, SendSentence.class},
            {R.string.MENU_KAOMOJI, Kaomoji.class}, {R.string.MENU_EMOTICONOS, Emoticonos.class},
            {R.string.TXT_ABOUT, About.class}};

    @Test
    public void everyScreensDrawerOpensEachScreenRatesAndContactsUs() throws Exception {
        ImageHost.install();
        boolean toggled = false;
        for (Class<?> screen : SCREENS) {
            Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            // Drains activities started during setup, so the next read returns only what a click
            // starts.
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // Emoticonos asks for the storage permission at start
            }
            // The toolbar toggle is checked only on the first screen.
            if (!toggled) {
                // The first ImageButton in the toolbar is taken as the drawer toggle.
                View button = find((ViewGroup) activity.findViewById(R.id.toolbar), ImageButton.class, null);
                button.performClick();
                assertTrue(drawer.isDrawerOpen(GravityCompat.START));
                button.performClick();
                assertFalse(drawer.isDrawerOpen(GravityCompat.START));
                toggled = true;
            }
            for (Object[] link : LINKS) {
                // A screen's own row is skipped.
                if (link[1] != screen) {
                    drawer.openDrawer(GravityCompat.START);
                    row(activity, (Integer) link[0]).performClick();
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    assertEquals(screen + " " + link[1], ((Class<?>) link[1]).getName(), next.getComponent().getClassName());
                    // Each choice also closes the drawer.
                    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
                }
            }
            // The rate row opens the store listing through ACTION_VIEW on a market URI.
            row(activity, R.string.rate_dialog_ok).performClick();
            Intent rate = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("market://details?id=com.pelrarel.allforchat", rate.getDataString());

            row(activity, R.string.TXT_CONTACT_US).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("message/rfc822", mail.getType());
            // The mail text must carry the device model from Utilities.getDeviceName.
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Model: " + Utilities.getDeviceName()));

            // With checkActivities on, Robolectric throws for an intent no activity can take, so
            // this click takes the no-mail-client path, which must start nothing and show a toast.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            row(activity, R.string.TXT_CONTACT_US).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(activity.getString(R.string.ERR_NO_EMAIL_CLIENT), ShadowToast.getTextOfLatestToast());
            // Reset so the next screen's toast check cannot see this one.
            ShadowToast.reset();
        }
    }

    private static View row(Activity activity, int title) {
        return find((ViewGroup) activity.findViewById(R.id.nav_view), TextView.class, activity.getString(title));
    }

    /**
     * Depth-first search in child order. A null text matches the first view of the type. The
     * TextView cast runs only when text is given, so callers passing text must ask for a TextView
     * type.
     */
    private static View find(ViewGroup group, Class<?> type, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child) && (text == null || text.equals(((TextView) child).getText().toString()))) {
                return child;
            }
            View found = child instanceof ViewGroup ? find((ViewGroup) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
