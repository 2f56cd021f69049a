// Stand-in for the Egret runtime launcher's NestLoginImpl (org.egret.egretruntimelauncher.nest): the engine's user (login) service, never called since no engine runs.
package org.egret.egretruntimelauncher.nest;

import android.app.Activity;

/**
 * Registered with EgretReflectUtils.registerPlugin as "user", made with the hosting activity and
 * the engine it serves; no engine is ever loaded here, so nothing calls it and it keeps neither.
 */
public class NestLoginImpl {

    public NestLoginImpl(Activity activity, Object gameEngine) {
    }
}
