/*
 * View callbacks for a sent code, a finished phone bind, and hiding progress.
 */
package com.drararel.www.contract.bind_phone;

public interface BindPhoneContract {

    void onSendCodeResult(String message);

    void onBindResult(String phoneNumber, String token);

    void hideProgress();
}
