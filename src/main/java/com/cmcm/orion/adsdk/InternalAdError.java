/*
 * Immutable code-and-message pair; the fields are private and only toString reads them, printing
 * both.
 */
package com.cmcm.orion.adsdk;

/**
 * Why an ad resource could not be had: a code and a message.
 */
public class InternalAdError {

    private final int errorCode;
    private final String errorMessage;

    public InternalAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "InternalAdError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
