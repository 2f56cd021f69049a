/*
 * View callbacks for post lists and collected posts by pos, a delete outcome and errors carrying
 * pos, code and message.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.bean.PostData;
import com.drararel.www.mvp.mvp.IView;

public interface IPostListView extends IView {
    void onPostsLoaded(int pos, PostData data);
    void onCollectedPostsLoaded(int pos, PostData data);
    void showDeleteResult(boolean isSuccess, String msg);
    void showError(int pos, int code, String msg);
}
