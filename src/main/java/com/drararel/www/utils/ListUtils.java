/*
 * Lets callers get a size without first checking the collection for null.
 */
package com.drararel.www.utils;

import java.util.Collection;

/**
 * Null-safe collection helpers.
 */
public class ListUtils {

    /**
     * The number of elements, or 0 for null.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
