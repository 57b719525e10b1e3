// Replacement for the SublimeNavigationView library's SublimeMenu: the drawer's items and groups.
package com.appeaser.sublimenavigationviewlibrary;

import java.util.ArrayList;
import java.util.List;

public class SublimeMenu {

    final List<SublimeBaseMenuItem> items = new ArrayList<SublimeBaseMenuItem>();
    final List<SublimeGroup> groups = new ArrayList<SublimeGroup>();

    public SublimeBaseMenuItem getMenuItem(int id) {
        for (SublimeBaseMenuItem item : items) {
            if (item.id == id) return item;
        }
        return null;
    }

    public SublimeGroup getGroup(int id) {
        for (SublimeGroup group : groups) {
            if (group.id == id) return group;
        }
        return null;
    }
}
