/*
 * Callbacks that PublishPostPresenter calls on its handler thread to report post, link and
 * analysis results, errors and brightness requests.
 */
package com.drararel.www.module.main.publish.ui;

import com.drararel.www.bean.AnalysisLinkResult;
import com.drararel.www.bean.PublishLinkResult;
import com.drararel.www.mvp.mvp.IView;

public interface IPublishPostView extends IView {

    void showAnalysisResult(AnalysisLinkResult result);

    void showLinkResult(PublishLinkResult result);

    void showPostResult(Object resultObj);

    void showError(String str);

    void showAnalysisError(String str);

    void showLinkError(String str);

    void getScreenBrightness();
}
