/*
 * Receives the outcome of a cancel request: a message, or a message plus a code.
 */
package com.drararel.www.contract;

public interface CancellUserContract {

    void onCancelResult(String message);

    void onCancelError(String message, int code);
}
