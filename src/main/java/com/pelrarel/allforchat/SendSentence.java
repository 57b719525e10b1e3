/*
 * Shows a form where the user writes a status sentence, picks a language and a category, and sends
 * it to the Parse class "frasesRecibidas". onCreate builds the toolbar, the drawer header from the
 * static user fields in Utilities, and a navigation listener that opens other screens. When
 * online, it fills the language spinner, and each language pick queries that language's category
 * class and refills the category spinner. The send menu item runs insertSentence, then
 * compruebaFraseRecibida (the duplicate check), then insertaFraseRecibida (the save). The item
 * stays disabled until an outcome is known, and ad settings read from a Parse "config" query
 * decide how often an interstitial is attempted.
 */
package com.pelrarel.allforchat;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimenavigationviewlibrary.OnNavigationMenuEventListener;
import com.appeaser.sublimenavigationviewlibrary.SublimeBaseMenuItem;
import com.appeaser.sublimenavigationviewlibrary.SublimeNavigationView;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

/**
 * The activity's state is split between its own fields and static fields in Utilities. The static
 * fields outlive this screen and are saved and restored through the instance-state bundle below.
 */
public class SendSentence extends AppCompatActivity {

    private static final String TAG = "SendSentence";

    public static String value;

    /**
     * Holds twelve slots because loadLanguages fills exactly indices 0 to 11. The languages
     * adapter reads this array by position rather than from its own copy.
     */
    private String[] listLanguages = new String[12];
    /**
     * Rebuilt on every category query. Index 0 is always the "none" label, so the length is one
     * more than the number of rows returned. The category adapter and insertSentence both rely on
     * that first slot.
     */
    private String[] listCategories;
    private Spinner spinnerCategories;
    private Spinner spinnerLanguages;
    /**
     * Name of the Parse class queried for categories. loadLanguages sets it first from the device
     * locale, and every pick in the language spinner sets it again.
     */
    private String categorySelected;
    /**
     * One dialog is shared by the whole screen: it is shown in onCreate and on each language pick.
     * Query callbacks and onDestroy dismiss it, and they check isShowing first, so a second
     * dismiss does no harm.
     */
    private ProgressDialog progress;
    private InterstitialAd interstitial;
    /**
     * numAdsConfig stays 2 unless the config query supplies NU_ANUNCIOS_SEND; numAdsShowed counts
     * sending confirmations. With 2, an interstitial is attempted at counts 0, 2 and 4, which are
     * the first, third and fifth confirmations.
     */
    private int numAdsConfig = 2, numAdsShowed = 0;
    /**
     * Both flags start false and are set only by the config callback. If that query fails, or
     * premium mode skips it, no interstitial or banner is requested.
     */
    private boolean boolInterstitial, boolNative;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statics lost with the process come back before the header and lists read them.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.activity_send_sentence);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The dialog opened here is closed either by the offline branch below or by the callback
        // of the first category query. That query is triggered when the language spinner reports
        // its initial selection.
        progress = Utilities.loadingFrame(SendSentence.this);
        progress.show();

        // The interstitial object is created even in premium mode, so displayInterstitial can
        // always call isLoaded. It is only loaded when the config enables it, so in premium mode
        // it never shows.
        interstitial = new InterstitialAd(this);
        if (Utilities.premium_mode) {
            Log.d(TAG, "No ads. Dev or Premium mode.");
            // In premium mode the banner is hidden and loadAds is skipped, so the ad flags keep
            // their false defaults.
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        } else {
            loadAds();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, 0, 0);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        SublimeNavigationView navigationView = (SublimeNavigationView) findViewById(R.id.nav_view);
        View hView = navigationView.getHeaderView();
        /* Set proper menu item selected with its group id. SublimeNavigationView handles the rest */
        final SublimeBaseMenuItem menuItemPreselected = navigationView.getMenu().getMenuItem(R.id.id_send_your_status);
        // Toggles the checked state of this screen's own entry so the drawer marks it as the
        // current screen when it opens.
        menuItemPreselected.setChecked(!menuItemPreselected.isChecked());


        final ProfilePictureView profilePhoto;
        final ImageView googlePhoto;
        final TextView profileUser, profileEmail, nuLikes, nuFav, nuSentSentences;
        profilePhoto = (ProfilePictureView) hView.findViewById(R.id.id_profile_photo);
        googlePhoto = (ImageView) hView.findViewById(R.id.id_google_photo);
        profileUser = (TextView) hView.findViewById(R.id.id_profile_user);
        profileEmail = (TextView) hView.findViewById(R.id.id_profile_email);
        nuLikes = (TextView) hView.findViewById(R.id.id_nu_likes);
        nuFav = (TextView) hView.findViewById(R.id.id_nu_fav);
        nuSentSentences = (TextView) hView.findViewById(R.id.id_nu_sent_sentences);

        /*Cogemos la información del usuario y la mostramos*/
        if (Utilities.username != null && Utilities.userid != null) {
            Log.e(TAG, "Utilities.userid:" + Utilities.userid);
            profileUser.setText(Utilities.username);
            // Only the exact value "FB" selects the Facebook profile-picture widget, fed with the
            // stored user id. Any other login value takes the Google branch, which shows the email
            // and a downloaded photo.
            if (Utilities.networkLogin.equals("FB")) {
                googlePhoto.setVisibility(View.GONE);
                profileEmail.setVisibility(View.GONE);
                profilePhoto.setVisibility(View.VISIBLE);
                profilePhoto.setProfileId(Utilities.userid);

            } else { //Google
                profilePhoto.setVisibility(View.GONE);
                googlePhoto.setVisibility(View.VISIBLE);
                profileEmail.setVisibility(View.VISIBLE);

                profileEmail.setText(Utilities.useremail);
                if (Utilities.userphoto != null) {
                    // The photo URL is fetched off the main thread. getGooglePhoto's onPostExecute
                    // puts the bitmap into the header ImageView, so the header first shows an
                    // empty photo.
                    getGooglePhoto task = new getGooglePhoto();
                    task.execute(Utilities.userphoto);

                } else {
                    // Without a Google photo URL, the header falls back to the profile-picture
                    // view. No profile id is set on it in this branch.
                    googlePhoto.setVisibility(View.GONE);
                    profilePhoto.setVisibility(View.VISIBLE);
                }
            }
            // The counters are shown as plain numbers from the static fields. insertaFraseRecibida
            // updates the sent count after each save.
            nuLikes.setText(String.valueOf(Utilities.likes));
            nuFav.setText(String.valueOf(Utilities.favs));
            nuSentSentences.setText(String.valueOf(Utilities.sentSentences));

        }
        Utilities.loadConfig();

        // Menu items are matched by their title text against localized string resources, not by
        // item id. A renamed title or a changed string therefore stops that entry from doing
        // anything. Each target screen is started with CLEAR_TOP, so an instance already in the
        // task is reused and the screens above it are finished.
        navigationView.setNavigationMenuEventListener(new OnNavigationMenuEventListener() {
            @Override
            public boolean onNavigationMenuEvent(Event event, SublimeBaseMenuItem item) {

                if (item.getTitle().equals(getResources().getString(R.string.MENU_MY_PROFILE))) {
                    Intent intent = new Intent(SendSentence.this, Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.EN))) {
                    // The language entries all open StatusForWhatsApp and differ only in the
                    // "lang" extra. Note that DU sends "nl", MA sends "mr" and PU sends "pa",
                    // rather than the resource name.
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "en");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getTitle().equals(getResources().getString(R.string.DE))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "de");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getTitle().equals(getResources().getString(R.string.ES))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "es");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getTitle().equals(getResources().getString(R.string.FR))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "fr");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getTitle().equals(getResources().getString(R.string.IT))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "it");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getTitle().equals(getResources().getString(R.string.PT))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "pt");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.DU))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "nl");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.HI))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "hi");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.MA))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "mr");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.GU))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "gu");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.PU))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "pa");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.RU))) {
                    Intent intent = new Intent(SendSentence.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "ru");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.MENU_WALLPAPERS))) {

                    Intent intent = new Intent(SendSentence.this, Wallpapers.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getTitle().equals(getResources().getString(R.string.MENU_MEMES))) {

                    Intent intent = new Intent(SendSentence.this, Memes.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getTitle().equals(getResources().getString(R.string.MENU_QUIZZES))) {

                    Intent intent = new Intent(SendSentence.this, Quizzes.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getTitle().equals(getResources().getString(R.string.MENU_KAOMOJI))) {

                    Intent intent = new Intent(SendSentence.this, Kaomoji.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getTitle().equals(getResources().getString(R.string.MENU_EMOTICONOS))) {

                    Intent intent = new Intent(SendSentence.this, Emoticonos.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getTitle().equals(getResources().getString(R.string.rate_dialog_ok))) {
                    // Tries the store app's market scheme first. If no activity handles it, the
                    // ActivityNotFoundException falls back to the store's web page for the same
                    // package.
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else if (item.getTitle().equals(getResources().getString(R.string.TXT_CONTACT_US))) {

                    /* Create the Intent */
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    /* Fill it with Data */
                    emailIntent.setType("message/rfc822");
                    // The support address and subject come from resources. The body starts with
                    // two blank lines so the user can type above the device model and OS release
                    // appended below.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.EMAIL)});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

                    String textEmail = "\n\nTechnical information \n" +
                            "----------------------------------\n" +
                            "Model: " + Utilities.getDeviceName() + "\n" +
                            "Version: " + Build.VERSION.RELEASE;

                    emailIntent.putExtra(Intent.EXTRA_TEXT, textEmail);


                    /* Send it off to the Activity-Chooser */
                    try {
                        SendSentence.this.startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.TXT_SELECT_EMAIL_CLIENT)));
                    } catch (ActivityNotFoundException e) {
                        // When the chooser cannot be started, the user only gets a toast and
                        // nothing else happens.
                        Utilities.showToast(SendSentence.this, getResources().getString(R.string.ERR_NO_EMAIL_CLIENT), Toast.LENGTH_LONG);
                    }

                } else if (item.getTitle().equals(getResources().getString(R.string.TXT_ABOUT))) {
                    Intent intent = new Intent(SendSentence.this, About.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // The navigation above runs for every event type, including expand and collapse.
                // The switch only decides the drawer side: the four listed events change nothing,
                // while any other event toggles the item's check and closes the drawer.
                switch (event) {
                    case CHECKED:
                    case UNCHECKED:
                    case GROUP_EXPANDED:
                    case GROUP_COLLAPSED:
                        break;
                    default:
                        item.setChecked(!item.isChecked());
                        DrawerLayout drawerDos = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawerDos.closeDrawer(GravityCompat.START);
                }
                // Returning true reports the event as handled to the navigation view.
                return true;
            }
        });

        spinnerLanguages = (Spinner) findViewById(R.id.id_languages);
        spinnerCategories = (Spinner) findViewById(R.id.id_categories);

        // When offline, no adapters or selection listener are installed. The category spinner then
        // has no selected item, so insertSentence shows the ENV_ERR5 toast instead of sending.
        if (!Utilities.checkInternet(SendSentence.this)) {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            Utilities.showToast(SendSentence.this, getResources().getString(R.string.NO_INTERNET), Toast.LENGTH_LONG);
        } else {
            // Sets the language adapter, the initial selection and categorySelected. The listener
            // registered below still receives that initial selection when the spinner first
            // reports it, which starts the first category query.
            loadLanguages();

            EditText editText, nickname;
            editText = (EditText) findViewById(R.id.id_status);
            nickname = (EditText) findViewById(R.id.id_nickname);

            // Loading Font Face
            Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/CaviarDreams_Bold.otf");

            editText.setTypeface(tf);
            editText.setTextSize(16);

            nickname.setTypeface(tf);
            nickname.setTextSize(16);

            if (Utilities.username != null) {
                nickname.setText(Utilities.username);
            }


            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_ss);
            // Tapping the background layout hides the soft keyboard, using the tapped view's
            // window token.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            });

            // Each pick shows the dialog, maps the localized language name to a Parse category
            // class and re-queries. Spanish maps to the unsuffixed "categorias", and any name that
            // matches nothing falls back to the English class.
            spinnerLanguages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    // Shown again for each pick. queryCategories dismisses it in its callback
                    // whether the query succeeded or failed.
                    progress.show();
                    Object item = arg0.getItemAtPosition(arg2);

                    if (item.equals(getResources().getString(R.string.EN))) {
                        categorySelected = "categorias_en";
                    } else if (item.equals(getResources().getString(R.string.DE))) {
                        categorySelected = "categorias_de";
                    } else if (item.equals(getResources().getString(R.string.ES))) {
                        categorySelected = "categorias";
                    } else if (item.equals(getResources().getString(R.string.FR))) {
                        categorySelected = "categorias_fr";
                    } else if (item.equals(getResources().getString(R.string.IT))) {
                        categorySelected = "categorias_it";
                    } else if (item.equals(getResources().getString(R.string.PT))) {
                        categorySelected = "categorias_pt";
                    } else if (item.equals(getResources().getString(R.string.DU))) {
                        categorySelected = "categorias_du";
                    } else if (item.equals(getResources().getString(R.string.HI))) {
                        categorySelected = "categorias_hi";
                    } else if (item.equals(getResources().getString(R.string.MA))) {
                        categorySelected = "categorias_ma";
                    } else if (item.equals(getResources().getString(R.string.GU))) {
                        categorySelected = "categorias_gu";
                    } else if (item.equals(getResources().getString(R.string.PU))) {
                        categorySelected = "categorias_pu";
                    } else if (item.equals(getResources().getString(R.string.RU))) {
                        categorySelected = "categorias_ru";
                    } else {
                        categorySelected = "categorias_en";
                    }
                    queryCategories();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    /**
     * Reads every "config" row whose OS is "Android", each row being a param/value pair. If
     * several rows share a param, the last one wins. When the query fails, numAdsConfig stays 2
     * and both flags stay false.
     */
    public void loadAds() {
        //Obtenemos los parámetros de config de los anuncios
        ParseQuery<ParseObject> query = ParseQuery.getQuery("config");
        query.whereEqualTo("OS", "Android");

        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> listConfig, ParseException e) {
                if (e == null) {
                    for (int i = 0; i < listConfig.size(); i++) {

                        // The value must parse as a positive int, because it is later used as the
                        // divisor in numAdsShowed % numAdsConfig.
                        if (listConfig.get(i).getString("param").equals("NU_ANUNCIOS_SEND")) {
                            numAdsConfig = Integer.valueOf(listConfig.get(i).getString("value"));
                        }

                        if (listConfig.get(i).getString("param").equals("FLAG_INTERSTITIAL_SEND")) {
                            // Only the exact string "true" enables a flag; any other value,
                            // including "True", disables it.
                            if (listConfig.get(i).getString("value").equals("true")) {
                                boolInterstitial = true;
                            } else {
                                boolInterstitial = false;
                            }
                        }

                        if (listConfig.get(i).getString("param").equals("FLAG_NATIVE_SEND")) {
                            if (listConfig.get(i).getString("value").equals("true")) {
                                boolNative = true;
                            } else {
                                boolNative = false;
                            }
                        }
                    }

                    // The ad unit must be set before the first load. The close listener requests a
                    // new ad each time one is dismissed, so the next displayInterstitial call can
                    // find a loaded ad.
                    if (boolInterstitial) {
                        //Para activar la carga del anuncio Intersticial
                        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                        requestNewInterstitial();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                requestNewInterstitial();
                            }
                        });
                    }

                    // When the banner flag is false, the banner view stays in the layout but never
                    // gets a request.
                    if (boolNative) {
                        requestBanner();
                    }
                }
            }

        });
    }

    /**
     * The AdView is looked up again here because the field is only assigned in the premium branch
     * of onCreate. The request is targeted with the user gender from Utilities.
     */
    private void requestBanner() {
        Log.e(TAG, "STATUS - New requestBanner");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder()
                .setGender(Utilities.getUserGender())
                .build();

        mAdView.loadAd(bannerRequest);
    }

    /**
     * Uses the same gender-targeted builder as the banner. Each call replaces whatever ad the
     * interstitial held.
     */
    private void requestNewInterstitial() {
        AdRequest adRequestInterstitial = new AdRequest.Builder()
                .setGender(Utilities.getUserGender())
                .build();
        interstitial.loadAd(adRequestInterstitial);
    }

    /**
     * When no ad has finished loading, this does nothing. Callers still advance numAdsShowed, so
     * that confirmation uses up its turn in the cadence.
     */
    private void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Fills the twelve localized names in a fixed order, with EN at 0 and RU at 11. It then picks
     * the initial position and category class from the device's language code. Example: with a
     * French locale, "fr" matches the FR branch, getPosition returns 3 and categorySelected
     * becomes "categorias_fr".
     */
    private void loadLanguages() {
        listLanguages[0] = getResources().getString(R.string.EN);
        listLanguages[1] = getResources().getString(R.string.DE);
        listLanguages[2] = getResources().getString(R.string.ES);
        listLanguages[3] = getResources().getString(R.string.FR);
        listLanguages[4] = getResources().getString(R.string.IT);
        listLanguages[5] = getResources().getString(R.string.PT);
        listLanguages[6] = getResources().getString(R.string.DU);
        listLanguages[7] = getResources().getString(R.string.HI);
        listLanguages[8] = getResources().getString(R.string.MA);
        listLanguages[9] = getResources().getString(R.string.GU);
        listLanguages[10] = getResources().getString(R.string.PU);
        listLanguages[11] = getResources().getString(R.string.RU);

        CustomAdapterSpinnerLanguages languages = new CustomAdapterSpinnerLanguages(SendSentence.this,
                R.layout.spinner_filter_categories, listLanguages);

        spinnerLanguages.setAdapter(languages);
        // Seleccionamos el idioma según el Locale
        String currentLanguage = Locale.getDefault().getLanguage();
        // getPosition compares with equals against the array just installed, so each branch finds
        // the index of its own localized name.
        int elementoSeleccionado = 0;

        if (currentLanguage.equals("en") || currentLanguage.startsWith("en")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.EN));
            categorySelected = "categorias_en";
        } else if (currentLanguage.equals("de") || currentLanguage.startsWith("de")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.DE));
            categorySelected = "categorias_de";
        } else if (currentLanguage.equals("es") || currentLanguage.startsWith("es")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.ES));
            categorySelected = "categorias";
        } else if (currentLanguage.equals("fr") || currentLanguage.startsWith("fr")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.FR));
            categorySelected = "categorias_fr";
        } else if (currentLanguage.equals("it") || currentLanguage.startsWith("it")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.IT));
            categorySelected = "categorias_it";
        } else if (currentLanguage.equals("pt") || currentLanguage.startsWith("pt")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.PT));
            categorySelected = "categorias_pt";
        } else if (currentLanguage.equals("nl") || currentLanguage.startsWith("nl")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.DU));
            categorySelected = "categorias_du";
        } else if (currentLanguage.equals("hi") || currentLanguage.startsWith("hi")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.HI));
            categorySelected = "categorias_hi";
        } else if (currentLanguage.equals("mr") || currentLanguage.startsWith("mr")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.MA));
            categorySelected = "categorias_ma";
        } else if (currentLanguage.equals("hi") || currentLanguage.startsWith("gu")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.GU));
            categorySelected = "categorias_gu";
        } else if (currentLanguage.equals("pa") || currentLanguage.startsWith("pa")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.PU));
            categorySelected = "categorias_pu";
        } else if (currentLanguage.equals("ru") || currentLanguage.startsWith("ru")) {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.RU));
            categorySelected = "categorias_ru";
        } else {
            elementoSeleccionado = languages.getPosition(getResources().getString(R.string.EN));
            categorySelected = "categorias_en";
        }
        // The spinner reports this selection to its listener later. It arrives after onCreate has
        // registered the listener, and that report is what starts the first category query.
        spinnerLanguages.setSelection(elementoSeleccionado);
    }

    /**
     * Queries the class named by categorySelected, keeping only rows whose "activa" is true,
     * sorted by "id_". Example: three matching rows give a four-slot array of the "none" label
     * followed by the three "nombre" values. On error, the previous list and spinner stay
     * untouched, but the dialog is still dismissed.
     */
    private void queryCategories() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(categorySelected);
        query.whereEqualTo("activa", true);
        query.orderByAscending("id_");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> listCategorias, ParseException e) {
                if (e == null) {
                    listCategories = new String[listCategorias.size() + 1];
                    listCategories[0] = getResources().getString(R.string.LBL_NINGUNO);
                    for (int i = 0; i < listCategorias.size(); i++) {
                        listCategories[i + 1] = listCategorias.get(i).getString("nombre");
                    }
                    // Installs a new adapter, which replaces the previous category list and resets
                    // the category selection.
                    loadCategories();
                }

                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });

    }

    private void loadCategories() {
        CustomAdapterSpinnerCategories categories = new CustomAdapterSpinnerCategories(SendSentence.this,
                R.layout.spinner_filter_categories, listCategories);
        spinnerCategories.setAdapter(categories);
    }

    /**
     * Disables the send item and dims its icon (alpha 130 of 255), so it cannot be pressed again
     * while a request is pending. Every branch below either restores the item itself or hands it
     * to a callback that restores it once Parse answers.
     */
    public void insertSentence(final MenuItem item) {
        item.setEnabled(false);
        item.getIcon().setAlpha(130);

        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        // A category counts as chosen only when a selected item exists and its text differs from
        // the "none" label, which always sits at index 0.
        spinnerCategories = (Spinner) findViewById(R.id.id_categories);
        if (spinnerCategories != null && spinnerCategories.getSelectedItem() != null
                && !spinnerCategories.getSelectedItem().toString().equals(getResources().getString(R.string.LBL_NINGUNO))) {
            EditText editText, nickname;
            editText = (EditText) findViewById(R.id.id_status);
            nickname = (EditText) findViewById(R.id.id_nickname);
            String statusIntroduced;
            String enviadoPor;


            // The sentence is trimmed but the nickname is not. The nickname is trimmed later in
            // insertaFraseRecibida, after other cleanup.
            statusIntroduced = editText.getText().toString().trim();
            enviadoPor = nickname.getText().toString();

            if (statusIntroduced.length() > 0) {
                // Ampersands are removed before the length checks, so they do not count toward the
                // limits. Example: "a & b" is checked as "a  b", which has 4 characters.
                statusIntroduced = statusIntroduced.replace("&", "");
            }

            //VALIDATIONS
            if (statusIntroduced != null && statusIntroduced.length() < 25) {
                Utilities.showToast(SendSentence.this, getResources().getString(R.string.ENV_ERR4), Toast.LENGTH_LONG);
                item.setEnabled(true);
                item.getIcon().setAlpha(255);
            } else if (statusIntroduced != null && statusIntroduced.length() > 120) {
                Utilities.showToast(SendSentence.this, getResources().getString(R.string.ENV_ERR2), Toast.LENGTH_LONG);
                item.setEnabled(true);
                item.getIcon().setAlpha(255);
            } else {
                int numWords = 1, indice = statusIntroduced.indexOf(" ");

                while (indice != -1) {
                    numWords++;
                    indice = statusIntroduced.indexOf(" ", indice + 1);
                }

                // A sentence with fewer than 4 words, or a blacklisted sentence or nickname,
                // clears the field and shows the same ENV_OK alert as a real submission. Nothing
                // is sent to Parse, but the ad cadence still advances.
                if (numWords < 4 || Utilities.isBlackList(SendSentence.this, statusIntroduced) || Utilities.isBlackList(SendSentence.this, enviadoPor)) {
                    editText.setText("");
                    Utilities.showAlert(SendSentence.this,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.ENV_OK));
                    item.setEnabled(true);
                    item.getIcon().setAlpha(255);

                    // numAdsShowed == 0 makes the first confirmation always try an interstitial.
                    // After that, an attempt is made each time the count is a multiple of
                    // numAdsConfig.
                    if (numAdsShowed == 0 || numAdsShowed % numAdsConfig == 0) {
                        displayInterstitial();
                    }
                    numAdsShowed++;

                } else {

                    //Capitalizamos la primera palabra de la frase y las demás las pasamos a minuscula
                    statusIntroduced = statusIntroduced.substring(0, 1).toUpperCase() + statusIntroduced.substring(1).toLowerCase();
                    // An empty nickname is left alone, because substring(0, 1) needs at least one
                    // character.
                    if (enviadoPor != null && enviadoPor.length() > 0) {
                        enviadoPor = enviadoPor.substring(0, 1).toUpperCase() + enviadoPor.substring(1).toLowerCase();
                    }

                    //Primero comprobamos que la frase no está registrada
                    compruebaFraseRecibida(statusIntroduced, enviadoPor, item);

                }
            }
        } else {
            Utilities.showToast(SendSentence.this, getResources().getString(R.string.ENV_ERR5), Toast.LENGTH_LONG);
            item.setEnabled(true);
            item.getIcon().setAlpha(255);
        }
    }

    /**
     * Looks for an existing "frasesRecibidas" row with exactly this sentence. A match is treated
     * as already sent: the user gets the same success alert and ad cadence, and no save is made.
     * No match hands off to insertaFraseRecibida, which leaves the item disabled until its save
     * callback runs. A query error shows ENV_ERR1 and restores the item.
     */
    private void compruebaFraseRecibida(final String statusIntroduced, final String enviadoPor, final MenuItem item) {
        final EditText txtStatus = (EditText) findViewById(R.id.id_status);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("frasesRecibidas");
        query.whereEqualTo("frase", statusIntroduced);

        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> listFrases, ParseException e) {
                if (e == null) {
                    if (listFrases != null && listFrases.size() > 0) {
                        txtStatus.setText("");
                        Utilities.showAlert(SendSentence.this,
                                getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ENV_OK));

                        if (numAdsShowed == 0 || numAdsShowed % numAdsConfig == 0) {
                            displayInterstitial();
                        }
                        numAdsShowed++;
                        item.setEnabled(true);
                        item.getIcon().setAlpha(255);
                    } else {
                        insertaFraseRecibida(statusIntroduced, enviadoPor, item);
                    }
                } else {
                    Utilities.showToast(SendSentence.this, getResources().getString(R.string.ENV_ERR1), Toast.LENGTH_LONG);
                    item.setEnabled(true);
                    item.getIcon().setAlpha(255);
                }

                // Closes the dialog if it is still showing from an earlier language pick.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Saves the sentence with its category, nickname, device language and OS. The sent counter
     * rises only after Parse confirms the save.
     */
    private void insertaFraseRecibida(final String statusIntroduced, String enviadoPor, final MenuItem item) {
        final EditText txtStatus = (EditText) findViewById(R.id.id_status);
        ParseObject parseObject;

        //Cortamos el enviadopor
        if (enviadoPor.length() > 0) {
            // Removes "@" and the listed prefix spellings, then trims. Example: the nickname
            // "@status BY ana" was already normalized to "@status by ana"; removing "@" gives
            // "status by ana", removing "status by" gives " ana", and trimming gives "ana".
            enviadoPor = enviadoPor.replace("@", "").replace("status by", "").replace("status by", "").replace("Status by", "").replace("Status By", "").trim();
        }

        parseObject = new ParseObject("frasesRecibidas");
        // The category is read from the spinner at save time, as the displayed category name.
        parseObject.put("categoria", spinnerCategories.getSelectedItem().toString());
        parseObject.put("frase", statusIntroduced);
        parseObject.put("enviadopor", enviadoPor);
        // The user id is attached only when both username and userid are set, that is, when
        // someone is logged in.
        if (Utilities.username != null && Utilities.userid != null) {
            parseObject.put("userid", Utilities.userid);
        }
        // The stored language is the device locale's language, not the language picked in the
        // spinner.
        parseObject.put("idioma", Locale.getDefault().getLanguage());
        parseObject.put("OS", "Android");

        // On success the callback clears the field, confirms, applies the ad cadence and raises
        // the sent counter through Utilities.setSentSentences. On failure it shows ENV_ERR1. The
        // send item is restored in both cases.
        parseObject.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {
                if (e == null) {
                    txtStatus.setText("");
                    Utilities.showAlert(SendSentence.this,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.ENV_OK));

                    if (numAdsShowed == 0 || numAdsShowed % numAdsConfig == 0) {
                        displayInterstitial();
                    }
                    numAdsShowed++;

                    //Incrementamos el número de status enviados.
                    Utilities.setSentSentences(Utilities.sentSentences + 1);

                    //Actualizamos el valor en el menu de Drawer Layout
                    TextView nuSentSentences = (TextView) ((SublimeNavigationView) findViewById(R.id.nav_view)).getHeaderView().findViewById(R.id.id_nu_sent_sentences);
                    // The header count is refreshed only for a logged-in user, matching onCreate,
                    // which fills the header only in that case.
                    if (Utilities.username != null && Utilities.userid != null) {
                        nuSentSentences.setText(Utilities.sentSentences + "");
                    }
                } else {
                    Utilities.showToast(SendSentence.this, getResources().getString(R.string.ENV_ERR1), Toast.LENGTH_LONG);
                }
                item.setEnabled(true);
                item.getIcon().setAlpha(255);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_sentence, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the send item is handled here. The MenuItem itself is passed on so the async
        // callbacks can enable it again.
        if (item.getItemId() == R.id.menu_send) {
            insertSentence(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both the closed spinner and its dropdown rows go through getCustomView. A fresh row is
     * inflated for every call, and its text comes from the outer listLanguages by position. The
     * flag icon is chosen by comparing that text with the localized language names: MA and GU
     * reuse the hi drawable, and a name with no match leaves the icon unset.
     */
    public class CustomAdapterSpinnerLanguages extends ArrayAdapter<String> {


        public CustomAdapterSpinnerLanguages(Context context, int textViewResourceId,
                                             String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/CaviarDreams_Bold.otf");

            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_filter_categories, parent, false);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.filter);
            main_text.setTypeface(tf);
            main_text.setText(listLanguages[position]);

            ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.id_icon);

            if (listLanguages[position].equals(getResources().getString(R.string.EN))) {
                left_icon.setImageResource(R.drawable.en);
            } else if (listLanguages[position].equals(getResources().getString(R.string.DE))) {
                left_icon.setImageResource(R.drawable.de);
            } else if (listLanguages[position].equals(getResources().getString(R.string.ES))) {
                left_icon.setImageResource(R.drawable.es);
            } else if (listLanguages[position].equals(getResources().getString(R.string.FR))) {
                left_icon.setImageResource(R.drawable.fr);
            } else if (listLanguages[position].equals(getResources().getString(R.string.IT))) {
                left_icon.setImageResource(R.drawable.it);
            } else if (listLanguages[position].equals(getResources().getString(R.string.PT))) {
                left_icon.setImageResource(R.drawable.pt);
            } else if (listLanguages[position].equals(getResources().getString(R.string.DU))) {
                left_icon.setImageResource(R.drawable.du);
            } else if (listLanguages[position].equals(getResources().getString(R.string.HI))) {
                left_icon.setImageResource(R.drawable.hi);
            } else if (listLanguages[position].equals(getResources().getString(R.string.MA))) {
                left_icon.setImageResource(R.drawable.hi);
            } else if (listLanguages[position].equals(getResources().getString(R.string.GU))) {
                left_icon.setImageResource(R.drawable.hi);
            } else if (listLanguages[position].equals(getResources().getString(R.string.PU))) {
                left_icon.setImageResource(R.drawable.pu);
            } else if (listLanguages[position].equals(getResources().getString(R.string.RU))) {
                left_icon.setImageResource(R.drawable.ru);
            }

            return mySpinner;
        }
    }

    /**
     * Row zero, the "none" label, always gets the app's own drawable. Every other row looks up a
     * drawable whose name is the category name passed through Utilities.cleanCategory.
     * getIdentifier yields 0 when no drawable has that name.
     */
    public class CustomAdapterSpinnerCategories extends ArrayAdapter<String> {


        public CustomAdapterSpinnerCategories(Context context, int textViewResourceId,
                                              String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/CaviarDreams_Bold.otf");

            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_filter_categories, parent, false);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.filter);
            main_text.setTypeface(tf);
            main_text.setText(listCategories[position]);

            ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.id_icon);

            //CARGO LA IMAGEN BIEN
            String idImage = listCategories[position];
            idImage = Utilities.cleanCategory(idImage);
            if (position == 0) {
                left_icon.setImageResource(R.drawable.statusforwhatsapp);
            } else {
                left_icon.setImageResource(getApplicationContext().getResources().getIdentifier(idImage, "drawable", getApplicationContext().getPackageName()));
            }

            return mySpinner;
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog goes with the screen, even when its query has not come back.
        if (progress != null && progress.isShowing())
            progress.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putInt("NUM_MEMES_EN", Utilities.NUM_MEMES_EN);
        savedInstanceState.putInt("NUM_MEMES_ES", Utilities.NUM_MEMES_ES);
        savedInstanceState.putInt("NUM_MEMES_DE", Utilities.NUM_MEMES_DE);
        savedInstanceState.putInt("NUM_MEMES_IT", Utilities.NUM_MEMES_IT);
        savedInstanceState.putInt("NUM_MEMES_FR", Utilities.NUM_MEMES_FR);
        savedInstanceState.putInt("NUM_MEMES_PT", Utilities.NUM_MEMES_PT);
        savedInstanceState.putInt("NUM_MEMES_HI", Utilities.NUM_MEMES_HI);
        savedInstanceState.putInt("NUM_WALLPAPERS", Utilities.NUM_WALLPAPERS);
        savedInstanceState.putInt("NUM_EMOTICONOS", Utilities.NUM_EMOTICONOS);

        savedInstanceState.putString("USERNAME", Utilities.username);
        savedInstanceState.putString("USERID", Utilities.userid);
        savedInstanceState.putString("USEREMAIL", Utilities.useremail);
        savedInstanceState.putString("USERPHOTO", Utilities.userphoto);
        savedInstanceState.putString("GENDER", Utilities.gender);
        savedInstanceState.putString("NETWORKLOGIN",Utilities.networkLogin);
        savedInstanceState.putInt("LIKES", Utilities.likes);
        savedInstanceState.putInt("FAVS", Utilities.favs);
        savedInstanceState.putInt("SENTSENTENCES", Utilities.sentSentences);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The framework also calls this method after onStart, in addition to the explicit call in
        // onCreate, so the same values are written twice. A missing int key reads as 0 and a
        // missing string key as null.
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
     * Downloads in doInBackground and sets the image in onPostExecute on the main thread. When
     * several URLs are passed, each one is downloaded but only the last bitmap is kept. A failed
     * download yields null, which leaves the photo empty.
     */
    private class getGooglePhoto extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            for (String str : params) {
                bitmap = downloadImage(str);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            /* Set Image in ImageView*/
            ImageView googlePhoto = (ImageView) findViewById(R.id.id_google_photo);
            // Clearing the ImageView first drops the previous drawable before the new bitmap, or
            // null, is set.
            googlePhoto.setImageBitmap(null);
            googlePhoto.setImageBitmap(bitmap);
        }

        /**
         * inSampleSize 1 decodes at full resolution. IO and null-pointer failures are logged and
         * produce a null bitmap. A null stream from getHttpConnection also decodes to null.
         */
        private Bitmap downloadImage(String URL) {
            Bitmap bitmap = null;
            InputStream in = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            try {
                in = getHttpConnection(URL);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                try {
                    Log.e(TAG, "ERROR IO onPostExecute:" + e.toString());
                } catch (Exception err) {
                }
            } catch (NullPointerException e) {
                try {
                    Log.e(TAG, "ERROR NULL onPostExecute:" + e.toString());
                } catch (Exception err) {
                }
            }
            return bitmap;
        }

        /**
         * Issues a GET and returns the body stream only for HTTP 200. Any other status, or any
         * exception during connect, such as the cast failing for a non-HTTP URL, gives null. A
         * malformed URL or a failing openConnection throws IOException to downloadImage.
         */
        private InputStream getHttpConnection(String urlString) throws IOException {
            InputStream stream = null;
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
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
