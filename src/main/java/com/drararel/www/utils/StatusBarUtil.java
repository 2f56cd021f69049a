/*
 * Declares only a member-less ViewType annotation kept at source level.
 */
package com.drararel.www.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatusBarUtil {

    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {

    }
}
