/*
 * Runs the main screen: it lists the categories of short status sentences for one language from a
 * Parse backend, then shows a tapped category either as a sentence list under one of four filters
 * or as an image grid. onCreate picks the category table (categoryLanguage), then queryCategories
 * and loadCategories fill the list. A tap calls queryStatus, which runs querySentences, which ends
 * in loadSentences. The fields categorySelected, images, vengoDeImagen and categoria carry the
 * screen state between these steps and the async Parse callbacks. It also handles the side drawer,
 * search, banner ads gated by a backend flag, a one-time news dialog, and saving the shared
 * Utilities statics.
 */
package com.pelrarel.allforchat;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimenavigationviewlibrary.OnNavigationMenuEventListener;
import com.appeaser.sublimenavigationviewlibrary.SublimeBaseMenuItem;
import com.appeaser.sublimenavigationviewlibrary.SublimeGroup;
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
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Every Parse call below completes in a callback on the main thread, so the shared ProgressDialog
 * is shown before a query starts and dismissed in that query's callback. When a newer query
 * starts, it replaces the adapters that an older one set.
 */
public class StatusForWhatsApp extends AppCompatActivity {

    private static final String TAG = "StatusForWhatsApp";
    /**
     * Each entry packs one sentence row as "frase&enviadopor&like&dislike&objectId&userid". Search
     * results drop the trailing userid, and an empty result is a single "message&" entry.
     */
    public List<String> lstSentences = new ArrayList<String>();
    /**
     * Each entry is "nombre&images", the category name and its image count, in the order of the
     * id_ column. For example, "Love&12".
     */
    public String[] lstCategories;
    /**
     * Holds one whole lstCategories entry, not just the name, and stays null until a category row
     * is tapped. Callers take split("&")[0] for the name and [1] for the image count.
     */
    public String categorySelected;
    /**
     * Name of the Parse class that holds the categories, such as "categorias_en". querySentences
     * also uses its last two letters to choose the image folder.
     */
    public String categoryLanguage;
    /**
     * True while the category list is on screen. There, Back asks before exiting. Otherwise Back
     * reloads the categories.
     */
    public Boolean categoria = false;
    /**
     * Set once the image tab has been opened, so queryStatus(false) can swap the list views back
     * into place without fetching the sentences again.
     */
    public Boolean vengoDeImagen = false;

    ListView listView;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    private ProgressDialog progress;
    private AdView mAdView;

    /**
     * Chooses which branch querySentences takes: true builds the image grid, false queries
     * sentences.
     */
    private boolean images = false;
    /**
     * The four filter labels. Their index matches the opcion code: 0 newest, 1 most liked, 2
     * random, 3 moderation queue.
     */
    private String[] filtersCategory = new String[4];

    /**
     * Image folder such as "en/", recomputed on each image query and read again by the grid click
     * listener.
     */
    private String folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wiring order matters: drawer, header, menu listener, tabs and filters are set up before
        // the first categories query, and the spinner listener is attached after the language is
        // chosen.
        super.onCreate(savedInstanceState);
        // Statics lost with the process come back before the header and lists read them.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.activity_status_for_whats_app);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Carga la progess bar
        progress = Utilities.loadingFrame(this);
        // Stays visible until a query callback, or the no-internet branch below, dismisses it.
        progress.show();

