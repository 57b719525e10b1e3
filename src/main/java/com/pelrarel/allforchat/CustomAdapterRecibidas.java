/*
 * Builds list rows for received sentences. Each is an '&'-separated string carrying text, author,
 * like count, dislike count and a key. The like and dislike buttons share one voting flow. A
 * preference flag stored under the item's key blocks any second vote. Otherwise the vote goes
 * through Utilities.rate, the shown count rises by one and the flag is saved. Reaching a like or
 * dislike threshold then calls Utilities.insertSentence or Utilities.deleteSentence for that key.
 */
package com.pelrarel.allforchat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

class CustomAdapterRecibidas extends ArrayAdapter<String>  {
	Context customContext;
	SharedPreferences.Editor editor;
	SharedPreferences preferences;


	CustomAdapterRecibidas(Context context, List<String> frasesList) {
		super(context, R.layout.custom_row_recibidas, frasesList);
		this.customContext = context;
		preferences = context.getSharedPreferences("StatusForWhatsAppPreferences", Context.MODE_PRIVATE);
		this.editor = preferences.edit();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater myLeerFrasesFilaInflater = LayoutInflater.from(getContext());
		View customView = myLeerFrasesFilaInflater.inflate(R.layout.custom_row_recibidas, parent, false);

		// Field order is [0] sentence, [1] author, [2] likes, [3] dislikes, [4] key. The key
		// serves both as the preference name and as the id passed to Utilities.
		final String[] sentenceSplitted = getItem(position).split("&");

		TextView sentence = (TextView) customView.findViewById(R.id.id_sentence);
		TextView author = (TextView) customView.findViewById(R.id.id_author);
		ImageButton buttonLike = (ImageButton) customView.findViewById(R.id.id_like);
		final TextView txtlike = (TextView) customView.findViewById(R.id.id_txtlike);
		ImageButton buttonDislike = (ImageButton) customView.findViewById(R.id.id_dislike);
		final TextView txtdislike = (TextView) customView.findViewById(R.id.id_txtdislike);

		Typeface myTfBoldFonte = Typeface
				.createFromAsset(getContext().getAssets(), "fonts/CaviarDreams_Bold.otf");

		sentence.setTypeface(myTfBoldFonte);
		sentence.setTextSize(16);
		sentence.setText(sentenceSplitted[0]);

		if (sentenceSplitted.length > 1){
			// The author is shown only when it is not the literal "null" and has more than two
			// characters, so "Al" is hidden.
			if(sentenceSplitted[1] != null && !sentenceSplitted[1].equals("null") && sentenceSplitted[1].length() > 2) {
				author.setText(sentenceSplitted[1]);
			}else{
				author.setVisibility(View.GONE);
			}

			if (sentenceSplitted.length > 2) {
				if(sentenceSplitted[2] != null && !sentenceSplitted[2].equals("null")) {
					// A count that arrives as "null" is shown as "0", because the click handler
					// later parses this label as an integer.
					txtlike.setText(sentenceSplitted[2]);
				}else {
					txtlike.setText("0");
				}
				buttonLike.setOnClickListener(new View.OnClickListener()  {
					public void onClick(View v) {
						// One flag per key covers both buttons, so a like blocks a later dislike
						// and vice versa.
						if (preferences.getBoolean(sentenceSplitted[4], false)) {
							Utilities.showToast(customContext, customContext.getResources().getString(R.string.ERR_YA_VOTADO), Toast.LENGTH_SHORT);
						} else {
							Utilities.rate(sentenceSplitted[4], true, "frasesRecibidas");
							// The count is read back from the label and then incremented. For
							// example, a label of 6 becomes 7, which reaches the insert threshold
							// below.
							int likes = Integer.parseInt(txtlike.getText().toString());
							likes = likes + 1;
							txtlike.setText("" + likes);
							editor.putBoolean(sentenceSplitted[4], true);
							// commit writes the flag synchronously, before the threshold check
							// runs.
							editor.commit();
							if(likes >= 7){
								Utilities.insertSentence(sentenceSplitted[4]);
							}
						}
					}
				});

				if(sentenceSplitted[3] != null && !sentenceSplitted[3].equals("null")) {
					txtdislike.setText(sentenceSplitted[3]);
				}else {
					txtdislike.setText("0");
				}
				buttonDislike.setOnClickListener(new View.OnClickListener()  {
					public void onClick(View v) {
						if (preferences.getBoolean(sentenceSplitted[4], false)) {
							Utilities.showToast(customContext, customContext.getResources().getString(R.string.ERR_YA_VOTADO), Toast.LENGTH_SHORT);
						} else {
							Utilities.rate(sentenceSplitted[4], false, "frasesRecibidas");
							int dislikes = Integer.parseInt(txtdislike.getText().toString());
							dislikes = dislikes + 1;
							txtdislike.setText("" + dislikes);
							editor.putBoolean(sentenceSplitted[4], true);
							editor.commit();
							// A label of 2 plus this vote gives 3, which triggers deleteSentence
							// for the key.
							if(dislikes >= 3){
								Utilities.deleteSentence(sentenceSplitted[4]);
							}
						}
					}
				});
			}
		}else {
			// A one-field item hides the like count, the dislike button and the dislike count. An
			// item with exactly two fields leaves the vote views untouched and sets no listeners.
			txtlike.setVisibility(View.GONE);
			buttonDislike.setVisibility(View.GONE);
			txtdislike.setVisibility(View.GONE);
		}
		return customView;
	}

}
