/*
 * Shows saved favorites in the favorites row layout; each item is a string with the sentence
 * before the first '&' and the sender after it.
 */
package com.pelrarel.allforchat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class CustomAdapterFav extends ArrayAdapter<String> {

    CustomAdapterFav(Context _context, List<String> favs) {
        super(_context, R.layout.custom_row_fav, favs);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_fav, parent, false);

        // Fields past index 1 are ignored.
        String[] singleItem = getItem(position).split("&");//0: sentence, 1: sender


        TextView sentence = (TextView) customView.findViewById(R.id.id_sentence);
        TextView sender = (TextView) customView.findViewById(R.id.id_author);

        Typeface myFont = Typeface.createFromAsset(
                getContext().getAssets(), "fonts/CaviarDreams_Bold.otf");
        sentence.setTypeface(myFont);
        sentence.setTextSize(16);
        sentence.setText(singleItem[0]);
        // A missing sender, or the literal text "null", leaves the author view showing whatever
        // the layout defines rather than hiding it.
        if(singleItem.length>1 && singleItem[1]!=null && !singleItem[1].equals("null")) {
            sender.setText(singleItem[1]);
        }
        return customView;
    }


}
