/*
 * Shows the VIP purchase page: the signed-in user's name, avatar and VIP badge, three meal rows
 * built from parallel arrays, and three privilege rows. Tapping a meal's buy button opens a
 * chooser with one WeChat payment entry. startWxPay then sends that meal's product id and the
 * user's id to the presenter, together with the IWXAPI created in initData. A PayResultEvent shows
 * the outcome and reloads the VIP status. showVipStatus updates the deadline, badge and name
 * colour, and when the user first becomes VIP it marks the user as VIP in UserModule and posts
 * ModifyUserEvent(1).
 */
package com.drararel.www.module.my.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.VipStatus;
import com.drararel.www.eventbus.ModifyUserEvent;
import com.drararel.www.eventbus.PayResultEvent;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.present.VipPayPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(VipPayPresenter.class)
public class VipPayActivity extends SwipeBackAppAct implements IVipPayView {
    @InjectPresenter
    VipPayPresenter presenter;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_grade)
    ImageView ivGrade;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_deadline)
    TextView tvDeadline;
    @BindView(R.id.rl_meal)
    LinearLayout rlMeal;
    @BindView(R.id.rl_privilege)
    LinearLayout rlPrivilege;
    /**
     * Assigned in initView once the login check passes. initData, startWxPay and the status
     * callbacks all read it.
     */
    private UserModule userModule;
    /**
     * Created and registered in initData, then passed along with every payment request.
     */
    private IWXAPI wxApi;

    private String tag = "VipPayActivity";
    /**
     * Index i across the three privilege arrays describes one row, so the three arrays must stay
     * the same length.
     */
    private int[] privilegeIcons = new int[]{R.drawable.icon_no_ad, R.drawable.icon_vip_status, R.drawable.icon_vip_gift};
    private String[] privilegeTitles = new String[]{"免广告打扰", "彰显高贵身份", "周边礼品大放送"};
    private String[] privilegeDescs = new String[]{"关闭全站全部广告，广告内容去光光", "头像中含有高贵的VIP标识，帖子与评论中展示高贵的会员红色ID", "不定期抽取幸运用户，赠送最新限量版产品周边，不买卖的哟～"};
    /**
     * Parallel meal arrays. Index i gives the label, the part of the label to highlight, and the
     * product id; for example, index 1 highlights 20 in its label and buys product 10003.
     */
    private String[] mealPrices = new String[]{"30天15元", "60天20元", "365天98元"};
    private String[] mealPriceNumbers = new String[]{"15", "20", "98"};
    private String[] mealProductIds = new String[]{"10001", "10003", "10012"};

    @Override
    protected Object createContentView() {
        return R.layout.act_vip_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // When CommonUtil.checkLogin fails, the method returns before reading UserModule, and the
        // header and rows stay unfilled.
        if (!CommonUtil.checkLogin(this)) {
            return;
        }

        userModule = UserModule.getInstance();

        tvUsername.setText(userModule.getUsername());
        // Colour and badge first come from the cached UserModule state. showVipStatus later
        // overwrites them with the loaded status.
        tvUsername.setTextColor(getResources().getColor(userModule.isVip() ? R.color.color_ff2d55 : R.color.black));
        GlideUtil.loadAvatar(VipPayActivity.this, userModule.getProfileImage(), ivHead);
        ivGrade.setVisibility(userModule.isVip() ? View.VISIBLE : View.GONE);

        addMealViews();
        addPrivilegeViews();
    }

    private void addMealViews() {
        for (int i = 0; i < mealPrices.length; i++) {

            View mealView = LayoutInflater.from(this).inflate(R.layout.vip_meal_view, rlMeal, false);
            TextView tvName = mealView.findViewById(R.id.tv_name);
            TextView tvBuy = mealView.findViewById(R.id.tv_buy);

            // Copied to a final local so each listener keeps its own product id rather than
            // reading the loop index later.
            final String productId = mealProductIds[i];
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPayDialog(productId);
                }
            });

            View vLine = mealView.findViewById(R.id.v_line);
            tvName.setText(CommonUtil
                    .getHighlightText(getResources()
                            .getColor(R.color.color_ff2d55), mealPrices[i], mealPriceNumbers[i]));

            // Hides the divider on the last row only.
            if (i == mealPrices.length - 1) {
                vLine.setVisibility(View.GONE);
            }
            rlMeal.addView(mealView);
        }
    }

    private void showPayDialog(final String productId) {
        new AlertDialog.Builder(VipPayActivity.this)
                .setItems(new String[]{"微信支付"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            case 0:
                                startWxPay(productId);
                                break;
                        }
                    }
                }).create().show();
    }

    private void addPrivilegeViews() {
        for (int i = 0; i < privilegeIcons.length; i++) {

            View mealView = LayoutInflater.from(this).inflate(R.layout.vip_privilege_view, rlMeal, false);
            ImageView iv = mealView.findViewById(R.id.iv);
            TextView tvTitle = mealView.findViewById(R.id.tv_title);
            TextView tvDesc = mealView.findViewById(R.id.tv_desc);
            View vLine = mealView.findViewById(R.id.v_line);

            iv.setImageResource(privilegeIcons[i]);
            tvTitle.setText(privilegeTitles[i]);
            tvDesc.setText(privilegeDescs[i]);

            rlPrivilege.addView(mealView);
            // As with the meal rows, only the last privilege row loses its divider.
            if (i == privilegeIcons.length - 1) {
                vLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks login again before building the request. pay_user_id and to_user_id both carry the
     * current user, so this page buys VIP for the signed-in user.
     */
    public void startWxPay(final String productId) {
        ToastUtil.showShort("微信支付");
        LogUtil.info(tag, "wxPay:" + productId);
        if (!CommonUtil.checkLogin(this)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("pay_user_id", userModule.getUserId());
        params.put("to_user_id", userModule.getUserId());
        params.put("channel", "5");
        presenter.payWithWeChat(params, wxApi);
    }

    @OnClick({R.id.ll_back, R.id.tv_record})
    public void onViewClicked(View view) {
        if (ViewUtils.isFastClickWithin(1500))
            return;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered for PayResultEvent until onDestroy unregisters it.
        EventBus.getDefault().register(VipPayActivity.this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        // First status load; showVipStatus handles the answer.
        presenter.loadVipStatus(userModule.getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayResultEvent(PayResultEvent payResultEvent) {
        ToastUtil.showShort(payResultEvent.success ? "支付成功" : "支付失败");
        presenter.loadVipStatus(userModule.getUserId());
    }

    @Override
    public void showError(int code, String message) {
        // Ignores code and message and always shows the same failure toast.
        ToastUtil.showShort("支付失败");
    }

    @Override
    public void showVipStatus(VipStatus vipStatus) {
        LogUtil.info(tag, "vAskVipStatus:" + (vipStatus != null));

        if (vipStatus != null) {
            tvDeadline.setText(vipStatus.is_vip ? vipStatus.days : "您还不是乐享会员");

            ivGrade.setVisibility(vipStatus.is_vip ? View.VISIBLE : View.GONE);
            tvUsername.setTextColor(getResources().getColor(vipStatus.is_vip ? R.color.color_ff2d55 : R.color.black));
            switchVipStatus(vipStatus.is_vip);
        }
    }

    /**
     * Writes only a change from non-VIP to VIP; a loaded non-VIP status never clears the cached
     * flag. ModifyUserEvent(1) is posted only when setVip reports that the value was stored, and
     * UserListAct ignores that type because it reacts only to 2.
     */
    private void switchVipStatus(boolean vipStatus) {
        if (!userModule.isVip() && vipStatus) {
            boolean setted = userModule.setVip(vipStatus);
            if (vipStatus && setted) {
                EventBus.getDefault().post(new ModifyUserEvent(1));
            }
        }
    }
}
