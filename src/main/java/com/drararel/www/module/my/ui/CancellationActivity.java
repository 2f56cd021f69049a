/*
 * Final step of account cancellation, reached after phone verification with the user id in the uid
 * extra. The confirm button opens DialogUtil's cancellation dialog only while the agreement
 * checkbox is ticked. The dialog's onSure callback sends presenter.cancelAccount(userId). Results
 * come back through onCancelError and onCancelResult, where codes 1000 and 1003 lead to
 * logoutAccount.
 */
package com.drararel.www.module.my.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.BaseActivity;
import com.drararel.www.base.BasePresenter;
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.SquareData;
import com.drararel.www.contract.CancellUserContract;
import com.drararel.www.eventbus.LoginEvent;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.present.CancellUserPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CancellationActivity extends BaseActivity implements CancellUserContract, DialogUtil.cancellDialogInterface, IMyView {

    @BindView(R.id.iv_back)
    ImageView backBtn;
    @BindView(R.id.cancell_check)
    CheckBox checkBox;
    @BindView(R.id.cancel_sure_btn)
    TextView sureBtn;


    CancellUserPresenter presenter;

    /**
     * Creates the CancellUserPresenter on the first call and keeps it in presenter, the field
     * onSure uses; later calls reuse it.
     */
    protected CancellUserPresenter getCancellPresenter() {
        if (presenter == null) {
            presenter = new CancellUserPresenter(this);
        }
        return null;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_cancellation;
    }

    @Override
    protected BasePresenter createPresenter() {
        return getCancellPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("uid");
        // Only the confirm button's background follows the checkbox; onViewClicked checks
        // isChecked itself before opening the dialog.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sureBtn.setBackground(CancellationActivity.this.getResources().getDrawable(R.drawable.cancell_btn_select_shape));
                } else {
                    sureBtn.setBackground(CancellationActivity.this.getResources().getDrawable(R.drawable.cancell_btn_unselect_shape));
                }
            }
        });
        // Registering this activity as the listener makes the dialog's choices arrive through
        // onCancel and onSure.
        dialogUtil = new DialogUtil();
        dialogUtil.setCancellListener(this);
    }

    @OnClick({R.id.cancel_sure_btn, R.id.cancell_check, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cancel_sure_btn:
                // The event is reported on every confirm tap, even when the checkbox is unticked
                // and no dialog opens.
                MobclickAgentUtil.getInstance().reportEvent(this, "askagain_create", "二次确认弹窗生成量");
                if (checkBox.isChecked()) {
                    dialogUtil.showCancellDialog(CancellationActivity.this).show();
                }
                break;
            // Ticking is handled by the checked-change listener set in initView.
            case R.id.cancell_check:

                break;
        }
    }

    DialogUtil dialogUtil;

    String userId;

    @Override
    public void onSquareLoaded(SquareData squareData) {

    }

    @Override
    public void onSquareError(int errorCode, String errorDesc) {

    }

    @Override
    public void onPersonalLoaded(Personal personal) {
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSure() {
        presenter.cancelAccount(userId);
    }

    private void logoutAccount() {
        // Only when logout returns true is the logged-in state cleared through CommonUtil and
        // LoginEvent(false, null) posted, so subscribers treat the user as logged out. A false
        // result keeps the screen open with a failure toast.
        if (UserModule.getInstance().logout()) {// 注销本地账号

            CommonUtil.handleLogout(this);
            ToastUtil.showShort("注销成功");
            //发布登录事件，out
            EventBus.getDefault().post(new LoginEvent(false,null));
            finish();
        } else {
            ToastUtil.showShort("注销账号失败");
        }
    }

    @Override
    public void onCancelError(String errorMsg, int errorCode) {
        // Codes 1000 and 1003 arriving here are treated as completed cancellation and trigger
        // local logout; any other code shows the server message.
        if (errorCode == 1000 || errorCode == 1003) {
            logoutAccount();
        } else {
            ToastUtil.showShort(errorMsg);
        }
    }

    @Override
    public void onCancelResult(String res) {
        // An empty result string shows no toast.
        if (!res.equals("")) {
            ToastUtil.showShort(res);
        }

    }
}
