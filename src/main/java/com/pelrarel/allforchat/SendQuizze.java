/*
 * Saves a new "quizzes" row to Parse from three text fields when the toolbar's send item is
 * chosen. insertQuizze refuses a blank field with a toast and otherwise saves in the background.
 * On success it clears the fields and shows an alert; a failed save shows a toast and keeps the
 * typed text.
 */
package com.pelrarel.allforchat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public class SendQuizze extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_quizze);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the send-sentence menu; only its menu_send item and the home arrow are handled
        // below.
        getMenuInflater().inflate(R.menu.menu_send_sentence, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_send) {
            insertQuizze();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The typed answer goes in both "answer" and "solucion".
    private void insertQuizze() {
        final EditText emoji = (EditText) findViewById(R.id.id_emoji);
        final EditText category = (EditText) findViewById(R.id.id_category);
        final EditText answer = (EditText) findViewById(R.id.id_answer);
        String txtEmoji = emoji.getText().toString();
        String txtCategory = category.getText().toString();
        String txtAnswer = answer.getText().toString();
        // A field counts as blank once trimmed, so spaces alone are refused, but the untrimmed
        // text is what gets saved.
        if (txtEmoji.trim().isEmpty() || txtCategory.trim().isEmpty() || txtAnswer.trim().isEmpty()) {
            Utilities.showToast(this, getResources().getString(R.string.QUIZ_ENV_ERR), Toast.LENGTH_LONG);
            return;
        }

        ParseObject quizze = new ParseObject("quizzes");
        quizze.put("emoji", txtEmoji);
        quizze.put("category", txtCategory);
        quizze.put("answer", txtAnswer);
        quizze.put("solucion", txtAnswer);
        // The fields are final so this callback, run after the save finishes, can clear them.
        quizze.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {
                if (e == null) {
                    // Fields are cleared only after a successful save, so after an error the user
                    // can send again without retyping.
                    emoji.setText("");
                    category.setText("");
                    answer.setText("");
                    Utilities.showAlert(SendQuizze.this,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.QUIZ_ENV_OK));
                } else {
                    // A failed save leaves the form as typed and shows only a toast.
                    Utilities.showToast(SendQuizze.this, getResources().getString(R.string.ENV_ERR1), Toast.LENGTH_LONG);
                }
            }
        });
    }
}