        // In premium mode the ad view is only hidden. Otherwise loadAds decides from a backend
        // flag whether a banner is requested.
        if (Utilities.premium_mode) {
            Log.d(TAG, "No ads. Dev or Premium mode.");
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        } else {
            loadAds();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The two zeros are passed as the open and close description resource ids.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Sección Header del menu lateral
        final SublimeNavigationView navigationView = (SublimeNavigationView) findViewById(R.id.nav_view);

        final View headerView = navigationView.getHeaderView();

        // Seteamos el idioma actual al checked
        SublimeBaseMenuItem item = navigationView.getMenu().getMenuItem(R.id.id_header_languages);
        // Flips the checked state of the languages header item, so it starts in the opposite state
        // from the layout.
        item.setChecked(!item.isChecked());

        // Muestra los datos del usuario en el header del menu lateas
        ProfilePictureView profile_photo = (ProfilePictureView) headerView.findViewById(R.id.id_profile_photo);
        ImageView google_photo = (ImageView) headerView.findViewById(R.id.id_google_photo);
        TextView user = (TextView) headerView.findViewById(R.id.id_profile_user);
        TextView email = (TextView) headerView.findViewById(R.id.id_profile_email);

        TextView tLikes = (TextView) headerView.findViewById(R.id.id_nu_likes);
        TextView tFavs = (TextView) headerView.findViewById(R.id.id_nu_fav);
        TextView tSentSentences = (TextView) headerView.findViewById(R.id.id_nu_sent_sentences);

        // Si el user está nullo significa que no está logeado
        if (Utilities.username != null && Utilities.userid != null) {
            Log.e(TAG, "Utilities.userid:" + Utilities.userid);
            user.setText(Utilities.username);

            // "FB" logins show the profile picture widget for the stored id and hide the email.
            // Any other network shows the email and tries to download the photo URL.
            if (Utilities.networkLogin.equals("FB")) {
                google_photo.setVisibility(View.GONE);
                email.setVisibility(View.GONE);
                profile_photo.setVisibility(View.VISIBLE);
                profile_photo.setProfileId(Utilities.userid);
            } else {
                profile_photo.setVisibility(View.GONE);
                google_photo.setVisibility(View.VISIBLE);
                email.setVisibility(View.VISIBLE);
                email.setText(Utilities.useremail);

                // Without a photo URL, the profile picture widget is shown in place of the empty
                // image view.
                if (Utilities.userphoto != null) {
                    new getGooglePhoto().execute(new String[]{Utilities.userphoto});
                } else {
                    google_photo.setVisibility(View.GONE);
                    profile_photo.setVisibility(View.VISIBLE);
                }
            }

            // Seteo likes, fav y frases enviadas
            tLikes.setText(String.valueOf(Utilities.likes));
            tFavs.setText(String.valueOf(Utilities.favs));
            tSentSentences.setText(String.valueOf(Utilities.sentSentences));
        }

        // Carga el config
        Utilities.loadConfig();

        // Sección Menu del menu lateral
        final SublimeGroup sg = navigationView.getMenu().getGroup(R.id.id_group_languages);

        // Items are matched by their visible title against string resources, so each title must
        // stay unique across the menu. Each language entry sets the Parse class, reloads the
        // categories, retitles the screen and collapses the language group.
        navigationView.setNavigationMenuEventListener(new OnNavigationMenuEventListener() {
            @Override
            public boolean onNavigationMenuEvent(Event event, SublimeBaseMenuItem item) {

                if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.MENU_MY_PROFILE))) {
                    Intent i = new Intent(StatusForWhatsApp.this, Login.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    StatusForWhatsApp.this.startActivity(i);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.EN))) {
                    // For example, tapping the English item makes queryCategories read the
                    // "categorias_en" class and, in image mode, use the "en/" folder.
                    StatusForWhatsApp.this.categoryLanguage = "categorias_en";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.EN));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.DE))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias_de";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.DE));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.ES))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.ES));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.FR))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias_fr";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.FR));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.IT))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias_it";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.IT));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.PT))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias_pt";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.PT));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.DU))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias_du";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.DU));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.HI))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias_hi";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.HI));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.MA))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias_ma";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.MA));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.GU))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias_gu";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.GU));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.PU))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias_pu";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.PU));
                    sg.setStateCollapsed(true);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.RU))) {
                    StatusForWhatsApp.this.categoryLanguage = "categorias_ru";
                    StatusForWhatsApp.this.queryCategories();
                    StatusForWhatsApp.this.setTitle(StatusForWhatsApp.this.getResources().getString(R.string.RU));
                    sg.setStateCollapsed(true);
                }

                else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.MENU_WALLPAPERS))) {
                    Intent i = new Intent(StatusForWhatsApp.this, Wallpapers.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    StatusForWhatsApp.this.startActivity(i);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.MENU_MEMES))) {
                    Intent i = new Intent(StatusForWhatsApp.this, Memes.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    StatusForWhatsApp.this.startActivity(i);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.MENU_QUIZZES))) {
                    Intent i = new Intent(StatusForWhatsApp.this, Quizzes.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    StatusForWhatsApp.this.startActivity(i);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.send_sentence))) {
                    Intent i = new Intent(StatusForWhatsApp.this, SendSentence.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    StatusForWhatsApp.this.startActivity(i);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.MENU_KAOMOJI))) {
                    Intent i = new Intent(StatusForWhatsApp.this, Kaomoji.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    StatusForWhatsApp.this.startActivity(i);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.MENU_EMOTICONOS))) {
                    Intent i = new Intent(StatusForWhatsApp.this, Emoticonos.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    StatusForWhatsApp.this.startActivity(i);
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.rate_dialog_ok))) {
                    String packageName = StatusForWhatsApp.this.getPackageName();
                    try {
                        // Opens the store app by market URI. If no activity handles it, the same
                        // package page is opened in a browser.
                        StatusForWhatsApp.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        StatusForWhatsApp.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.TXT_CONTACT_US))) {
                    // Builds an email with the app name as subject and the device model and OS
                    // release in the body. A chooser lists the mail apps, and a toast covers the
                    // case where none is installed.
                    Intent mailIntent = new Intent(Intent.ACTION_SEND);
                    mailIntent.setType("message/rfc822");
                    mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{StatusForWhatsApp.this.getResources().getString(R.string.EMAIL)});
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, StatusForWhatsApp.this.getResources().getString(R.string.app_name));

                    String textoExtra = "Model: " + Utilities.getDeviceName();
                    String textoExtra2 = "Version: " + Build.VERSION.RELEASE;
                    mailIntent.putExtra(Intent.EXTRA_TEXT, "\n\nTechnical information \n----------------------------------\n" + textoExtra + "\n" + textoExtra2);

                    try {
                        StatusForWhatsApp.this.startActivity(Intent.createChooser(mailIntent, StatusForWhatsApp.this.getResources().getString(R.string.TXT_SELECT_EMAIL_CLIENT)));
                    } catch (ActivityNotFoundException ex) {
                        Utilities.showToast(StatusForWhatsApp.this, StatusForWhatsApp.this.getResources().getString(R.string.ERR_NO_EMAIL_CLIENT), Toast.LENGTH_LONG);
                    }
                } else if (item.getTitle().equals(StatusForWhatsApp.this.getResources().getString(R.string.TXT_ABOUT))) {
                    Intent about = new Intent(StatusForWhatsApp.this, About.class);
                    about.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    StatusForWhatsApp.this.startActivity(about);
                }

                // State events such as check changes and group expand or collapse are ignored
                // here. Any other event flips the item's checked state and closes the drawer.
                switch (event) {
                    case CHECKED:
                    case UNCHECKED:
                    case GROUP_EXPANDED:
                    case GROUP_COLLAPSED:
                        break;
                    default:
                        item.setChecked(!item.isChecked());

                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);

                        break;
                }

                return true;
            }
        });

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // The tags 0 and 1 are Integers, which the listener below compares to tell the sentence
        // tab from the image tab.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.icon_sentences).setTag(0));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.icon_images).setTag(1));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab 0 passes reset=false, so a return from the image grid only swaps views back.
                // Tab 1 sets images first, because querySentences branches on it.
                if (tab.getTag().equals(0)) {
                    images = false;
                    progress.show();
                    queryStatus(false);
                } else if (tab.getTag().equals(1)) {
                    images = true;
                    progress.show();
                    queryImages();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Label order fixes the spinner positions, which line up with the opcion codes 0 to 3.
        filtersCategory[0] = getResources().getString(R.string.LBL_LAST);
        filtersCategory[1] = getResources().getString(R.string.LBL_MOST_RATED);
        filtersCategory[2] = getResources().getString(R.string.LBL_RANDOM);
        filtersCategory[3] = getResources().getString(R.string.LBL_MODERATE);

        // Set the language
        String lang = "";
        Intent i = getIntent();
        try {
            // A launch without extras throws a NullPointerException here, which is swallowed and
            // leaves lang as "".
            lang = i.getExtras().getString("lang");
        }catch (NullPointerException e){
        }

        if(lang == null || lang.equals("")) {
            // With no usable extra, the device language decides, for example "fr" from a French
            // locale.
            lang = Locale.getDefault().getLanguage();
        }

        // Maps a language code to its category table by prefix, so "en_US" also matches "en".
        // "nl", "mr" and "pa" map to the _du, _ma and _pu tables, and any code not listed, for
        // example "ja", falls back to "categorias_en".
        if (lang.equals("en") || lang.startsWith("en"))
            categoryLanguage = "categorias_en";
        else if (lang.equals("de") || lang.startsWith("de"))
            categoryLanguage = "categorias_de";
        else if (lang.equals("es") || lang.startsWith("es"))
            categoryLanguage = "categorias";
        else if (lang.equals("fr") || lang.startsWith("fr"))
            categoryLanguage = "categorias_fr";
        else if (lang.equals("it") || lang.startsWith("it"))
            categoryLanguage = "categorias_it";
        else if (lang.equals("pt") || lang.startsWith("pt"))
            categoryLanguage = "categorias_pt";
        else if (lang.equals("nl") || lang.startsWith("nl"))
            categoryLanguage = "categorias_du";
        else if (lang.equals("hi") || lang.startsWith("hi"))
            categoryLanguage = "categorias_hi";
        else if (lang.equals("mr") || lang.startsWith("mr"))
            categoryLanguage = "categorias_ma";
        else if (lang.equals("gu") || lang.startsWith("gu"))
            categoryLanguage = "categorias_gu";
        else if (lang.equals("pa") || lang.startsWith("pa"))
            categoryLanguage = "categorias_pu";
        else if (lang.equals("ru") || lang.startsWith("ru"))
            categoryLanguage = "categorias_ru";
        else
            categoryLanguage = "categorias_en";

        // Without internet no categories load; the filter spinner is hidden as queryCategories
        // does, and still gets its adapter and listener below for when Back loads them later.
        if (!Utilities.checkInternet(this)) {
            if(progress != null && progress.isShowing())
                progress.dismiss();
            Utilities.showToast(this,getResources().getString(R.string.NO_INTERNET),Toast.LENGTH_LONG);
            findViewById(R.id.id_spinner_filter_category).setVisibility(View.GONE);
        }
        else {
            // Only with a connection are the categories loaded and the news checked. Both run in
            // the background and share the progress dialog.
            StatusForWhatsApp.this.setTitle(getResources().getString(R.string.app_name));

            // Carga categorias en el listView
            queryCategories();

            // Carga las noticias
            getNews();
        }

        Spinner spinnerCategory = (Spinner) findViewById(R.id.id_spinner_filter_category);
        // The adapter renders each label with an icon. Setting it can select position 0 and fire
        // the listener below.
        spinnerCategory.setAdapter(new CustomAdapterSpinner(StatusForWhatsApp.this, R.layout.spinner_filter_categories, filtersCategory));
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen label back to its opcion code and queries the selected category
                // with that filter. A label matching none of the four leaves the dialog shown.
                progress.show();
                Object item = parent.getItemAtPosition(position);
                if (item.equals(getResources().getString(R.string.LBL_LAST))) {
                    querySentences(categorySelected,0);
                } else if (item.equals(getResources().getString(R.string.LBL_MOST_RATED))) {
                    querySentences(categorySelected,1);
                } else if (item.equals(getResources().getString(R.string.LBL_RANDOM))) {
                    querySentences(categorySelected,2);
                } else if (item.equals(getResources().getString(R.string.LBL_MODERATE))) {
                    querySentences(categorySelected,3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button b = (Button) findViewById(R.id.id_howto);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The how-to button is made visible only by loadSentences for the moderation
                // filter, so this explanation goes with that view.
                Utilities.showAlert(StatusForWhatsApp.this,getResources().getString(R.string.LBL_HOW_IT_WORKS),getResources().getString(R.string.TXT_HOW_IT_WORKS));
            }
        });

        // FAB que envía el usuario hacia la activity para enviar frase.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.id_floating_sent);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button opens the same screen as the drawer's send-sentence item.
                Intent i = new Intent(StatusForWhatsApp.this, SendSentence.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StatusForWhatsApp.this.startActivity(i);
            }
        });
    }

    /**
     * Static, so the flag read by loadAds is kept across instances of this screen.
     */
    public static String value;
    /**
     * Reads the FLAG_NATIVE_STATUS row from the config class. The banner is requested when the
     * value is "true", or when no value is known. A failed query requests nothing.
     */
    public void loadAds(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("config");
        query.whereEqualTo("param", "FLAG_NATIVE_STATUS");
        query.setLimit(1);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {
                    // With setLimit(1) at most one row arrives. With none, value keeps whatever it
                    // held before, null on first use, and null still requests the banner.
                    for (int i = 0; i < scoreList.size(); i++) {
                        value = scoreList.get(i).getString("value");
                    }

                    // Si es true mostramos el banner, en otros caso no.
                    if(value == null || value.equals("true")) {
                        requestBanner();
                    }
                }
            }
        });
    }

    /**
     * Loads a banner into the layout's ad view, passing the user's gender from Utilities as
     * targeting.
     */
    private void requestBanner() {
        Log.e(TAG, "STATUS - New requestBanner");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setGender(Utilities.getUserGender())
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Shows the sentences of the selected category. With reset=false after the image grid has been
     * used, it only restores the list layout. Otherwise it reads the current filter label from the
     * spinner and queries with that code.
     */
    private void queryStatus(boolean reset) {
        // Leaving the grid for the sentence tab keeps the list as it was, so no new query is made
        // and the dialog is closed here.
        if (vengoDeImagen && reset == false) {
            GridView gridView = (GridView) findViewById(R.id.id_gridView);
            gridView.setVisibility(View.GONE);

            Button b = (Button) findViewById(R.id.id_howto);
            b.setVisibility(View.GONE);

            findViewById(R.id.id_howto_separator).setVisibility(View.GONE);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
            tabLayout.setVisibility(View.VISIBLE);

            findViewById(R.id.id_spinner_filter_category).setVisibility(View.VISIBLE);

            ListView listView = (ListView) findViewById(R.id.listView);
            listView.setVisibility(View.VISIBLE);

            if (progress != null && progress.isShowing())
                progress.dismiss();
        } else {
            // Reads the filter by label, not position. Example: the label equal to LBL_RANDOM
            // gives opcion 2, a client-side shuffle.
            String selectedItem = ((Spinner) findViewById(R.id.id_spinner_filter_category)).getSelectedItem().toString();

            if (selectedItem.equals(getResources().getString(R.string.LBL_LAST))) {
                querySentences(categorySelected, 0);
            } else if (selectedItem.equals(getResources().getString(R.string.LBL_MOST_RATED))) {
                querySentences(categorySelected, 1);
            } else if (selectedItem.equals(getResources().getString(R.string.LBL_RANDOM))) {
                querySentences(categorySelected, 2);
            } else if (selectedItem.equals(getResources().getString(R.string.LBL_MODERATE))) {
                querySentences(categorySelected, 3);
            }

            // The title shows only the name, for example "Love" from "Love&12".
            if (categorySelected != null)
                StatusForWhatsApp.this.setTitle(categorySelected.split("&")[0]);
        }
    }

    /**
     * Switches to the image grid for the selected category. images is already true from the tab
     * listener, so querySentences takes its grid branch and the opcion 0 passed here is not read
     * there.
     */
    private void queryImages() {
        vengoDeImagen = true;
        if (categorySelected != null)
            StatusForWhatsApp.this.setTitle(categorySelected.split("&")[0]);
        querySentences(categorySelected,0);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setVisibility(View.GONE);
        findViewById(R.id.id_spinner_filter_category).setVisibility(View.GONE);
        Button b = (Button) findViewById(R.id.id_howto);
        b.setVisibility(View.GONE);
        findViewById(R.id.id_howto_separator).setVisibility(View.GONE);
        GridView gridView = (GridView) findViewById(R.id.id_gridView);
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the filter, tabs and how-to controls, then fetches the active categories of
     * categoryLanguage ordered by id_. On success it rebuilds lstCategories and shows them. The
     * dialog closes on success and on error.
     */
    private void queryCategories() {
        progress.show();
        // Clearing images makes the next category tap list sentences rather than images.
        images = false;
        findViewById(R.id.id_spinner_filter_category).setVisibility(View.GONE);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setVisibility(View.GONE);
        Button b = (Button) findViewById(R.id.id_howto);
        b.setVisibility(View.GONE);
        findViewById(R.id.id_howto_separator).setVisibility(View.GONE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery(categoryLanguage);
        query.whereEqualTo("activa", true);
        query.orderByAscending("id_");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {
                    // Packs the name and the image count. A row with name "Love" and images 12
                    // becomes "Love&12".
                    lstCategories = new String[scoreList.size()];
                    for (int i = 0; i < scoreList.size(); i++)
                        lstCategories[i] = scoreList.get(i).getString("nombre") + "&" + scoreList.get(i).getInt("images");

                    loadCategories();
                }

                // On an error lstCategories and the list are left as they were.
                if (progress != null && progress.isShowing())
                    progress.dismiss();
            }
        });
    }

    /**
     * Puts lstCategories into the list view, wires the tap that opens a category, and swaps the
     * grid out for the list.
     */
    private void loadCategories() {
        CustomAdapterCategories adapter = new CustomAdapterCategories(StatusForWhatsApp.this, lstCategories);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                progress.show();
                // The cast expects the adapter to return the raw "nombre&images" string for the
                // row.
                String value = (String) listView.getItemAtPosition(position);
                StatusForWhatsApp.this.setTitle(value.split("&")[0]);
                categorySelected = value;
                // reset=true forces a fresh sentence query even when the image tab was used
                // before.
                queryStatus(true);
            }
        });

        GridView gridView = (GridView) findViewById(R.id.id_gridView);
        gridView.setVisibility(View.GONE);

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setVisibility(View.VISIBLE);

        // Marks that the category list is shown, so the next Back asks to exit.
        categoria = true;
    }

    /**
     * category is a full "nombre&images" entry. In image mode it sets up the grid at once. In
     * sentence mode it queries the table chosen by opcion and hands the rows to loadSentences.
     */
    private void querySentences(final String category, final int opcion) {
        if (images) {
            // Takes the last two letters of the table name plus "/". For example, "categorias_fr"
            // gives "fr/".
            folder = categoryLanguage.substring(categoryLanguage.length() - 2, categoryLanguage.length()) + "/";

            // The Spanish table "categorias" has no suffix, so its last two letters give "as/",
            // which is mapped to "es/".
            if (folder.equals("as/"))
                folder = "es/";

            Log.e(TAG, "FOLDER:" + folder);

            GridView gridView = (GridView) findViewById(R.id.id_gridView);
            gridView.setNumColumns(2);
            // The grid adapter is only set for a two-part entry. For "Love&12" it gets 12 images
            // under the folder with ".jpg".
            if (category != null && category.split("&").length < 3)
                gridView.setAdapter(new CustomAdapterGridView(StatusForWhatsApp.this, category, folder, Integer.valueOf(category.split("&")[1]), ".jpg"));

            // The full-screen view receives the tapped index, the category name, the image count,
            // the folder and the extension, so it can page through the same set.
            gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent i = new Intent(getApplicationContext(), FullImageActivity.class);
                    i.putExtra("id", position);
                    i.putExtra("cat", category.split("&")[0]);
                    i.putExtra("numImages", Integer.valueOf(category.split("&")[1]));
                    i.putExtra("folder", folder);
                    i.putExtra("extension", ".jpg");
                    startActivity(i);
                }
            });

            if (progress != null && progress.isShowing())
                progress.dismiss();
        } else {
            lstSentences = new ArrayList<String>();
            // Moderation (3) reads the received-sentences table. The other filters read the
            // published one.
            String TABLE = (opcion == 3) ? "frasesRecibidas" : "frases";
            ParseQuery<ParseObject> query = ParseQuery.getQuery(TABLE);
            // Newest first for 0 and 3, most liked for 1. Filter 2 asks for no order, because the
            // rows are shuffled after they arrive.
            if (opcion == 0 || opcion == 3) {
                query.orderByDescending("createdAt");
            } else if (opcion == 1) {
                query.orderByDescending("like");
            }

            // Rows are matched on the name part only, for example "Love" from "Love&12".
            query.whereEqualTo("categoria", category.split("&")[0]);
            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(final List<ParseObject> scoreList, ParseException e) {
                    if (e == null) {
                        if (opcion == 2)
                            Collections.shuffle(scoreList);
                        for (int i = 0; i < scoreList.size(); i++) {
                            // Packs the fields the row adapters read, in this order: text, sender,
                            // likes, dislikes, object id, user id.
                            lstSentences.add(scoreList.get(i).getString("frase") + "&" + scoreList.get(i).getString("enviadopor") + "&" + scoreList.get(i).getNumber("like") + "&" + scoreList.get(i).getNumber("dislike") + "&" + scoreList.get(i).getObjectId() + "&" + scoreList.get(i).getString("userid"));
                        }

                        // An empty moderation queue becomes one "message&" entry, so the list
                        // shows a notice instead of nothing.
                        if (opcion == 3 && scoreList.size() == 0) {
                            String NO_MODERATE = StatusForWhatsApp.this.getResources().getString(R.string.LBL_NO_STATUS_MODERATE);
                            lstSentences.add(NO_MODERATE + "&");
                        }

                        // Runs only on success. On a failed query the list keeps its previous
                        // adapter.
                        loadSentences(opcion);
                    }

                    if (progress != null && progress.isShowing())
                        progress.dismiss();
                }
            });
        }
    }

    /**
     * Puts lstSentences into the list with the moderation adapter for opcion 3 and the standard
     * one otherwise. It then shows the filter and tabs, returning the tab bar to the sentence tab.
     */
    private void loadSentences(int opcion) {
        if (opcion == 3) {
            CustomAdapterRecibidas adapter = new CustomAdapterRecibidas(StatusForWhatsApp.this, lstSentences);
            listView = (ListView) findViewById(R.id.listView);
            listView.setAdapter(adapter);
        } else {
            CustomAdapter adapter = new CustomAdapter(StatusForWhatsApp.this, lstSentences);
            listView = (ListView) findViewById(R.id.listView);
            listView.setAdapter(adapter);
        }

        findViewById(R.id.id_spinner_filter_category).setVisibility(View.VISIBLE);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.getTabAt(0).select();
        tabLayout.setVisibility(View.VISIBLE);

        Button b = (Button) findViewById(R.id.id_howto);
        View view2 = findViewById(R.id.id_howto_separator);
        // The how-to button and its separator appear only under the moderation filter.
        if (opcion == 3) {
            b.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        } else {
            b.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }

        // Leaving the category list means Back returns to the categories instead of asking to
        // exit.
        categoria = false;
    }

    /**
     * Searches published sentences containing the text, across all categories, and shows the
     * results in the sentence list without the filter spinner.
     */
    private void search(final String search) {
        // A fresh list, so the earlier adapters keep their own lists and the new results only
        // appear once loadSentences sets a new adapter.
        lstSentences = new ArrayList<String>();

        Button b = (Button) findViewById(R.id.id_howto);
        b.setVisibility(View.GONE);
        findViewById(R.id.id_howto_separator).setVisibility(View.GONE);

        GridView gridView = (GridView) findViewById(R.id.id_gridView);
        gridView.setVisibility(View.GONE);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setVisibility(View.VISIBLE);

        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("frases");
            // A substring match on the sentence text, newest first. No category or language table
            // is applied.
            query.whereContains("frase", search);
            query.orderByDescending("createdAt");
            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> scoreList, ParseException e) {
                    if (e == null) {
                        Log.e("MGX", "List:" + scoreList.size());
                        for (int i = 0; i < scoreList.size(); i++) {
                            // Search rows have five fields, with no trailing user id.
                            lstSentences.add(scoreList.get(i).getString("frase") + "&" + scoreList.get(i).getString("enviadopor") + "&" + scoreList.get(i).getNumber("like") + "&" + scoreList.get(i).getNumber("dislike") + "&" + scoreList.get(i).getObjectId());
                        }

                        if (scoreList.size() == 0) {
                            String NO_SEARCH = StatusForWhatsApp.this.getResources().getString(R.string.LBL_NO_STATUS_SEARCH);
                            lstSentences.add(NO_SEARCH + "&");
                        }

                        // Passing 1 selects the standard row adapter and hides the moderation
                        // how-to.
                        int opcion = 1;
                        loadSentences(opcion);

                        // Without a chosen category there is nothing for the tabs to show, so they
                        // are hidden.
                        if (categorySelected == null) {
                            TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
                            tabLayout.setVisibility(View.GONE);
                        }

                        findViewById(R.id.id_spinner_filter_category).setVisibility(View.GONE);
                    }

                    if (progress != null && progress.isShowing())
                        progress.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Display the exit confirmation dialog
        if (categoria) {
            // On the category list, Back only leaves the screen after the user confirms.
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.EXIT_TITLE))
                    .setMessage(getResources().getString(R.string.EXIT_MSG))
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            StatusForWhatsApp.super.onBackPressed();
                        }
                    }).create().show();
        } else {
            // Anywhere else, Back reloads the category list if online. Offline it only shows a
            // toast and stays on the current view.
            if (!Utilities.checkInternet(this)) {
                if (progress != null && progress.isShowing())
                    progress.dismiss();
                Utilities.showToast(this, getResources().getString(R.string.NO_INTERNET), Toast.LENGTH_LONG);
            } else {
                progress.show();
                setTitle(getResources().getString(R.string.app_name));
                queryCategories();
            }
        }
    }

    /**
     * Sets up the search action, tying the search view to this activity's searchable configuration
     * and routing submitted text to search.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_status_for_whatsapp, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.menu_search);
        searchView =
                (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Closes and collapses the search view before the query runs, so the toolbar title
                // set next is visible.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                searchMenuItem.collapseActionView();
                search(query);

                StatusForWhatsApp.this.setTitle(query);

                // Returning false leaves the submit to the search view's default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Spinner adapter that shows each filter label with its icon and custom font, both in the
     * closed spinner and in the drop-down.
     */
    public class CustomAdapterSpinner extends ArrayAdapter<String>{

        public CustomAdapterSpinner(Context context, int textViewResourceId,
                                    String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on each call and loads the font from assets. The label comes from
         * filtersCategory by position, so that array must match the objects given to the adapter.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/CaviarDreams_Bold.otf");
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_filter_categories, parent, false);
            TextView main_text =(TextView) mySpinner .findViewById(R.id.filter);
            main_text.setTypeface(font);
            main_text.setText(filtersCategory[position]);
            ImageView icon=(ImageView)mySpinner.findViewById(R.id.id_icon);

            // The icon is chosen by comparing the label text with the four filter strings. A label
            // matching none keeps the layout's default icon.
            if (filtersCategory[position].equals(getResources().getString(R.string.LBL_LAST))) {
                icon.setImageResource(R.drawable.icon_last);
            } else if (filtersCategory[position].equals(getResources().getString(R.string.LBL_MOST_RATED))) {
                icon.setImageResource(R.drawable.icon_like);
            } else if (filtersCategory[position].equals(getResources().getString(R.string.LBL_RANDOM))) {
                icon.setImageResource(R.drawable.icon_random);
            } else if (filtersCategory[position].equals(getResources().getString(R.string.LBL_MODERATE))) {
                icon.setImageResource(R.drawable.icon_moderate);
            }

            return mySpinner;
        }
    }

    /**
     * Copies the current Utilities.favs count into the drawer header. It is public, so other code
     * can refresh the counter after a change.
     */
    public void updateFavIndicator() {
        final SublimeNavigationView navigationView = (SublimeNavigationView) findViewById(R.id.nav_view);
        final View headerView = navigationView.getHeaderView();
        TextView favoritos = (TextView) headerView.findViewById(R.id.id_nu_fav);
        favoritos.setText("" + Utilities.favs);
    }

    /**
     * Shows the backend news once per news id. It compares the id stored in preferences with the
     * NOTICIAS_ID config row and, when they differ, shows the Spanish or English text and stores
     * the new id.
     */
    private void getNews()
    {
        SharedPreferences preferences = getSharedPreferences("StatusForWhatsAppPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = preferences.edit();

        // Defaults to 0 when no news has been seen yet.
        final int my_id_noticia = preferences.getInt("NOTICIAS_ID",0);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("config");
        query.whereStartsWith("param", "NOTICIAS");
        // Up to five config rows whose param starts with NOTICIAS: the id and the title and
        // description in two languages.
        query.setLimit(5);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {

                    String desc_en = "";
                    String desc_es = "";
                    String title_en= "";
                    String title_es= "";
                    int id_news=0;

                    // A row whose value is null or not a number is skipped by the empty catch, and
                    // the default stays. Without an id row, id_news remains 0.
                    for (int i = 0; i < scoreList.size(); i++){
                        try{
                            if(scoreList.get(i).getString("param").equals("NOTICIAS_ID"))
                                id_news = Integer.valueOf(scoreList.get(i).getString("value"));
                            else if(scoreList.get(i).getString("param").equals("NOTICIAS_TITLE"))
                                title_en = scoreList.get(i).getString("value");
                            else if(scoreList.get(i).getString("param").equals("NOTICIAS_TITULO"))
                                title_es = scoreList.get(i).getString("value");
                            else if(scoreList.get(i).getString("param").equals("NOTICIAS_DESCRIPTION"))
                                desc_en = scoreList.get(i).getString("value");
                            else if(scoreList.get(i).getString("param").equals("NOTICIAS_DESCRIPCION"))
                                desc_es = scoreList.get(i).getString("value");
                        }catch (Exception e1){
                        }
                    }

                    // Example: stored 0 and server 3 shows the dialog and stores 3, so the next
                    // launch with 3 shows nothing. Stored 0 and no id row also shows nothing.
                    if (my_id_noticia != id_news) {
                        String lang = Locale.getDefault().getLanguage();
                        if (lang.equals("es") || lang.startsWith("es"))
                            Utilities.showAlert(StatusForWhatsApp.this, title_es, desc_es);
                        else
                            Utilities.showAlert(StatusForWhatsApp.this, title_en, desc_en);

                        // commit writes synchronously, so the id is saved before the callback
                        // returns.
                        prefsEditor.putInt("NOTICIAS_ID",id_news);
                        prefsEditor.commit();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The loading dialog goes with the screen, even when its query has not come back.
        if (progress != null && progress.isShowing())
            progress.dismiss();
        super.onDestroy();
    }

    /**
     * Stores the Utilities statics so onCreate can put them back when the process is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        savedInstanceState.putInt("NUM_MEMES_EN",Utilities.NUM_MEMES_EN);
        savedInstanceState.putInt("NUM_MEMES_ES",Utilities.NUM_MEMES_ES);
        savedInstanceState.putInt("NUM_MEMES_DE",Utilities.NUM_MEMES_DE);
        savedInstanceState.putInt("NUM_MEMES_IT",Utilities.NUM_MEMES_IT);
        savedInstanceState.putInt("NUM_MEMES_FR",Utilities.NUM_MEMES_FR);
        savedInstanceState.putInt("NUM_MEMES_PT",Utilities.NUM_MEMES_PT);
        savedInstanceState.putInt("NUM_MEMES_HI",Utilities.NUM_MEMES_HI);
        savedInstanceState.putInt("NUM_WALLPAPERS",Utilities.NUM_WALLPAPERS);
        savedInstanceState.putInt("NUM_EMOTICONOS",Utilities.NUM_EMOTICONOS);
        savedInstanceState.putString("USERNAME",Utilities.username);
        savedInstanceState.putString("USERID",Utilities.userid);
        savedInstanceState.putString("USEREMAIL",Utilities.useremail);
        savedInstanceState.putString("USERPHOTO",Utilities.userphoto);
        savedInstanceState.putString("GENDER",Utilities.gender);
        savedInstanceState.putString("NETWORKLOGIN",Utilities.networkLogin);
        savedInstanceState.putInt("LIKES",Utilities.likes);
        savedInstanceState.putInt("FAVS",Utilities.favs);
        savedInstanceState.putInt("SENTSENTENCES",Utilities.sentSentences);
    }
    /**
     * A missing key gives 0 for the counts and null for the strings. A null username or userid
     * leaves the header empty.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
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
     * Downloads the account photo off the main thread and places it in the header image view.
     */
    private class getGooglePhoto extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap map = null;
            // With several URLs only the last bitmap is returned. onCreate passes one.
            for (String url : urls) {
                map = downloadImage(url);
            }
            return map;
        }

        // Sets the Bitmap returned by doInBackground
        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, where the view can be changed. A null result leaves the
            // image view empty.
            ImageView google_photo = (ImageView) findViewById(R.id.id_google_photo);
            google_photo.setImageBitmap(null);
            google_photo.setImageBitmap(result);
        }

        // Creates Bitmap from InputStream and returns it
        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 1 decodes at full size. Larger powers of two shrink the bitmap by that factor on
            // each side.
            options.inSampleSize = 1; // set this to 2 or 4 when downloading large  files
            InputStream stream = null;
            try {
                // May return null when the server does not answer 200.
                stream = getHttpConnection(url);
                bitmap = BitmapFactory.decodeStream(stream, null, options);
                if (stream != null)
                    stream.close();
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

        // Makes HttpURLConnection and returns InputStream
        private InputStream getHttpConnection(String url) throws IOException {
            // Opens a GET request and returns its stream only on HTTP 200. Any other status, or an
            // exception during the connection, returns null.
            InputStream stream = null;
            URL urlObj = new URL(url);
            URLConnection urlConnection = urlObj.openConnection();
            try {
                HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) // 200
                    stream = httpConnection.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return stream;
        }
    }
    
}
