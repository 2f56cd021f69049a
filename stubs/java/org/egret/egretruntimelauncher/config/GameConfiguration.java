// Stand-in for the Egret runtime launcher's GameConfiguration (org.egret.egretruntimelauncher.config): the game's options, kept in memory.
package org.egret.egretruntimelauncher.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.HashMap;

/**
 * Options of the game being launched. getInstance reads the game URL from the launching
 * activity's intent: the "gameUrl" extra, or the "gameUrl,<url>" entry of the ";"-separated
 * "Option" extra. The runtime root is a folder in the app's files.
 */
public class GameConfiguration {
    public static final String OPTION_GAME_URL = "gameUrl";
    public static final String OPTION_SCREEN_ORIENTATION = "screenOrientation";

    private static GameConfiguration instance = null;

    private final HashMap<String, Object> options = new HashMap<String, Object>();
    private String runtimeRoot = "";
    private String gameUrl = "";

    public static synchronized GameConfiguration getInstance(Context context) {
        if (instance == null) {
            instance = new GameConfiguration();
            instance.options.put(OPTION_SCREEN_ORIENTATION, "portrait");
        }
        if (context != null) {
            instance.readFrom(context);
        }
        return instance;
    }

    private void readFrom(Context context) {
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            runtimeRoot = new File(filesDir, "egret_runtime").getAbsolutePath();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = ((Activity) context).getIntent();
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(OPTION_GAME_URL);
        if (url == null) {
            url = findOption(intent.getStringExtra("Option"), OPTION_GAME_URL);
        }
        if (url != null) {
            gameUrl = url;
            options.put(OPTION_GAME_URL, url);
        }
    }

    private static String findOption(String optionText, String key) {
        if (optionText == null) {
            return null;
        }
        for (String entry : optionText.split(";")) {
            int comma = entry.indexOf(',');
            if (comma > 0 && entry.substring(0, comma).equals(key)) {
                return entry.substring(comma + 1);
            }
        }
        return null;
    }

    public HashMap<String, Object> getOptions() {
        return options;
    }

    /** "portrait" or "landscape". */
    public void setScreenOrientation(String orientation) {
        options.put(OPTION_SCREEN_ORIENTATION, orientation);
    }

    public String getRuntimeRoot() {
        return runtimeRoot;
    }

    /** "" when the launching intent named no game URL. */
    public String getGameUrl() {
        return gameUrl;
    }
}
