/*
 * A static holder for one path, with a private constructor so that it is never instantiated.
 */
package com.zaldarel.ads;

/**
 * Where the SDK keeps its own files (the GDT click records, for example).
 */
public final class FileUtil {

    /** Set by {@link SpriteAD#init}; null before it ran. */
    public static String mRootPath;

    private FileUtil() {
    }
}
