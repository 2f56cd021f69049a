/*
 * Two startup callbacks, one taking only the context and one also taking the SDK's app id; the
 * one-argument form is deprecated.
 */
package com.zaldarel.ads;

import android.content.Context;

/**
 * Starts one third-party ad SDK when the application starts. Implementations are named by class
 * in a {@link SpriteInitiator.Param} and created by reflection, so they need a public no-argument
 * constructor.
 */
public interface Initiator {

    /**
     * @deprecated the SDK's app id is needed; use {@link #applicationInit(Context, String)}.
     */
    @Deprecated
    void applicationInit(Context context);

    void applicationInit(Context context, String appId);
}
