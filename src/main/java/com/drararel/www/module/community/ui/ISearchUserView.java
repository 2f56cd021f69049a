/*
 * Contract for the user search view, which shows user results or a notice, each with a total
 * count.
 */
package com.drararel.www.module.community.ui;

import com.drararel.www.bean.UserSearchResult;
import com.drararel.www.mvp.mvp.IView;

public interface ISearchUserView extends IView {
    void showUserResults(UserSearchResult result, int total);

    void showUserNotice(String notice, int total);
}
