/*
 * Updates one profile field per call (head image, nickname, gender, birthday, introduction)
 * through UserInfoModel and reports each outcome to IUserInfoView. All five methods have the same
 * shape: the model callback posts a Runnable to BdjApplication.mainHandler, and that Runnable
 * calls the matching show...Result method. On success it passes the model's Boolean and a null
 * message. On failure it passes false and the model's message, and errorCode is not used. destroy
 * cancels the model's work.
 */
package com.drararel.www.module.my.present;

import android.os.Handler;

import com.drararel.www.BdjApplication;
import com.drararel.www.bean.UserInfoModel;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.ui.IUserInfoView;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.luck.picture.lib.entity.LocalMedia;

public class UserInfoPresenter extends BasePresenter<IUserInfoView> {

    private String logTag = "UserInfoPresenter";
    private UserInfoModel model = new UserInfoModel();
    /**
     * This handler is shared by all callbacks, so every view call runs on its thread rather than
     * inside a model callback.
     */
    private Handler handler = BdjApplication.mainHandler;

    @Override
    public void destroy() {
        // Only the model is cancelled here; any Runnables already posted to the shared handler
        // stay queued.
        model.cancel();
    }

    /**
     * @desc: 更新头像
     */
    public void updateHead(LocalMedia localMedia) {
        // The LocalMedia picked by the caller goes to the model as is; this presenter reads none
        // of its fields.
        model.updateHead(localMedia, new DataCall<Boolean>() {
            @Override
            public void onSuccess(final Boolean updateSuccess) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The Boolean is passed on as received, and the message is null on this
                        // path, so only the flag tells the view the outcome.
                        view.showHeadResult(updateSuccess, null);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The failure path always reports false and the model's message.
                        view.showHeadResult(false, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * @desc: 修改昵称
     */
    public void updateNickname(String nickname) {
        model.modifyNickname(nickname, new DataCall<Boolean>() {
            @Override
            public void onSuccess(final Boolean updateSuccess) {
                // view is checked when the callback arrives, and the posted Runnable reads view
                // again later, when the handler runs it.
                if (view == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showNicknameResult(updateSuccess, null);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showNicknameResult(false, errorMsg);
                    }
                });
            }
        });

    }

    /**
     * @desc: 修改性别
     */
    public void updateGender(String gender) {
        // The gender string is handed to the model unchanged; this presenter checks nothing about
        // its value.
        model.modifyGender(gender, new DataCall<Boolean>() {
            @Override
            public void onSuccess(final Boolean updateSuccess) {
                if (view == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showGenderResult(updateSuccess, null);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showGenderResult(false, errorMsg);
                    }
                });
            }
        });

    }

    /**
     * @desc: 修改生日
     */
    public void updateBirthday(String birthday) {
        // The birthday string goes to the model unchanged; this presenter parses or checks
        // nothing.
        model.modifyBirthday(birthday, new DataCall<Boolean>() {
            @Override
            public void onSuccess(final Boolean updateSuccess) {
                if (view == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showBirthdayResult(updateSuccess, null);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showBirthdayResult(false, errorMsg);
                    }
                });
            }
        });

    }

    /**
     * @desc: 修改简介
     */
    public void updateIntroduction(String introduction) {
        // The introduction text is passed through as is, with no length or empty check here.
        model.modifyIntroduction(introduction, new DataCall<Boolean>() {
            @Override
            public void onSuccess(final Boolean updateSuccess) {
                if (view == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showIntroductionResult(updateSuccess, null);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showIntroductionResult(false, errorMsg);
                    }
                });
            }
        });

    }
}
