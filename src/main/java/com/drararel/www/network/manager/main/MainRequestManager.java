/*
 * Wraps MainService calls for the main screens: post lists, subscribed communities and promotion
 * banners. A single shared instance holds one service client whose base URL is fixed when that
 * instance is first built. Each load method runs its request on an IO thread, delivers on the main
 * thread, and passes the caller's ReportCallback plus a BaseResponse TypeToken to an
 * HttpSubscriber.
 */
package com.drararel.www.network.manager.main;

import com.drararel.www.bean.BannerInfo;
import com.drararel.www.bean.CommunityData;
import com.drararel.www.bean.PostData;
import com.drararel.www.common.Constants;
import com.drararel.www.network.CommonHelper;
import com.drararel.www.network.api.main.MainService;
import com.drararel.www.network.base.BaseResponse;
import com.drararel.www.network.base.HttpSubscriber;
import com.drararel.www.network.base.ReportCallback;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainRequestManager{
    private static MainRequestManager instance;
    private MainService service;

    /**
     * Builds the instance with the default base URL if none exists yet.
     */
    public static MainRequestManager getInstance() {
        if (instance == null) {
            synchronized (MainRequestManager.class) {
                instance = new MainRequestManager();
            }
        }
        return instance;
    }

    /**
     * The URL only matters if no instance exists yet; once either overload has built the instance,
     * later calls return it unchanged whatever BaseUrl is given.
     */
    public static MainRequestManager getInstance(String BaseUrl) {
        if (instance == null) {
            synchronized (MainRequestManager.class) {
                instance = new MainRequestManager(BaseUrl);
            }
        }
        return instance;
    }

    private MainRequestManager(String baseUrl) {
        service = CommonHelper.createService(MainService.class, baseUrl);
    }

    private MainRequestManager() {
        service = CommonHelper.createService(MainService.class, Constants.API_D_BASE_URL);
    }

    public void loadPosts(String type, String page, String maxtime, String uid, String hottag, String pagesize, ReportCallback<PostData> reportCallback) {
        // Two arguments are fixed here rather than taken from the caller, so every post-list
        // request sends the same app name and platform values.
        service.getTopicListByType(type,page,maxtime,uid,"sampleapp","android",hottag,pagesize)
                .observeOn(AndroidSchedulers.mainThread()) //主线程接收结果
                .subscribeOn(Schedulers.io()) //IO线程处理请求
                .subscribe(new HttpSubscriber<PostData>(reportCallback, new TypeToken<BaseResponse<PostData>>(){}));
    }
    public void loadCommunity(String userId, String rn,String size, ReportCallback<CommunityData> reportCallback) {
        service.getForumSubscription(userId,rn,size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<CommunityData>(reportCallback, new TypeToken<BaseResponse<CommunityData>>(){}));
    }
    public void loadBanners(String client, String version,String type,String page, Integer rn,
                            Integer size, ReportCallback<BannerInfo> reportCallback) {
        // rn and size are boxed Integers, so callers may pass null for them.
        service.getPromotionList(client,version,type,page,rn,size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<BannerInfo>(reportCallback, new TypeToken<BaseResponse<BannerInfo>>(){}));
    }

    /**
     * Keeps BaseResponse<Object> as a runtime generic type for Gson, like the anonymous tokens
     * used in the load methods.
     */
    static class ObjectResponseTypeToken extends TypeToken<BaseResponse<Object>> {
    }
}
