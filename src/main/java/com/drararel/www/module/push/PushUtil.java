package com.drararel.www.module.push;

/**
 * State shared with the push side of the app.
 */
public class PushUtil {

    /**
     * Id of the post named by the push message that opened the app, or null when the app was not
     * opened from a push. SplashAct then opens that post instead of showing the splash ad, once:
     * it clears the id when it opens the post.
     */
    public static String lastPostId;
}
