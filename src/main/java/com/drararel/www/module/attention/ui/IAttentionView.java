package com.drararel.www.module.attention.ui;

import com.drararel.www.bean.AttentionUser;
import com.drararel.www.bean.PostData;
import com.drararel.www.mvp.mvp.IView;

import java.util.List;

/**
 * View for the attention feed: page results, errors, posts and followed users.
 */
public interface IAttentionView extends IView{
    void onPageLoaded(int num, int vtime);
    void onPageError(int leve, String str);
    void showPost(PostData data, int screenType);
    void showAttentionUsers(List<AttentionUser> data);
}
