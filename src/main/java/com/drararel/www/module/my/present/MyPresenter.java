/*
 * Drives the profile page: it loads square data through MyModel, personal info through PerModel,
 * and the unread message count. Results go to the view only while it is attached, except the
 * unread count, which calls the view directly. destroy cancels MyModel requests and detaches
 * PerModel, since the two models are independent.
 */
package com.drararel.www.module.my.present;

import com.drararel.www.bean.Personal;
import com.drararel.www.bean.SquareData;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.model.LoadSquareCall;
import com.drararel.www.module.my.model.MyModel;
import com.drararel.www.module.my.model.PerModel;
import com.drararel.www.module.my.ui.IMyView;
import com.drararel.www.mvp.mvp.BasePresenter;

public class MyPresenter extends BasePresenter<IMyView> {

    private String logTag= "MyPresenter";

    private MyModel model;
    private PerModel perModel;
    public MyPresenter(){
        this.model =new MyModel();
        this.perModel =new PerModel();
    }

    @Override
    public void destroy() {
        this.model.cancelRequests();
        this.perModel.detach();
    }

    public void loadSquare(){
        model.loadSquare(new LoadSquareCall() {
            @Override
            public void onSuccess(final SquareData data) {
                if(view!=null&&data!=null){
                    view.onSquareLoaded(data);
                }
            }

            @Override
            public void onFailure(final int code, final String errorMsg) {
                // Errors with a null or empty message are dropped silently, so the view only sees
                // failures it can show text for.
                if(view!=null&&errorMsg!=null&&!errorMsg.equals("")){
                    view.onSquareError(code,errorMsg);
                }
            }
        });
    }


    public void loadPersonal(String uid) {

        perModel.loadUserInfo(uid, new DataCall<Personal>() {
            @Override
            public void onSuccess(Personal data) {
                if (view != null) {
                    view.onPersonalLoaded(data);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (view == null) {
                    return;
                }
                // Failure is signalled through the same method with a null Personal; the cast
                // picks that overload, so the view must handle null.
                view.onPersonalLoaded((Personal) null);
            }
        });

    }

    //获取未读数
    public void loadUnreadCount() {


        model.loadMessageCount(new DataCall<Integer>() {

            @Override
            public void onSuccess(Integer count) {
                // Unlike the other callbacks, this one does not check for a detached view.
                view.onStatusChanged(count);
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }
}
