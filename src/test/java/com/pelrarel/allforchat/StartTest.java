/*
 * Checks that the app starts with its own Application class and opens StatusForWhatsApp from the
 * launcher. That screen then lists the three seeded categories in the device language, each as
 * "name&count", and the preferences are ready by then.
 */
package com.pelrarel.allforchat;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void launcherListsTheSeededCategoriesOfTheDeviceLanguage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AllForChatApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StatusForWhatsApp.class.getName(), launch.getComponent().getClassName());

        StatusForWhatsApp activity = Robolectric.buildActivity(StatusForWhatsApp.class, launch).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The categories arrive in the background, so the test waits until all three are listed.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Under the default English locale each item is "name&count", and each seeded category has
        // 4 entries.
        assertEquals("Funny&4", list.getAdapter().getItem(0));
        assertEquals("Love&4", list.getAdapter().getItem(1));
        assertEquals("Friendship&4", list.getAdapter().getItem(2));
        assertTrue(Utilities.preferences != null);
    }
}
