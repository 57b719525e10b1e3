/*
 * Holds the app's shared state in static fields, together with the helpers that fill and use it.
 * createSession must run first. It binds preferences and editor, restores the stored login fields,
 * then calls loadConfig. loadConfig reads the premium flag and starts background Parse queries
 * that fill the content counts and the user's like, favourite and sent-sentence totals. Every
 * count uses zero to mean not loaded yet, so each loader queries only while its value is zero, and
 * cleanSession writes zeros so the next user's totals reload. The remaining helpers moderate Parse
 * rows, show dialogs, build a device name and map category labels to normalized keys.
 */
package com.pelrarel.allforchat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Utilities {

    private static final String TAG = Utilities.class.getSimpleName();

    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    public static final int MY_PERMISSIONS_REQUEST_SET_WALLPAPER = 2;

    /**
     * Bound by createSession. setPremiumMode and cleanSession dereference them, so they stay null
     * until createSession has run.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    /**
     * Session fields restored from preferences by createSession and set to null by cleanSession.
     * userid also scopes every counter query in setIndicators.
     */
    public static String username;
    public static String userid;
    public static String useremail;
    public static String userphoto;
    public static String gender;
    public static String networkLogin;

    static final String SEPARATOR = "&";

    static final boolean dev_mode = false;

    /**
     * Filled lazily from the raw resource by the first isBlackList call that finds it empty.
     */
    private static List<String> blackList = new ArrayList<String>();

    static boolean premium_mode = false;

    /**
     * Content counts loaded from rows of the 'config' class. Zero means not loaded or unparseable,
     * and the matching setNum method queries again on each call while the value stays zero.
     */
    static int NUM_WALLPAPERS = 0;
    static int NUM_MEMES_EN = 0;
    static int NUM_MEMES_DE = 0;
    static int NUM_MEMES_ES = 0;
    static int NUM_MEMES_IT = 0;
    static int NUM_MEMES_FR = 0;
    static int NUM_MEMES_PT = 0;
    static int NUM_MEMES_HI = 0;

    static int NUM_EMOTICONOS = 0;

    /**
     * Per-user totals filled by setIndicators. Zero doubles as unknown, which is why cleanSession
     * writes zero to force a reload for the next user.
     */
    public static int likes = 0;
    public static int favs = 0;
    public static int sentSentences = 0;

    static final String BASE = "https://s3.amazonaws.com/chatpics.example/img/images/";
    static final String JPG_EXT = ".jpg";
    static final String PNG_EXT = ".png";

    // ==============================================================================================
    // PAGO
    // ==============================================================================================

    public static String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvD8J+p1uLwCHrpj48tekn+DllpCwe3WeN8zpmXC9DQsYUeXEqZgByimorpbDXFnGQ+IU0pDEcKe3n3srA8NGmkyXrjcI7n86vb19BUExvXvB3tJy3QTBlTFQSeTdrIa3DtNpK+hAXNLydXv9/j78BEPoYeVjoomqAOCruOWKDTqOnFwGotzUuEuuaOhDfgCEUMMYgO4BrW5hv5ST5cq+Bd08vie7GOXeWSVXbdCROuw8T3lujTE3gQwA2yb061yf5cWCd8jHhDJJAtQbdUG/d08baVhKJB8dZAvnOdLeqXtEAR6gkW7DHXvTgQFUTXffyjKujC12xUbd8wxVWN1QrQIDAQAB";
    public static String SKU_ONE = "com.pelrarel.allforchat.one";
    public static String SKU_THREE = "com.pelrarel.allforchat.three";
    public static String SKU_SEVEN = "com.pelrarel.allforchat.seven";

    /**
     * Reads the stored login type and, for 'FB' or 'GM', copies the stored user fields into the
     * static session. Any other value, including the '0' default for a missing key, leaves the
     * session fields as they were. '0' is the sentinel for an absent key, so a stored value that
     * is literally '0' is treated as missing.
     */
    public static void createSession(Context context) {

        FacebookSdk.sdkInitialize(context);

        // Must be assigned before any loadConfig call, because setPremiumMode reads preferences
        // and setNetworkLogin below already triggers loadConfig.
        preferences = context.getSharedPreferences("StatusForWhatsAppPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();

        String login = preferences.getString("networkLogin", "0");

        if (login.equals("FB")) {

            String usernameString = preferences.getString("username", "0");

            if (!usernameString.equals("0")) {
                setUsername(usernameString);
            }

            String useridString = preferences.getString("userid", "0");

            if (!useridString.equals("0")) {
                setUserid(useridString);
            }

            setNetworkLogin("FB");

        } else if (login.equals("GM")){

            String usernameString = preferences.getString("username", "0");

            if (!usernameString.equals("0")) {
                setUsername(usernameString);
            }

            String useridString = preferences.getString("userid", "0");

            if (!useridString.equals("0")) {
                setUserid(useridString);
            }

            // Only the 'GM' branch restores email and photo, so an 'FB' session keeps whatever
            // those two fields held before.
            String useremailString = preferences.getString("useremail", "0");

            if (!useremailString.equals("0")) {
                setUserEmail(useremailString);
            }

            String userphotoString = preferences.getString("userphoto", "0");

            if (!userphotoString.equals("0")) {
                setUserPhoto(userphotoString);
            }

            setNetworkLogin("GM");
        }

        // For a login other than 'FB' or 'GM', this is the only loader run. For those two it
        // repeats the run started by setNetworkLogin, and loaders whose values are already nonzero
        // skip their queries.
        loadConfig();

        printSession(TAG + ".createSession");
    }

    /**
     * Requires createSession to have run first. setNetworkLogin(null) reaches setPremiumMode,
     * which reads preferences outside the try block. The totals go back to zero so the next
     * setIndicators call refetches them for whoever logs in next.
     */
    public static void cleanSession(Context context) {

        setNetworkLogin(null);
        setUserid(null);
        setUsername(null);
        setUserEmail(null);
        setUserPhoto(null);

        setLikes(0);
        setFavs(0);
        setSentSentences(0);

        try {

            // Only the session keys are removed, so the stored 'premium' flag and any other
            // preference survive logout.
            editor.remove("networkLogin");
            editor.remove("username");
            editor.remove("userid");
            editor.remove("useremail");
            editor.remove("userphoto");
            // commit writes synchronously, so a createSession right after this finds the '0'
            // defaults and restores nothing.
            editor.commit();

        } catch (Exception e) {
        }

        printSession(TAG + ".cleanSession");
    }

    public static void setUsername(String username) {

        Utilities.username = username;
    }

    public static void setUserid(String userid) {

        Utilities.userid = userid;
    }

    public static void  setUserEmail(String useremail) {

        Utilities.useremail = useremail;
    }

    public static void setUserPhoto(String userphoto) {

        Utilities.userphoto = userphoto;
    }

    /**
     * Maps the gender string to a code. Null, empty or any value other than 'male' or 'female'
     * gives 0, 'male' gives 1 and 'female' gives 2. The comparison is case-sensitive, so 'Male'
     * gives 0.
     */
    public static int getUserGender() {

        if (Utilities.gender == null || Utilities.gender.equals("")) {

            return 0;
        } else {

            if (Utilities.gender.equals("male")) {

                return 1;
            } else if (Utilities.gender.equals("female")) {

                return 2;
            } else {

                return 0;
            }
        }
    }

    /**
     * Reloads config before storing the login. Each login change therefore also refreshes the
     * premium flag and starts any counter queries that are still at zero.
     */
    public static void setNetworkLogin(String login) {

        Utilities.loadConfig();
        Utilities.networkLogin = login;
    }

    /**
     * Only setPremiumMode finishes synchronously. The other calls start background queries and
     * return before their values arrive, so counters can still read zero right after this returns.
     */
    public static void loadConfig() {

        Utilities.setPremiumMode();
        Utilities.setNumWallpapers();
        Utilities.setNumEmoticonos();
        Utilities.setNumMemes();

        Utilities.setIndicators();
    }

    /**
     * Fires six independent background queries on 'frasesRecibidas' and deletes every row each one
     * returns. They run concurrently and nothing waits for them, so a row matching several rules
     * can get more than one delete request. Query errors skip that rule silently.
     */
    public static void clean() {

        // Exact, case-sensitive values for whereContainedIn on 'categoria', so a row stored as
        // 'funny' would not match 'Funny'.
        ArrayList<String> categories = new ArrayList<String>() {{

            add("Funny");
            add("Love");
            add("Sorry");
            add("Friendship");
            add("Birthday");
            add("Original");
            add("Romantic");
            add("Forgive");
            add("Cool");
            add("Crazy");
            add("Sad");
            add("Short");
            add("Christmas");
            add("Songs");
            add("Motivational");
        }};

        // Rule one deletes rows disliked at least once and never liked.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("frasesRecibidas");
        query.whereGreaterThan("dislike", 0);
        query.whereDoesNotExist("like");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> results, ParseException e) {
                if (e == null) {
                    for (ParseObject sentence : results) {
                        sentence.deleteInBackground();
                    }
                }
            }
        });

        // Rule two deletes rows with more than two dislikes and at most three likes. For example,
        // dislike 3 with like 3 is deleted, while dislike 3 with like 4 is kept.
        query = ParseQuery.getQuery("frasesRecibidas");
        query.whereGreaterThan("dislike", 2);
        query.whereLessThanOrEqualTo("like", 3);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> results, ParseException e) {
                if (e == null) {
                    for (ParseObject sentence : results) {
                        sentence.deleteInBackground();
                    }
                }
            }
        });

        // Rules three and four delete exact ties of one like against one dislike, or two against
        // two. A 3–3 tie is already covered by rule two.
        query = ParseQuery.getQuery("frasesRecibidas");
        query.whereEqualTo("dislike", 1);
        query.whereEqualTo("like", 1);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> results, ParseException e) {
                if (e == null) {
                    for (ParseObject sentence : results) {
                        sentence.deleteInBackground();
                    }
                }
            }
        });

        query = ParseQuery.getQuery("frasesRecibidas");
        query.whereEqualTo("dislike", 2);
        query.whereEqualTo("like", 2);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> results, ParseException e) {
                if (e == null) {
                    for (ParseObject sentence : results) {
                        sentence.deleteInBackground();
                    }
                }
            }
        });

        // Rule five deletes non-English rows in one of the listed categories that have never been
        // liked.
        query = ParseQuery.getQuery("frasesRecibidas");
        query.whereNotEqualTo("idioma", "en");
        query.whereContainedIn("categoria", categories);
        query.whereDoesNotExist("like");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> results, ParseException e) {
                if (e == null) {
                    for (ParseObject sentence : results) {
                        sentence.deleteInBackground();
                    }
                }
            }
        });

        // Rule six uses a cutoff of now minus one calendar day. For example, a call at 10:00
        // deletes unliked rows created before 10:00 on the previous day.
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        date = calendar.getTime();
        query = ParseQuery.getQuery("frasesRecibidas");
        query.whereLessThan("createdAt", date);
        query.whereDoesNotExist("like");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> results, ParseException e) {
                if (e == null) {
                    for (ParseObject sentence : results) {
                        sentence.deleteInBackground();
                    }
                }
            }
        });
    }

    /**
     * Queries the 'config' row whose param is NUM_WALLPAPERS only while the count is zero, and
     * parses its 'value' string into the count when the callback arrives. A missing or unparseable
     * value sets the count to 0, and so does a failed query by leaving it untouched. Either way
     * the next call tries again.
     */
    public static void setNumWallpapers() {

        Log.e(TAG, "NUM_WALLPAPERS:" + NUM_WALLPAPERS);

        if (NUM_WALLPAPERS == 0) {

            Log.e(TAG, "Calculamos setNumWallpapers");

            ParseQuery<ParseObject> query = ParseQuery.getQuery("config");
            query.whereEqualTo("param", "NUM_WALLPAPERS");
            query.setLimit(1);
            query.findInBackground(new FindCallback<ParseObject>() {

                @Override
                public void done(List<ParseObject> results, ParseException e) {

                    if (e == null) {

                        for (int i = 0; i < results.size(); i++) {

                            try {

                                // setLimit(1) caps results at one row, so this loop assigns at
                                // most once.
                                NUM_WALLPAPERS = Integer.parseInt(results.get(i).getString("value"));

                            } catch (Exception e2) {

                                NUM_WALLPAPERS = 0;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same pattern as setNumWallpapers, applied to the NUM_EMOTICONOS param.
     */
    public static void setNumEmoticonos() {

        Log.e(TAG, "NUM_EMOTICONOS:" + NUM_EMOTICONOS);

        if (NUM_EMOTICONOS == 0) {

            Log.e(TAG, "Calculamos setNumEmoticonos");

            ParseQuery<ParseObject> query = ParseQuery.getQuery("config");
            query.whereEqualTo("param", "NUM_EMOTICONOS");
            query.setLimit(1);
            query.findInBackground(new FindCallback<ParseObject>() {

                @Override
                public void done(List<ParseObject> results, ParseException e) {

                    if (e == null) {

                        for (int i = 0; i < results.size(); i++) {

                            try {

                                NUM_EMOTICONOS = Integer.parseInt(results.get(i).getString("value"));

                            } catch (Exception e2) {

                                NUM_EMOTICONOS = 0;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Refetches all seven language counts whenever any one is still zero. For example, if only
     * NUM_MEMES_HI failed to load, all seven rows are queried and every count is reassigned.
     */
    public static void setNumMemes() {

        if (NUM_MEMES_EN == 0 || NUM_MEMES_ES == 0 || NUM_MEMES_IT == 0 || NUM_MEMES_FR == 0 || NUM_MEMES_DE == 0 || NUM_MEMES_PT == 0 || NUM_MEMES_HI == 0) {

            Log.e(TAG, "Calculamos setNumMemes");

            ParseQuery<ParseObject> query = ParseQuery.getQuery("config");
            query.whereStartsWith("param", "NUM_MEMES");
            // Seven is one row per language key handled below. Any further rows whose param starts
            // with NUM_MEMES are not read.
            query.setLimit(7);
            query.findInBackground(new FindCallback<ParseObject>() {

                @Override
                public void done(List<ParseObject> results, ParseException e) {

                    if (e == null) {

                        for (int i = 0; i < results.size(); i++) {


                            // A null 'param' or an unparseable 'value' throws here. The catch then
                            // zeros all seven counts, but rows later in the loop still assign
                            // theirs, so only counts set before the bad row are lost.
                            try {

                                if (results.get(i).getString("param").equals("NUM_MEMES_EN")) {

                                    NUM_MEMES_EN = Integer.parseInt(results.get(i).getString("value"));
                                } else if (results.get(i).getString("param").equals("NUM_MEMES_DE")) {

                                    NUM_MEMES_DE = Integer.parseInt(results.get(i).getString("value"));
                                } else if (results.get(i).getString("param").equals("NUM_MEMES_ES")) {

                                    NUM_MEMES_ES = Integer.parseInt(results.get(i).getString("value"));
                                } else if (results.get(i).getString("param").equals("NUM_MEMES_IT")) {

                                    NUM_MEMES_IT = Integer.parseInt(results.get(i).getString("value"));
                                } else if (results.get(i).getString("param").equals("NUM_MEMES_FR")) {

                                    NUM_MEMES_FR = Integer.parseInt(results.get(i).getString("value"));
                                } else if (results.get(i).getString("param").equals("NUM_MEMES_PT")) {

                                    NUM_MEMES_PT = Integer.parseInt(results.get(i).getString("value"));
                                } else if (results.get(i).getString("param").equals("NUM_MEMES_HI")) {

                                    NUM_MEMES_HI = Integer.parseInt(results.get(i).getString("value"));
                                }

                            } catch (Exception e2) {

                                Log.e(TAG, "Error Utilities.setNumMemes:" + e2.toString());

                                NUM_MEMES_EN = 0;
                                NUM_MEMES_DE = 0;
                                NUM_MEMES_ES = 0;
                                NUM_MEMES_IT = 0;
                                NUM_MEMES_FR = 0;
                                NUM_MEMES_PT = 0;
                                NUM_MEMES_HI = 0;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only when there is an active network that reports both connected and available.
     */
    public static boolean checkInternet(Context context){

        ConnectivityManager connec =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, for example in
        // airplane mode, and that case counts as offline.
        NetworkInfo networkInfo = connec.getActiveNetworkInfo();

        if (networkInfo == null) {

            return false;
        }

        if (networkInfo.isConnected()) {

            if (networkInfo.isAvailable()) {

                return true;
            } else {

                return false;
            }
        } else {

            return false;
        }
    }

    /*
     * Show an alert message to the user
     *
     * params
     * context - Caller's Context
     * title - Title of the alert
     * message - Message to show in the alert
     */
    public static void showAlert(Context context, String title, String message) {

        // The dialog is not cancelable, so back presses and outside taps do not close it. Only the
        // OK button does, and the dialog dismisses itself after the empty click handler runs.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /*
     * Show an system toast message to the user
     *
     * params
     * context - Caller's Context
     * message - Message to show in the alert
     */
    public static void showToast(Context context, String message, int duration) {

        Toast toast = Toast.makeText(context, message, duration);

        // Centers the toast instead of using the default bottom position. duration is passed
        // straight through, so callers supply Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /*
     * Shows a Progress bar
     *
     * params
     * context - Caller's Context
     *
     * return - Resource od Progress Bar
     */
    public static ProgressDialog loadingFrame(Context context) {

        // The dialog is already showing when it is returned. The caller owns it and must dismiss
        // it.
        ProgressDialog pd = new ProgressDialog(context, R.style.progress_bar_style);
        pd.setMessage(context.getResources().getString(R.string.LBL_LOADING));
        pd.show();

        return pd;
    }

    /**
     * Loads the row by id from the given class, increments 'like' when increment is true and
     * 'dislike' otherwise, then saves without a callback. A missing row or a failed fetch is
     * ignored, and a failed save is not reported. Parse applies increments on the server, so
     * concurrent ratings do not overwrite each other.
     */
    public static void rate(String id, final boolean increment, String class_name) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery(class_name);

        query.getInBackground(id, new GetCallback<ParseObject>() {

            public void done(ParseObject post, ParseException e) {

                if (e == null) {

                    if (increment) {

                        post.increment("like");
                    } else {

                        post.increment("dislike");
                    }

                    post.saveInBackground();
                }
            }
        });
    }

    /**
     * The sentence is moved from "frasesRecibidas" to "frases" by copying each field that is
     * present, then deleting the source once the save has succeeded; if the save fails the
     * sentence stays in "frasesRecibidas".
     */
    public static void insertSentence(String id) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("frasesRecibidas");

        query.getInBackground(id, new GetCallback<ParseObject>() {

            // fraseRecibida is final so that the nested save callback below can delete it.
            public void done(final ParseObject fraseRecibida, ParseException e) {

                if (e == null) {

                    ParseObject frase = new ParseObject("frases");

                    // Each field is copied only when present, so the new row has no key at all for
                    // a field the source lacks.
                    if (fraseRecibida.getString("categoria") != null) {

                        frase.put("categoria", fraseRecibida.getString("categoria"));
                    }

                    if (fraseRecibida.getString("frase") != null) {

                        frase.put("frase", fraseRecibida.getString("frase"));
                    }

                    if (fraseRecibida.getString("enviadopor") != null) {

                        frase.put("enviadopor", fraseRecibida.getString("enviadopor"));
                    }

                    if (fraseRecibida.getString("userid") != null) {

                        frase.put("userid", fraseRecibida.getString("userid"));
                    }

                    if (fraseRecibida.getString("idioma") != null) {

                        frase.put("idioma", fraseRecibida.getString("idioma"));
                    }

                    if (fraseRecibida.getString("OS") != null) {

                        frase.put("OS", fraseRecibida.getString("OS"));
                    }

                    // A present 'like' count is not copied. The moved row starts at 10 whatever
                    // the source held, so 2 becomes 10. A source with no 'like' field produces no
                    // 'like' field here.
                    if (fraseRecibida.getNumber("like") != null) {

                        frase.put("like", 10);
                    }

                    if (fraseRecibida.getNumber("dislike") != null) {

                        frase.put("dislike", fraseRecibida.getNumber("dislike"));
                    }

                    frase.saveInBackground(new SaveCallback() {

                        public void done(ParseException e) {

                            if (e == null) {

                                fraseRecibida.deleteInBackground();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the row by id first and then deletes it in the background. A fetch error, such as an
     * unknown id, is ignored.
     */
    public static void deleteSentence(String id) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("frasesRecibidas");

        query.getInBackground(id, new GetCallback<ParseObject>() {

            public void done(ParseObject fraseRecibida, ParseException e) {

                if (e == null) {

                    fraseRecibida.deleteInBackground();
                }
            }
        });
    }

    /**
     * Each counter is fetched only while it is zero, so a user whose true total is zero causes a
     * new query on every call. A fetch that comes back after the user has changed is dropped.
     */
    public static void setIndicators() {

        // Without a logged-in user id nothing is fetched, and the totals keep their current
        // values.
        if (userid != null) {

            // Snapshot of the id this call was made for. After cleanSession has set userid to
            // null, user.equals(userid) is false, so results are also dropped after logout.
            final String user = userid;

            if (likes == 0) {

                ParseQuery<ParseObject> query = ParseQuery.getQuery("frases");
                query.whereEqualTo("userid", userid);
                query.findInBackground(new FindCallback<ParseObject>() {

                    @Override
                    public void done(List<ParseObject> results, ParseException e) {

                        if (e == null && user.equals(userid)) {

                            // Each fetch assigns its own total, so fetches that overlap while
                            // likes is still zero don't add up.
                            int total = 0;
                            for (int i = 0; i < results.size(); i++) {

                                // getInt gives 0 for a row without a 'like' value. For example,
                                // rows holding 10, nothing and 2 yield likes = 12.
                                total += results.get(i).getInt("like");
                            }
                            likes = total;
                        }
                    }
                });
            }

            if (favs == 0) {

                ParseQuery<ParseObject> query = ParseQuery.getQuery("favoritos");
                query.whereEqualTo("userid", userid);
                query.findInBackground(new FindCallback<ParseObject>() {

                    @Override
                    public void done(List<ParseObject> results, ParseException e) {

                        if (e == null && user.equals(userid)) {

                            // Counts favourite rows rather than summing a field, so three rows
                            // give favs = 3.
                            favs = results.size();
                        }
                    }
                });
            }

            // sentSentences is the sum of rows in "frases" and in "frasesRecibidas" for this user:
            // the second count is read once the first is in, and each fetch assigns the sum.
            if (sentSentences == 0) {

                // Built up front and captured as final so the nested callback can run it once the
                // 'frases' count has arrived.
                final ParseQuery<ParseObject> received = ParseQuery.getQuery("frasesRecibidas");
                received.whereEqualTo("userid", userid);
                ParseQuery<ParseObject> query = ParseQuery.getQuery("frases");
                query.whereEqualTo("userid", userid);
                query.findInBackground(new FindCallback<ParseObject>() {

                    @Override
                    public void done(final List<ParseObject> results, ParseException e) {

                        // The user check happens only in the inner callback, right before the
                        // assignment. A failed 'frases' query skips the second query and leaves
                        // the total at zero, so the next call retries.
                        if (e == null) {

                            received.findInBackground(new FindCallback<ParseObject>() {

                                @Override
                                public void done(List<ParseObject> receivedResults, ParseException e) {

                                    if (e == null && user.equals(userid)) {

                                        // For example, 4 rows in 'frases' and 2 in
                                        // 'frasesRecibidas' give sentSentences = 6.
                                        sentSentences = results.size() + receivedResults.size();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Overwrites the cached total. Passing 0 here or in the two setters below marks that total for
     * reload on the next setIndicators call.
     */
    public static void setFavs(int numberFavs) {

        favs = numberFavs;
    }

    public static void setSentSentences(int numberSentences) {

        sentSentences = numberSentences;
    }

    public static void setLikes(int numberLikes) {

        likes = numberLikes;
    }

    /**
     * Appends each line of the raw resource as one untrimmed entry. Any read error is swallowed
     * and keeps whatever lines were already added. If the resource yields no lines, the list stays
     * empty and isBlackList tries to load it again on every call.
     */
    private static void setBlackList(Context context){

        try {

            InputStream is = context.getResources().openRawResource(R.raw.blacklist);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String string;
            while ((string = br.readLine()) != null) {

                blackList.add(string);
            }

            is.close();

        } catch (Exception e) {
        }
    }

    /**
     * The resource file is read into the static list on the first call and kept for later ones.
     */
    public static boolean isBlackList(Context context, String value){

        // Emptiness is the only loaded check, so a failed or empty load is retried on each call.
        if (blackList.isEmpty()) setBlackList(context);

        for (String item : blackList) {

            // Case-sensitive substring test. An entry matches anywhere inside value, so one listed
            // word flags any longer text that contains it.
            if (value.contains(item)){

                return true;
            }
        }

        return false;
    }

    /**
     * Avoids repeating the maker when the model already starts with it. Manufacturer 'acme' with
     * model 'X1' gives 'Acme X1', and 'Acme' with model 'Acme X1' gives 'Acme X1'. startsWith is
     * case-sensitive, so 'acme' with model 'Acme X1' gives 'Acme Acme X1'.
     */
    public static String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {

            return capitalize(model);
        } else {

            return capitalize(manufacturer) + " " + model;
        }
    }

    // Upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {

        if (TextUtils.isEmpty(s)) {

            return s;
        }

        char[] chars = s.toCharArray();
        String phrase = "";
        boolean capitalizeNext = true;

        for (char c : chars) {

            // Only a letter consumes the pending capital. A digit or symbol passes through and
            // leaves the capital waiting for the next letter, so '3d phone' becomes '3D Phone'.
            // Other letters keep their case.
            if (capitalizeNext && Character.isLetter(c)) {

                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
            } else {

                if (Character.isWhitespace(c)) {

                    capitalizeNext = true;
                }

                phrase += c;
            }
        }

        return phrase;
    }

    public static void printSession(String reference) {
    }

    /**
     * Reads the persisted 'premium' flag, which is false when absent. preferences must already be
     * bound by createSession.
     */
    public static void setPremiumMode() {

        premium_mode = Utilities.preferences.getBoolean("premium", false);
    }

    /**
     * Maps a display label to a normalized category key in three passes. The first pass matches
     * exact non-Latin labels. The second lower-cases, turns spaces into underscores and strips the
     * listed accents. The third matches exact normalized Latin names. For example, 'Cumpleaños'
     * becomes 'cumpleaños', then 'cumpleanos', then 'birthday'. A label matching no rule comes
     * back only normalized, so 'Good Night' gives 'good_night'.
     */
    public static String cleanCategory(String category) {

        if (category.equals("इश्क")) category = "love";
        if (category.equals("मजेदार")) category = "funny";
        if (category.equals("एक लाइन")) category = "shorts";
        if (category.equals("मनोवृत्ति")) category = "chistes";
        if (category.equals("अमेरिका")) category = "america";
        if (category.equals("एसएमएस")) category = "sms";
        if (category.equals("धार्मिक")) category = "religious";
        if (category.equals("उदास")) category = "sad";
        if (category.equals("प्रेरणादायक")) category = "inspirational";
        if (category.equals("प्रेरक")) category = "motivadoras";
        if (category.equals("जिंदगी")) category = "life";

        if (category.equals("Funny - मजेदार")) category = "funny";
        if (category.equals("Love - प्रेम")) category = "love";
        if (category.equals("Broken Heart - तुटलेले ह्रदय")) category = "desamor";
        if (category.equals("Sad - यूएसए")) category = "sad";
        if (category.equals("Motivational - प्रेरणादायी")) category = "motivadoras";
        if (category.equals("Good Morning - सुप्रभात")) category = "buenos_dias";
        if (category.equals("One Liner - एक जहाज")) category = "shorts";
        if (category.equals("Birthday - वाढदिवस")) category = "birthday";

        if (category.equals("વલણ")) category = "generales";
        if (category.equals("પ્રેમ")) category = "love";
        if (category.equals("મધર")) category = "mother";
        if (category.equals("પિતા")) category = "father";
        if (category.equals("મિત્રતા")) category = "friendship";
        if (category.equals("સત્ય")) category = "verdades";
        if (category.equals("જીવન")) category = "life";
        if (category.equals("પ્રેરક")) category = "motivadoras";

        if (category.equals("ਪਿਆਰ ਕਰੋ")) category = "love";
        if (category.equals("ਰਵੱਈਆ")) category = "cool";
        if (category.equals("ਹਾਸਾ")) category = "funny";
        if (category.equals("ਉਦਾਸ")) category = "sad";
        if (category.equals("ਚੁਟਕਲੇ")) category = "chistes";
        if (category.equals("ਧਾਰਮਿਕ")) category = "religious";
        if (category.equals("ਇਕ ਰੇਖਾਕਾਰ")) category = "shorts";
        if (category.equals("ਦੋਸਤੀ")) category = "friendship";

        if (category.equals("дружба")) category = "friendship";
        if (category.equals("Люблю")) category = "love";
        if (category.equals("Умная")) category = "inteligentes";
        if (category.equals("Разбитое сердце")) category = "desamor";
        if (category.equals("Ненавидеть")) category = "hate";
        if (category.equals("Мотивационная")) category = "motivadoras";
        if (category.equals("Веселая")) category = "sympas";
        if (category.equals("США")) category = "america";
        if (category.equals("Сердитый")) category = "enfadado";
        if (category.equals("жизнь")) category = "alife";

        // Lower-casing runs before the accent replacements, so only lower-case accented letters
        // need listing. For example, 'Ñ' becomes 'ñ' and then 'n'.
        category = category.toLowerCase();
        category = category.replace(" ", "_");
        category = category.replace("ñ", "n");
        category = category.replace("ç", "c");
        category = category.replace("á", "a");
        category = category.replace("é", "e");
        category = category.replace("í", "i");
        category = category.replace("ó", "o");
        category = category.replace("ú", "u");

        category = category.replace("ä", "a");
        category = category.replace("ë", "e");
        category = category.replace("ï", "i");
        category = category.replace("ö", "o");
        category = category.replace("ü", "u");

        category = category.replace("ô", "o");

        category = category.replace("ã", "a");
        category = category.replace("õ", "o");

        // Latin-script names from several languages collapse onto one shared key. For example,
        // 'amor', 'amare', 'lieben', 'amour' and 'amar' all end as 'love'.
        if (category.equals("short")) category = "shorts";
        if (category.equals("broken_heart")) category = "desamor";
        if (category.equals("good_morning")) category = "buenos_dias";
        if (category.equals("motivational")) category = "motivadoras";
        if (category.equals("halloween_party")) category = "halloween";
        if (category.equals("amor")) category = "love";
        if (category.equals("amistad")) category = "friendship";
        if (category.equals("cumpleanos")) category = "birthday";
        if (category.equals("divertidas")) category = "funny";
        if (category.equals("canciones")) category = "songs";
        if (category.equals("originales")) category = "original";
        if (category.equals("indirectas")) category = "indiretas";
        if (category.equals("mascotas")) category = "pets";
        if (category.equals("navidad")) category = "noel";

        if (category.equals("amare")) category = "love";
        if (category.equals("amicizia")) category = "friendship";
        if (category.equals("compleanno")) category = "birthday";
        if (category.equals("divertenti")) category = "funny";
        if (category.equals("per_innamorare")) category = "romantic";
        if (category.equals("perdono")) category = "sorry";
        if (category.equals("brevi")) category = "shorts";
        if (category.equals("buongiorno")) category = "buenos_dias";
        if (category.equals("canzoni")) category = "songs";
        if (category.equals("motivare")) category = "motivadoras";

        if (category.equals("lieben")) category = "love";
        if (category.equals("freundschaft")) category = "friendship";
        if (category.equals("coole")) category = "cool";
        if (category.equals("traurige")) category = "sad";
        if (category.equals("unglucklich_verliebte")) category = "desamor";
        if (category.equals("dankbarkeit")) category = "ringraziamento";
        if (category.equals("humor")) category = "chistes";
        if (category.equals("zitate_musik")) category = "songs";

        if (category.equals("amour")) category = "love";
        if (category.equals("amitie")) category = "friendship";
        if (category.equals("marrants")) category = "cool";
        if (category.equals("humour")) category = "chistes";
        if (category.equals("intelligents")) category = "inteligentes";
        if (category.equals("pensees")) category = "nachdenken";

        if (category.equals("amar")) category = "love";
        if (category.equals("engracadas")) category = "funny";
        if (category.equals("amizade")) category = "friendship";
        if (category.equals("legais")) category = "cool";
        if (category.equals("motivacao")) category = "motivadoras";
        if (category.equals("bonitas")) category = "sympas";
        if (category.equals("cancoes")) category = "songs";
        if (category.equals("familia")) category = "religious";
        if (category.equals("citacoes")) category = "autores";
        if (category.equals("curtas")) category = "shorts";

        if (category.equals("grappig")) category = "funny";
        if (category.equals("beste_vriend")) category = "friendship";
        if (category.equals("leven")) category = "life";


        return category;
    }

    /**
     * Applies the same normalization as cleanCategory, with three differences. The exact-match
     * table maps script labels to prefixed keys, there is no Latin mapping pass, and 'õ' is not
     * replaced. So 'Good Morning' gives 'good_morning' here rather than 'buenos_dias'.
     */
    public static String cleanCategoryFullImage(String category) {

        Log.e(TAG, "UTILITIES cleanCategoryFullImage:" + category);

        if (category.equals("इश्क")) category = "hindi_love";
        if (category.equals("मजेदार")) category = "hindi_funny";
        if (category.equals("एक लाइन")) category = "hindi_shorts";
        if (category.equals("मनोवृत्ति")) category = "hindi_chistes";
        if (category.equals("अमेरिका")) category = "hindi_america";
        if (category.equals("एसएमएस")) category = "hindi_sms";
        if (category.equals("धार्मिक")) category = "hindi_religious";
        if (category.equals("उदास")) category = "hindi_sad";
        if (category.equals("प्रेरणादायक")) category = "hindi_inspirational";
        if (category.equals("प्रेरक")) category = "hindi_motivational";
        if (category.equals("जिंदगी")) category = "hindi_life";

        if (category.equals("Funny - मजेदार")) category = "marathi_funny";
        if (category.equals("Love - प्रेम")) category = "marathi_love";
        if (category.equals("Broken Heart - तुटलेले ह्रदय")) category = "marathi_broken_heart";
        if (category.equals("Sad - यूएसए")) category = "marathi_sad";
        if (category.equals("Motivational - प्रेरणादायी")) category = "marathi_motivational";
        if (category.equals("Good Morning - सुप्रभात")) category = "marathi_good_morning";
        if (category.equals("One Liner - एक जहाज")) category = "marathi_one_liner";
        if (category.equals("Birthday - वाढदिवस")) category = "marathi_birthday";

        if (category.equals("વલણ")) category = "gujarati_general";
        if (category.equals("પ્રેમ")) category = "gujarati_love";
        if (category.equals("મધર")) category = "gujarati_mother";
        if (category.equals("પિતા")) category = "gujarati_father";
        if (category.equals("મિત્રતા")) category = "gujarati_friendship";
        if (category.equals("સત્ય")) category = "gujarati_truths";
        if (category.equals("જીવન")) category = "gujarati_life";
        if (category.equals("પ્રેરક")) category = "gujarati_motivational";

        if (category.equals("ਪਿਆਰ ਕਰੋ")) category = "punjabi_love";
        if (category.equals("ਰਵੱਈਆ")) category = "punjabi_cool";
        if (category.equals("ਹਾਸਾ")) category = "punjabi_funny";
        if (category.equals("ਉਦਾਸ")) category = "punjabi_sad";
        if (category.equals("ਚੁਟਕਲੇ")) category = "punjabi_jokes";
        if (category.equals("ਧਾਰਮਿਕ")) category = "punjabi_religious";
        if (category.equals("ਇਕ ਰੇਖਾਕਾਰ")) category = "punjabi_shorts";
        if (category.equals("ਦੋਸਤੀ")) category = "punjabi_friendship";

        if (category.equals("дружба")) category = "russian_friendship";
        if (category.equals("Люблю")) category = "russian_love";
        if (category.equals("Умная")) category = "russian_inteligentes";
        if (category.equals("Разбитое сердце")) category = "russian_desamor";
        if (category.equals("Ненавидеть")) category = "russian_hate";
        if (category.equals("Мотивационная")) category = "russian_motivadoras";
        if (category.equals("Веселая")) category = "russian_sympas";
        if (category.equals("США")) category = "russian_america";
        if (category.equals("Сердитый")) category = "russian_enfadado";
        if (category.equals("жизнь")) category = "russian_alife";

        // Prefixed keys from the table are already lower-case with underscores, so these steps
        // change only labels the table did not map.
        category = category.toLowerCase();
        category = category.replace(" ", "_");
        category = category.replace("ñ", "n");
        category = category.replace("ç", "c");
        category = category.replace("á", "a");
        category = category.replace("é", "e");
        category = category.replace("í", "i");
        category = category.replace("ó", "o");
        category = category.replace("ú", "u");

        category = category.replace("ä", "a");
        category = category.replace("ë", "e");
        category = category.replace("ï", "i");
        category = category.replace("ö", "o");
        category = category.replace("ü", "u");

        category = category.replace("ô", "o");

        category = category.replace("ã", "a");

        Log.e(TAG, "FIN UTILITIES cleanCategoryFullImage:" + category);

        return category;
    }
}
