/*
 * Saves a bitmap as a JPEG entry in the device's shared image collection and adds a small
 * thumbnail for it. insertImage first makes sure the Pictures and AllForChat folders exist and
 * removes any old file with the target name. It then inserts a media store row, streams the
 * compressed bitmap into it, and passes the store's mini thumbnail to storeThumbnail, which
 * rescales it and writes it as a separate thumbnail row. A failure while writing deletes the
 * inserted image row before the exception is rethrown.
 */
package com.pelrarel.allforchat;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class CapturePhotoUtils {
    private static final String TAG = "CapturePhotoUtils";

    /**
     * Returns the content URI string of the new image row, or null when bitmap is null; an
     * exception raised while inserting or writing is rethrown after the row is removed.
     */
    public static final String insertImage(Context context, ContentResolver cr,
                                           Bitmap bitmap, String title, long when, String ext) throws Exception {

        Uri url = null;

        // Each folder check falls back to the literal /sdcard path and creates the directory there
        // only when neither location exists.
        File f0 = new File(Environment.getExternalStorageDirectory() + "/Pictures");
        if (!f0.exists()) {
            f0 = new File("/sdcard/Pictures/");
            if (!f0.exists()) {
                f0.mkdirs();
            }
        }

        File f = new File(Environment.getExternalStorageDirectory() + "/AllForChat");
        if (!f.exists()) {
            f = new File("/sdcard/AllForChat/");
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        // With title "cat", when 42 and ext ".jpg" the name is all_for_chat_cat_42.jpg; the media
        // store fields below use the same name without ext.
        f = new File(new File("/sdcard/AllForChat/"), "all_for_chat_" + title + "_" + when + ext);
        if (f.exists()) {
            f.delete();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "all_for_chat_" + title + "_" + when);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "all_for_chat_" + title + "_" + when);
        values.put(MediaStore.Images.Media.DESCRIPTION, "all_for_chat_" + title + "_" + when);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        try {
            // The row must exist first, because the output stream is opened on the URI that this
            // insert returns.
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (bitmap != null) {
                OutputStream imageOut = cr.openOutputStream(url);
                try {
                    // Quality is 50 of 100. The stream is closed in finally, so a failed compress
                    // still releases it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, imageOut);
                } finally {
                    try {
                        imageOut.close();
                    }catch(Exception ee)
                    {
                        // a failed close is ignored
                    }

                }

                // The numeric id at the end of the URI links the thumbnail row to this image.
                long id = ContentUris.parseId(url);

                storeThumbnail(cr, MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null), id, 50F, 50F,
                        MediaStore.Images.Thumbnails.MICRO_KIND);

            } else {
                // A null bitmap leaves nothing to store, so the empty row is deleted and null is
                // returned.
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {
            // url is non-null only if the insert succeeded, so the delete below undoes just that
            // row.
            Log.e(TAG, "ERROR SAVE IMAGE:" + e.toString());
            if (url != null) {
                cr.delete(url, null, null);
            }
            throw e;
        }

        return (url != null) ? url.toString() : null;
    }

    /**
     * Scales source to width by height, inserts a thumbnail row for image id and writes it as
     * JPEG; returns the thumbnail, or null when the media store made no source or writing fails.
     */
    private static Bitmap storeThumbnail(
            ContentResolver cr,
            Bitmap source,
            long id,
            float width,
            float height,
            int kind) {

        if (source == null) return null;

        Matrix matrix = new Matrix();

        // Width and height are scaled separately, so a 200 by 100 source becomes 50 by 50 and its
        // aspect ratio is not kept.
        matrix.setScale(width / source.getWidth(), height / source.getHeight());

        Bitmap thumb = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        ContentValues values = new ContentValues(4);

        values.put(MediaStore.Images.Thumbnails.KIND, kind);
        // IMAGE_ID is stored as an int, so the long id is narrowed here.
        values.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int) id);
        values.put(MediaStore.Images.Thumbnails.HEIGHT, thumb.getHeight());
        values.put(MediaStore.Images.Thumbnails.WIDTH, thumb.getWidth());

        Uri url = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);

        try {
            OutputStream thumbOut = cr.openOutputStream(url);

            thumb.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);

            thumbOut.close();

            return thumb;
        } catch (FileNotFoundException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        } catch (NullPointerException ex) {
            return null;
        }
    }
}
