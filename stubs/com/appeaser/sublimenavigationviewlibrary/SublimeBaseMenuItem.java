// Replacement for the SublimeNavigationView library's SublimeBaseMenuItem: one row of the drawer.
package com.appeaser.sublimenavigationviewlibrary;

import android.graphics.Color;
import android.widget.TextView;

public class SublimeBaseMenuItem {

    final int id;
    final String title;
    final SublimeGroup group;
    final TextView row;
    private boolean checked;

    SublimeBaseMenuItem(int id, String title, SublimeGroup group, TextView row) {
        this.id = id;
        this.title = title;
        this.group = group;
        this.row = row;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        row.setBackgroundColor(checked ? 0xFFE0E0E0 : Color.TRANSPARENT);
        row.setTextColor(checked ? 0xFF3F51B5 : 0xFF212121);
    }
}
