/*
 * Plain holder whose public fields are set once by the constructor; callers must check type before
 * casting data.
 */
package com.brilevo.tictac.whatsfreshnow.utils;

/**
 * One row of the navigation drawer. data is the Category for CATEGORY items and the label String
 * for the others.
 */
public class DrawerListItem {

    public enum Types {CATEGORY, ALLNEWS, ABOUT, SETTINGS}

    public Types type;
    public Object data;
    public int bgColor;
    public int iconResId;

    public DrawerListItem(Types type, Object data, int bgColor, int iconResId) {
        this.type = type;
        this.data = data;
        this.bgColor = bgColor;
        this.iconResId = iconResId;
    }
}
