/*
 * Static facade that holds the application context. init also fixes FileUtil.mRootPath, and
 * applicationInit passes the context and the initiator list to SpriteInitiator. The app key and
 * market are stored in ADNet. Other SDK code reads the context back with getContext, so one of the
 * two init methods must run first.
 */
package com.zaldarel.ads;

import android.content.Context;

import com.zaldarel.ads.internal.net.ADNet;

import java.io.File;
import java.util.List;

/**
 * Entry point of the ad SDK: the application hands it its context, app key and market channel and
 * the third-party SDKs to start.
 */
public final class SpriteAD {

    /**
     * When true, a GDT ad whose picture was already clicked today is not clicked again and is
     * left out of later splash choices. Off by default.
     */
    public static boolean isGdtLimit = false;

    private static Context appContext;

    private SpriteAD() {
    }

    /**
     * Starts the third-party SDKs named in the list (see {@link SpriteInitiator}) with the
     * application context.
     */
    public static void applicationInit(Context context, List<SpriteInitiator.Param> initiators) {
        // Stored before the initiators start, so that their code can read it through getContext.
        appContext = context.getApplicationContext();
        SpriteInitiator.start(appContext, initiators);
    }

    /**
     * Keeps the application context and sets the SDK's file folder under the app's files
     * directory.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // The folder is "sprite_ad" under getFilesDir. Only its path is set here; nothing is
        // created.
        FileUtil.mRootPath = new File(appContext.getFilesDir(), "sprite_ad").getAbsolutePath();
    }

    public static void setAppKey(String appKey) {
        ADNet.setAppKey(appKey);
    }

    /** The market channel the app was published through, e.g. "baidu". */
    public static void setMarket(String market) {
        ADNet.setMarket(market);
    }

    /** The application context given to init or applicationInit; null before either ran. */
    public static Context getContext() {
        return appContext;
    }
}
