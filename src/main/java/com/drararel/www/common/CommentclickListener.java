/*
 * Callback with two no-argument actions, primary and secondary, for a caller to implement.
 */
package com.drararel.www.common;

public interface CommentclickListener  {
    void onPrimaryAction();

    void onSecondaryAction();
}
