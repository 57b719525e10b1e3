/*
 * An ImageView whose measured height is always set equal to its measured width, so it lays out as
 * a square sized by the width its parent allows.
 */
package com.pelrarel.allforchat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class SquaredImageView extends ImageView {
	    public SquaredImageView(Context context) {
	    	super(context);
    }
 
    public SquaredImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    }

    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
