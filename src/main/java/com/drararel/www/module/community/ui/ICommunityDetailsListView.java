/*
 * Contract for a view that shows one page of community detail entries and reports the page state
 * with a total count.
 */
package com.drararel.www.module.community.ui;

import com.drararel.www.bean.CommunityDetailsListData;
import com.drararel.www.mvp.mvp.IView;

public interface ICommunityDetailsListView extends IView {
    void showDetailsList(CommunityDetailsListData data, int page);

    void showPageState(int state, int totalCount);
}
