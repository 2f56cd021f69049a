// Stand-in for PictureSelector (com.luck.picture.lib): request code and selection modes of the picker.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code the callers pass to forResult and check in onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;
    /** Selection mode: one item only. */
    public static final int SINGLE = 1;

    private PictureConfig() {
    }
}
