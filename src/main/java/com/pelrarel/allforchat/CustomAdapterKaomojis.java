/*
 * Lists kaomojis with buttons to copy one or send it to Twitter or WhatsApp. getView shows the
 * text before the first '&' of each item and binds each button to a private helper with that text.
 * The helpers either put the text on the clipboard or resolve a plain-text send intent to one app
 * and start it, showing a toast when that app is missing.
 */
package com.pelrarel.allforchat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

class CustomAdapterKaomojis extends ArrayAdapter<String> {
    Context customContext;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    CustomAdapterKaomojis(Context _context, String[] kaomojis) {
        super(_context, R.layout.custom_row_kaomojis, kaomojis);

        this.customContext = _context;
        this.preferences = customContext.getSharedPreferences("StatusForWhatsAppPreferences", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_kaomojis, parent, false);

        // The kaomoji text reuses the id_category view id in its row layout.
        TextView kaomoji = (TextView) customView.findViewById(R.id.id_category);



        ImageButton   id_tw   = (ImageButton) customView.findViewById(R.id.id_tw);
        ImageButton   id_wa   = (ImageButton) customView.findViewById(R.id.id_wa);
        ImageButton   id_copy   = (ImageButton) customView.findViewById(R.id.id_copy);

        Typeface myFont = Typeface.createFromAsset(
                getContext().getAssets(), "fonts/CaviarDreams_Bold.otf");
        kaomoji.setTypeface(myFont);
        kaomoji.setTextSize(18);

        // split("&")[0] returns the whole item when it has no '&', so plain kaomoji strings work
        // as well.
        String txtKaomoji =  getItem(position).split("&")[0];


        // The two spaces are only for display; the buttons get txtKaomoji without them.
        kaomoji.setText("  "+txtKaomoji);

        id_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // txtKaomoji is used inside listeners, so it must stay effectively final.
                shareTwitter(txtKaomoji);
            }
        });

        id_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWhatsApp(txtKaomoji);
            }
        });


        id_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyDevice(txtKaomoji);
            }
        });

        return customView;
    }


    /**
     * Receives text that is already split, so splitting again changes nothing unless a caller
     * passes an '&'. Below API 11 the old text clipboard takes the whole string; otherwise a
     * ClipData labelled Copied Text takes only the first field.
     */
    private void copyDevice(String kaomoji)
    {
        String[] sentenceSplitted = kaomoji.split("&");

        if(android.os.Build.VERSION.SDK_INT<11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)customContext.getSystemService(customContext.CLIPBOARD_SERVICE);
            clipboard.setText(kaomoji);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)customContext.getSystemService(customContext.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", sentenceSplitted[0]);
            clipboard.setPrimaryClip(clip);
        }
        // The confirmation uses the kaomoji-specific copied message.
        Utilities.showToast(customContext, customContext.getResources().getString(R.string.KAO_EST_COP), Toast.LENGTH_SHORT);
    }

    /**
     * Only an installed activity from a package beginning with com.twitter.android is used. The
     * first match becomes the explicit target, so no chooser is shown.
     */
    private void shareTwitter(String sentence)
    {
        String[] sentenceSplitted = sentence.split("&");

        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.putExtra(Intent.EXTRA_TEXT, sentenceSplitted[0]);
        tweetIntent.setType("text/plain");

        PackageManager packManager = customContext.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the list to activities that accept implicit intents, the same
        // set a plain startActivity could reach.
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

        boolean resolved = false;

        for(ResolveInfo resolveInfo: resolvedInfoList){
            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
                tweetIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name );
                resolved = true;
                break;
            }

        }
        // With no match, the toast reuses the sentence adapter's Twitter error message.
        if(resolved){
            customContext.startActivity(tweetIntent);
        }else{
            Utilities.showToast(customContext, customContext.getResources().getString(R.string.FAV_TW_ERR), Toast.LENGTH_LONG);

        }
    }

    /**
     * Follows the same steps as shareTwitter for packages starting with com.whatsapp, a prefix
     * that other packages can share as well; the first one found becomes the target.
     */
    private void shareWhatsApp(String sentence)
    {
        String[] sentenceSplitted = sentence.split("&");

        //Share Via Text;
        Intent whatappIntent= new Intent ();
        whatappIntent.setAction (Intent.ACTION_SEND);
        whatappIntent.putExtra(Intent.EXTRA_TEXT, sentenceSplitted[0]);
        whatappIntent. setType("text/plain");

        PackageManager packManager = customContext.getPackageManager();
        List<ResolveInfo> resolvedInfoList  = packManager.queryIntentActivities(whatappIntent,  PackageManager.MATCH_DEFAULT_ONLY);

        boolean resolved = false;

        for(ResolveInfo resolveInfo: resolvedInfoList){
            if(resolveInfo.activityInfo.packageName.startsWith("com.whatsapp")){
                whatappIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name );
                resolved = true;
                break;
            }
        }


        if(resolved){
            // setPackage adds a package filter on top of the explicit class set in the loop.
            whatappIntent.setPackage("com.whatsapp");
            customContext.startActivity(whatappIntent);//WhatsApp
        }else {
            Utilities.showToast(customContext, customContext.getResources().getString(R.string.FAV_WA_ERR), Toast.LENGTH_LONG);
        }


    }


}
