/*
 * Loads user lists through UserListModel with paging cursors. loadUsers and loadFollowers each
 * keep their own cursor, and only type 3 reads it; any other type starts from "0". After a
 * non-empty page, the cursor becomes result.info.follow_id. An empty page is reported through
 * showUsersError with code 0 and leaves the cursor unchanged.
 */
package com.drararel.www.module.my.present;

import com.drararel.www.bean.UserList;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.model.UserListModel;
import com.drararel.www.module.my.ui.IUserListView;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.utils.ListUtils;

public class UserListPresenter extends BasePresenter<IUserListView> {

    private String logTag = "UserListPresenter";
    /**
     * nextCursor belongs to loadFollowers and nextCursorAlt to loadUsers, so paging one list never
     * moves the other.
     */
    private String nextCursor = "0";
    private String nextCursorAlt = "0";
    private UserListModel model = new UserListModel();

    /**
     * @desc: 加载用户信息
     */
    public void loadUsers(String uid, final int type) {
        String offset = (type == 3) ? nextCursorAlt : "0";
        model.loadUserList(uid, offset, 200, new DataCall<UserList>() {
            @Override
            public void onSuccess(UserList result) {
                if (view == null || result == null) {
                    return;
                }
                if (ListUtils.size(result.list) <= 0) {
                    // On an empty page loadUsers still hands the empty or null list to
                    // showUserList before the error, while loadFollowers sends only the error.
                    view.showUserList(result.list, type);
                    view.showUsersError(0, "无更多数据");
                    return;
                }
                // The cursor advances only when a page has items, so a retry after an empty page
                // asks for the same offset.
                nextCursorAlt = result.info.follow_id;
                view.showUserList(result.list, type);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                view.showUsersError(errorCode, errorMsg);
            }
        });
    }

    /**
     * @desc: 加载用户粉丝
     */
    public void loadFollowers(String uid, final int type) {
        String offset = (type == 3) ? nextCursor : "0";
        model.loadUserList(uid, offset, 100, new DataCall<UserList>() {
            @Override
            public void onSuccess(UserList result) {
                if (view == null || result == null) {
                    return;
                }
                if (ListUtils.size(result.list) <= 0) {
                    view.showUsersError(0, "无更多数据");
                    return;
                }
                nextCursor = result.info.follow_id;
                // Follower pages go to showUserListMore, while loadUsers uses showUserList.
                view.showUserListMore(result.list, type);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                // Follower failures go to showLoadMoreError, while loadUsers failures go to
                // showUsersError.
                view.showLoadMoreError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void destroy() {
        model.cancel();
    }
}
