/*
 * Loads a user's post lists through PostListModel and deletes posts, passing each result to the
 * attached IPostListView. Every callback first returns if view is null, so a response that arrives
 * with no view attached is dropped. Otherwise a non-null payload goes to the view, and a null
 * payload or a failure becomes showError with code 1000 and the caller's type echoed back. destroy
 * detaches the model.
 */
package com.drararel.www.module.my.present;

import android.text.TextUtils;

import com.drararel.www.bean.BaseResult;
import com.drararel.www.bean.PostData;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.model.PostListModel;
import com.drararel.www.module.my.ui.IPostListView;
import com.drararel.www.mvp.mvp.BasePresenter;

public class PostListPresenter extends BasePresenter<IPostListView> {

    private String logTag = "PostListPresenter";
    private PostListModel model = new PostListModel();

    /**
     * The model receives type, and the callback also keeps it so the view can tell which request
     * an answer belongs to.
     */
    public void loadPosts(final int type, long uid) {
        model.loadMyPosts(type, uid, new DataCall<PostData>() {
            @Override
            public void onSuccess(PostData postData) {
                if (view == null) {
                    return;
                }
                if (postData != null) {
                    view.onPostsLoaded(type, postData);
                } else {
                    // A null body is reported exactly like a network failure, so the view has one
                    // error path for both.
                    view.showError(type, 1000, "请求网络数据失败");
                }
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                view.showError(type, 1000, "请求网络数据失败");
            }
        });
    }

    /**
     * This method calls loadMyFavorites and answers through onCollectedPostsLoaded, not
     * onPostsLoaded, even though its name says otherwise.
     */
    public void loadMorePosts(final int type, long uid) {
        model.loadMyFavorites(type, uid, new DataCall<PostData>() {
            @Override
            public void onSuccess(PostData postData) {
                if (view == null) {
                    return;
                }
                if (postData != null) {
                    view.onCollectedPostsLoaded(type, postData);
                } else {
                    view.showError(type, 1000, "请求网络数据失败");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                // The model's errorCode and errorMsg are not used; the view always gets the fixed
                // code and message.
                view.showError(type, 1000, "请求网络数据失败");
            }
        });
    }


    public void deletePost(String postId) {
        model.deletePost(postId, new DataCall<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                if (view == null) {
                    return;
                }
                if (result != null) {
                    // A delete counts as successful only when result.result equals "0".
                    // TextUtils.equals treats a null field as unequal, so that case reports false.
                    view.showDeleteResult(TextUtils.equals(result.result,"0"), result.msg);
                } else {
                    view.showDeleteResult(false, "请求网络数据失败");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                // Unlike the two load methods, a failed delete passes on the model's own message.
                view.showDeleteResult(false, errorMsg);
            }
        });
    }


    @Override
    public void destroy() {
        model.detach();
    }
}
