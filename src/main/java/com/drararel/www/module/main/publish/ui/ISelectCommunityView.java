/*
 * Callbacks for community loading; the caller's which value is echoed back in both of them.
 */
package com.drararel.www.module.main.publish.ui;

import com.drararel.www.bean.CommunityData;
import com.drararel.www.mvp.mvp.IView;

public interface ISelectCommunityView extends IView {

    void showCommunitiesError(int which, int errorCode);

    void showCommunities(CommunityData postData, int which);
}
