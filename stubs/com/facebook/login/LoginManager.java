// Stand-in for the Facebook SDK's LoginManager: no real sign-in; answers with the account a test set, else cancel.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.Profile;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private Profile account;

    public static LoginManager getInstance() {
        return instance;
    }

    /** For tests only: the account the next logIn answers with (null: cancel). */
    public void setAccount(Profile p) {
        account = p;
    }

    public void logIn(Activity a, final FacebookCallback<Profile> cb) {
        final Profile p = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (p != null) {
                    cb.onSuccess(p);
                } else {
                    cb.onCancel();
                }
            }
        });
    }

    public void logOut() {
    }
}
