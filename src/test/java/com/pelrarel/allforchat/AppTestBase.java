package com.pelrarel.allforchat;

import android.os.Looper;

import com.parse.ParseTestReset;

import org.junit.After;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the manifest's Application starts Parse for each test, so Parse is reset after each, and so is
 * the session that Utilities keeps in static fields across Robolectric's shared class loader.
 */
public abstract class AppTestBase {

    @After
    public void resetApp() {
        ParseTestReset.reset();
        Utilities.networkLogin = null;
        Utilities.username = null;
        Utilities.userid = null;
        Utilities.useremail = null;
        Utilities.userphoto = null;
        Utilities.likes = 0;
        Utilities.favs = 0;
        Utilities.sentSentences = 0;
        Utilities.premium_mode = false;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive from the backend. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out");
    }
}
