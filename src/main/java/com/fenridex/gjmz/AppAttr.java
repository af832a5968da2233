package com.fenridex.gjmz;

/**
 * Attribute sets that the app's own views read from their layouts.
 */
public final class AppAttr {

    public static final class Styleable {
        /** ImageTabLayout's attributes; index 1 is its tab mode. */
        public static final int[] ViewPagerIndicator = R.styleable.ViewPagerIndicator;
    }
}
