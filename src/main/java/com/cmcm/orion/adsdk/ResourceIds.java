/*
 * Copies resource ids from R into plain static fields, read when each nested class is first used.
 * The nested classes keep R's lowercase names, so code writes ResourceIds.id.webview the same way
 * it would write R.id.webview.
 */
package com.cmcm.orion.adsdk;

/**
 * Ids of the resources that the ad screens use, taken from the R class that the build generates
 * for this package from the app's resources.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class layout {
        public static final int cm_picks_browser = R.layout.cm_picks_browser;

        private layout() {
        }
    }

    public static final class id {
        /**
         * Each field names its R field exactly, so a resource that is renamed or removed breaks
         * the build here rather than at run time.
         */
        public static final int panel_ll = R.id.panel_ll;
        public static final int browser_back = R.id.browser_back;
        public static final int browser_forward = R.id.browser_forward;
        public static final int browser_close = R.id.browser_close;
        public static final int browser_refresh = R.id.browser_refresh;
        public static final int webview = R.id.webview;

        private id() {
        }
    }

    public static final class drawable {
        public static final int browser_background = R.drawable.browser_background;
        public static final int browser_left_arrow = R.drawable.browser_left_arrow;
        public static final int browser_right_arrow = R.drawable.browser_right_arrow;
        public static final int browser_close = R.drawable.browser_close;
        public static final int browser_refresh = R.drawable.browser_refresh;

        private drawable() {
        }
    }
}
