package com.zaldarel.sdk.utils;

import android.content.Context;

/**
 * Finds the host app's resources by name, so the SDK needs no R class of its own.
 */
public final class ResUtil {

    public enum ResType {
        LAYOUT("layout"),
        ID("id"),
        DRAWABLE("drawable");

        private final String typeName;

        ResType(String typeName) {
            this.typeName = typeName;
        }
    }

    private ResUtil() {
    }

    /** Id of the named resource in the app's package; 0 when there is none. */
    public static int getResId(Context context, ResType type, String name) {
        return context.getResources().getIdentifier(name, type.typeName, context.getPackageName());
    }
}
