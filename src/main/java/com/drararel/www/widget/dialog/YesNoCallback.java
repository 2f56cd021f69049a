/*
 * Receiver for the two outcomes of the yes/no dialogs: confirm or cancel.
 */
package com.drararel.www.widget.dialog;

public interface YesNoCallback {

    void onConfirm();

    void onCancel();
}
