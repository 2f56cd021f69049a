/*
 * Loads the subscribed community list and the banner list through MainRequestManager, both with a
 * ReportCallback. Each onReport first reports timing through TimeOutReport with a URL from
 * PostUtil. It then parses the raw body with no decryption step, unlike the models, and shows the
 * result on the view. A null parse result, an exception or a transport failure all end as code
 * 5000: showLoadState for the community list, showPageCount for banners. The CommunityModel field
 * is used only by destroy.
 */
package com.drararel.www.module.community.present;

import com.drararel.www.bean.BannerInfo;
import com.drararel.www.bean.CommunityData;
import com.drararel.www.module.community.model.BannerDataAnalysis;
import com.drararel.www.module.community.model.CommunityModel;
import com.drararel.www.module.community.ui.ICommunityView;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.base.ReportCallback;
import com.drararel.www.network.manager.main.MainRequestManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.PostUtil;

import java.util.List;

public class CommunityPresenter extends BasePresenter<ICommunityView> {

    private String tag = "CommunityPresenter";
    /**
     * Created together with the presenter, which opens the model's Realm; destroy releases it.
     */
    CommunityModel model = new CommunityModel();

    /**
     * 请求社区信息
     */
    public void loadCommunityList(final int current_pageType) {
        MainRequestManager.getInstance().loadCommunity("drararel", "android", "8.2.9", new ReportCallback<CommunityData>() {
            @Override
            public void onReport(int code, Long cost, String rValue) {
                LogUtil.info(tag, "加载社区列表 code: " + code + "\n time：" + cost + "\n body：" + rValue);
                String url;
                try {
                    // The URL is used only to label the timing report; MainRequestManager makes
                    // the request itself.
                    url = PostUtil.buildSubscribeForumUrl();
                    TimeOutReport timeOutReport = new TimeOutReport();
                    timeOutReport.reportRetrofitTimeout(code, url, "", cost);
                    // The body is parsed whatever the code is; a body that does not parse throws
                    // into the catch and ends as 5000.
                    CommunityData data = GsonUtil.fromJson(rValue, CommunityData.class);
                    // When view is null, the view has been detached and nothing is shown.
                    if (data != null && view != null) {
                        if (data instanceof CommunityData) {
                            CommunityData postData = (CommunityData) data;
                            LogUtil.info(tag, "loadNetPost postData:" + postData);
                            view.showCommunityData(postData, current_pageType);
                        }
                    } else if (view != null) {
                        view.showLoadState(current_pageType, 5000);
                    }
                } catch (Exception e) {
                    LogUtil.info(tag, " Cfg.ErrorCode.ERROR_CODE_FAILURE 5000");
                    if (view != null) {
                        view.showLoadState(current_pageType, 5000);
                    }
                }
            }

            // A transport failure is logged and, if the view is attached, updates it with 5000.
            @Override
            public void onFailure(Throwable t) {
                // The Throwable's message is only logged; the view sees just 5000.
                LogUtil.info(tag, "Throwable : " + t.getMessage());
                if (view != null) {
                    view.showLoadState(current_pageType, 5000);
                }
            }

        });
    }


    public void loadBanners() {
        // Follows the same flow as loadCommunityList, but BannerDataAnalysis parses the body into
        // a list and failures go to showPageCount instead of showLoadState.
        MainRequestManager.getInstance().loadBanners("drararel", "android", "8.2.9", "a_baidu", 0, 100, new ReportCallback<BannerInfo>() {
                    @Override
                    public void onReport(int code, Long cost, String rValue) {
                        try {

                            LogUtil.info(tag, "加载版块banner code: " + code + "\n time：" + cost + "\n body：" + rValue);
                            String url;
                            url = PostUtil.buildPromotionUrl();
                            TimeOutReport timeOutReport = new TimeOutReport();
                            timeOutReport.reportRetrofitTimeout(code, url, "", cost);
                            // A null list shows 5000 when the view is attached; an empty list is
                            // not null and goes to showBanners as it is.
                            List<BannerInfo> bannerDataList = BannerDataAnalysis.parseBannerList(rValue);
                            if (bannerDataList != null && view != null) {
                                if (bannerDataList instanceof List) {
                                    List<BannerInfo> postData = (List<BannerInfo>) bannerDataList;
                                    LogUtil.info(tag, "loadNetPost postData:" + postData);
                                    view.showBanners(postData);
                                }
                            } else if (view != null) {
                                view.showPageCount(5000);
                            }
                        } catch (Exception e) {
                            LogUtil.info(tag, " Cfg.ErrorCode.ERROR_CODE_FAILURE 5000");
                            if (view != null) {
                                view.showPageCount(5000);
                            }
                        }
                    }

                    // Like the community list, a banner transport failure updates the view
                    // with 5000 if it is attached.
                    @Override
                    public void onFailure(Throwable t) {
                        LogUtil.info(tag, "Throwable : " + t.getMessage());
                        if (view != null) {
                            view.showPageCount(5000);
                        }
                    }
                });
    }


    /**
     * model.release closes the Realm, so destroy should run only once.
     */
    @Override
    public void destroy() {
        model.release(); // model 释放资源
    }


}
