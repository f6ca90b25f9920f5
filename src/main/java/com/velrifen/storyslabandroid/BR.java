/*
 * Variable ids that bindings pass to setVariable and notifyPropertyChanged. InnerBrLookup in
 * DataBinderMapperImpl maps the same numbers back to names, so the two tables must agree, and _all
 * is the id that announces a change to every property.
 */
package com.velrifen.storyslabandroid;

/**
 * Integer ids for data-binding variables; _all is 0 and the rest follow in alphabetical order from
 * 1.
 */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int backgroundImage = 2;
    public static final int checkListener = 3;
    public static final int checked = 4;
    public static final int clickListener = 5;
    public static final int emptyText = 6;
    public static final int image = 7;
    public static final int isVisible = 8;
    public static final int language = 9;
    public static final int presenter = 10;
    public static final int visible = 11;
}
