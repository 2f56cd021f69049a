/*
 * Loads a user's own posts and bookmarked posts through one shared MyPostService client. Two
 * methods report through a ReportCallback wrapped in HttpSubscriber. The bookmark method
 * loadMyPostsWithBaseSubscriber reports through a NetworkCallback wrapped in BaseSubscriber
 * instead, so callers must pick the callback type that matches the method. Every request runs on
 * an IO thread and its result is delivered on the main thread.
 */
package com.drararel.www.network.manager.main.My;

import com.drararel.www.bean.PostData;
import com.drararel.www.common.Constants;
import com.drararel.www.network.CommonHelper;
import com.drararel.www.network.api.My.MyPostService;
import com.drararel.www.network.base.BaseResponse;
import com.drararel.www.network.base.BaseSubscriber;
import com.drararel.www.network.base.HttpSubscriber;
import com.drararel.www.network.base.NetworkCallback;
import com.drararel.www.network.base.ReportCallback;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyPostRequestManager {
    private static MyPostRequestManager instance;
    private MyPostService myPostService;

    /**
     * The instance is created lazily and then reused, so all callers share one service client.
     */
    public static MyPostRequestManager getInstance() {
        if (instance == null) {
            synchronized (MyPostRequestManager.class) {
                instance = new MyPostRequestManager();
            }
        }
        return instance;
    }

    private MyPostRequestManager() {
        myPostService = CommonHelper.createService(MyPostService.class, Constants.API_D_BASE_URL);
    }

    /**
     * The version is supplied by the caller here rather than fixed, and it is forwarded as the
     * first request argument.
     */
    public void loadMyPosts(String ver, String userID, String type, String page, ReportCallback<PostData> reportCallback) {
        myPostService.getMyTopicList(ver, userID, type, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<PostData>(reportCallback, new TypeToken<BaseResponse<PostData>>() {
                }));
    }

    /**
     * This method takes the same five arguments as loadMyPostsPaged but calls getBookmarkedTopics
     * and reports through BaseSubscriber with a NetworkCallback.
     */
    public void loadMyPostsWithBaseSubscriber(String userId, String hottag, String flag, String cursor, String type, NetworkCallback<PostData> callback) {
        myPostService.getBookmarkedTopics(userId, hottag, flag, cursor, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<PostData>(callback, new TypeToken<BaseResponse<PostData>>() {
                }));
    }

    public void loadMyPostsPaged(String userId, String hottag, String flag, String cursor, String type, ReportCallback<PostData> reportCallback) {
        // This call goes to getBookmarkedTopicsResponse, and its result goes to a ReportCallback
        // through HttpSubscriber.
        myPostService.getBookmarkedTopicsResponse(userId, hottag, flag, cursor, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<PostData>(reportCallback, new TypeToken<BaseResponse<PostData>>() {
                }));
    }


}
