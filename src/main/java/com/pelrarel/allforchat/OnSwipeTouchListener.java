/*
 * onTouch passes every event to a GestureDetector. Its fling handler decides whether the gesture
 * was a horizontal swipe and calls the empty hooks onSwipeLeft or onSwipeRight, which subclasses
 * override.
 */
package com.pelrarel.allforchat;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a horizontal fling into onSwipeLeft or onSwipeRight.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Serves both as the minimum distance in pixels and as the minimum speed in pixels per second.
     */
    private static final int SWIPE_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouch consume the down event, so the view keeps
                // delivering the moves and the up event that make up a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling reported without a start event is ignored.
                if (e1 == null) {
                    return false;
                }
                float distanceX = e2.getX() - e1.getX();
                // Horizontal travel must outweigh vertical travel and pass both limits. For
                // example, a level drag from x 400 to 100 gives distanceX -300, which is over 100,
                // so onSwipeLeft runs if the speed also tops 100.
                if (Math.abs(distanceX) > Math.abs(e2.getY() - e1.getY())
                        && Math.abs(distanceX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_THRESHOLD) {
                    if (distanceX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Empty by default; subclasses override one or both.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
