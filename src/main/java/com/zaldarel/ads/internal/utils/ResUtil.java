/*
 * Resolves host-app resources at run time with Resources.getIdentifier, always searching the app's
 * own package and passing the enum's type string as the resource type.
 */
package com.zaldarel.ads.internal.utils;

import android.content.Context;

/**
 * Looks up resources of the host app by name, so SDK code needs no compiled R of its own.
 */
public final class ResUtil {

    private ResUtil() {
    }

    /** The resource id of that type and name in the app's package; 0 when there is none. */
    public static int findIdByName(Context context, ResType type, String name) {
        return context.getResources().getIdentifier(name, type.typeName, context.getPackageName());
    }

    public enum ResType {
        LAYOUT("layout"),
        ID("id");

        /**
         * The type string getIdentifier expects, such as "layout".
         */
        final String typeName;

        ResType(String typeName) {
            this.typeName = typeName;
        }
    }
}
