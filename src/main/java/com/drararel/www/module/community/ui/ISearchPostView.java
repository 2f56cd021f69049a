/*
 * Contract for the post search view: post results, hot searches, a notice, the current keyword,
 * and clearing its results.
 */
package com.drararel.www.module.community.ui;

import com.drararel.www.bean.HotSearchResult;
import com.drararel.www.bean.PostSearchResult;
import com.drararel.www.mvp.mvp.IView;

public interface ISearchPostView extends IView {
    void showPostResults(PostSearchResult result, int total);

    void showHotSearches(HotSearchResult result);

    void showSearchNotice(String notice, int total);

    void showSearchKeyword(String keyword);

    void clearSearchResults();
}
