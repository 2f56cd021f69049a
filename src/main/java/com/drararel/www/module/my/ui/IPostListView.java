package com.drararel.www.module.my.ui;

import com.drararel.www.bean.PostData;
import com.drararel.www.mvp.mvp.IView;

/**
 * Callbacks for post lists: first load, update, action result, and load error.
 */
public interface IPostListView extends IView {
    void showPostList(int pos, PostData data);
    void showPostUpdate(int pos, PostData data);
    void showListResult(boolean isSuccess, String msg);
    void showListError(int pos, int code, String msg);
}
