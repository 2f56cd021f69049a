// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth): the failure handed to WbAuthListener.onFailure.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {

    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "WbConnectErrorMessage{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
