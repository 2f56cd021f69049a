/*
 * Builds the fixed query parameters of a list request and adds the public parameters through
 * AfinalHttpUtil. It then hands a GET to the NetWorkUtil singleton, whose answer reaches the
 * callback the caller passed in. Nothing is parsed here.
 */
package com.drararel.www.data;

import android.content.Context;

import com.drararel.www.util.AfinalHttpUtil;
import com.drararel.www.util.NetWorkUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Requests of the barrage video screen about its videos, sent through afinal with the public
 * parameters of the context.
 */
public class CommentManager {

    /**
     * Every request of this class goes to this one address; only the parameters tell them apart.
     */
    private static final String LIST_URL = "http://api.contentapp.example/api/api_open.php";

    /**
     * Kept only to build the public parameters of each request.
     */
    private final Context context;

    public CommentManager(Context context) {
        this.context = context;
    }

    /** Asks for the videos to recommend (a post list answer of type 41); the answer goes to callback. */
    public void getRecommendVideos(AjaxCallBack<String> callback) {
        AjaxParams params = new AjaxParams();
        params.put("c", "data");
        params.put("a", "list");
        params.put("type", "41");
        params.put("per", "10");
        NetWorkUtil.getInstance().request(NetWorkUtil.RequstMethod.GET, LIST_URL,
                AfinalHttpUtil.addPublicParams(context, params), callback);
    }
}
