/*
 * Shows a two-column grid of meme images split into seven language tabs, next to a navigation
 * drawer whose header shows the signed-in user from the static session fields in Utilities.
 * onCreate builds the drawer, the header and the tabs, then picks a starting tab from the device
 * language. queryMemes runs from there or from a tab selection: it sets the category and image
 * count and attaches a fresh adapter whose items open FullImageActivity. The session statics are
 * written to the instance-state bundle and read back on restore, and a nested AsyncTask fetches
 * the Google profile photo off the main thread.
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class Memes extends AppCompatActivity {
    private static final String TAG = "Memes";
    /**
     * Asset path prefix, passed unchanged together with category and ".jpg" to both the grid
     * adapter and FullImageActivity, so both receive the same location parts.
     */
    private final String folder = "memes/";
    /**
     * Loading dialog created once in onCreate and shown again by each queryMemes call; onDestroy
     * dismisses it if it is still visible.
     */
    private ProgressDialog progress;
    /**
     * Language code of the loaded tab, set only by queryMemes and read by the grid click listener
     * at click time, so a click always reports the tab loaded last.
     */
    private String category;
    /**
     * Image count for the loaded tab, copied from the matching Utilities.NUM_MEMES_* field; being
     * an Integer, it stays null until the first queryMemes call sets it.
     */
    private Integer numImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statics lost with the process come back before the header and lists read them.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.activity_memes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created before any query so that queryMemes can show and dismiss it.
        this.progress = Utilities.loadingFrame(this);
        this.progress.show();

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Zero is passed for both content-description resources; the toggle links the toolbar's
        // home icon to the drawer, and syncState makes the icon match the drawer's current open
        // state.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final SublimeNavigationView navigationView = (SublimeNavigationView) findViewById(R.id.nav_view);

        View headerLayout = navigationView.getHeaderView();

        // Toggle the check state of this screen's drawer entry
        SublimeBaseMenuItem baseMenuItem = navigationView.getMenu().getMenuItem(R.id.id_menu_meme);
        baseMenuItem.setChecked( !baseMenuItem.isChecked() );

        ProfilePictureView profilePhoto = (ProfilePictureView) headerLayout.findViewById(R.id.id_profile_photo);
        ImageView googlePhoto = (ImageView) headerLayout.findViewById(R.id.id_google_photo);
        TextView profileUser = (TextView) headerLayout.findViewById(R.id.id_profile_user);
        TextView profileEmail = (TextView) headerLayout.findViewById(R.id.id_profile_email);
        TextView nuLikes = (TextView) headerLayout.findViewById(R.id.id_nu_likes);
        TextView nuFav = (TextView) headerLayout.findViewById(R.id.id_nu_fav);
        TextView nuSentSentences = (TextView) headerLayout.findViewById(R.id.id_nu_sent_sentences);

        // The header is filled only when both name and id are known; otherwise the layout's
        // default views and texts stay as inflated.
        if (Utilities.username != null && Utilities.userid != null) {
            Log.e(TAG, "Utilities.userid:" + Utilities.userid);

            profileUser.setText(Utilities.username);

            // A "FB" login shows the profile picture view keyed by user id and hides the email;
            // any other value, including the Google case, takes the else branch.
            if (Utilities.networkLogin.equals("FB")) {
                googlePhoto.setVisibility(View.GONE);
                profileEmail.setVisibility(View.GONE);

                profilePhoto.setVisibility(View.VISIBLE);
                profilePhoto.setProfileId(Utilities.userid);

            } else { // Google Login
                profilePhoto.setVisibility(View.GONE);

                googlePhoto.setVisibility(View.VISIBLE);
                profileEmail.setVisibility(View.VISIBLE);
                profileEmail.setText(Utilities.useremail);

                // The photo URL is fetched asynchronously; without one, the Google image is hidden
                // and the profile picture view is shown with no profile id set.
                if (Utilities.userphoto != null) {
                    new getGooglePhoto().execute(Utilities.userphoto);
                } else {
                    googlePhoto.setVisibility(View.GONE);
                    profilePhoto.setVisibility(View.VISIBLE);
                }

            }

            // String.valueOf is needed because TextView.setText(int) treats an int as a string
            // resource id, not as text.
            nuLikes.setText(String.valueOf(Utilities.likes));
            nuFav.setText(String.valueOf(Utilities.favs));

            nuSentSentences.setText(String.valueOf(Utilities.sentSentences));
        }

        Utilities.loadConfig();

        navigationView.setNavigationMenuEventListener(new OnNavigationMenuEventListener() {
            @Override
            public boolean onNavigationMenuEvent(Event mEvent, SublimeBaseMenuItem mItem) {

                // Items are matched by comparing their title with localized string resources in
                // this order, and the first equal title wins. This matching runs for every event
                // type, before the switch below looks at the event.
                if (mItem.getTitle().equals(getResources().getString(R.string.MENU_MY_PROFILE))) {
                    Intent i = new Intent(Memes.this, Login.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.EN))) {
                    // Each language entry opens the same screen and differs only in the "lang"
                    // extra, which carries a language code; for example DU sends "nl" and MA sends
                    // "mr".
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "en");
                    // With CLEAR_TOP, an instance of the target already in the task is brought
                    // forward and the activities above it are finished, instead of a second copy
                    // being stacked.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.DE))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "de");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.ES))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "es");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.FR))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "fr");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.IT))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "it");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.PT))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "pt");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.DU))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "nl");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.HI))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "hi");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.MA))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "mr");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.GU))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "gu");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.PU))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "pa");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.RU))) {
                    Intent i = new Intent(Memes.this, StatusForWhatsApp.class);
                    i.putExtra("lang", "ru");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.MENU_WALLPAPERS))) {
                    Intent i = new Intent(Memes.this, Wallpapers.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (mItem.getTitle().equals(getResources().getString(R.string.MENU_QUIZZES))) {
                    Intent i = new Intent(Memes.this, Quizzes.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }else if (mItem.getTitle().equals(getResources().getString(R.string.MENU_EMOTICONOS))) {
                    Intent i = new Intent(Memes.this, Emoticonos.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (mItem.getTitle().equals(getResources().getString(R.string.send_sentence))) {
                    Intent i = new Intent(Memes.this, SendSentence.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (mItem.getTitle().equals(getResources().getString(R.string.MENU_KAOMOJI))) {
                    Intent i = new Intent(Memes.this, Kaomoji.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (mItem.getTitle().equals(getResources().getString(R.string.rate_dialog_ok))) {
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // The store app's scheme is tried first; if no app handles it,
                        // ActivityNotFoundException leads to the web page of the same package.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else if (mItem.getTitle().equals(getResources().getString(R.string.TXT_CONTACT_US))) {
                    //Start intent to send a mail
                    Intent contactUsIntent = new Intent(Intent.ACTION_SEND);
                    // The rfc822 MIME type limits the chooser to apps that handle mail.
                    contactUsIntent.setType("message/rfc822");
                    contactUsIntent.putExtra(
                            Intent.EXTRA_EMAIL,
                            new String[]{getResources().getString(R.string.EMAIL)});
                    contactUsIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.app_name));

                    //Add the phone model and OS version to the mail
                    String version = "Model: " + Utilities.getDeviceName() + "\n" + "Version: " + Build.VERSION.RELEASE;
                    // The body starts with two blank lines for the user's text, followed by a
                    // divider and, for example, "Model: X" and "Version: 9" on their own lines.
                    contactUsIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "\n\nTechnical information \n"
                                    + "----------------------------------\n" + version + "\n" + "");

                    //Let the user select the email client in case he/she has more than one
                    try {
                        // The chooser lets the user pick a mail app each time; when no app can
                        // handle the intent, a long toast is shown instead of a crash.
                        startActivity(Intent.createChooser(contactUsIntent,
                                getResources().getString(R.string.TXT_SELECT_EMAIL_CLIENT)));
                    } catch (ActivityNotFoundException ex) {
                        Utilities.showToast(Memes.this, getResources().getString(R.string.ERR_NO_EMAIL_CLIENT), Toast.LENGTH_LONG);
                    }
                } else if (mItem.getTitle().equals(getResources().getString(R.string.TXT_ABOUT))) {
                    Intent i = new Intent(Memes.this, About.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

                // CHECKED, UNCHECKED and group expand or collapse events leave the drawer as it
                // is; any other event flips the item's check state and closes the drawer.
                switch (mEvent) {

                    case CHECKED:
                    case UNCHECKED:
                        break;

                    case GROUP_EXPANDED:
                        break;

                    case GROUP_COLLAPSED:
                        break;

                    default:
                        mItem.setChecked( !mItem.isChecked() ); // It will uncheck an already checked item

                        // Close the navigation drawer done everything else
                        drawer.closeDrawer(GravityCompat.START);
                        break;
                }

                // Returning true marks every event as handled by this listener.
                return true;
            }
        });


        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);

        // Scrollable mode lets all seven tabs stay reachable when they don't fit the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tags equal the tab index, but queryMemes works from getPosition and never reads them.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.EN).toUpperCase()).setTag(0));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.DE).toUpperCase()).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.ES).toUpperCase()).setTag(2));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.FR).toUpperCase()).setTag(3));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.IT).toUpperCase()).setTag(4));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.PT).toUpperCase()).setTag(5));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.HI).toUpperCase()).setTag(6));


        // The listener is attached after all tabs are added, so the automatic selection of the
        // first added tab does not trigger a query.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map 0 en, 1 de, 2 es, 3 fr, 4 it, 5 pt, 6 hi, the same order as
                // the addTab calls above.
                queryMemes(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Doing nothing here ends the re-entry that queryMemes causes through tab.select().
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The starting tab follows the device language: a "fr" locale calls queryMemes(3), which
        // selects tab 3 and loads category "fr", while any language without a tab, such as "nl" or
        // "ru", falls back to English at 0.
        String language = Locale.getDefault().getLanguage();

        if(language.equals("de") || language.startsWith("de")) {//Alemania
            queryMemes(1);
        } else if(language.equals("es") || language.startsWith("es")) {//España
            queryMemes(2);
        } else if(language.equals("fr") || language.startsWith("fr")) {//Francia
            queryMemes(3);
        } else if(language.equals("it") || language.startsWith("it")) {//Italia
            queryMemes(4);
        } else if(language.equals("pt") || language.startsWith("pt")) {//Portugal
            queryMemes(5);
        } else if(language.equals("hi") || language.startsWith("hi")) {//India
            queryMemes(6);
        } else{//Otros
            queryMemes(0);
        }



    }

    /**
     * Loads one language tab: selects it, stores its category and count in the fields, and
     * rebuilds the grid's adapter and click listener from them.
     */
    private void queryMemes(int position) {

        Utilities.printSession("EEEEEE");


        this.progress.show();

        GridView gridView = (GridView) findViewById(R.id.id_gridView);
        // The column count is fixed at two regardless of screen width.
        gridView.setNumColumns(2);

        if (position == 0) {
            final TabLayout.Tab tab = ((TabLayout) findViewById(R.id.tablayout)).getTabAt(0);
            try {
                // If this tab is not selected yet, select() fires onTabSelected, which calls this
                // method again with the same position. That inner call finds the tab selected, so
                // select() only fires the empty onTabReselected, and recursion stops after one
                // level. Any exception from select() is swallowed.
                tab.select();
            } catch (Exception e) {

            }
            // Each branch pairs a language code with its count field; a position outside 0 to 6
            // matches none and keeps the values from the previous call.
            category = "en";
            numImages = Utilities.NUM_MEMES_EN;
        } else if (position == 1) {
            final TabLayout.Tab tab = ((TabLayout) findViewById(R.id.tablayout)).getTabAt(1);
            try {
                tab.select();
            } catch (Exception e) {

            }
            category = "de";
            numImages = Utilities.NUM_MEMES_DE;
        } else if (position == 2) {
            final TabLayout.Tab tab = ((TabLayout) findViewById(R.id.tablayout)).getTabAt(2);
            try {
                tab.select();
            } catch (Exception e) {

            }
            category = "es";
            numImages = Utilities.NUM_MEMES_ES;

        } else if (position == 3) {
            final TabLayout.Tab tab = ((TabLayout) findViewById(R.id.tablayout)).getTabAt(3);
            try {
                tab.select();
            } catch (Exception e) {

            }
            category = "fr";
            numImages = Utilities.NUM_MEMES_FR;

        } else if (position == 4) {
            final TabLayout.Tab tab = ((TabLayout) findViewById(R.id.tablayout)).getTabAt(4);
            try {
                tab.select();
            } catch (Exception e) {

            }
            category = "it";
            numImages = Utilities.NUM_MEMES_IT;

        } else if (position == 5) {
            final TabLayout.Tab tab = ((TabLayout) findViewById(R.id.tablayout)).getTabAt(5);
            try {
                tab.select();
            } catch (Exception e) {

            }
            category = "pt";
            numImages = Utilities.NUM_MEMES_PT;

        }else if (position == 6) {
            final TabLayout.Tab tab = ((TabLayout) findViewById(R.id.tablayout)).getTabAt(6);
            try {
                tab.select();
            } catch (Exception e) {

            }
            category = "hi";
            numImages = Utilities.NUM_MEMES_HI;

        }

        // A new adapter on each call replaces the whole grid, so switching tabs never mixes images
        // from two categories.
        gridView.setAdapter(new CustomAdapterGridView(this, category, folder, numImages, ".jpg"));

        //On click event for single gridview Item
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                // on selecting a single image
                // launching FullImageActivity
                Intent i = new Intent(getApplicationContext(), FullImageActivity.class);

                // The grid index goes as "id", together with the same category, count, folder and
                // extension the adapter received, so the full view can find the matching image.
                i.putExtra("id", position);
                i.putExtra("cat", category);
                i.putExtra("numImages", numImages);
                i.putExtra("folder", folder);
                i.putExtra("extension", ".jpg");
                startActivity(i);
            }

        });

        // Everything above runs synchronously on the main thread, so the dialog is dismissed as
        // soon as the adapter is attached.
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
        // Every static value written below must use the same key as its read in
        // onRestoreInstanceState.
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
        // Runs when onCreate calls it and again when the framework calls it after onStart, so on
        // recreation the same values are written twice. getInt gives 0 and getString gives null
        // for an absent key.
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
     * Downloads a bitmap on a background thread and sets it on the header's Google photo view on
     * the main thread.
     */
    private class getGooglePhoto extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... uri) {

            Bitmap bitmap = null;
            // Only the last URL's bitmap is kept; onCreate passes one URL, and a failed download
            // leaves the result null.
            for (String url : uri) {
                bitmap = downloadImage(url);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // The view is looked up again on the main thread; a null result leaves the image
            // empty.
            ImageView googlePhoto = (ImageView) findViewById(R.id.id_google_photo);
            googlePhoto.setImageBitmap(null);
            googlePhoto.setImageBitmap(result);
        }

        private Bitmap downloadImage(String uri) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution.
            options.inSampleSize = 1;

            Bitmap bitmap = null;
            InputStream iStream = null;
            try {
                // Gets a null stream when the server does not answer 200 or the connection fails;
                // a NullPointerException during decoding is caught and logged, leaving the bitmap
                // null.
                iStream = getHttpConnection(uri);
                bitmap = BitmapFactory.decodeStream(iStream, null, options);
                if (iStream != null) {
                    iStream.close();
                }
            } catch (IOException e1) {
                Log.e(TAG, "ERROR IO onPostExecute:" + e1.toString());
            } catch (NullPointerException e1) {
                Log.e(TAG, "ERROR NULL onPostExecute:" + e1.toString());
            }

            return bitmap;
        }

        // Makes HttpURLConnection and returns InputStream
        private InputStream getHttpConnection(String urlString)
                throws IOException {
            InputStream stream = null;
            URL url = new URL(urlString);
            // openConnection does not connect yet. For a non-HTTP URL the cast below throws
            // ClassCastException, which the catch-all handles, and the method returns null.
            URLConnection connection = url.openConnection();

            try {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                // Only HTTP 200 yields a stream; any other status, such as 404, returns null.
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
