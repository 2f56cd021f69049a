/*
 * Holds one lazily created instance with one StaticConfigData. The data's fields are public and
 * mutable, so every caller of GetInstance().GetConfigData() reads and writes the same values.
 */
package com.selnevel.utils;

/**
 * Fixed settings of the plugin platform: the server that authorizes and serves the store and
 * plugin configs, the statistics endpoint, and the MD5s of plugin files shipped in assets.
 * LayaPluginManager sets SPID when it initializes.
 */
public class StaticConfig {
    private static StaticConfig instance = null;

    /**
     * Final, so the data object is never replaced; only its fields change.
     */
    private final StaticConfigData configData = new StaticConfigData();

    public static class StaticConfigData {
        /** Service provider id of the host app. */
        public int SPID = 0;
        /** Base of "/user/authorize" and "/config/..." requests. */
        public String WEBAPI_URL = "http://api.gamehub.example";
        /** Statistics records are posted here (form field "layainfo"). */
        public String WEBSTATISTICS = "http://stat.gamehub.example/statistics";
        /** MD5 of a plugin jar shipped in assets; empty: no plugin is shipped. */
        public String NATIVEPLUGIN_JARMD5 = "";
        /** MD5 of a plugin native library shipped in assets; empty: none is shipped. */
        public String NATIVEPLUGIN_SOMD5 = "";
    }

    /**
     * Synchronized so that two threads calling for the first time at once still get a single
     * instance.
     */
    public static synchronized StaticConfig GetInstance() {
        if (instance == null) {
            instance = new StaticConfig();
        }
        return instance;
    }

    public StaticConfigData GetConfigData() {
        return configData;
    }
}
