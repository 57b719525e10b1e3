/*
 * Buttons hand sign-in to the Facebook or Google SDK, whose success callback calls signIn with a
 * provider tag and the account details. signIn fills Utilities' static fields and persists them
 * through its shared editor, and logout clears the session and both providers. Both paths end in
 * showProfile, which redraws name, email and list from that shared state. showProfile picks the
 * list source by whether username and userid are both set.
 */
package com.pelrarel.allforchat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen: Facebook or Google sign-in, sign-out, and the favourites list (local
 * preferences when signed out, the user's "favoritos" rows when signed in).
 */
public class Login extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.id_btn_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logIn(Login.this, new FacebookCallback<Profile>() {
                    public void onSuccess(Profile profile) {
                        // Facebook sign-ins are tagged "FB" and pass no photo, so null is stored
                        // as the photo.
                        signIn("FB", profile.getId(), profile.getName(), profile.getEmail(), null);
                    }

                    // A cancelled sign-in leaves the session and the screen as they were.
                    public void onCancel() {
                    }
                });
            }
        });

        findViewById(R.id.id_btn_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleSignIn.signIn(Login.this, new GoogleSignIn.Callback() {
                    public void onSuccess(GoogleSignInAccount account) {
                        // Google sign-ins are tagged "GM"; only this provider passes a photo URL.
                        signIn("GM", account.getId(), account.getDisplayName(), account.getEmail(), account.getPhotoUrl());
                    }

                    public void onCancel() {
                    }
                });
            }
        });

        findViewById(R.id.id_btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both providers are signed out whichever one was used, then showProfile redraws
                // from the cleared session.
                Utilities.cleanSession(Login.this);
                LoginManager.getInstance().logOut();
                GoogleSignIn.signOut();
                showProfile();
            }
        });

        // The first draw shows whatever session is already in Utilities when the screen opens.
        showProfile();
    }

    /**
     * Starts from a clean session, so no counter of a guest or earlier user is kept. The setters only
     * fill memory; the keys createSession reads back are written here. setNetworkLogin reloads the
     * config, which refetches the zeroed counters of the new userid.
     */
    private void signIn(String login, String id, String name, String email, String photo) {
        Utilities.cleanSession(this);
        Utilities.setUsername(name);
        Utilities.setUserid(id);
        Utilities.setUserEmail(email);
        Utilities.setUserPhoto(photo);
        Utilities.setNetworkLogin(login);

        // The keys mirror the in-memory fields; commit writes synchronously, so they are stored
        // before showProfile runs.
        Utilities.editor.putString("networkLogin", login);
        Utilities.editor.putString("username", name);
        Utilities.editor.putString("userid", id);
        Utilities.editor.putString("useremail", email);
        Utilities.editor.putString("userphoto", photo);
        Utilities.editor.commit();

        showProfile();
    }

    private void showProfile() {
        ((TextView) findViewById(R.id.id_profile_user)).setText(Utilities.username);
        ((TextView) findViewById(R.id.id_profile_email)).setText(Utilities.useremail);
        // A new empty adapter on each call drops the earlier rows instead of appending to them
        // when showProfile runs again.
        final CustomAdapterFav adapter = new CustomAdapterFav(this, new ArrayList<String>());
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);

        // Signed out means either name or id is missing. Local favourites keep a count under "FAV"
        // and entries under keys "1" to that count: FAV = 2 reads keys "1" and "2", and an absent
        // FAV reads as 0 and adds nothing.
        if (Utilities.username == null || Utilities.userid == null) {
            int fav = Utilities.preferences.getInt("FAV", 0);
            for (int i = 1; i <= fav; i++) {
                // A key missing inside the range adds an empty row rather than ending the loop.
                adapter.add(Utilities.preferences.getString(String.valueOf(i), ""));
            }
        } else {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("favoritos");
            query.whereEqualTo("userid", Utilities.userid);
            // Rows arrive later in this callback and go into the adapter built in this call.
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> results, ParseException e) {
                    // On a query error the list stays empty and no message is shown.
                    if (e == null) {
                        for (ParseObject result : results) {
                            // Each row is the sentence and its sender joined by
                            // Utilities.SEPARATOR.
                            adapter.add(result.getString("frase") + Utilities.SEPARATOR + result.getString("enviadopor"));
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
