// Stand-in for the Facebook SDK's ShareDialog: hands the link to the Facebook app (if installed) as ACTION_SEND.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private static final String FACEBOOK_APP = "com.facebook.katana";
    private static Activity lastActivity;

    public ShareDialog(Activity activity) {
        lastActivity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        if (lastActivity == null) return false;
        try {
            lastActivity.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void show(Activity activity, ShareLinkContent content) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.setPackage(FACEBOOK_APP);
        i.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        activity.startActivity(i);
    }
}
