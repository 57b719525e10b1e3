// Stand-in for Google Sign-In: no real sign-in; answers with the account a test set, else cancel.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GoogleSignIn {

    public interface Callback {
        void onSuccess(GoogleSignInAccount a);
        void onCancel();
    }

    private static GoogleSignInAccount account;

    /** For tests only: the account the next signIn answers with (null: cancel). */
    public static void setAccount(GoogleSignInAccount a) {
        account = a;
    }

    public static void signIn(Activity a, final Callback cb) {
        final GoogleSignInAccount acc = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (acc != null) {
                    cb.onSuccess(acc);
                } else {
                    cb.onCancel();
                }
            }
        });
    }

    public static void signOut() {
    }
}
