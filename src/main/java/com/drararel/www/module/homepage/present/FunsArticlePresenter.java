/*
 * Loads the entertainment article feed and hands it to a view. loadFunsArticle first refreshes the
 * screen-size fields through readScreenMetrics and gathers device, channel, location and signature
 * values from helper classes. It then asks FunsModel for an observable that runs on the IO
 * scheduler and is observed on the Android main thread. Each emitted bean goes to handleFunsBean,
 * which shows either the article list or an error code, and a stream error shows the same code
 * 1000. The view is set by the constructor, and onDestroy clears the inherited view reference.
 */
package com.drararel.www.module.homepage.present;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.drararel.www.BdjApplication;
import com.drararel.www.base.BasePresenter;
import com.drararel.www.bean.ArticleData;
import com.drararel.www.bean.FunsBean;
import com.drararel.www.module.homepage.iview.IFunsArticleView;
import com.drararel.www.module.homepage.model.FunsModel;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.LocationUtils;
import com.drararel.www.utils.Md5;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FunsArticlePresenter extends BasePresenter<IFunsArticleView> {

    private String logTag = FunsArticlePresenter.class.getSimpleName();
    private FunsModel funsModel;
    private IFunsArticleView view;
    /**
     * readScreenMetrics fills these in pixels. They stay 0 until it has run once.
     */
    private int screenWidth;
    private int screenHeight;

    public FunsArticlePresenter(IFunsArticleView view) {
        this.view = view;
        funsModel = new FunsModel();
    }

    public void loadFunsArticle(String c, String a, String maxtime) {

        // This must run before the next two lines, which read the fields it sets.
        readScreenMetrics();
        final String XScreenWidth = String.valueOf(screenWidth);
        final String XScreenHeight = String.valueOf(screenHeight);

        LogUtil.info(logTag, "getFunsArticle  P层 请求娱乐数据 屏幕宽度: " + XScreenWidth + "  屏幕高度：" + XScreenHeight);

        String XCategoryId = CommonUtil.getCategoryId((Context) null);
        int XNightME = CommonUtil.getNightMode((Context) null);
        // The signature is the Md5 digest of the screen-id value, which is also sent unhashed as
        // its own argument.
        String signNoUid = Md5.md5(CommonUtil.getScreenId(null));

        String phone_version = CommonUtil.getPhoneVersion();
        String device = CommonUtil.getDeviceName();
        String model = CommonUtil.getPhoneModel();
        String XidController = CommonUtil.getIdController();
        String xAdMate = CommonUtil.getAdMate();
        String idfv = CommonUtil.getIdfv();

        // Arguments are positional. "1", "1" and the empty string are fixed values, while night
        // mode, coordinates and the ad value are sent as strings. Longitude and latitude are read
        // from LocationUtils at the moment of the call.
        final Observable<FunsBean> articlesObservable = funsModel.fetchFunsArticles(c, a, maxtime, "1", "1", CommonUtil.getChannel(), CommonUtil.getAppVersion(), CommonUtil.getClient(), CommonUtil.getScreenId(null), XScreenWidth, XScreenHeight, XCategoryId, XNightME + "", signNoUid, phone_version, device, model, "", LocationUtils.longitude + "", LocationUtils.latitude + "", XidController, xAdMate + "", idfv);

        articlesObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FunsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FunsBean funsBean) {
                        handleFunsBean(funsBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in fetching or mapping the stream shows code 1000, and nothing
                        // is logged.
                        view.showErrorCode(1000);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    public void handleFunsBean(FunsBean funsBean) {
        // A response without data shows the same error code 1000 to the view.
        List<ArticleData> funsItem = funsBean.getData();
        if (funsItem == null) {
            if (view != null) {
                view.showErrorCode(1000);
            }
            return;
        }
        LogUtil.info(logTag, "getFunsArticle  P层 onSuccess 数据解析成功 :" + funsItem.toString());
        // The view check comes after logging, so the data is still logged when no view is
        // attached.
        if (view == null) {
            return;
        }
        // An empty list shows nothing and reports no error, unlike a null list.
        if (funsItem.size() > 0) {
            view.showArticles(funsItem);
        }

    }


    /**
     * 获得屏幕参数：主要是分辨率，像素
     */
    public void readScreenMetrics() {
        // Reads through the application context, so it needs no view or activity.
        WindowManager wm = (WindowManager) BdjApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);

        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        screenHeight = metric.heightPixels;   // 屏幕高度（像素）

        float density = metric.density;       // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;   // 屏幕密度dpi（120 / 160 / 240）

        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        int densityWidth = (int) (screenWidth / density); // 屏幕宽度(dp)
        // For example, 1080 x 1920 pixels at density 3.0 gives 360 x 640 dp, and the cast drops
        // any fraction. The dp sizes and dpi are only logged, not stored.
        int densityHeight = (int) (screenHeight / density);// 屏幕高度(dp)

        LogUtil.info(logTag, "屏幕宽度（dp）：" + densityWidth + "   " + "屏幕高度（dp）：" + densityHeight);
        LogUtil.info(logTag, "屏幕密度（0.75 / 1.0 / 1.5）：" + density + "    " + "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base cleanup, the inherited reference is cleared and dropped.
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }


}
