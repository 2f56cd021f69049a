/*
 * Publishing presenter that sends three kinds of request through one PublishPostModel: a post with
 * attached files, a link publish, and a link analysis. Each model callback is reposted to
 * BdjApplication.mainHandler, so every view method is called from that handler's thread rather
 * than the model's callback thread. Success is judged by a result field (0 for posts, 200 for
 * links and analysis); anything else is sent to the matching error method on the view. publishPost
 * and publishLink call view.getScreenBrightness before sending, but analyzeLink does not. destroy
 * cancels the model's requests.
 */
package com.drararel.www.module.main.publish.present;

import com.drararel.www.BdjApplication;
import com.drararel.www.bean.AnalysisLinkResult;
import com.drararel.www.bean.PublishLinkResult;
import com.drararel.www.bean.PublishPostResult;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.module.main.publish.model.PublishPostModel;
import com.drararel.www.module.main.publish.ui.IPublishPostView;
import com.drararel.www.mvp.mvp.BasePresenter;

import java.io.File;
import java.util.Map;

public class PublishPostPresenter extends BasePresenter<IPublishPostView> {
    /**
     * Each presenter owns its own model, so destroy only cancels requests started by this
     * presenter.
     */
    private PublishPostModel model = new PublishPostModel();

    public void publishPost(Map<String, String> params, Map<String, File> fileParams) {
        // This runs synchronously before the request is queued.
        view.getScreenBrightness();
        model.postWithFiles(params, fileParams, new RequestPostCall() {
            @Override
            public void onSuccess(final Object response) {
                // The view is only touched inside this Runnable, so the update runs on the
                // handler's thread whichever thread the model uses for its callback.
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast below needs a non-null response to be a PublishPostResult; a
                        // null response is shown through the generic showError.
                        if (response == null) {
                            view.showError("发表评论失败");
                            return;
                        }
                        PublishPostResult publishPostResult = (PublishPostResult) response;
                        // Only result 0 counts as success; for example, result 1 shows result_desc
                        // through showError.
                        if (publishPostResult.result == 0) {
                            view.showPostResult(publishPostResult);
                        } else {
                            view.showError(publishPostResult.result_desc);
                        }
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String str) {
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // errorCode is dropped, and only the message string reaches the view.
                        view.showError(str);
                    }
                });
            }
        });
    }

    public void publishLink(Map<String, String> params) {
        view.getScreenBrightness();
        model.postLink(params, new RequestPostCall() {
            @Override
            public void onSuccess(final Object response) {
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response goes to showError, while server-side and transport
                        // failures below go to showLinkError.
                        if (response == null) {
                            view.showError("链接解析失败...");
                            return;
                        }
                        PublishLinkResult linkResult = (PublishLinkResult) response;
                        // Success needs code exactly 200; for example, code 404 passes message to
                        // showLinkError.
                        if (linkResult.code == 200) {
                            view.showLinkResult(linkResult);
                        } else {
                            view.showLinkError(linkResult.message);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String str) {
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showLinkError(str);
                    }
                });
            }
        });
    }


    public void analyzeLink(Map<String, String> params) {
        // Unlike the other two requests, this one calls no view method before sending.
        model.analysisLink(params, new RequestPostCall() {
            @Override
            public void onSuccess(final Object response) {
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response uses showError, but a non-200 code or a transport error
                        // uses showAnalysisError.
                        if (response == null) {
                            view.showError("链接解析失败...");
                            return;
                        }
                        AnalysisLinkResult analysisLinkResult = (AnalysisLinkResult) response;
                        if (analysisLinkResult.code == 200) {
                            view.showAnalysisResult(analysisLinkResult);
                        } else {
                            view.showAnalysisError(analysisLinkResult.message);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String str) {
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showAnalysisError(str);
                    }
                });
            }
        });
    }

    @Override
    public void destroy() {
        // Cancels whatever the model still has in flight when the presenter is torn down.
        model.cancelRequests();
    }
}
