/*
 * Loads the entertainment tab list from FunsModel, running the request on the IO scheduler and
 * delivering it on the Android main thread. Each emitted bean goes to handleFunsTabBean, which
 * passes its data list to the view when the list is present. A stream error shows code 1000 and
 * logs the message twice, once as an error and once as info.
 */
package com.drararel.www.module.homepage.present;

import com.drararel.www.base.BasePresenter;
import com.drararel.www.bean.FunsTabBean;
import com.drararel.www.module.homepage.iview.IFunsTabView;
import com.drararel.www.module.homepage.model.FunsModel;
import com.drararel.www.net.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FunsTabPresenter extends BasePresenter<IFunsTabView> {
    private FunsModel funsModel;
    private String logTag = FunsTabPresenter.class.getSimpleName();
    private IFunsTabView view;

    public FunsTabPresenter(IFunsTabView view) {
        this.view = view;
        funsModel = new FunsModel();
    }

    public void loadFunsTab() {

        final Observable<FunsTabBean> tabObservable = funsModel.fetchFunsTabs();

        tabObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FunsTabBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FunsTabBean funsTabBean) {
                        handleFunsTabBean(funsTabBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showErrorCode(1000);
                        // String.valueOf lets a null exception message be logged as the text
                        // "null".
                        LogUtil.errorWithTag(logTag, String.valueOf(e.getMessage()));
                        LogUtil.info(logTag, "getFunsTab P层 onFailure 数据解析失败 :" + String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void handleFunsTabBean(FunsTabBean funsTabBean) {
        List<FunsTabBean.DataBean> tabItem = funsTabBean.getData();
        // The list is logged before the view check, so it is logged even when it is null or no
        // view is attached.
        LogUtil.info(logTag, "getFunsTab P层 onSuccess 数据解析成功 :" + String.valueOf(tabItem));
        if (view == null) {
            return;
        }
        // Only a null list is skipped. An empty list is still passed to showTabs, whereas the
        // article presenter skips empty lists.
        if (funsTabBean.getData() != null)
            view.showTabs(tabItem);
    }
}
