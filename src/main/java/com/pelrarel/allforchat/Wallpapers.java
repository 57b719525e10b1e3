/*
 * Shows wallpaper categories as scrollable tabs above a two-column image grid, with a navigation
 * drawer that leads to other screens. On creation it shows a loading dialog, fills the drawer
 * header from static session fields in Utilities, and starts a background query for the active
 * rows of the "wallpapers" table. The query result is a map from category name to image count,
 * kept in query order, and it becomes the tabs. Choosing a tab, or loading the default category
 * once the tabs exist, rebuilds the grid's adapter; tapping an image opens FullImageActivity.
 * Config and session statics are copied into the saved-instance bundle and read back, so a
 * re-created process can redraw the header.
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
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimenavigationviewlibrary.OnNavigationMenuEventListener;
import com.appeaser.sublimenavigationviewlibrary.SublimeBaseMenuItem;
import com.appeaser.sublimenavigationviewlibrary.SublimeNavigationView;
import com.facebook.login.widget.ProfilePictureView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity whose tab and grid state is built only after the asynchronous category query returns,
 * so every tab-dependent view is set up from the query callback rather than from onCreate.
 */
public class Wallpapers extends AppCompatActivity {

    private static final String TAG = "Wallpapers";

    /**
     * Category name from "nombre" mapped to its image count from "images". Insertion order is the
     * query's ascending "id_" order, so it fixes the tab order. It is replaced on each query and
     * read by loadTabLayout and the tab listener.
     */
    private LinkedHashMap<String, Integer> mapWallpapers;

    /**
     * Image folder prefix, given both to the grid adapter and to FullImageActivity, so the grid
     * and the full-size view use the same folder.
     */
    private final String folder = "wallpapers/";

    /**
     * Loading dialog shown in onCreate. It is dismissed after the first grid is set, when the
     * query fails, or in onDestroy; every dismiss checks isShowing, so repeated calls do nothing.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The framework also calls onRestoreInstanceState after onStart, so the statics are
        // written twice from the same bundle; the early call is what lets the header below see
        // them.
        super.onCreate(savedInstanceState);
        // Statics lost with the process come back before the header and lists read them.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);

        /* Toolbar */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        /* Loading */
        progress = Utilities.loadingFrame(this);
        // The dialog is shown before the drawer and query are set up, and it stays up until one of
        // the dismiss paths runs.
        progress.show();

