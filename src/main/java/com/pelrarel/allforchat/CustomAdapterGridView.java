/*
 * Feeds a grid of square images loaded from the network. The constructor builds the full list of
 * image URLs up front from a category, a base folder, a count and an extension. getView then asks
 * Picasso to load the URL at each position into a SquaredImageView, and the count and items come
 * straight from that list.
 */
package com.pelrarel.allforchat;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomAdapterGridView extends BaseAdapter {

    private static final String TAG = "CustomAdapterGridView";

    private final List<String> urls = new ArrayList<String>();
    private final Context context;
    private ProgressDialog progress;

    /**
     * The progress dialog is shown and dismissed inside this constructor, around the URL building.
     */
    public CustomAdapterGridView(Context context, String cat, String baseURL, Integer nImg, String ext) {
        this.context = context;

        progress = Utilities.loadingFrame(context);
        progress.show();

        Log.e(TAG,"cat:"+cat);
        Log.e(TAG,"folder:"+baseURL);
        // A count of 0 shows a toast and leaves the list empty, so the grid has no cells.
        if (nImg==0) {
            Utilities.showToast(context,context.getResources().getString(R.string.LBL_MSG_NO_IMAGES),Toast.LENGTH_SHORT);
        }else {

            String[] sentenceSplitted = cat.split("&");

            String txtCategory = sentenceSplitted[0];


            // The folder segment comes from the category text before any '&', passed through
            // Utilities.cleanCategoryFullImage.
            String category = Utilities.cleanCategoryFullImage(txtCategory)+"/";

            String[] strUrls = new String[nImg];


            // images are listed from the highest index down to 0
            int idx = 0;
            // With nImg 3 and ext ".jpg" the list holds .../2.jpg, .../1.jpg and .../0.jpg, each
            // prefixed by Utilities.BASE, baseURL and the category folder.
            for (int i = nImg - 1; i >= 0; i--){
                Log.e(TAG, "ANTES:" + Utilities.BASE + baseURL + category + i + ext);

                strUrls[idx]=Utilities.BASE + baseURL + category + i + ext;
                idx++;
            }

            for(int i=0;i<strUrls.length;i++) {
                Log.e(TAG, "i:" + i + ". URL: " + strUrls[i]);
            }




            Collections.addAll(urls, strUrls);
        }


        if(progress!=null && progress.isShowing())
            progress.dismiss();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A recycled cell is reused as it is; only a newly created one gets CENTER_CROP set.
        SquaredImageView view2 = (SquaredImageView) view;
        if (view2 == null) {
            view2 = new SquaredImageView(context);
            view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Get the image URL for the current position.
        String url = getItem(position);

        // Trigger the download of the URL asynchronously into the image view.
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error)
                .fit()
                .tag(context)
                .into(view2, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.e("MGX", "Success");
                    }

                    @Override
                    public void onError() {
                        Log.e("MGX", "Error");
                    }
                });

        return view2;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public String getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
