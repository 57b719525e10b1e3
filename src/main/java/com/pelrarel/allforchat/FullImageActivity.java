/*
 * Shows one image fetched over HTTP from a URL built from the intent extras, lets the user swipe
 * to neighbouring images of the same folder, and offers share, save to gallery and set as
 * wallpaper from the options menu. onCreate turns the extras into an index and a URL and starts a
 * getFullImage task; its onPostExecute fills the ImageView, attaches the swipe listener and
 * dismisses the loading dialog. The swipe handlers change position and rebuild the URL from
 * categoryButtons and extension, then run a fresh task. Each menu action reads the bitmap back out
 * of the ImageView, so it only works once a download has finished. An interstitial ad is set up
 * only when the backend flag allows it, and it is shown from saves. The activity also copies
 * global Utilities state into and out of the saved-instance bundle.
 */
package com.pelrarel.allforchat;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.List;

public class FullImageActivity extends AppCompatActivity {

    /* TAG to identify log output */
    private static final String TAG = FullImageActivity.class.getSimpleName();

    /**
     * Category name after Utilities.cleanCategoryFullImage; it is used as a path segment, as the
     * album name when saving, and to pick the CENTER scale type for "emoticonos".
     */
    private String category;
    /**
     * URL of the image currently being fetched, rebuilt by onCreate, nextImage and backImage
     * before each download.
     */
    private String URL;
    /**
     * Index of the shown image, counted from the last one: it holds numImages - 1 - id, so it
     * ranges from 0 to numImages - 1 and is also the file name on the server.
     */
    private int position;
    /**
     * File suffix appended after the index to form the image URL, and passed on when saving to the
     * gallery.
     */
    private String extension;
    /**
     * Folder plus category plus a trailing slash, kept so that swipe navigation builds URLs with
     * the same prefix that onCreate used.
     */
    private String categoryButtons;
    /**
     * Total image count from the intent, used to flip the index and as the upper bound for
     * backImage.
     */
    private int numImages;

    private InterstitialAd interstitial;        // Intersticial
    /**
     * Counts successful gallery saves, not ads; saveToGallery uses it to decide when to call
     * displayInterstitial.
     */
    private int numAdsShowed = 0;

    // Parse configuration
    private static String value;

