/*
 * Shows a four-column grid of numbered PNG images in a screen with a navigation drawer, and shares
 * a tapped image after downloading it at full size. onCreate restores the Utilities statics when a
 * bundle exists, fills the drawer header from the signed-in user's details, wires the drawer menu
 * to other screens, and ends by calling queryEmoticonos to build the grid and ask for storage
 * permission. A grid tap starts getFullImage, whose worker-thread download hands its Bitmap to
 * sharing on the main thread, which saves it to the media store and opens a share chooser. The
 * progress field holds the current loading dialog, which is dismissed once a load or share
 * finishes or the screen is destroyed. onSaveInstanceState and onRestoreInstanceState copy the
 * same Utilities values to and from the bundle under matching keys.
 */
package com.pelrarel.allforchat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Holds one loading dialog reference at a time in progress; the two AsyncTask inner classes reach
 * the activity's views, TAG and sharing through their implicit outer reference.
 */
public class Emoticonos extends AppCompatActivity {
    /**
     * Tag for every Log call in this class, including those in the inner tasks.
     */
    private static final String TAG = "Emoticonos";

    private final String folder = "";
    private final String txtCategory = "emoticonos/";
    /**
     * Current loading dialog. Each new show replaces the reference, so a later dismiss acts only
     * on the most recent dialog; every dismiss here first checks for null and for isShowing.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statics lost with the process come back before the header and lists read them.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.activity_emoticonos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shown before the drawer and grid are built; it is dismissed near the end of
        // queryEmoticonos, which runs as the last step of this method.
        progress = Utilities.loadingFrame(Emoticonos.this);
        progress.show();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState brings the icon
        // in line with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawer, toolbar, 0, 0);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final SublimeNavigationView navView
                = (SublimeNavigationView) findViewById(R.id.nav_view);
        final View headerView = navView.getHeaderView();
        // Looks up this screen's own entry so the next step can flip its checked state; an entry
        // that starts unchecked ends up checked.
        SublimeBaseMenuItem emoticonosItem = navView.getMenu().getMenuItem(R.id.id_menu_emoticonos);
        // Toggle selected state
        emoticonosItem.setChecked(!emoticonosItem.isChecked());

        ProfilePictureView profilePhoto = (ProfilePictureView) headerView.findViewById(R.id.id_profile_photo);
        ImageView googlePhoto = (ImageView)
                headerView.findViewById(R.id.id_google_photo);
        TextView profileUser = (TextView) headerView.findViewById(R.id.id_profile_user);
        TextView profileEmail = (TextView) headerView.findViewById(R.id.id_profile_email);
        TextView nuLikes = (TextView) headerView.findViewById(R.id.id_nu_likes);
        TextView nuFav = (TextView) headerView.findViewById(R.id.id_nu_fav);
        TextView nuSentSentences = (TextView) headerView.findViewById(R.id.id_nu_sent_sentences);
        // The header is filled only when both a name and an id are known; otherwise the header
        // views keep what the layout gives them.
        if (Utilities.username != null && Utilities.userid != null) {
            Log.e(TAG, "Utilities.userid:" + Utilities.userid);
            profileUser.setText(Utilities.username);
            // The login network picks the photo view: for "FB" the ProfilePictureView is shown and
            // the email line hidden; any other value shows the email and a photo downloaded from
            // Utilities.userphoto.
            if (Utilities.networkLogin.equals("FB")) {
                googlePhoto.setVisibility(View.GONE);
                profileEmail.setVisibility(View.GONE);
                profilePhoto.setVisibility(View.VISIBLE);
                // The widget loads the picture for this id itself, so no download task is started
                // on this path.
                profilePhoto.setProfileId(Utilities.userid);
            } else {
                profilePhoto.setVisibility(View.GONE);
                googlePhoto.setVisibility(View.VISIBLE);
                profileEmail.setVisibility(View.VISIBLE);
                profileEmail.setText(Utilities.useremail);
                if (Utilities.userphoto != null) {
                    // Downloads off the main thread; getGooglePhoto.onPostExecute puts the result
                    // into the id_google_photo view.
                    getGooglePhoto t = new getGooglePhoto();
                    t.execute(Utilities.userphoto);
                } else {
                    // With no photo URL the plain ImageView is hidden and the ProfilePictureView
                    // is shown instead, with no profile id set on it.
                    googlePhoto.setVisibility(View.GONE);
                    profilePhoto.setVisibility(View.VISIBLE);
                }
            }
            // The counts are ints, so String.valueOf turns them into text; passing an int straight
            // to setText would be read as a string resource id.
            nuLikes.setText(String.valueOf(Utilities.likes));
            nuFav.setText(String.valueOf(Utilities.favs));
            nuSentSentences.setText(String.valueOf(Utilities.sentSentences));
        }

        Utilities.loadConfig();

        // Items are matched by title text against string resources, not by menu id, so a title
        // changed in resources must still equal the string compared here. At most one branch fires
        // per event; with no match nothing is started, but the event switch below still runs.
        navView.setNavigationMenuEventListener(new OnNavigationMenuEventListener() {
            @Override
            public boolean onNavigationMenuEvent(Event event, SublimeBaseMenuItem item) {
                if (item.getTitle().equals(getResources().getString(R.string.MENU_MY_PROFILE))) {
                    Intent intent = new Intent(Emoticonos.this, Login.class);
                    // CLEAR_TOP finishes any activities above an existing instance of the target
                    // in the task, so moving between drawer screens does not keep growing the back
                    // stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.EN))) {
                    // Each language entry opens StatusForWhatsApp with a "lang" extra holding a
                    // short code; resource names and codes do not always share letters, e.g. DU
                    // sends "nl" and PU sends "pa".
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "en");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.DE))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "de");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.ES))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "es");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.FR))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "fr");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.IT))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "it");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.PT))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "pt");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.DU))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "nl");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.HI))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "hi");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.MA))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "mr");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (item.getTitle().equals(getResources().getString(R.string.GU))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "gu");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.PU))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "pa");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.RU))) {
                    Intent intent = new Intent(Emoticonos.this, StatusForWhatsApp.class);
                    intent.putExtra("lang", "ru");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.MENU_MEMES))) {
                    Intent intent = new Intent(Emoticonos.this, Memes.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.MENU_QUIZZES))) {
                    Intent intent = new Intent(Emoticonos.this, Quizzes.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.send_sentence))) {
                    Intent intent = new Intent(Emoticonos.this, SendSentence.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (item.getTitle().equals(getResources().getString(R.string.MENU_WALLPAPERS))) {
                    Intent intent = new Intent(Emoticonos.this, Wallpapers.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.MENU_KAOMOJI))) {
                    Intent intent = new Intent(Emoticonos.this, Kaomoji.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getTitle().equals(getResources().getString(R.string.rate_dialog_ok))) {
                    // Tries the store app's market scheme first; if no activity handles it,
                    // ActivityNotFoundException falls back to the same details page over https.
                    final String appPackageName = getPackageName(); // package name of the app
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + appPackageName)));
                    }
                } else if (item.getTitle().equals(getResources().getString(R.string.TXT_CONTACT_US))) {
                    Intent emailSelectorIntent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type narrows the chooser to apps that take email
                    // messages; recipient, subject and a block with the device model and OS
                    // release are filled in ahead of time.
                    emailSelectorIntent.setType("message/rfc822");
                    emailSelectorIntent
                            .putExtra(Intent.EXTRA_EMAIL,
                                    new String[]{getResources().getString(R.string.EMAIL)});
                    emailSelectorIntent
                            .putExtra(Intent.EXTRA_SUBJECT,
                                    getResources().getString(R.string.app_name));
                    // technical info
                    String deviceInfo = "Model: " + Utilities.getDeviceName();
                    String androidVersion = "Version: " + Build.VERSION.RELEASE;
                    // The two leading newlines leave blank space above the technical block for the
                    // user's own text.
                    String msgInfo = "\n\nTechnical information \n" +
                            "----------------------------------\n" + deviceInfo + "\n" + androidVersion;
                    emailSelectorIntent.putExtra(Intent.EXTRA_TEXT, msgInfo);
                    try {
                        startActivity(Intent.createChooser(emailSelectorIntent,
                                getResources().getString(R.string.TXT_SELECT_EMAIL_CLIENT)));
                    } catch (ActivityNotFoundException e) {
                        // Catching the exception turns a missing email app into a long toast
                        // instead of letting it propagate out of the listener.
                        Utilities.showToast(Emoticonos.this,
                                getResources().getString(R.string.ERR_NO_EMAIL_CLIENT),
                                Toast.LENGTH_LONG);
                    }
                } else if (item.getTitle().equals(getResources().getString(R.string.TXT_ABOUT))) {
                    Intent intent = new Intent(Emoticonos.this, About.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                // Runs for every event after any navigation above: the four listed event types
                // leave the item and drawer as they are, and any other event type flips the item's
                // checked state and closes the drawer from the start edge.
                switch (event) {
                    case CHECKED:
                        break;
                    case UNCHECKED:
                        break;
                    case GROUP_EXPANDED:
                        break;
                    case GROUP_COLLAPSED:
                        break;
                    default:
                        // Toggle the item and close the drawer
                        item.setChecked(!item.isChecked());

                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);

                        break;
                }

                return true;
            }
        });


        queryEmoticonos();

    }

    /**
     * Builds the grid and its click handling, then closes the dialog from onCreate and asks for
     * storage permission. The adapter receives the category name, the folder, the item count from
     * Utilities.NUM_EMOTICONOS and the .png extension.
     */
    private void queryEmoticonos() {
        GridView gridView = (GridView) findViewById(R.id.id_gridView);
        gridView.setNumColumns(4);
        gridView.setAdapter(new CustomAdapterGridView(Emoticonos.this, "emoticonos",
                folder, Utilities.NUM_EMOTICONOS, ".png"));
        // The position handed to the listener is the adapter index, counted from the first cell.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                try {
                    // A fresh dialog replaces the reference in progress; sharing dismisses it on
                    // both its success and error paths.
                    progress = Utilities.loadingFrame(Emoticonos.this);
                    progress.show();
                    getFullImage t = new getFullImage();
                    // Images are listed in reverse order
                    String url = Utilities.BASE + "emoticonos/" + (Utilities.NUM_EMOTICONOS - position - 1) + ".png";
                    Log.e(TAG, "URL to share: " + url);
                    t.execute(url);
                } catch (Exception e) {
                    Log.e(TAG, "Error al cargar la imagen: " + e.toString());
                }

            }

        });
        // The grid and listener are in place by now, so the onCreate dialog is closed; the checks
        // keep dismiss from running on a dialog that is absent or already gone.
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }

        // Runs on every creation of this screen, so a user who denied before is asked again unless
        // the system says a rationale should be shown.
        checkPermissions();
    }

    /**
     * Runs on the main thread from getFullImage.onPostExecute. The bitmap is written into the
     * media store, which returns a content URI string that becomes the EXTRA_STREAM of a send
     * intent, and the loading dialog is closed just before the chooser opens. Any exception on the
     * way closes the dialog and shows an error alert instead.
     */
    private void sharing(Bitmap result) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            //create directory pictures if not exist
            File d = new File(Environment.getExternalStorageDirectory() + "/Pictures");
            // A directory is created only when the public Pictures directory is missing, and then
            // through the fixed /sdcard/Pictures path; mkdirs also creates any missing parent
            // directories.
            if (!d.exists()) {
                File direct = new File("/sdcard/Pictures/");
                if (!direct.exists()) {
                    direct.mkdirs();
                }
            }
            Log.e(TAG, "RESULT:" + result);
            // Each successful call stores one more image in the media store; the returned string
            // is the content URI that the receiving app reads.
            String path = MediaStore.Images.Media.insertImage(Emoticonos.this.getContentResolver(), result, "", null);
            i.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            i.setType("image/*");
            if (progress != null) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
            startActivity(Intent.createChooser(i, getResources().getString(R.string.LBL_SHARE_IMAGE)));
        } catch (Exception e) {
            if (progress != null) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
            Log.e(TAG, "Error save image to gallery:" + e.toString());
            // The alert takes the place of the share; no chooser opens on this path.
            Utilities.showAlert(this, getResources().getString(R.string.ERROR),
                    getResources().getString(R.string.ERR_SAVE_IMAGE));
        }
    }

    /**
     * Downloads one full-size image for sharing. doInBackground runs on a worker thread and
     * onPostExecute on the main thread, which hands the result, possibly null, to sharing.
     */
    private class getFullImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap map = null;
            // Every URL passed is downloaded in turn and only the last bitmap is kept; the click
            // handler passes exactly one.
            for (String url : strings) {
                map = downloadImage(url);
            }
            return map;
        }

        // Shares the Bitmap returned by doInBackground
        @Override
        protected void onPostExecute(Bitmap result) {
            sharing(result);
        }

        // Creates Bitmap from InputStream and returns it
        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution with no downscaling.
            bmOptions.inSampleSize = 1;

            try {
                // A null stream means a non-200 reply or a failed connect; decodeStream then
                // returns null, so this method returns null rather than throwing.
                stream = getHttpConnection(url);
                bitmap = BitmapFactory.
                        decodeStream(stream, null, bmOptions);
                // The stream is closed only after a decode that did not throw.
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e1) {
                try {
                    Log.e(TAG, "ERROR IO onPostExecute:" + e1.toString());
                } catch (Exception e) {
                    // nothing else to report
                }
            } catch (NullPointerException e2) {
                try {
                    Log.e(TAG, "ERROR NULL onPostExecute:" + e2.toString());
                } catch (Exception e) {
                    // nothing else to report
                }
            }
            return bitmap;
        }

        // Makes HttpURLConnection and returns InputStream
        private InputStream getHttpConnection(String urlString) throws IOException {
            InputStream stream = null;
            // A malformed URL or a failure to open the connection throws IOException out to
            // downloadImage; failures after this point are caught below and give null.
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            try {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();
                // Only an HTTP 200 reply yields a stream; any other status code leaves the return
                // value null.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return stream;
        }
    }

    /**
     * Loads the signed-in user's photo URL into the drawer header; its download helpers match
     * getFullImage's line for line, so they return null on a non-200 reply or any caught failure.
     */
    private class getGooglePhoto extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap map = null;
            for (String url : strings) {
                map = downloadImage(url);
            }
            return map;
        }

        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inSampleSize = 1;

            try {
                stream = getHttpConnection(url);
                bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e1) {
                try {
                    Log.e(TAG, "ERROR IO onPostExecute:" + e1.toString());
                } catch (Exception e) {
                    // nothing else to report
                }
            } catch (NullPointerException e2) {
                try {
                    Log.e(TAG, "ERROR NULL onPostExecute:" + e2.toString());
                } catch (Exception e) {
                    // nothing else to report
                }
            }
            return bitmap;
        }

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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return stream;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The view is looked up again on the main thread; the first call clears any earlier
            // bitmap, so a null result leaves the view with no image.
            ImageView img = (ImageView) findViewById(R.id.id_google_photo);
            img.setImageBitmap(null);
            img.setImageBitmap(result);
        }
    }

    /**
     * Asks for access only while WRITE_EXTERNAL_STORAGE is not granted. Each request goes out only
     * when the system says no rationale is needed, which holds on the first ask and after the user
     * chose not to be asked again; SET_WALLPAPER is requested under the same outer check with its
     * own request code.
     */
    private void checkPermissions() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Utilities.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.SET_WALLPAPER)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.SET_WALLPAPER},
                        Utilities.MY_PERMISSIONS_REQUEST_SET_WALLPAPER);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The request codes match those used in checkPermissions and in the dialog retries. An
        // empty grantResults means the request was cancelled and is ignored.
        switch (requestCode) {
            // Only grantResults[0] is read, since each request this class sends with this code
            // carries exactly one permission; a grant needs no further action.
            case Utilities.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // permission denied
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The dialog appears only when the system says a rationale should be
                        // shown, that is after a plain denial. Its negative button sends the same
                        // request again, so the answer comes back into this case; the positive
                        // button only closes the dialog.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        ActivityCompat.requestPermissions(Emoticonos.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                Utilities.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(Emoticonos.this);
                        builder.setMessage(getResources().getString(R.string.LBL_PERMISSIONS_REJECTED))
                                .setNegativeButton(getResources().getString(R.string.NO), dialogClickListener)
                                .setPositiveButton(getResources().getString(R.string.YES), dialogClickListener).show();
                    }
                }
                return;
            }
            // Same flow as the storage case, with the SET_WALLPAPER permission, its own request
            // code and its own rejection message.
            case Utilities.MY_PERMISSIONS_REQUEST_SET_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // permission denied
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.SET_WALLPAPER)) {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        ActivityCompat.requestPermissions(Emoticonos.this,
                                                new String[]{Manifest.permission.SET_WALLPAPER},
                                                Utilities.MY_PERMISSIONS_REQUEST_SET_WALLPAPER);
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(Emoticonos.this);
                        builder.setMessage(getResources().getString(R.string.LBL_PERMISSIONS_REJECTED_WALLPAPER))
                                .setNegativeButton(getResources().getString(R.string.NO), dialogClickListener)
                                .setPositiveButton(getResources().getString(R.string.YES), dialogClickListener).show();
                    }
                }
                return;
            }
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
        // The superclass call comes first so the view hierarchy's own state is saved into the same
        // bundle.
        super.onSaveInstanceState(savedInstanceState);
        // Each key string must equal the one read in onRestoreInstanceState; a new Utilities value
        // needs a put here and a matching get there, or it is lost when the process is recreated.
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
        savedInstanceState.putString("NETWORKLOGIN", Utilities.networkLogin);
        savedInstanceState.putInt("LIKES", Utilities.likes);
        savedInstanceState.putInt("FAVS", Utilities.favs);
        savedInstanceState.putInt("SENTSENTENCES", Utilities.sentSentences);
    }

    /**
     * Puts the saved values back into Utilities. onCreate calls it first too, so the header and
     * grid it builds read the restored values.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt gives 0 and getString gives null for a missing key, so a bundle saved
        // without some key resets that value; a null username or userid then keeps onCreate from
        // filling the header.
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
}
