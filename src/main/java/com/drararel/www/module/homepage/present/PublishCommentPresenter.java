/*
 * Sends a comment, with optional voice files, through PublishCommentModel and passes the outcome
 * to the attached IPublishCommentView. Both model callbacks post their work onto
 * BdjApplication.mainHandler before they touch the view. destroy cancels the model's outstanding
 * requests.
 */
package com.drararel.www.module.homepage.present;

import com.drararel.www.BdjApplication;
import com.drararel.www.bean.PublishCommentResult;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.module.homepage.model.postdetail.PublishCommentModel;
import com.drararel.www.module.homepage.ui.postdetail.IPublishCommentView;
import com.drararel.www.mvp.mvp.BasePresenter;

import java.io.File;
import java.util.Map;

public class PublishCommentPresenter extends BasePresenter<IPublishCommentView> {

    private PublishCommentModel commentModel = new PublishCommentModel();


    public PublishCommentPresenter() {
    }

    /**
     * The three maps and the method string go to the model unchanged. The view is told to dismiss
     * its loading state before the request is issued, not after it completes.
     */
    public void publishComment(String postMethod, Map<String, String> urlParams, Map<String, File> voiceParam) {
        view.dismissLoading();
        commentModel.publishComment(postMethod, urlParams, voiceParam, new RequestPostCall() {
            @Override
            public void onSuccess(final Object response) {

                // View calls run on the looper of BdjApplication.mainHandler rather than on
                // whatever thread the model invokes the callback from.
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response gets a fixed failure message. Any other object is cast
                        // to PublishCommentResult, and the cast throws ClassCastException if the
                        // model delivers a different type.
                        if(response == null){
                            view.showPublishError("发表评论失败");
                        }else{
                            PublishCommentResult commentDetail = (PublishCommentResult) response;
                            // Only data.code equal to 1 counts as success. Any other code shows
                            // data.info as the error text.
                            if(commentDetail.data.code == 1){
                                view.showPublishResult(commentDetail);
                            }else {
                                view.showPublishError(commentDetail.data.info);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int code, final String errMsg) {
                // errMsg is shown as it is; the numeric code is ignored.
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showPublishError(errMsg);
                    }
                });
            }
        });
    }

    @Override
    public void destroy() {
        // Cancelling here stops pending model callbacks from later posting work for a presenter
        // that has been destroyed.
        commentModel.cancelRequests();
    }
}
