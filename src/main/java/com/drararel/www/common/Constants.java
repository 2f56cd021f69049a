/*
 * Builds fixed http base URLs from host names, derives endpoint URLs by appending paths to them,
 * and lays out a cache directory tree under the external storage root. Every path nests under
 * BEST_PATH, so VIDEO_PATH works out to the storage root followed by best/xmai/video.
 */
package com.drararel.www.common;

import android.os.Environment;

import java.io.File;

public class Constants {
    private static String STATIC_HOST = "s.app.example";
    private static String API_C_HOST = "c.api.app.example";
    private static String API_D_HOST = "d.api.app.example";
    private static String API_E_HOST = "e.api.app.example";
    private static String ACCOUNT_HOST = "account.portal.example";
    private static String UI_CALL_HOST = "ui.call.portal.example";

    private static String APPBAR_PATH_PREFIX = "public/list-appbar/app-android-";

    /**
     * Each base URL is the plain http scheme joined to one host, and the endpoint constants below
     * append their paths to these.
     */
    public static final String STATIC_BASE_URL = "http://" + STATIC_HOST;
    public static final String API_C_BASE_URL = "http://" + API_C_HOST;
    public static final String API_D_BASE_URL = "http://" + API_D_HOST;
    public static final String API_E_BASE_URL = "http://" + API_E_HOST;
    public static final String ACCOUNT_BASE_URL = "http://" + ACCOUNT_HOST;
    private static final String UI_CALL_BASE_URL = "http://" + UI_CALL_HOST;

    //获取appbar列表
    public static final String APPBAR_LIST_URL = STATIC_BASE_URL + "/" + APPBAR_PATH_PREFIX + "8.1.0";
    /**
     * The URL ends with an open query parameter, so callers append the id value directly after it.
     */
    public static final String OPERATOR_TASK_DISPATCH_URL = UI_CALL_BASE_URL + "/app/operator/task/dispatch?vt_mid=";
    public static final String PROBLEM_URL = UI_CALL_BASE_URL + "/app/problem";
    public static final String REGARDS_URL = UI_CALL_BASE_URL + "/app/regards";
    public static final String USER_AGREEMENT_URL = UI_CALL_BASE_URL + "/app/User/agreement ";

    /**
     * This is resolved once when the class initializes, and the trailing separator lets child
     * names be appended without adding a slash.
     */
    private static final String SD_ROOT_PATH
            = Environment.getExternalStorageDirectory() + File.separator;

    public static final String BEST_PATH
            = SD_ROOT_PATH + "best";
    public static final String XMAI_PATH = BEST_PATH + "/xmai";
    //用户头像的缓存路径
    public static final String HEAD_PATH = BEST_PATH + "/head";
    public static final String SEEK_PATH = BEST_PATH + "/seek";
    //视频文件路径
    public static final String VIDEO_PATH = XMAI_PATH + "/video";
    //音频文件路径
    public static final String AUDIO_PATH = XMAI_PATH + "/audio";
    public static final String PICTURE_PATH = BEST_PATH + "/picture";
    //搜索时保存音频文件路径
    public static final String SEEK_AUDIO_PATH = SEEK_PATH + "/audio/";

    public static String placeholder = "";
}
