/*
 * View callbacks for the follow feed: posts with a screen type, recommended users, and a separate
 * error callback for each of the two.
 */
package com.drararel.www.module.attention.ui;

import com.drararel.www.bean.AttentionUser;
import com.drararel.www.bean.PostData;
import com.drararel.www.mvp.mvp.IView;

import java.util.List;

public interface IAttentionView extends IView{
    void showPostsError(int num, int vtime);
    void showRecommendError(int leve, String str);
    void showPosts(PostData data, int screenType);
    void showRecommendUsers(List<AttentionUser> data);
}
