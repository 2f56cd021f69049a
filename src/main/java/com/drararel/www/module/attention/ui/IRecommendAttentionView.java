/*
 * Callbacks RecommendAttentionPresenter uses on the recommended-follow screen: category and user
 * results, a separate error callback for each request, follow outcomes, toasts, and a loading
 * indicator the presenter can query before starting a load.
 */
package com.drararel.www.module.attention.ui;

import com.drararel.www.bean.FollowData;
import com.drararel.www.bean.RecommendTypeData;
import com.drararel.www.bean.SubscribeUserData;
import com.drararel.www.mvp.mvp.IView;

public interface IRecommendAttentionView extends IView {
    void showRecommendTypes(RecommendTypeData data);

    void onError(int code, String message);

    void showSubscribeUsers(SubscribeUserData data);

    void onSubscribeError(int code, String message);

    void onFollowResult(FollowData data);

    void showToast(String msg);

    void showLoading();

    boolean isLoading();
}
