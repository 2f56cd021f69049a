// Stand-in for the Egret runtime launcher's RuntimeConfiguration (org.egret.egretruntimelauncher.config): fixed launcher settings.
package org.egret.egretruntimelauncher.config;

/**
 * Settings handed to EgretRuntimeLauncher: release mode (dev 0), and no service provider id or
 * app key, since no runtime service is reachable.
 */
public class RuntimeConfiguration {
    private static RuntimeConfiguration instance = null;

    private final int dev = 0;
    private final String spId = "";
    private final String appKey = "";

    public static synchronized RuntimeConfiguration getInstance() {
        if (instance == null) {
            instance = new RuntimeConfiguration();
        }
        return instance;
    }

    public int getDev() {
        return dev;
    }

    public String getSpId() {
        return spId;
    }

    public String getAppKey() {
        return appKey;
    }
}
