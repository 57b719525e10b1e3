// Replacement for the SublimeNavigationView library's SublimeGroup: a header item and the rows it collapses.
package com.appeaser.sublimenavigationviewlibrary;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SublimeGroup {

    final int id;
    SublimeBaseMenuItem header;
    final List<SublimeBaseMenuItem> items = new ArrayList<SublimeBaseMenuItem>();
    boolean collapsed;

    SublimeGroup(int id) {
        this.id = id;
    }

    public void setStateCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        for (SublimeBaseMenuItem item : items) {
            item.row.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        }
    }
}
