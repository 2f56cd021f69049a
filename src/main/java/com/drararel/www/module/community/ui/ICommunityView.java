/*
 * Contract for the community screen view. It receives community data with a total, a load state
 * with a total, banner entries and a page count.
 */
package com.drararel.www.module.community.ui;

import com.drararel.www.bean.BannerInfo;
import com.drararel.www.bean.CommunityData;
import com.drararel.www.mvp.mvp.IView;

import java.util.List;

public interface ICommunityView extends IView {
    void showCommunityData(CommunityData data, int total);

    void showLoadState(int loadState, int total);

    void showBanners(List<BannerInfo> data);

    void showPageCount(int count);
}
