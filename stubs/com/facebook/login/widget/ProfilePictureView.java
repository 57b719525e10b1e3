// Stand-in for the Facebook SDK's ProfilePictureView: a plain solid placeholder, grey until it has a profile id and
// blue with one; nothing fetched.
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProfilePictureView extends ImageView {

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProfileId(null);
    }

    public void setProfileId(String id) {
        setImageDrawable(new ColorDrawable(id == null ? Color.GRAY : Color.rgb(0x3B, 0x59, 0x98)));
    }
}
