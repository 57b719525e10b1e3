package com.parse;

import java.lang.reflect.Field;

/** Lets tests start Parse anew for each test: Robolectric keeps one class loader, Parse may initialise once per loader. */
public final class ParseTestReset {

    /**
     * Call after each test, before the next one's Application starts Parse again.
     */
    public static void reset() {
        try {
            // The command cache's connectivity listener is never registered under Robolectric, so its onDestroy fails.
            Field queue = Parse.class.getDeclaredField("eventuallyQueue");
            queue.setAccessible(true);
            // Clearing the queue first means destroy has no command cache to shut down.
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test run at once.
            throw new IllegalStateException(e);
        }
        Parse.destroy();
    }
}
