// Replacement for the SublimeNavigationView library's view: the header layout, then the menu resource's items as
// rows. The first item of a <group> is its header: tapping it collapses or expands the group (collapsed at start).
package com.appeaser.sublimenavigationviewlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appeaser.sublimenavigationviewlibrary.OnNavigationMenuEventListener.Event;
import com.pelrarel.allforchat.R;

import org.xmlpull.v1.XmlPullParser;

public class SublimeNavigationView extends ScrollView {

    private static final String NS = "http://schemas.android.com/apk/res/android";

    private final SublimeMenu menu = new SublimeMenu();
    private final View headerView;
    private OnNavigationMenuEventListener listener;

    public SublimeNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SublimeNavigationView);
        int headerLayout = a.getResourceId(R.styleable.SublimeNavigationView_snvHeaderLayout, 0);
        int menuRes = a.getResourceId(R.styleable.SublimeNavigationView_snvMenu, 0);
        a.recycle();

        setBackgroundColor(Color.WHITE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerView = LayoutInflater.from(context).inflate(headerLayout, list, false);
        list.addView(headerView);
        try {
            inflateMenu(menuRes, list);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void inflateMenu(int menuRes, LinearLayout list) throws Exception {
        float dp = getResources().getDisplayMetrics().density;
        XmlResourceParser parser = getResources().getXml(menuRes);
        SublimeGroup group = null;
        for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.END_TAG && parser.getName().equals("group")) {
                group.setStateCollapsed(true);
                group = null;
            } else if (type != XmlPullParser.START_TAG) {
                continue;
            } else if (parser.getName().equals("group")) {
                group = new SublimeGroup(parser.getAttributeResourceValue(NS, "id", 0));
                menu.groups.add(group);
            } else if (parser.getName().equals("item")) {
                int titleId = parser.getAttributeResourceValue(NS, "title", 0);
                String title = titleId != 0 ? getResources().getString(titleId) : parser.getAttributeValue(NS, "title");
                TextView row = new TextView(getContext());
                row.setText(title);
                row.setTextSize(16);
                final SublimeBaseMenuItem item = new SublimeBaseMenuItem(
                        parser.getAttributeResourceValue(NS, "id", 0), title, group, row);
                item.setChecked(false);
                if (group != null && group.header == null) {
                    group.header = item;
                    row.setTypeface(Typeface.DEFAULT_BOLD);
                } else if (group != null) {
                    group.items.add(item);
                }
                row.setPadding((int) ((group != null && group.header != item ? 32 : 16) * dp), (int) (12 * dp),
                        (int) (16 * dp), (int) (12 * dp));
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(item);
                    }
                });
                list.addView(row);
                menu.items.add(item);
            }
        }
        parser.close();
    }

    private void onItemClick(SublimeBaseMenuItem item) {
        Event event = Event.CLICKED;
        if (item.group != null && item.group.header == item) {
            item.group.setStateCollapsed(!item.group.collapsed);
            event = item.group.collapsed ? Event.GROUP_COLLAPSED : Event.GROUP_EXPANDED;
        }
        if (listener != null) {
            listener.onNavigationMenuEvent(event, item);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public SublimeMenu getMenu() {
        return menu;
    }

    public void setNavigationMenuEventListener(OnNavigationMenuEventListener listener) {
        this.listener = listener;
    }
}
