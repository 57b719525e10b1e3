package com.pelrarel.allforchat;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.parse.ParseTestReset;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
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
        // Parse is reset first, then the session statics, so the next test's Application starts
        // from nothing.
        ParseTestReset.reset();
        Utilities.networkLogin = null;
        Utilities.username = null;
        Utilities.userid = null;
        Utilities.useremail = null;
        Utilities.userphoto = null;
        // The counters go back to zero, as a new user would have them.
        Utilities.likes = 0;
        Utilities.favs = 0;
        Utilities.sentSentences = 0;
        Utilities.premium_mode = false;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive from the backend. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds. The condition is checked after each looper idle, every 100
        // ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        // A timeout fails the test rather than returning quietly.
        fail("timed out");
    }

    /** Installs an app with an activity that takes shared plain text. */
    static void install(String pkg) throws Exception {
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        // The DEFAULT category is needed for an implicit ACTION_SEND with text/plain to resolve to
        // this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addActivityIfNotPresent lets several tests install the same package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    /** Reads rows with the master key, as the tests check what the app wrote. */
    static JSONArray find(String cls, String key, String value) throws Exception {
        // The where clause is JSON, e.g. {"frase":"x"}, URL-encoded into the query string.
        String where = URLEncoder.encode(new JSONObject().put(key, value).toString(), "UTF-8");
        return new JSONObject(rest("GET", "classes/" + cls + "?where=" + where, null)).getJSONArray("results");
    }

    /** Has the backend refuse an action on a class to the app, as a failing server would; returns what to restore. */
    static String refuse(String cls, String action) throws Exception {
        // An empty object for an action grants it to no one. The earlier JSON is returned for
        // restore.
        JSONObject permissions = new JSONObject(rest("GET", "schemas/" + cls, null)).getJSONObject("classLevelPermissions");
        String before = permissions.toString();
        restore(cls, permissions.put(action, new JSONObject()).toString());
        return before;
    }

    static void restore(String cls, String permissions) throws Exception {
        rest("PUT", "schemas/" + cls, "{\"classLevelPermissions\":" + permissions + "}");
    }

    static String rest(String method, String path, String body) throws Exception {
        // The master key gets past the class permissions that refuse sets, so the tests' own reads
        // and restores still work.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "allforchat");
        c.setRequestProperty("X-Parse-Master-Key", "allforchat-master-key");
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // The "\A" delimiter reads the whole body as one token; an empty body gives "". An error
        // status makes getInputStream throw.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
