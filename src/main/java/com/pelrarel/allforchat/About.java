/*
 * Runs the about and donation screen, which also hosts the app's navigation drawer. On creation it
 * fills the drawer header from static user fields held in Utilities and routes each drawer item,
 * matched by its title, to another screen or an external intent. It also starts the in-app billing
 * helper. The three donate buttons start purchase flows whose results return through
 * onActivityResult to the helper, then to the purchase listener, which consumes the donation, and
 * then to the consume listener, which turns premium mode on in memory and in shared preferences.
 * Static Utilities fields are written to the instance-state bundle and read back from it, and a
 * background task downloads the Google profile photo.
 */
package com.pelrarel.allforchat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimenavigationviewlibrary.OnNavigationMenuEventListener;
import com.appeaser.sublimenavigationviewlibrary.SublimeBaseMenuItem;
import com.appeaser.sublimenavigationviewlibrary.SublimeNavigationView;
import com.pelrarel.allforchat.aidl.IabHelper;
import com.pelrarel.allforchat.aidl.IabResult;
import com.pelrarel.allforchat.aidl.Purchase;
import com.facebook.login.widget.ProfilePictureView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class About extends AppCompatActivity {

    private static final String TAG = "About";
    /**
     * Billing helper created in onCreate. The button handlers and onActivityResult call it
     * directly, so it must be assigned before any of them runs; the setup and consume listeners
     * check it for null and then return.
     */
    private IabHelper mHelper;

    /**
     * Runs when a purchase flow launched by one of the donate buttons ends. A failed result is
     * only logged. A successful purchase whose SKU is one of the three donation SKUs is consumed
     * asynchronously so the same item can be bought again. Purchases with any other SKU are left
     * alone here.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // The failure check comes first, so getSku is only read for a result that did not
            // fail.
            if (result.isFailure()) {
                // Handle error
                Log.d(TAG, "Error purchasing: " + result);
                return;
            }
            else if (purchase.getSku().equals(Utilities.SKU_ONE) ||
                    purchase.getSku().equals(Utilities.SKU_THREE) ||
                    purchase.getSku().equals(Utilities.SKU_SEVEN)){
                //Consume the donation so that the user can purchase it again
                try {
                    // If another asynchronous helper operation is still running, this throws; the
                    // purchase then stays unconsumed and the only trace is the log line. On
                    // completion the helper calls mConsumeFinishedListener.
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.d(TAG, "Error in mPurchaseFinishedListener: " + e.toString());
                }
            }
        }
    };

    // Listener that's called when we finish consuming a donation
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // A successful consume sets premium in two places: the static flag read by the running
        // process and the "premium" preference key, which lasts across restarts. A failed consume
        // changes neither and shows no message.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // The preferences and editor are fetched before the null check, so they are obtained
            // even when the method returns early without writing.
            SharedPreferences StatusForWhatsAppPreferences =
                    getApplicationContext().getSharedPreferences("StatusForWhatsAppPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = StatusForWhatsAppPreferences.edit();

            if (mHelper == null) return;

            if (result.isSuccess()) {
                Utilities.showToast(About.this, getResources().getString(R.string.PURCHASE_OK), Toast.LENGTH_LONG);
                Utilities.premium_mode = true;

                ed.putBoolean("premium", true);
                // commit writes synchronously on the calling thread and returns a success flag,
                // which is not read here.
                ed.commit();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statics lost with the process come back before the header and lists read them.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The two zeros fill the open and close content-description resource id parameters of the
        // toggle.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, 0, 0);
        drawer.addDrawerListener(toggle);
        // Matches the toolbar's drawer indicator to the drawer's current open or closed state.
        toggle.syncState();

        final SublimeNavigationView navigationView = (SublimeNavigationView) findViewById(
                R.id.nav_view);

        View header = navigationView.getHeaderView();

        SublimeBaseMenuItem aboutItem = navigationView.getMenu().getMenuItem(R.id.id_menu_about);
        // Flips the About entry's checked state; starting from unchecked, this marks the current
        // screen in the drawer.
        aboutItem.setChecked(!aboutItem.isChecked());

        ProfilePictureView facebookPhoto = (ProfilePictureView)header.findViewById(R.id.id_profile_photo);
        ImageView googlePhoto = (ImageView)header.findViewById(R.id.id_google_photo);
        TextView profileUser = (TextView) header.findViewById(R.id.id_profile_user);
        TextView profileEmail = (TextView) header.findViewById(R.id.id_profile_email);
        TextView nu_likes = (TextView) header.findViewById(R.id.id_nu_likes);
        TextView nu_fav = (TextView) header.findViewById(R.id.id_nu_fav);
        TextView nu_sentSentences = (TextView) header.findViewById(R.id.id_nu_sent_sentences);

        // The header is filled only when both username and userid are set. Otherwise the views
        // keep their layout defaults and the counters are not written.
        if (Utilities.username!=null && Utilities.userid!=null){
            Log.e(TAG, "Utilities.userid:" + Utilities.userid);
            profileUser.setText(Utilities.username);

            // The value "FB" selects the Facebook layout: the profile picture view loads by userid
            // and the email line is hidden. Any other value shows the Google photo slot and the
            // email.
            if (Utilities.networkLogin.equals("FB")){
                googlePhoto.setVisibility(View.GONE);
                profileEmail.setVisibility(View.GONE);
                facebookPhoto.setVisibility(View.VISIBLE);
                facebookPhoto.setProfileId(Utilities.userid);
            }
            else{
                facebookPhoto.setVisibility(View.GONE);
                googlePhoto.setVisibility(View.VISIBLE);
                profileEmail.setVisibility(View.VISIBLE);
                profileEmail.setText(Utilities.useremail);
                // With a photo URL, the download runs off the main thread and
                // getGooglePhoto.onPostExecute sets the bitmap later. Without one, the Facebook
                // picture view is shown in place of the Google image.
                if (Utilities.userphoto!=null) {
                    new getGooglePhoto().execute(Utilities.userphoto);
                }
                else{
                    googlePhoto.setVisibility(View.GONE);
                    facebookPhoto.setVisibility(View.VISIBLE);
                }
            }

            // String.valueOf is required because setText(int) would treat the number as a string
            // resource id.
            nu_likes.setText(String.valueOf(Utilities.likes));
            nu_fav.setText(String.valueOf(Utilities.favs));
            nu_sentSentences.setText(String.valueOf(Utilities.sentSentences));
        }

        Utilities.loadConfig ();

        // Items are matched by comparing their displayed title with localized strings, not by menu
        // id, so these strings must differ from one another. Each language entry opens
        // StatusForWhatsApp with a "lang" extra, and the code does not always follow the resource
        // name: DU sends "nl", MA sends "mr" and PU sends "pa".
        navigationView.setNavigationMenuEventListener(new OnNavigationMenuEventListener() {
            @Override
            public boolean onNavigationMenuEvent(Event event, SublimeBaseMenuItem item) {

                if (item.getTitle().equals(getResources().getString(R.string.MENU_MY_PROFILE))) {
                    Intent i = new Intent(About.this, Login.class);
                    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance
                    // of the target in the task and brings that instance forward, instead of
                    // stacking a new copy.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.EN))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "en");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.DE))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "de");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.ES))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "es");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.FR))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "fr");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.IT))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "it");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.PT))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "pt");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.DU))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "nl");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.HI))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "hi");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.MA))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "mr");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.GU))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "gu");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.PU))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "pa");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.RU))) {
                    Intent i = new Intent(About.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "ru");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.MENU_MEMES))) {
                    Intent i = new Intent(About.this, Memes.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.MENU_QUIZZES))) {
                    Intent i = new Intent(About.this, Quizzes.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.send_sentence))) {
                    Intent i = new Intent(About.this, SendSentence.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.MENU_EMOTICONOS))) {
                    Intent i = new Intent(About.this, Emoticonos.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.MENU_WALLPAPERS))) {
                    Intent i = new Intent(About.this, Wallpapers.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.MENU_KAOMOJI))) {
                    Intent i = new Intent(About.this, Kaomoji.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.rate_dialog_ok))) {
                    // First tries the store app's market URI. If no installed app handles it, the
                    // ActivityNotFoundException falls back to the store's web page in a browser.
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
                else if (item.getTitle().equals(getResources().getString(R.string.TXT_CONTACT_US))) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle email. The
                    // recipient comes from a string resource, the subject is the app name, and the
                    // body ends with technical details.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
                            getResources().getString(R.string.EMAIL) });
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.app_name));
                    String devicemodel = "Model: " + Utilities.getDeviceName();
                    // The value labelled Version is Build.VERSION.RELEASE, the Android release
                    // string of the device.
                    String appversion = "Version: " +
                            Build.VERSION.RELEASE;
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            "\n\nTechnical information \n"+
                                    "----------------------------------\n" +
                                    devicemodel + "\n"+
                                    appversion);

                    try {
                        // The chooser lets the user pick a mail app. When nothing can handle the
                        // intent, a toast replaces the crash that an uncaught
                        // ActivityNotFoundException would cause.
                        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.TXT_SELECT_EMAIL_CLIENT)));
                    }
                    catch(android.content.ActivityNotFoundException ex) {
                        Utilities.showToast(About.this, getResources().getString(R.string.ERR_NO_EMAIL_CLIENT), Toast.LENGTH_LONG);
                    }

                }

                // This runs for every event, including items that matched no title above. Events
                // other than the four listed, such as a plain click, flip the item's check and
                // close the drawer; checking, unchecking and group expand or collapse leave the
                // drawer open. Returning true marks the event as handled.
                switch (event) {
                    case CHECKED:
                    case UNCHECKED:
                    case GROUP_EXPANDED:
                    case GROUP_COLLAPSED:
                        break;
                    default:
                        item.setChecked(!item.isChecked());
                        ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                }

                return true;
            }
        });

        Log.d(TAG, "Creating IAB helper.");
        // The helper is built from the public key kept in Utilities. Every later billing call goes
        // through this instance.
        mHelper = new IabHelper(this, Utilities.base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // Setup finishes asynchronously, and a failure is only logged, with no retry. The donate
        // buttons are wired regardless, so they can be tapped before setup completes or after it
        // fails.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // There was a problem setting up billing.
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up.
                Log.d(TAG, "Setup successful.");
            }
        });

        // Each button launches a purchase flow for its own SKU with its own request code: 10001,
        // 10003 or 10007. The helper matches that code in onActivityResult. If another flow is
        // already in progress, the exception is logged and the tap does nothing else.
        Button btnOne = (Button) findViewById(R.id.id_btn_donate_one);
        btnOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    mHelper.launchPurchaseFlow(About.this, Utilities.SKU_ONE, 10001,
                            mPurchaseFinishedListener, "");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.d(TAG, "Error in btnOne.setOnClickListener: " + e.toString());
                }
            }
        });

        Button btnThree = (Button) findViewById(R.id.id_btn_donate_three);
        btnThree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    mHelper.launchPurchaseFlow(About.this, Utilities.SKU_THREE, 10003,
                            mPurchaseFinishedListener, "");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.d(TAG, "Error in btnThree.setOnClickListener: " + e.toString());
                }
            }
        });

        Button btnSeven = (Button) findViewById(R.id.id_btn_donate_seven);
        btnSeven.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    mHelper.launchPurchaseFlow(About.this, Utilities.SKU_SEVEN, 10007,
                            mPurchaseFinishedListener, "");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.d(TAG, "Error in btnSeven.setOnClickListener: " + e.toString());
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TextView textView11 = (TextView) findViewById(R.id.textView11);
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper, so show the codes and pass it on

            textView11.setText("requestCode:" + requestCode +
                    ". ResultCode:" + resultCode);

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /* Saves the activity state when changing from portrait to landscape and viceversa*/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys written here must match those read in onRestoreInstanceState exactly. A renamed
        // key on one side only would restore 0 or null.
        super.onSaveInstanceState(outState);

        outState.putInt("NUM_MEMES_EN", Utilities.NUM_MEMES_EN);
        outState.putInt("NUM_MEMES_ES", Utilities.NUM_MEMES_ES);
        outState.putInt("NUM_MEMES_DE", Utilities.NUM_MEMES_DE);
        outState.putInt("NUM_MEMES_IT", Utilities.NUM_MEMES_IT);
        outState.putInt("NUM_MEMES_FR", Utilities.NUM_MEMES_FR);
        outState.putInt("NUM_MEMES_PT", Utilities.NUM_MEMES_PT);
        outState.putInt("NUM_MEMES_HI", Utilities.NUM_MEMES_HI);

        outState.putInt("NUM_WALLPAPERS", Utilities.NUM_WALLPAPERS);
        outState.putInt("NUM_EMOTICONOS", Utilities.NUM_EMOTICONOS);

        outState.putString("USERNAME", Utilities.username);
        outState.putString("USERID", Utilities.userid);
        outState.putString("USEREMAIL", Utilities.useremail);
        outState.putString("USERPHOTO", Utilities.userphoto);
        outState.putString("GENDER", Utilities.gender);
        outState.putString("NETWORKLOGIN", Utilities.networkLogin);

        outState.putInt("LIKES", Utilities.likes);
        outState.putInt("FAVS", Utilities.favs);
        outState.putInt("SENTSENTENCES", Utilities.sentSentences);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Called from onCreate when a bundle exists. Bundle.getInt returns 0 and getString returns
        // null for an absent key, so a bundle without these entries resets the statics to those
        // values.
        super.onRestoreInstanceState(savedInstanceState);

        Utilities.NUM_MEMES_EN = savedInstanceState.getInt("NUM_MEMES_EN");
        Utilities.NUM_MEMES_ES = savedInstanceState.getInt("NUM_MEMES_ES");
        Utilities.NUM_MEMES_DE = savedInstanceState.getInt("NUM_MEMES_DE");
        Utilities.NUM_MEMES_IT = savedInstanceState.getInt("NUM_MEMES_IT");
        Utilities.NUM_MEMES_FR = savedInstanceState.getInt("NUM_MEMES_FR");
        Utilities.NUM_MEMES_PT = savedInstanceState.getInt("NUM_MEMES_PT");
        Utilities.NUM_MEMES_HI = savedInstanceState.getInt("NUM_MEMES_HI");

        Utilities.NUM_WALLPAPERS = savedInstanceState.getInt("NUM_WALLPAPERS");
        Utilities.NUM_EMOTICONOS = savedInstanceState.getInt("NUM_EMOTICONOS");

        Utilities.username = savedInstanceState.getString("USERNAME");
        Utilities.userid = savedInstanceState.getString("USERID");
        Utilities.useremail = savedInstanceState.getString("USEREMAIL");
        Utilities.userphoto = savedInstanceState.getString("USERPHOTO");
        Utilities.gender = savedInstanceState.getString("GENDER");
        Utilities.networkLogin = savedInstanceState.getString("NETWORKLOGIN");

        Utilities.likes = savedInstanceState.getInt("LIKES");
        Utilities.favs = savedInstanceState.getInt("FAVS");
        Utilities.sentSentences = savedInstanceState.getInt("SENTSENTENCES");
    }

    /**
     * doInBackground performs the network download on a worker thread, and onPostExecute updates
     * the ImageView on the main thread.
     */
    private class getGooglePhoto extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;

            // Only the bitmap from the last URL is kept; onCreate passes a single URL. With no
            // arguments the result is null.
            for (String url : params) {
                bitmap = downloadImage(url);
            }

            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            // The view is looked up again when the task completes, so the result lands in whatever
            // layout the activity currently shows.
            ImageView googlePhoto = (ImageView)findViewById(R.id.id_google_photo);
            // Clearing first and then setting the result leaves the view empty when the download
            // returned null.
            googlePhoto.setImageBitmap(null);
            googlePhoto.setImageBitmap(result);
        }

        private Bitmap downloadImage(String url) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution; 2 would halve each dimension, giving
            // a quarter of the pixels.
            options.inSampleSize = 1;  //1, 2, 4, 8, ...
            Bitmap bm = null;
            InputStream is =null;
            try
            {
                is = getHttpConnection(url);
                // BitmapFactory.decodeStream returns null for a null stream or undecodable data,
                // so a non-200 response ends with bm still null.
                bm =  BitmapFactory.decodeStream(is, null, options);
                if(is!=null){
                    is.close();
                }
            }
            catch(IOException e){
                try {
                    Log.e(TAG, "ERROR IO onPostExecute:" + e.toString());
                }
                catch (Exception f){
                    // logging failed; nothing else to do
                }
            }
            catch(NullPointerException e){
                try {
                    Log.e(TAG, "ERROR NULL onPostExecute:" + e.toString());
                }
                catch (Exception f){
                    // logging failed; nothing else to do
                }
            }

            // Returns null on every failure path, and onPostExecute passes that straight to the
            // view.
            return bm;
        }

        private InputStream getHttpConnection(String urlString) throws IOException
        {
            InputStream in = null;
            // -1 only holds the place until the real status code is read.
            int response = -1;
            URL url = new URL(urlString);
            URLConnection conn = url.openConnection();

            try{
                HttpURLConnection httpConn = (HttpURLConnection) conn;
                httpConn.setRequestMethod("GET");
                httpConn.connect();
                response = httpConn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    in = httpConn.getInputStream();
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            return in;
        }
    }

}
