/*
 * This is not a BdjEvent, so BdjEvent subscribers never receive it. success is its only data.
 */
package com.drararel.www.eventbus;

/**
 * Posted when a payment finished, successfully or not.
 */
public class PayResultEvent {
    public boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }
}
