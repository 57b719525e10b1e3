package com.pelrarel.allforchat;

import android.os.Looper;

import com.parse.ParseTestReset;

import org.junit.After;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the manifest's Application starts Parse for each test, so Parse is reset after each. */
public abstract class AppTestBase {

    @After
    public void resetParse() {
        ParseTestReset.reset();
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
