/*
 * Shows a list of emoji quizzes loaded from the Parse "quizzes" class, newest first, inside a
 * navigation drawer that leads to the app's other screens. onCreate shows a loading dialog and
 * handles ads, either hiding the banner in premium mode or checking a config row first. It fills
 * the drawer header from static user fields in Utilities and then starts the quiz query. The query
 * callback packs each row into lstQuizzes, binds the list through loadQuizzes and dismisses the
 * dialog. The user and counter statics are written to the instance Bundle and read back, so the
 * header can be rebuilt after the process is killed.
 */
package com.pelrarel.allforchat;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimenavigationviewlibrary.OnNavigationMenuEventListener;
import com.appeaser.sublimenavigationviewlibrary.SublimeBaseMenuItem;
import com.appeaser.sublimenavigationviewlibrary.SublimeNavigationView;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Quizzes extends AppCompatActivity {

    private static final String TAG = Quizzes.class.getSimpleName();
    /**
     * Static, so it outlives this activity instance. It holds the "value" text of the last config
     * row read by loadAds, and stays null when no row matched.
     */
    private static String value;
    private AdView mAdView;
    /**
     * Created and shown in onCreate; either the quiz query callback or onDestroy dismisses it,
     * whichever runs first.
     */
    private ProgressDialog progress;
    /**
     * Assigned only in loadQuizzes, so it stays null until the quiz query has succeeded.
     */
    ListView listView;

    /**
     * Each entry is "emoji&answer&category&solucion". For example, fields "X", "Y", "animals" and
     * "Z" give "X&Y&animals&Z". A field read as null becomes the text null through string
     * concatenation. This class only ever appends to the list.
     */
    public List<String> lstQuizzes = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statics lost with the process come back before the header and lists read them.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.activity_quizzes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The dialog stays up until the quiz query callback dismisses it, whether the query
        // succeeds or fails, or until the screen is destroyed.
        progress = Utilities.loadingFrame(Quizzes.this);
        progress.show();

        // Premium mode skips the config query entirely and simply hides the banner view.
        if (Utilities.premium_mode) {
            Log.d(TAG, "No ads. Dev or Premium mode.");
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        } else {
            loadAds();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        SublimeNavigationView navigationView = (SublimeNavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView();

        SublimeBaseMenuItem sMenuItemQuizzes = navigationView.getMenu().getMenuItem(R.id.id_menu_quiz);
        // Flips the item's state; an item that starts unchecked ends checked, marking this screen
        // in the drawer.
        sMenuItemQuizzes.setChecked(!sMenuItemQuizzes.isChecked());

        ProfilePictureView ppvProfileUserPhoto = (ProfilePictureView) headerView.findViewById(R.id.id_profile_photo);
        ImageView ivGoogleUserPhoto = (ImageView) headerView.findViewById(R.id.id_google_photo);
        TextView tvDrawerProfileUser = (TextView) headerView.findViewById(R.id.id_profile_user);
        TextView tvDrawerProfileEmail = (TextView) headerView.findViewById(R.id.id_profile_email);
        TextView tvDrawerNuLikes = (TextView) headerView.findViewById(R.id.id_nu_likes);
        TextView tvDrawerNuFavs = (TextView) headerView.findViewById(R.id.id_nu_fav);
        TextView tvDrawerNuSentSentences = (TextView) headerView.findViewById(R.id.id_nu_sent_sentences);

        // The header is filled only when both name and id are set; otherwise the views keep their
        // layout defaults.
        if (Utilities.username != null && Utilities.userid != null) {
            Log.e(TAG, "Utilities.userid:" + Utilities.userid);
            tvDrawerProfileUser.setText(Utilities.username);

            // "FB" shows the Facebook picture for the user id. Any other value shows the Google
            // photo and the email.
            if (Utilities.networkLogin.equals("FB")) {
                ivGoogleUserPhoto.setVisibility(View.GONE);
                tvDrawerProfileEmail.setVisibility(View.GONE);
                ppvProfileUserPhoto.setVisibility(View.VISIBLE);
                ppvProfileUserPhoto.setProfileId(Utilities.userid);
            } else {
                ppvProfileUserPhoto.setVisibility(View.GONE);
                ivGoogleUserPhoto.setVisibility(View.VISIBLE);
                tvDrawerProfileEmail.setVisibility(View.VISIBLE);
                tvDrawerProfileEmail.setText(Utilities.useremail);

                if (Utilities.userphoto != null) {
                    // The download runs off the main thread, and onPostExecute puts the bitmap
                    // into the header image.
                    new getGooglePhoto().execute(Utilities.userphoto);
                } else {
                    // With no photo URL, it falls back to the Facebook picture view, although no
                    // profile id is set on that path.
                    ivGoogleUserPhoto.setVisibility(View.GONE);
                    ppvProfileUserPhoto.setVisibility(View.VISIBLE);
                }
            }
            tvDrawerNuLikes.setText(String.valueOf(Utilities.likes));
            tvDrawerNuFavs.setText(String.valueOf(Utilities.favs));
            tvDrawerNuSentSentences.setText(String.valueOf(Utilities.sentSentences));
        }

        Utilities.loadConfig();

        // Items are matched by title against string resources, so a title that equals none of them
        // opens nothing. The first match wins.
        navigationView.setNavigationMenuEventListener(new OnNavigationMenuEventListener() {

            @Override
            public boolean onNavigationMenuEvent(Event event, SublimeBaseMenuItem menuItem) {
                if (menuItem.getTitle().equals(getResources().getString(R.string.MENU_MY_PROFILE))) {
                    Intent intent = new Intent(Quizzes.this, Login.class);
                    // CLEAR_TOP reuses an existing instance of the target in the task and removes
                    // the activities above it, so the back stack does not pile up.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.EN))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    // Each language entry opens the same screen and differs only in the "lang"
                    // code, for example DU gives "nl", MA gives "mr" and PU gives "pa".
                    intent.putExtra("lang", "en");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.DE))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "de");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.ES))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "es");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.FR))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "fr");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.IT))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "it");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.PT))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "pt");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.DU))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "nl");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.HI))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "hi");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.MA))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "mr");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.GU))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "gu");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.PU))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "pa");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.RU))) {
                    Intent intent = new Intent(Quizzes.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "ru");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.MENU_WALLPAPERS))) {
                    Intent intent = new Intent(Quizzes.this, Wallpapers.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.MENU_MEMES))) {
                    Intent intent = new Intent(Quizzes.this, Memes.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.send_sentence))) {
                    Intent intent = new Intent(Quizzes.this, SendSentence.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.MENU_KAOMOJI))) {
                    Intent intent = new Intent(Quizzes.this, Kaomoji.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.MENU_EMOTICONOS))) {
                    Intent intent = new Intent(Quizzes.this, Emoticonos.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.rate_dialog_ok))) {
                    String pkgName = getPackageName();
                    // Open the store app, falling back to the web page
                    try {
                        // The market scheme is handled only by an installed store app; without
                        // one, ActivityNotFoundException switches to the https page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
                    }
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.TXT_CONTACT_US))) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The rfc822 type limits the chooser to apps that can send email. The body
                    // starts with two blank lines for the user's text, followed by the device
                    // model and the Android release.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.EMAIL)});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String deviceModel = "Model: " + Utilities.getDeviceName();
                    String deviceVersion = "Version: " + Build.VERSION.RELEASE;
                    String emailText = "\n\n" + "Technical information \n" + "----------------------------------" +
                            "\n" + deviceModel + "\n" + deviceVersion;
                    emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

                    try {
                        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.TXT_SELECT_EMAIL_CLIENT)));
                    } catch (ActivityNotFoundException anfe) {
                        // This is reached when no app at all can take the send intent.
                        Utilities.showToast(Quizzes.this, getResources().getString(R.string.ERR_NO_EMAIL_CLIENT), Toast.LENGTH_LONG);
                    }
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.TXT_ABOUT))) {
                    Intent intent = new Intent(Quizzes.this, About.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                // Checked, unchecked, expand and collapse events leave the drawer open. Every
                // other event, such as a plain click, flips the item and closes the drawer.
                switch (event) {
                    case CHECKED:
                    case UNCHECKED:
                    case GROUP_EXPANDED:
                    case GROUP_COLLAPSED:
                        break;

                    default:
                        // Close the drawer
                        menuItem.setChecked(!menuItem.isChecked());
                        DrawerLayout d = (DrawerLayout) findViewById(R.id.drawer_layout);
                        d.closeDrawer(Gravity.START);
                }

                return true;
            } // onNavigationMenuEvent()
        });

        // The query returns at once; its callback fills and binds the list later.
        queryQuizzes();

        FloatingActionButton myFab = (FloatingActionButton) findViewById(R.id.id_floating_sent);
        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Quizzes.this, SendQuizze.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void queryQuizzes() {
        // Rows are sorted by createdAt in descending order. The callback gets either the row list
        // or a non-null exception.
        ParseQuery.getQuery("quizzes").orderByDescending("createdAt").findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(List<ParseObject> objectList, ParseException e) {
                // On error, no list is built and no adapter is set, but the dialog is still
                // dismissed below. An empty result skips the loop and binds an empty adapter.
                if (e == null) {
                    for(int i=0; i<objectList.size(); i++){
                        lstQuizzes.add(objectList.get(i).getString("emoji") + "&" +
                                objectList.get(i).getString("answer") + "&" +
                                objectList.get(i).getString("category") + "&" +
                                objectList.get(i).getString("solucion"));
                    }

                    loadQuizzes();
                }

                // The isShowing check keeps a dialog already dismissed by onDestroy from being
                // dismissed again.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    private void loadQuizzes() {
        // The adapter wraps the same lstQuizzes instance that the callback filled.
        CustomAdapterQuizzes quizzesAdapter =new CustomAdapterQuizzes(Quizzes.this, lstQuizzes);
        listView=(ListView)findViewById(R.id.listView);
        listView.setAdapter(quizzesAdapter);
    }

    public void loadAds() {
        // Reads at most one config row whose param is "FLAG_NATIVE_QUIZZES". The loop therefore
        // runs zero or one time.
        ParseQuery.getQuery("config").whereEqualTo("param", "FLAG_NATIVE_QUIZZES").setLimit(1).findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(List<ParseObject> objectList, ParseException e) {
                if (e == null) {
                    for (int i = 0; i < objectList.size(); i++) {
                        value = objectList.get(i).getString("value");
                    }

                    // A null value (no row, or a row without "value") or "true" requests the
                    // banner; any other text, such as "false", hides it. On a query error neither
                    // branch runs, and the ad view keeps its layout state.
                    if (value == null || value.equals("true")) {
                        requestBanner();
                    } else {
                        mAdView = (AdView) findViewById(R.id.adView);
                        mAdView.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    private void requestBanner() {
        Log.e(TAG, "STATUS - New requestBanner");
        mAdView = (AdView) findViewById(R.id.adView);
        // The user's gender from Utilities goes into the ad request as targeting data.
        AdRequest adRequest = new AdRequest.Builder().setGender(Utilities.getUserGender()).build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog goes with the screen, even when its query has not come back.
        if (progress != null && progress.isShowing())
            progress.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every key written here must match the key read in onRestoreInstanceState, or that static
        // comes back as 0 or null.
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
        super.onRestoreInstanceState(savedInstanceState);
        // Always call the superclass so it can restore the view hierarchy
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
     * Takes image URLs and returns one decoded Bitmap, or null when the download or decoding
     * fails.
     */
    private class getGooglePhoto extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... paths) {
            Bitmap bitmap = null;

            // Only the last URL's bitmap is returned; onCreate passes exactly one URL.
            for (String url : paths) {
                bitmap = downloadImage(url);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The view is looked up again by id in the activity's layout. A null result leaves the
            // image empty.
            ImageView ivGoogleUserPhoto = (ImageView) findViewById(R.id.id_google_photo);
            ivGoogleUserPhoto.setImageBitmap(null);
            ivGoogleUserPhoto.setImageBitmap(result);
        }

        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution, with no downscaling.
            bmOptions.inSampleSize = 1;

            try {
                stream = getHttpConnection(url);
                // getHttpConnection returns null for any status other than 200, so the bitmap can
                // come back null here.
                bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);

                if (stream != null) {
                    stream.close();
                }

            } catch (IOException e1) {
                try {
                    Log.e(TAG, "ERROR IO onPostExecute:" + e1.toString());
                } catch (Exception e) {
                }

            } catch(NullPointerException e1) {
                try {
                    Log.e(TAG, "ERROR NULL onPostExecute:" + e1.toString());
                } catch (Exception e) {
                }
            }

            return  bitmap;
        }

        /**
         * A malformed URL or a failure to open the connection throws IOException to downloadImage.
         * Errors after that, including a non-HTTP URL failing the cast, are printed and give a
         * null stream. Only a 200 response yields a stream.
         */
        private InputStream getHttpConnection(String urlString) throws IOException {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            InputStream stream = null;

            try {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return stream;
        }
    }
}
