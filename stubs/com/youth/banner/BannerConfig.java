// Stand-in for youth banner 1.4.x (com.youth.banner.BannerConfig), which no registry serves: the
// indicator style and position constants.
package com.youth.banner;

public class BannerConfig {
    /** Dots under the pictures, one per page. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator centred. */
    public static final int CENTER = 6;
}
