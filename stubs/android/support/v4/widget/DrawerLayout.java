// Replacement for the support library's android.support.v4.widget.DrawerLayout: content plus a start drawer, shown or hidden without animation.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    private final List<DrawerListener> listeners = new ArrayList<>();

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View d = findDrawer();
        if (d != null) d.setVisibility(GONE);
    }

    private View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int g = ((LayoutParams) c.getLayoutParams()).gravity;
            if (g != -1 && (Gravity.getAbsoluteGravity(g, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT)
                return c;
        }
        return null;
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public boolean isDrawerOpen(int gravity) {
        View d = findDrawer();
        return d != null && d.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        View d = findDrawer();
        if (d == null || d.getVisibility() == VISIBLE) return;
        d.setVisibility(VISIBLE);
        d.bringToFront();
        for (DrawerListener l : listeners) l.onDrawerOpened(d);
    }

    public void closeDrawer(int gravity) {
        View d = findDrawer();
        if (d == null || d.getVisibility() != VISIBLE) return;
        d.setVisibility(GONE);
        for (DrawerListener l : listeners) l.onDrawerClosed(d);
    }
}
