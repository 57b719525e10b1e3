/*
 * Lists categories, each with a matching drawable icon. getView takes the text before the first
 * '&' of each item and shows it with two leading spaces. It then looks up a drawable whose name
 * Utilities.cleanCategory derives from that text.
 */
package com.pelrarel.allforchat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class CustomAdapterCategories extends ArrayAdapter<String> {
    /**
     * preferences and editor open the same file as the other adapters, but getView does not read
     * them.
     */
    Context customContext;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    CustomAdapterCategories(Context _context, String[] categories) {
        super(_context, R.layout.custom_row_categories, categories);

        this.customContext = _context;
        this.preferences = customContext.getSharedPreferences("StatusForWhatsAppPreferences", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_categories, parent, false);

        ImageView photo = (ImageView)customView.findViewById(R.id.id_photo_category);
        TextView category = (TextView) customView.findViewById(R.id.id_category);

        Typeface myFont = Typeface.createFromAsset(
                getContext().getAssets(), "fonts/CaviarDreams_Bold.otf");
        category.setTypeface(myFont);
        category.setTextSize(18);

        // Fields after the first '&' are ignored here.
        String[] singleItem = getItem(position).split("&");
        String txtCategory = singleItem[0];


        category.setText("  "+txtCategory);

        // the category's drawable, or the default icon when there is none
        String idImage = Utilities.cleanCategory(txtCategory);

        // getIdentifier returns 0 when no drawable with that name exists in this package, which
        // selects the iconomin fallback. The lookup runs a second time to get the id to set.
        if(customContext.getResources().getIdentifier(idImage, "drawable", customContext.getPackageName())!=0) {
            photo.setImageResource(customContext.getResources().getIdentifier(idImage, "drawable", customContext.getPackageName()));
        }else{
            photo.setImageResource(R.drawable.iconomin);
        }
        return customView;
    }
}
