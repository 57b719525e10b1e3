// Stand-in for the Facebook SDK's FacebookSdk; does no real service work.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
