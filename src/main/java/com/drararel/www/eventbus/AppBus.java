/*
 * Holds one EventBus, built once at class load and returned on every call, so all callers share
 * it. Events posted with no subscriber are dropped without a log line and without a
 * NoSubscriberEvent.
 */
package com.drararel.www.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * A second, app-wide event bus beside EventBus.getDefault(), for the pop-up state. Subscribers
 * register with getInstance().register(this) and use @Subscribe as usual.
 */
public class AppBus {
    private static final EventBus BUS = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    public static EventBus getInstance() {
        return BUS;
    }
}
