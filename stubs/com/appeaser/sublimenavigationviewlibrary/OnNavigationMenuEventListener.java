// Replacement for the SublimeNavigationView library's OnNavigationMenuEventListener.
package com.appeaser.sublimenavigationviewlibrary;

public interface OnNavigationMenuEventListener {

    enum Event { CLICKED, CHECKED, UNCHECKED, GROUP_EXPANDED, GROUP_COLLAPSED }

    boolean onNavigationMenuEvent(Event event, SublimeBaseMenuItem menuItem);
}