        /* Menu */
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                0,
                0
        );
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final SublimeNavigationView navigationView = (SublimeNavigationView) findViewById(R.id.nav_view);

        /* Header */
        final View headerView = navigationView.getHeaderView();

        final SublimeBaseMenuItem menuItem = navigationView.getMenu().getMenuItem(R.id.id_menu_wallpaper);
        // This flips the current checked state rather than setting it, so a menu that starts with
        // the wallpaper entry unchecked shows it as the current screen.
        menuItem.setChecked(!menuItem.isChecked());

        ProfilePictureView profilePhoto = (ProfilePictureView) headerView.findViewById(R.id.id_profile_photo);
        ImageView googlePhoto = (ImageView) headerView.findViewById(R.id.id_google_photo);
        TextView username = (TextView) headerView.findViewById(R.id.id_profile_user);
        TextView useremail = (TextView) headerView.findViewById(R.id.id_profile_email);
        TextView nuLikes = (TextView) headerView.findViewById(R.id.id_nu_likes);
        TextView nuFavs = (TextView) headerView.findViewById(R.id.id_nu_fav);
        TextView nuSentSentences = (TextView) headerView.findViewById(R.id.id_nu_sent_sentences);

        // The header is filled only when both name and id are present; otherwise its views keep
        // their layout defaults and the counters are not written.
        if (Utilities.username != null && Utilities.userid != null) {

            Log.e(TAG, "Utilities.userid:" + Utilities.userid);

            username.setText(Utilities.username);

            // Only the exact value "FB" selects the Facebook layout; any other login value takes
            // the Google branch.
            if (Utilities.networkLogin.equals("FB")) {
                /* Facebook */
                googlePhoto.setVisibility(View.GONE);
                useremail.setVisibility(View.GONE);
                profilePhoto.setVisibility(View.VISIBLE);
                profilePhoto.setProfileId(Utilities.userid);
            } else {
                /* Google */
                profilePhoto.setVisibility(View.GONE);
                googlePhoto.setVisibility(View.VISIBLE);

                useremail.setVisibility(View.VISIBLE);
                useremail.setText(Utilities.useremail);

                if (Utilities.userphoto != null) {
                    // The photo is fetched off the main thread; getGooglePhoto sets it into the
                    // same id_google_photo view when the download finishes.
                    new getGooglePhoto().execute(Utilities.userphoto);
                } else {
                    // With no photo URL, the header switches back to the Facebook picture view,
                    // with no profile id set on it.
                    googlePhoto.setVisibility(View.GONE);
                    profilePhoto.setVisibility(View.VISIBLE);
                }
            }

            // Counters come from the statics as they are now; the header does not refresh them
            // later in this activity.
            nuLikes.setText(String.valueOf(Utilities.likes));
            nuFavs.setText(String.valueOf(Utilities.favs));
            nuSentSentences.setText(String.valueOf(Utilities.sentSentences));
        }

        Utilities.loadConfig();

        // Routing compares the tapped item's title text with string resources, and the first match
        // wins. Changing a menu title or one of these strings, or giving two items the same text,
        // changes which screen opens.
        navigationView.setNavigationMenuEventListener(new OnNavigationMenuEventListener() {
            @Override
            public boolean onNavigationMenuEvent(Event event, SublimeBaseMenuItem menuItem) {
                if (menuItem.getTitle().equals(getResources().getString(R.string.MENU_MY_PROFILE))) {
                    Intent login = new Intent(Wallpapers.this, Login.class);
                    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task
                    // and finishes the activities above it, so drawer navigation does not keep
                    // stacking screens.
                    startActivity(login);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.EN))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    // Each language entry opens the same StatusForWhatsApp screen; only the
                    // two-letter code in the "lang" extra differs. For example, the DU title sends
                    // "nl" and the MA title sends "mr".
                    language.putExtra("lang", "en");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.DE))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "de");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.ES))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "es");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.FR))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "fr");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.IT))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "it");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.PT))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "pt");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.DU))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "nl");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.HI))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "hi");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.MA))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "mr");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.GU))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "gu");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.PU))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "pa");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.RU))) {
                    Intent language = new Intent(Wallpapers.this, StatusForWhatsApp.class);
                    language.putExtra("lang", "ru");
                    language.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(language);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.MENU_MEMES))) {
                    /* Memes */
                    Intent memes = new Intent(Wallpapers.this, Memes.class);
                    memes.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(memes);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.MENU_QUIZZES))) {
                    /* Quizzes */
                    Intent quizzes = new Intent(Wallpapers.this, Quizzes.class);
                    quizzes.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(quizzes);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.send_sentence))) {
                    /* Send sentence */
                    Intent send = new Intent(Wallpapers.this, SendSentence.class);
                    send.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(send);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.MENU_EMOTICONOS))) {
                    /* Emoticonos */
                    Intent emoticonos = new Intent(Wallpapers.this, Emoticonos.class);
                    emoticonos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(emoticonos);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.MENU_KAOMOJI))) {
                    /* Kaomoji */
                    Intent kaomoji = new Intent(Wallpapers.this, Kaomoji.class);
                    kaomoji.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(kaomoji);
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.rate_dialog_ok))) {
                    /* Rate us */
                    String APP_PNAME = getPackageName();
                    try {
                        // The store app's market URI is tried first. When no app handles it,
                        // ActivityNotFoundException switches to the web page for the same package
                        // id.
                        Uri rate_uri = Uri.parse("market://details?id=" + APP_PNAME);
                        startActivity(new Intent(Intent.ACTION_VIEW, rate_uri));
                    } catch (ActivityNotFoundException e) {
                        Uri rate_uri = Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME);
                        startActivity(new Intent(Intent.ACTION_VIEW, rate_uri));
                    }
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.TXT_CONTACT_US))) {
                    /* Contact us */
                    Intent contactus = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type narrows the chooser to apps that handle email.
                    contactus.setType("message/rfc822");
                    contactus.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.EMAIL)});
                    contactus.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String deviceModel = "Model: " + Utilities.getDeviceName();
                    String releaseVersion = "Version: " + Build.VERSION.RELEASE;
                    // The body starts with blank lines so the user can type above the device model
                    // and OS release lines that are appended for support.
                    contactus.putExtra(Intent.EXTRA_TEXT, "\n\nTechnical information \n----------------------------------\n" + deviceModel + "\n" + releaseVersion);
                    try {
                        startActivity(Intent.createChooser(contactus, getResources().getString(R.string.TXT_SELECT_EMAIL_CLIENT)));
                    } catch (ActivityNotFoundException ex) {
                        Utilities.showToast(Wallpapers.this, getResources().getString(R.string.ERR_NO_EMAIL_CLIENT), Toast.LENGTH_LONG);
                    }
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.TXT_ABOUT))) {
                    /* About */
                    Intent about = new Intent(Wallpapers.this, About.class);
                    about.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(about);
                }

                // Checked, unchecked and group expand or collapse events leave the menu as it is;
                // any other event flips the tapped item's check and closes the drawer. Returning
                // true marks every event as handled.
                switch (event) {
                    case CHECKED:
                    case UNCHECKED:
                        break;
                    case GROUP_EXPANDED:
                        break;
                    case GROUP_COLLAPSED:
                        break;
                    default:
                        menuItem.setChecked(!menuItem.isChecked());
                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(Gravity.START);
                }
                return true;
            }
        });

        // The query is started last, after the drawer is wired, because its callback builds the
        // tabs and grid that replace the loading dialog.
        queryListWallpapers();

    }

    /* Get number of wallpapers from cloud database */
    private void queryListWallpapers() {

        // A new map is created before the query runs, so results from an earlier query never mix
        // into the tabs.
        mapWallpapers = new LinkedHashMap<String, Integer>();

        /* Wallpapers */
        ParseQuery<ParseObject> query = ParseQuery.getQuery("wallpapers");
        // Only rows with "activa" true become categories, sorted ascending by "id_".
        query.whereEqualTo("activa", true);
        query.orderByAscending("id_");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> itemList, ParseException e) {
                if (e == null) {
                    // The query was successful.
                    for (int i = 0; i < itemList.size(); i++) {
                        try {

                            // A repeated "nombre" overwrites the earlier count but keeps its first
                            // position in the map. For example, rows (A,5),(B,3),(A,7) give two
                            // tabs, A then B, with A showing 7 images.
                            mapWallpapers.put(itemList.get(i).getString("nombre"), itemList.get(i).getNumber("images").intValue());

                        } catch (Exception ex) {
                            Log.e(TAG, "ERROR:" + ex.toString());
                            // Every row that throws is stored under the same ERROR title with 0
                            // images, so several bad rows show up as a single empty tab.
                            mapWallpapers.put(getResources().getString(R.string.ERROR), 0);
                        }
                    }
                    // Tabs are built only when the query succeeds. On an error, no tabs or grid
                    // are created and the loading dialog is closed.
                    loadTabLayout();
                } else if (progress != null && progress.isShowing()) {
                    // On a failed query, the dialog is closed and the screen is left with no tabs
                    // and no grid.
                    progress.dismiss();
                }
            }
        });

    }

    private void loadTabLayout() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Scrollable mode lets any number of categories fit in one row without squeezing the tab
        // widths.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Tabs are added in map order, so their positions follow the query's "id_" order.
        Iterator it = mapWallpapers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(pair.getKey().toString());
            tabLayout.addTab(tab);
        }

        // The listener is attached only after all tabs are added. Adding the first tab selects it
        // without running a query, which is why the default grid is loaded explicitly below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The lowercased tab text names the category for the adapter, while the image
                // count is looked up with the text exactly as stored in the map.
                queryWallpapers(tab.getText().toString().toLowerCase(), mapWallpapers.get(tab.getText().toString()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        /* Initialize default tab */
        final String category = getResources().getString(R.string.WALLPAPER_GENERAL);
        // The default tab's image count is read from the map under the WALLPAPER_GENERAL string;
        // with no category of that name stored in "nombre", it shows no images.
        final Integer numImages = mapWallpapers.get(getResources().getString(R.string.WALLPAPER_GENERAL));
        queryWallpapers(category.toLowerCase(), numImages == null ? 0 : numImages);
    }

    /**
     * Each call builds a new adapter and click listener, replacing what the grid showed before.
     * The listener captures this call's category and count, so taps always open images from the
     * category currently shown.
     */
    private void queryWallpapers(final String category, final int numImages) {
        /* Show wallpapers */
        GridView simpleGrid = (GridView) findViewById(R.id.id_gridView);
        // Two columns, set on every call. The adapter receives the lowercased category, the
        // folder, the count and the ".jpg" extension.
        simpleGrid.setNumColumns(2);
        simpleGrid.setAdapter(new CustomAdapterGridView(Wallpapers.this,
                category,
                folder,
                numImages,
                ".jpg"));

        simpleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Open the selected image in FullImageActivity
                Intent i = new Intent(getApplicationContext(), FullImageActivity.class);
                // Pass image index
                i.putExtra("id", position);
                // FullImageActivity receives the same category, folder, count and extension as the
                // adapter, together with the tapped position as "id", so it can show the same
                // image the grid did.
                i.putExtra("cat", category);
                i.putExtra("numImages", numImages);
                i.putExtra("folder", folder);
                i.putExtra("extension", ".jpg");
                startActivity(i);
            }
        });
        // The first grid load closes the loading dialog. On later tab changes it is no longer
        // showing, so this check skips the call.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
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
    protected void onSaveInstanceState(Bundle outState) {
        // super runs first so the views' own state is saved; then the static Utilities fields are
        // copied under fixed keys. Those keys must match the ones read in onRestoreInstanceState.
        super.onSaveInstanceState(outState);

        /* Save config's parameters */
        outState.putInt("NUM_MEMES_EN", Utilities.NUM_MEMES_EN);
        outState.putInt("NUM_MEMES_ES", Utilities.NUM_MEMES_ES);
        outState.putInt("NUM_MEMES_DE", Utilities.NUM_MEMES_DE);
        outState.putInt("NUM_MEMES_IT", Utilities.NUM_MEMES_IT);
        outState.putInt("NUM_MEMES_FR", Utilities.NUM_MEMES_FR);
        outState.putInt("NUM_MEMES_PT", Utilities.NUM_MEMES_PT);
        outState.putInt("NUM_MEMES_HI", Utilities.NUM_MEMES_HI);
        outState.putInt("NUM_WALLPAPERS", Utilities.NUM_WALLPAPERS);
        outState.putInt("NUM_EMOTICONOS", Utilities.NUM_EMOTICONOS);

        /* Save user session's parameters */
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
        // Keys missing from the bundle read back as 0 for ints and null for strings, and null
        // session strings leave the header unfilled on the next onCreate.
        super.onRestoreInstanceState(savedInstanceState);

        /* Restore config's parameters */
        Utilities.NUM_MEMES_EN = savedInstanceState.getInt("NUM_MEMES_EN");
        Utilities.NUM_MEMES_ES = savedInstanceState.getInt("NUM_MEMES_ES");
        Utilities.NUM_MEMES_DE = savedInstanceState.getInt("NUM_MEMES_DE");
        Utilities.NUM_MEMES_IT = savedInstanceState.getInt("NUM_MEMES_IT");
        Utilities.NUM_MEMES_FR = savedInstanceState.getInt("NUM_MEMES_FR");
        Utilities.NUM_MEMES_PT = savedInstanceState.getInt("NUM_MEMES_PT");
        Utilities.NUM_MEMES_HI = savedInstanceState.getInt("NUM_MEMES_HI");
        Utilities.NUM_WALLPAPERS = savedInstanceState.getInt("NUM_WALLPAPERS");
        Utilities.NUM_EMOTICONOS = savedInstanceState.getInt("NUM_EMOTICONOS");

        /* Restore user session's parameters */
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
     * Downloads the Google profile photo on a background thread and places it in the header once
     * it is back on the main thread. It is started only from onCreate, with a single URL.
     */
    private class getGooglePhoto extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap map = null;
            // When several URLs are passed, each is downloaded but only the last bitmap is
            // returned.
            for (String url : urls) {
                map = downloadImage(url);
            }
            return map;
        }

        // Sets the Bitmap returned by doInBackground
        @Override
        protected void onPostExecute(Bitmap result) {
            ImageView imageView = (ImageView) findViewById(R.id.id_google_photo);
            // A null result leaves the view cleared, so a failed download shows an empty photo.
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(result);
        }

        // Creates Bitmap from InputStream and returns it
        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution, with no downscaling.
            bmOptions.inSampleSize = 1;

            try {
                stream = getHttpConnection(url);
                bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
                if (stream != null) {
                    stream.close();
                }

            } catch (IOException e1) {
                // IO failures, including a malformed URL thrown from getHttpConnection, are logged
                // and give a null bitmap.
                Log.e(TAG, "ERROR IO onPostExecute:" + e1.toString());
            } catch (NullPointerException e1) {
                Log.e(TAG, "ERROR NULL onPostExecute:" + e1.toString());
            }
            return bitmap;
        }

        // Makes HttpURLConnection and returns InputStream
        private InputStream getHttpConnection(String urlString) throws IOException {
            InputStream stream = null;
            URL url = new URL(urlString);
            // The cast to HttpURLConnection sits inside the try, so a URL that isn't HTTP ends in
            // the generic catch and returns a null stream.
            URLConnection connection = url.openConnection();

            try {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                // Only a 200 response supplies a stream; any other status returns null, so
                // downloadImage produces no bitmap.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return stream;
        }
    }
}
