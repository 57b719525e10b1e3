/*
 * Shows sentences in a list, where each item is one string with its fields joined by '&': index 0
 * is the sentence, 1 the author, 2 the like count, 4 the id used as vote key and share id, and 5,
 * when present, a user id compared with the current user. getView fills a row and binds its like,
 * share, favorite and copy buttons to the private helpers below. These helpers send the text to
 * Twitter, Facebook or WhatsApp, put it on the clipboard, or store it as a favorite. Votes and
 * offline favorites live in the preferences file opened in the constructor.
 */
package com.pelrarel.allforchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.parse.ParseObject;

import java.util.List;

class CustomAdapter extends ArrayAdapter<String> {
    Context customContext;
    /**
     * This is the same preferences file the other adapters open. It holds one boolean vote flag
     * per sentence id and the offline favorites under FAV and the keys "1", "2" and so on.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    CustomAdapter(Context _context, List<String> sentences) {
        super(_context, R.layout.custom_row, sentences);

        this.customContext = _context;
        this.preferences = customContext.getSharedPreferences("StatusForWhatsAppPreferences", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row, parent, false);
        final String _singleSentenceItem = getItem(position);
        // split drops trailing empty strings, so an item like "text&&" yields one field and its
        // row is shown without buttons.
        final String[] sentenceSplitted = _singleSentenceItem.split("&");//0: sentence, 1: author, 2: likes

        TextView txtSentence = (TextView) customView.findViewById(R.id.id_sentence);
        TextView txtAuthor = (TextView) customView.findViewById(R.id.id_author);



        ImageButton id_like = (ImageButton) customView.findViewById(R.id.id_like);
        final TextView   id_txtlike = (TextView)customView.findViewById(R.id.id_txtlike);

        ImageButton id_fav = (ImageButton) customView.findViewById(R.id.id_fav);
        ImageButton id_tw = (ImageButton) customView.findViewById(R.id.id_tw);
        ImageButton id_fb = (ImageButton) customView.findViewById(R.id.id_fb);
        ImageButton id_wa = (ImageButton) customView.findViewById(R.id.id_wa);
        ImageButton id_copy = (ImageButton) customView.findViewById(R.id.id_copy);

        Typeface myFont = Typeface.createFromAsset(
                getContext().getAssets(), "fonts/CaviarDreams_Bold.otf");
        txtSentence.setTypeface(myFont);
        txtSentence.setTextSize(16);
        txtSentence.setText(sentenceSplitted[0]);
        // Only a bare sentence with one field hides the like, share, favorite and copy controls.
        // With exactly two fields they stay visible but get no listeners, because listeners are
        // attached only when a like count field exists.
        if(sentenceSplitted.length>1) {
            // The author shows only when it is longer than two characters and is not the literal
            // text "null"; "Al", for example, is hidden and its view removed from the layout.
            if(sentenceSplitted[1]!=null && !sentenceSplitted[1].equals("null") && sentenceSplitted[1].length()>2) {
                txtAuthor.setText(sentenceSplitted[1]);
            }else{
                txtAuthor.setVisibility(View.GONE);
            }
            if(sentenceSplitted.length>2) {
                // A literal "null" count is shown as 0, so the like click below reads a number
                // instead of the word.
                if(sentenceSplitted[2]!=null && !sentenceSplitted[2].equals("null")) {
                    id_txtlike.setText(sentenceSplitted[2]);
                }else{
                    id_txtlike.setText("0");
                }
                id_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // a sentence can be voted once per device; its id is the vote key
                        boolean _voted = preferences.getBoolean(sentenceSplitted[4], false);

                        // An already voted sentence gets the already-voted toast. A sentence whose
                        // field 5 equals Utilities.userid gets the self-vote toast and no vote is
                        // cast.
                        if (!_voted) {
                            if (Utilities.userid != null && sentenceSplitted.length > 5 && Utilities.userid.equals(sentenceSplitted[5])) {
                                Utilities.showToast(customContext, customContext.getResources().getString(R.string.ERR_AUTOVOTO), Toast.LENGTH_SHORT);
                            } else {
                                // Utilities.rate is called before the local count changes. The
                                // view is then updated from its own text, so a shown 7 becomes 8
                                // without reloading the list.
                                Utilities.rate(sentenceSplitted[4], true, "frases");

                                int nVotos = Integer.parseInt(id_txtlike.getText().toString()) + 1;
                                id_txtlike.setText(nVotos + "");
                                // commit writes the flag synchronously, so the next click on this
                                // sentence, even in a newly built row, finds it voted.
                                editor.putBoolean(sentenceSplitted[4], true);
                                editor.commit();
                            }
                        } else {
                            Utilities.showToast(customContext, customContext.getResources().getString(R.string.ERR_YA_VOTADO), Toast.LENGTH_SHORT);


                        }
                    }
                });

                id_tw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareTwitter(sentenceSplitted[0]);
                    }
                });

                id_fb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Field 4 becomes the s parameter of the shared web link.
                        shareFacebook(sentenceSplitted[0],sentenceSplitted[4]);
                    }
                });
                id_wa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareWhatsApp(sentenceSplitted[0]);
                    }
                });

                id_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole joined item is passed rather than just the sentence, so the
                        // favorite keeps the author too.
                        markAsFavorite(_singleSentenceItem);
                    }
                });

                id_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyDevice(sentenceSplitted[0]);
                    }
                });
            }

        }else{
            //No shareable ni votable
            id_txtlike.setVisibility(View.GONE);
            id_like.setVisibility(View.GONE);

            id_tw.setVisibility(View.GONE);
            id_fb.setVisibility(View.GONE);
            id_wa.setVisibility(View.GONE);
            id_fav.setVisibility(View.GONE);
            id_copy.setVisibility(View.GONE);
        }


        return customView;
    }

    /**
     * Below API 11 the old text clipboard gets the whole argument; from 11 on, a ClipData gets
     * only the part before the first '&'. Callers pass field 0, which holds no '&', so both paths
     * copy the same text.
     */
    private void copyDevice(String sentence)
    {
        String[] sentenceSplitted = sentence.split("&");

        if(android.os.Build.VERSION.SDK_INT<11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)customContext.getSystemService(customContext.CLIPBOARD_SERVICE);
            clipboard.setText(sentence);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)customContext.getSystemService(customContext.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", sentenceSplitted[0]);
            clipboard.setPrimaryClip(clip);
        }
        Utilities.showToast(customContext, customContext.getResources().getString(R.string.FAV_EST_COP), Toast.LENGTH_SHORT);
    }

    /**
     * Looks through the activities that accept a plain-text ACTION_SEND and targets the first one
     * whose package starts with com.twitter.android, then starts it. When none matches, a long
     * toast is shown and nothing is launched.
     */
    private void shareTwitter(String sentence)
    {
        String[] sentenceSplitted = sentence.split("&");

        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.putExtra(Intent.EXTRA_TEXT, sentenceSplitted[0]);
        tweetIntent.setType("text/plain");

        PackageManager packManager = customContext.getPackageManager();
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
        if(resolved){
            customContext.startActivity(tweetIntent);
        }else{
            Utilities.showToast(customContext, customContext.getResources().getString(R.string.FAV_TW_ERR), Toast.LENGTH_LONG);

        }
    }

    /**
     * customContext must be an Activity because it is cast for the share dialog. When the Facebook
     * dialog cannot show link content, a toast is shown instead.
     */
    private void shareFacebook(String text,String shareId) {

        Activity activity = (Activity) customContext;

        new ShareDialog(activity);

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The link points to the web page for this sentence, built from the URL_WEB string and
            // shareId; the sentence text goes in the description.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(customContext.getResources().getString(R.string.app_name))
                    .setContentDescription(text)
                    .setContentUrl(Uri.parse(customContext.getResources().getString(R.string.URL_WEB)+"/statusforwhatsapp.html?s="+shareId))
                    .build();

            ShareDialog.show(activity, linkContent);
        } else {
            Utilities.showToast(customContext, customContext.getResources().getString(R.string.FAV_FB_ERR), Toast.LENGTH_LONG);
        }
    }

    /**
     * Uses the same lookup as shareTwitter but for packages starting with com.whatsapp; setPackage
     * then pins the intent to that package before launch.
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
            whatappIntent.setPackage("com.whatsapp");
            customContext.startActivity(whatappIntent);//WhatsApp
        }else {
            Utilities.showToast(customContext, customContext.getResources().getString(R.string.FAV_WA_ERR), Toast.LENGTH_LONG);
        }


    }

    /**
     * Without a logged-in user (Utilities.username or Utilities.userid is null) the item is stored
     * in preferences. Otherwise it is saved to the favoritos class in the background and the
     * favorite count is raised.
     */
    private void markAsFavorite(String sentence)
    {
        Log.e("MGX","sentence:"+sentence);
        if(Utilities.username==null || Utilities.userid==null) {
            // FAV counts the local favorites, and each one is stored with its number as the key.
            // With FAV 0 the item goes to "1", and with FAV 2 it goes to "3"; both branches give
            // the same result because 0 + 1 is 1.
            int fav = preferences.getInt("FAV", 0);

            if (fav == 0) {
                editor.putInt("FAV", 1);
                editor.putString("1", sentence);
            } else {
                int pos = fav + 1;
                editor.putInt("FAV", pos);
                editor.putString(String.valueOf(pos), sentence);
            }
            editor.commit();
        }else{
            String[] sentenceSplitted = sentence.split("&");
            ParseObject fav = new ParseObject("favoritos");
            fav.put("userid",Utilities.userid);
            fav.put("frase",sentenceSplitted[0]);
            // The sender is saved only when the item has a second field.
            if(sentenceSplitted.length>1){
                fav.put("enviadopor",sentenceSplitted[1]);
            }
            fav.saveInBackground();

            // The count is raised right away, without waiting for the background save to finish.
            Utilities.setFavs(Utilities.favs+1);

            // The indicator is refreshed only when the adapter lives in a StatusForWhatsApp
            // screen.
            if(customContext instanceof StatusForWhatsApp) {
                ((StatusForWhatsApp) customContext).updateFavIndicator();
            }
        }
        Utilities.showToast(customContext, customContext.getResources().getString(R.string.FAV_FAV), Toast.LENGTH_SHORT);

    }

}
