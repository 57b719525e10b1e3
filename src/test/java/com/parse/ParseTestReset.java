package com.parse;

/** Lets tests start Parse anew for each test: Robolectric keeps one class loader, Parse may initialise once per loader. */
public final class ParseTestReset {

    public static void reset() {
        Parse.destroy();
    }
}