    /**
     * Loading dialog shown while a download runs; it is dismissed in onPostExecute and again in
     * onDestroy if still up.
     */
    private ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reference xml layout
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_full_image);
        setTitle("");

        // The dialog is shown before the download starts and stays up until onPostExecute
        // dismisses it.
        progress = Utilities.loadingFrame(this);
        progress.show();

        // AdMob anuncio intersticial
        if (Utilities.premium_mode) Log.d(TAG, "No ads. Dev or Premium mode.");
        else loadAds();

        // Load configuration
        Utilities.loadConfig();

        // Enable Navigation back
        try {
            // getSupportActionBar can return null without an action bar; the resulting exception
            // is swallowed by the empty catch, so the screen still loads.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
            // Nothing to do() :)
        }

        // Get intent extras
        Intent intent = getIntent();
        String cat = intent.getExtras().getString("cat");
        numImages = intent.getExtras().getInt("numImages");
        String folder = intent.getExtras().getString("folder");
        extension = intent.getExtras().getString("extension");
        position = intent.getExtras().getInt("id");
        // Flips the index from the grid's order. For example, numImages 10 and id 2 give position
        // 7; id 0 gives 9, the highest file number.
        position = numImages - 1 - position;

        // Set category button
        category = Utilities.cleanCategoryFullImage(cat);
        // Stored separately because nextImage and backImage rebuild the URL without the folder
        // extra.
        categoryButtons = folder + category + "/";

        // Get data to load image
        try {
            getFullImage fullImage = new getFullImage();
            // With folder "img/", category "x", position 7 and extension ".jpg", this gives BASE +
            // "img/x/7.jpg".
            URL = Utilities.BASE + folder + category + "/" + position + extension;
            Log.e(TAG, "FULL IMAGE: " + URL);
            // Runs off the main thread; the result reaches the view only in onPostExecute, so
            // nothing after this line can rely on the image being there.
            fullImage.execute(URL);
        } catch (Exception e) {
            Log.e(TAG, "Error al cargar la imagen: " + e.toString());
        }

        // Check runtime permissions
        checkPermissions();
    }

    /*
     * Metodo para compartir imagenes
     */
    private void sharing () {
        // The share uses whatever bitmap the view holds, so the shared image is the one currently
        // displayed.
        ImageView im = (ImageView) findViewById(R.id.full_image_view);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Save image into sysstem
        try {
            // Before save image, check if Pictures folder exists.
            String folderPath = Environment.getExternalStorageDirectory() + "/Pictures";
            File folder = new File(folderPath);
            if (!folder.exists()) {
                // If doesn't exist, create this folder
                folder = new File("/sdcard/Pictures/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }

            // Now save image...
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), ((BitmapDrawable)im.getDrawable()).getBitmap(), "", null);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.LBL_SHARE_IMAGE)));
        } catch (Exception e) {
            Log.e(TAG, "Error save image to gallery:" + e.toString());
            Utilities.showAlert(this, getResources().getString(R.string.ERROR), getResources().getString(R.string.ERR_SAVE_IMAGE));
        }
    }

    /*
    * Metodo para guardar imagen en Galeria
    */
    private void saveToGallery () {
        ImageView im = (ImageView) findViewById(R.id.full_image_view);

        // Save image into sysstem
        try {
            // Get Bitmap from drawable image
            Bitmap bitmap = ((BitmapDrawable) im.getDrawable()).getBitmap();
            // The current time in milliseconds is handed to CapturePhotoUtils together with the
            // category and extension.
            CapturePhotoUtils.insertImage(getApplicationContext(), getContentResolver(), bitmap, category, Calendar.getInstance().getTime().getTime(), extension);
            Utilities.showToast(this,  getResources().getString(R.string.LBL_DESCRIPTION_SAVE), Toast.LENGTH_SHORT);

            // Show the interstitial every second save after the first
            if (numAdsShowed !=0 && numAdsShowed % 2 == 0) {
                displayInterstitial();
            }
            // Incremented only after a successful save, because the catch block skips it.
            numAdsShowed++;
        } catch (Exception e) {
            Log.e(TAG, "Error save image to gallery:" + e.toString());
            Utilities.showAlert(this, getResources().getString(R.string.ERROR), getResources().getString(R.string.ERR_SAVE_IMAGE));
        }
    }

    /*
     * Check runtime permissions
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Requests are made only while write access is missing and no rationale is pending; both
     * requests, write and wallpaper, sit inside that check.
     */
    private void checkPermissions () {

        // Check if we have write permission
        int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When write access is already granted, nothing is requested, not even the wallpaper
        // permission.
        if (permission1 != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            boolean showPermission1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // When a rationale is due, no request is made here; the dialog path in
            // onRequestPermissionsResult covers that case.
            if (!showPermission1) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CODE);
            }

            boolean showPermission2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SET_WALLPAPER);
            // This request code identifies the wallpaper permission in onRequestPermissionsResult
            // and must match the case there.
            if (!showPermission2) ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SET_WALLPAPER}, Utilities.MY_PERMISSIONS_REQUEST_SET_WALLPAPER);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case matches one request code from checkPermissions or from a dialog re-request;
        // any other code falls through and does nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE: {
                // Permission denied: if an explanation should be shown, ask again
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                // Only the button wired to BUTTON_NEGATIVE repeats the request,
                                // with the same code so the result comes back to this case; any
                                // other button just closes the dialog.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    ActivityCompat.requestPermissions(FullImageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CODE);
                                    break;

                                default:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.LBL_PERMISSIONS_REJECTED)).setNegativeButton(getResources().getString(R.string.NO), dialogClickListener)
                            .setPositiveButton(getResources().getString(R.string.YES), dialogClickListener).show();
                }
                return;
            }
            // Same flow as the storage case, keyed to the wallpaper permission and its own message
            // string.
            case Utilities.MY_PERMISSIONS_REQUEST_SET_WALLPAPER: {
                // Permission denied: if an explanation should be shown, ask again
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SET_WALLPAPER)) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_NEGATIVE:
                                    ActivityCompat.requestPermissions(FullImageActivity.this, new String[]{Manifest.permission.SET_WALLPAPER}, Utilities.MY_PERMISSIONS_REQUEST_SET_WALLPAPER);
                                    break;

                                default:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.LBL_PERMISSIONS_REJECTED_WALLPAPER)).setNegativeButton(getResources().getString(R.string.NO), dialogClickListener)
                            .setPositiveButton(getResources().getString(R.string.YES), dialogClickListener).show();
                }
                return;
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Each handled item returns true so the event stops here; other ids go to the superclass.
        switch (id) {
            case R.id.menu_item_set_as_wallpapers:
                // Save image to wallpaper
                setAsWallpaper();
                return true;
            case R.id.menu_item_share:
                // Share image
                sharing();
                return true;
            case R.id.menu_item_save:
                // Save image to gallery
                saveToGallery();
                return true;
            // The Up arrow closes this screen and returns to whatever started it.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_full_image, menu);
        return true;
    }

    /*
     * Method to show next Image
     */
    private void nextImage () {
        try {
            // Index 0 is the last image, so a swipe there does nothing and the dialog stays
            // hidden.
            if (position != 0) {
                progress.show();
                // Get data to load image
                getFullImage fullImage = new getFullImage();
                // Decrementing moves toward lower file numbers, so swiping left walks down from
                // position to 0.
                position--;
                URL = Utilities.BASE + categoryButtons + position + extension;
                fullImage.execute(URL);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error al avanzar la imagen: " + e.toString());
        }
    }

    /*
     * Method to show back Image
     */
    private void backImage () {
        try {
            // Stops at numImages - 1, the highest index; for example, with 10 images, position 9
            // does not move.
            if (numImages != position + 1) {
                progress.show();
                // Get data to load image
                getFullImage fullImage = new getFullImage();
                // Incremented only after the bound check, so a new index never exceeds numImages -
                // 1.
                position++;
                URL = Utilities.BASE + categoryButtons + position + extension;
                fullImage.execute(URL);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error al retrasar la imagen: " + e.toString());
        }
    }

    /**
     * ASyncTask que obtiene la imagen de Internet,
     * y muestra la imagen en el ImageView
     */
    private class getFullImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap image = null;

            // Each URL is downloaded in turn but only the last bitmap is returned; every caller
            // passes exactly one.
            for (String url : params) {
                image = downloadImage(url);
            }

            return image;
        }

        @Override
        protected void onPostExecute(Bitmap bitmapImage) {
            // Runs on the main thread, so touching the view here is allowed; a new swipe listener
            // replaces the old one on every load.
            ImageView im = (ImageView) findViewById(R.id.full_image_view);

            // bitmapImage is null when the download or decode fails, which clears the view; the
            // share, save and wallpaper actions then find no drawable and go to their error
            // branches.
            im.setImageDrawable(bitmapImage == null ? null : new BitmapDrawable(getResources(), bitmapImage));
            // The scale type is only ever set to CENTER, never reset, so it stays that way for
            // later images in the same activity.
            if (category.equals("emoticonos")) im.setScaleType(ImageView.ScaleType.CENTER);

            // Gesture controller
            im.setOnTouchListener(new OnSwipeTouchListener(FullImageActivity.this) {
                @Override
                public void onSwipeLeft() {
                    // Change imageview
                    nextImage();
                }

                @Override
                public void onSwipeRight() {
                    backImage();
                }
            });

            // The null and isShowing checks keep a second dismiss harmless when downloads overlap.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }

        /**
         * Download imagem
         */
        private Bitmap downloadImage(String URL) {
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution, with no downscaling.
            bmOptions.inSampleSize = 1;

            try {
                // A null stream comes back on a non-200 reply or a connection error, so the close
                // below is guarded.
                stream = getHttpConnection(URL);
                bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e1) {
                try {
                    Log.e(TAG, "ERROR IO onPostExecute:" + e1.toString());
                } catch (Exception e2) {
                }
            } catch (NullPointerException npe) {
                try {
                    Log.e(TAG, "ERROR NULL onPostExecute:" + npe.toString());
                } catch (Exception e2) {
                }
            }
            return bitmap;
        }

        /**
         * Open connection
         */
        // Makes HttpURLConnection and returns InputStream
        private InputStream getHttpConnection(String urlString) throws  IOException {
            InputStream stream = null;
            // A malformed URL throws here, outside the try, and reaches the IOException handler in
            // downloadImage.
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            try {
                // A non-HTTP URL makes this cast throw; the catch prints it and the method returns
                // null.
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                // Any status other than 200 leaves stream null, including redirects that the
                // connection does not follow itself.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return stream;
        }
    }

    // Obtiene un intersticial
    public void loadAds() {
        // Get configuration from Backend
        ParseQuery<ParseObject> configuration = ParseQuery.getQuery("config");
        // Queries the "config" class for the single row whose param is FLAG_INTERSTITIAL_SAVE.
        configuration.whereEqualTo("param", "FLAG_INTERSTITIAL_SAVE");
        configuration.setLimit(1);
        configuration.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> results, ParseException e) {
                // On a query error nothing is created, so interstitial stays null and
                // displayInterstitial does nothing.
                if (e == null) {
                    for (int i = 0; i < results.size(); i++) {
                        // With the limit of 1 the loop runs at most once; when it finds no row,
                        // value keeps whatever an earlier run stored.
                        value = results.get(i).getString("value");
                    }

                    // Get status from backend to show intersticial
                    if (value == null || value.equals("true")) {
                        // AdMob anuncio intersticial
                        interstitial = new InterstitialAd(FullImageActivity.this);
                        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                        // Request new AdMob Interstitial ad.
                        requestNewInterstitial();

                        // After each close a new ad is requested, so the next qualifying save has
                        // one ready.
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                requestNewInterstitial();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Request neww interstitial ad.
     */
    private void requestNewInterstitial() {
        // Use AdRequest.Builder.addTestDevice(String deviceId)
        // to show test ads on a specific device.
        AdRequest adRequest = new AdRequest.Builder().setGender(Utilities.getUserGender()).build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Show Intersticial
     */
    private void displayInterstitial() {
        // Shows nothing while the ad is still loading or when ads were never set up, for example
        // in premium mode.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Método para establecer como fondo de pantalla
     */
    private void setAsWallpaper() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Screen size in pixels; the wallpaper manager is asked for exactly that size.
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        // Steps of 1 on both axes mean a single page, so the launcher does not scroll the
        // wallpaper.
        myWallpaperManager.setWallpaperOffsetSteps(1, 1);
        myWallpaperManager.suggestDesiredDimensions(width, height);
        ImageView im = (ImageView) findViewById(R.id.full_image_view);

        // Get Bitmap from drawable image
        try {
            // A missing or non-bitmap drawable throws inside the try and shows the ENV_ERR1 toast
            // instead.
            myWallpaperManager.setBitmap(((BitmapDrawable) im.getDrawable()).getBitmap());
            Utilities.showToast(this, getResources().getString(R.string.LBL_DESCRIPTION_SET_AS_WALLPAPER), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            Utilities.showToast(this, getResources().getString(R.string.ENV_ERR1), Toast.LENGTH_LONG);
            Log.e(TAG, "Error setAsWallpaper:" + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog goes with the screen, even when its download has not finished.
        if (progress != null && progress.isShowing())
            progress.dismiss();
        super.onDestroy();
    }

    /*
     * Guardar variables si la aplicación pierde foco.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The superclass call comes first so the view hierarchy state is stored as well.
        super.onSaveInstanceState(outState);

        // Save variables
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
    /*
     * Para recuperar valores de las variables globales.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Load variables
        Utilities.NUM_MEMES_EN = savedInstanceState.getInt("NUM_MEMES_EN");
        // Overwrites the global meme counts with the saved values for each language.
        Utilities.NUM_MEMES_ES = savedInstanceState.getInt("NUM_MEMES_ES");
        Utilities.NUM_MEMES_DE = savedInstanceState.getInt("NUM_MEMES_DE");
        Utilities.NUM_MEMES_IT = savedInstanceState.getInt("NUM_MEMES_IT");
        Utilities.NUM_MEMES_FR = savedInstanceState.getInt("NUM_MEMES_FR");
        Utilities.NUM_MEMES_PT = savedInstanceState.getInt("NUM_MEMES_PT");
        Utilities.NUM_MEMES_HI = savedInstanceState.getInt("NUM_MEMES_HI");
        // The wallpaper and emoticon counts come back with the same keys used in
        // onSaveInstanceState.
        Utilities.NUM_WALLPAPERS = savedInstanceState.getInt("NUM_WALLPAPERS");
        Utilities.NUM_EMOTICONOS = savedInstanceState.getInt("NUM_EMOTICONOS");
        // User profile strings are restored into the global fields used by the rest of the app.
        Utilities.username = savedInstanceState.getString("USERNAME");
        Utilities.userid = savedInstanceState.getString("USERID");
        Utilities.useremail = savedInstanceState.getString("USEREMAIL");
        Utilities.userphoto = savedInstanceState.getString("USERPHOTO");
        Utilities.gender = savedInstanceState.getString("GENDER");
        Utilities.networkLogin = savedInstanceState.getString("NETWORKLOGIN");
        // Counters such as likes, favourites and sent sentences come back last, under the keys
        // written on save.
        Utilities.likes = savedInstanceState.getInt("LIKES");
        Utilities.favs = savedInstanceState.getInt("FAVS");
        Utilities.sentSentences = savedInstanceState.getInt("SENTSENTENCES");
    }

}
