/*
 * Builds list rows for quiz entries. Each entry is an '&'-separated string whose fields fill an
 * emoji view, a category label and a hidden answer. getView splits the item once, and its click
 * listeners close over that array. Tapping the answer reveals one of two answer fields, chosen by
 * device language. The three buttons each build the same "category: emoji" text and pass it to
 * copyDevice, shareTwitter or shareWhatsApp. The share methods search installed apps for a
 * plain-text send and launch only the matching package; otherwise they show an error toast.
 */
package com.pelrarel.allforchat;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

class CustomAdapterQuizzes extends ArrayAdapter<String>  {
	Context customContext;
	SharedPreferences.Editor editor;
	SharedPreferences preferences;


	CustomAdapterQuizzes(Context context, List<String> frasesQuizzesList) {
		super(context, R.layout.custom_row_quizzes, frasesQuizzesList);
		this.customContext = context;
		preferences = context.getSharedPreferences("StatusForWhatsAppPreferences", Context.MODE_PRIVATE);
		this.editor = preferences.edit();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater myLeerFrasesQuizzesFilaInflater = LayoutInflater.from(getContext());
		// A new row is inflated on every call, so the listeners below bind only to this row's
		// views and this item's fields.
		final View customView = myLeerFrasesQuizzesFilaInflater.inflate(R.layout.custom_row_quizzes, parent, false);
		// Field order is [0] emoji, [1] answer, [2] category, [3] answer for Spanish locales. For
		// example, "E&A&C&S" shows E and C, reveals A or S on tap, and shares "C: E".
		final String[] sentenceSplitted = getItem(position).split("&");

		TextView emoji = (TextView) customView.findViewById(R.id.id_emoji);
		final TextView answer = (TextView) customView.findViewById(R.id.id_answer);
		TextView category = (TextView) customView.findViewById(R.id.id_category);
		ImageButton twitterIcon = (ImageButton) customView.findViewById(R.id.id_tw);
		ImageButton whatsappIcon = (ImageButton) customView.findViewById(R.id.id_wa);
		ImageButton copyIcon = (ImageButton) customView.findViewById(R.id.id_copy);

		// The font is loaded from assets every time a row is built.
		Typeface myTfBoldFonte = Typeface
				.createFromAsset(getContext().getAssets(), "fonts/CaviarDreams_Bold.otf");
		answer.setTypeface(myTfBoldFonte);
		answer.setTextSize(16);
		category.setTypeface(myTfBoldFonte);
		category.setTextSize(14);
		emoji.setText(sentenceSplitted[0]);
		category.setText(sentenceSplitted[2]);
		// The answer starts as a placeholder label, and the real answer replaces it only when the
		// view is tapped.
		answer.setText(customContext.getResources().getString(R.string.LBL_CLICK_FOR_ANSWER));


		answer.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v) {
				// Any language code beginning with "es" picks field 3, and every other language
				// gets field 1.
				String locale = Locale.getDefault().getLanguage();
				if(locale.equals("es") || locale.startsWith("es")) {
					answer.setText(sentenceSplitted[3]);
				}else answer.setText(sentenceSplitted[1]);
			}
		});

		// All three buttons produce identical text: the category, then ": ", then the emoji.
		twitterIcon.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v) {
				String texto = sentenceSplitted[2] + ": " + sentenceSplitted[0];
				shareTwitter(texto);
			}
		});

		whatsappIcon.setOnClickListener(new View.OnClickListener()  {			
			public void onClick(View v) {
				String texto = sentenceSplitted[2] + ": " + sentenceSplitted[0];
				shareWhatsApp(texto);
			}
		});


		copyIcon.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v) {
				String texto = sentenceSplitted[2] + ": " + sentenceSplitted[0];
				copyDevice(texto);
			}
		});


		return customView;
	}


	@SuppressWarnings("deprecation")
	private void copyDevice(String texto) {
		// Below API 11 only the older text clipboard is available. Newer versions take a labelled
		// ClipData set as the primary clip.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			ClipboardManager clipboard = (ClipboardManager) customContext.getSystemService(Context.CLIPBOARD_SERVICE);				
			clipboard.setText(texto);
		} else {
			android.content.ClipboardManager  clipboard = (android.content.ClipboardManager)customContext.getSystemService(Context.CLIPBOARD_SERVICE); 				 	
			ClipData clip = ClipData.newPlainText("Copied Text", texto);
			clipboard.setPrimaryClip(clip);
		}	    
		// The confirmation toast is shown after either branch.
		Utilities.showToast(customContext, this.customContext.getResources().getString(R.string.QUIZ_EST_COP), Toast.LENGTH_SHORT);
	}


	private void shareTwitter(String textoTweet) {
		Intent tweetIntent = new Intent(Intent.ACTION_SEND);
		tweetIntent.putExtra(Intent.EXTRA_TEXT, textoTweet);
		tweetIntent.setType("text/plain");

		PackageManager packManager = customContext.getPackageManager();
		// This lists activities that accept a plain-text send. The loop takes the first one whose
		// package name starts with the given prefix and targets it explicitly by class name.
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

		boolean resolved = false;
		for(ResolveInfo resolveInfo: resolvedInfoList){
			if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
				tweetIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
				resolved = true;
				break;
			}
		}
		// When no matching app is found, nothing is launched and a long error toast is shown
		// instead.
		if(resolved){
			customContext.startActivity(tweetIntent);
		}else{
			Utilities.showToast(customContext, customContext.getResources().getString(R.string.FAV_TW_ERR), Toast.LENGTH_LONG);
		}
	}


	private void shareWhatsApp(String texto) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_TEXT, texto);
		i.setType("text/plain");

		PackageManager packManager = customContext.getPackageManager();
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

		boolean resolved = false;
		for(ResolveInfo resolveInfo: resolvedInfoList){
			if(resolveInfo.activityInfo.packageName.startsWith("com.whatsapp")){
				i.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
				resolved = true;
				break;
			}
		}
		if(resolved){
			// The package is pinned in addition to the class name before launch.
			i.setPackage("com.whatsapp");
			customContext.startActivity(i);
		}else{
			Utilities.showToast(customContext, customContext.getResources().getString(R.string.FAV_WA_ERR), Toast.LENGTH_LONG);
		}

	}


}
