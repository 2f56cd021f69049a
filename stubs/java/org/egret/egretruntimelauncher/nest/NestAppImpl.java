// Stand-in for the Egret runtime launcher's NestAppImpl (org.egret.egretruntimelauncher.nest): the engine's app (app info) service, never called since no engine runs.
package org.egret.egretruntimelauncher.nest;

/**
 * Registered with EgretReflectUtils.registerPlugin under its service name; the engine would call
 * it, but no engine is ever loaded here, so it holds nothing.
 */
public class NestAppImpl {

    public NestAppImpl() {
    }
}
