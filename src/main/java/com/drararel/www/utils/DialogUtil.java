/*
 * Builds the app's dialogs: the post share sheet with its collect, download, copy-link, report and
 * moderator actions, the report and moderator sheets it opens, the comment action sheets, and the
 * update, rating, storage, permission, privacy and account-cancel prompts. Most builders inflate a
 * layout into a Dialog with the share_dialog style and wire click listeners that usually dismiss
 * the dialog first and then act. They then set the window's gravity, size, dim and animation, and
 * most of them show the dialog and return it. The try-wrapped builders log any exception and
 * return null. The share sheet hands off to showReportDialog and showSuperManagerDialog, which end
 * in PostPresenter and SuperPresenter calls. Static fields hold shared state: the download
 * progress HUD, the share filter, and the privacy and cancel listeners that callers set before the
 * buttons are clicked.
 */
package com.drararel.www.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.bean.Gif;
import com.drararel.www.bean.Image;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.ShareData;
import com.drararel.www.bean.Video;
import com.drararel.www.bean.report.ShareTarget;
import com.drararel.www.bean.report.SourceData;
import com.drararel.www.common.AgreementActivity;
import com.drararel.www.common.CommentclickListener;
import com.drararel.www.common.DataCall;
import com.drararel.www.eventbus.CollectEvent;
import com.drararel.www.module.common.present.SuperPresenter;
import com.drararel.www.module.homepage.model.postdetail.PostDetailModel;
import com.drararel.www.module.homepage.present.PostPresenter;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.ui.NewFeedBackAct;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.download.MediaDownloadUtil;
import com.drararel.www.utils.download.VideoDownloadListener;
import com.drararel.www.utils.upscore.ScoreUtil;
import com.drararel.www.utils.upscore.UpContentApapter;
import com.drararel.www.utils.upscore.UpdateApk;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zaldarel.ads.internal.bean.data.UpdateBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * All members are static, so callers use the class directly. Every method creates or touches
 * views, which Android allows only on the main thread, so callers must be on that thread.
 */
public class DialogUtil {

    /**
     * Assigned when a video download starts and read when one completes. Because the field is
     * static, only the most recently created HUD can be reached through it.
     */
    static KProgressHUD progressHud;

    /**
     * Callback pair used by both showPrivacyDialog and showCancellDialog through the single static
     * cancellListener field, so both dialogs report to whichever listener was set last.
     */
    public interface cancellDialogInterface {

        /**
         * Fired by the confirm button of either dialog, before that dialog is dismissed.
         */
        public void onSure();

        /**
         * Fired by the cancel button of either dialog, before that dialog is dismissed.
         */
        public void onCancel();
    }

    // 分享弹窗类型为该值时才显示 type > 6 的选项
    public static int filterType = 0;
    public static int defaultFlag = 1;

    /**
     * 分享对话框
     */
    public static Dialog showShareDialog(final int type, final Activity activity,
                                         final PostItem postItem, final String source) {
        // The share sheet is built from assets/share.json. Row one gets a button for each social
        // target whose app is installed, and row two gets the remaining actions that pass the
        // filters. The method returns the shown dialog, or null when the JSON does not parse into
        // a ShareData, when shareList is empty, or when any step throws.
        try {
            // The share_dialog style is used by every Dialog in this class. The bottom-sheet look
            // comes from the window attributes set further down.
            final Dialog dialog = new Dialog(activity, R.style.share_dialog);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent, so its root layout params are not applied
            // until setContentView attaches it to the dialog.
            View contentView = inflater.inflate(R.layout.share_dialog, null);
            // Cancel only dismisses. The sheet can also be closed by the back key or by touching
            // outside, as configured below.
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // ll_container1 receives the social-target buttons from shareList, and ll_container2
            // receives the action buttons from otherList.
            LinearLayout llContainer1 = (LinearLayout) contentView.findViewById(R.id.ll_container1);
            LinearLayout llContainer2 = (LinearLayout) contentView.findViewById(R.id.ll_container2);
            // 分享数据
            String shareData = StringUtils.readAssetAsString(activity, "share.json");
            // A null result stops the method here and returns null, so nothing is shown.
            ShareData mShareData = GsonUtil.fromJson(shareData, ShareData.class);
            if (mShareData == null) {
                return null;
            }

            // 初始化第一行
            if (ListUtils.size(mShareData.shareList) > 0) {
                // Types 1 to 5 map to WeChat friend, WeChat Moments, QQ friend, Qzone and Weibo.
                // An item is attached only if its app package is installed, and other types are
                // skipped. The first row can therefore end up empty while the dialog still shows.
                for (ShareData.Share share : mShareData.shareList) {
                    // Each entry inflates its own item_share view. The view stays detached, and is
                    // simply discarded, when the type is unknown or the target app is missing.
                    View v = inflater.inflate(R.layout.item_share, null);
                    ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
                    TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                    switch (share.type) {
                        case 1:
                            // 微信好友
                            if (CommonUtil.isAppInstalled(activity, "com.tencent.mm")) {
                                tvName.setText(share.name);
                                llContainer1.addView(v);
                                // The name is set and the view is attached before the icon is
                                // wired. The setup helper sets the icon drawable and the click
                                // handler that dismisses the sheet and shares.
                                setupWechatFriendButton(ivIcon, postItem, dialog);
                            }
                            break;
                        case 2:
                            // 微信朋友圈
                            if (CommonUtil.isAppInstalled(activity, "com.tencent.mm")) {
                                tvName.setText(share.name);
                                llContainer1.addView(v);
                                setupWechatCircleButton(ivIcon, postItem, dialog);
                            }
                            break;
                        case 3:
                            // QQ好友
                            if (CommonUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
                                tvName.setText(share.name);
                                llContainer1.addView(v);
                                // The QQ and Weibo helpers also take the activity, which the
                                // ShareUtil call receives when clicked.
                                setupQqFriendButton(ivIcon, postItem, dialog,
                                        activity);
                            }
                            break;
                        case 4:
                            // QQ空间
                            if (CommonUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
                                tvName.setText(share.name);
                                llContainer1.addView(v);
                                setupQqZoneButton(ivIcon, postItem, dialog,
                                        activity);
                            }
                            break;
                        case 5:
                            // WeiBo
                            if (CommonUtil.isAppInstalled(activity, "com.sina.weibo")) {
                                tvName.setText(share.name);
                                llContainer1.addView(v);
                                setupWeiboButton(ivIcon, postItem, dialog,
                                        activity);
                            }
                            break;

                        default:
                            break;
                    }
                }

                // The second row is reached only when shareList is non-empty, because an empty
                // shareList takes the else branch and returns null.
                if (ListUtils.size(mShareData.otherList) > 0) {
                    // The user lookup is done once before the loop and reused in the filter for
                    // every entry.
                    UserModule userModule = UserModule.getInstance();

                    for (int i = 0; i < mShareData.otherList.size(); i++) {
                        ShareData.Share share = mShareData.otherList.get(i);
                        // Three alternatives skip an entry, because && binds tighter than ||. The
                        // first hides types above 6 when the caller's type differs from
                        // filterType. The second hides types above 6 when the signed-in user's id
                        // equals the post author's uid. The third hides type 8 for non-managers.
                        // Example: filterType 0 and a call with type 1 leave only type 6, copy
                        // link. A call with type 0 on someone else's post, by a manager, keeps 6
                        // through 10.
                        if ((type != filterType && share.type > 6)
                                //自己的帖子隐藏 type > 6 的选项
                                || !TextUtils.isEmpty(userModule.getUserId()) && postItem != null && postItem.u != null && !TextUtils.isEmpty(postItem.u.uid)
                                && userModule.getUserId().equals(postItem.u.uid) && share.type > 6
                                //非管理员隐藏管理员按钮
                                || (!userModule.getUser().manager && share.type == 8)
                                ) {
                            continue;
                        } else {
                            // 推荐 投诉 管理员等其他shareItem
                            View v = inflater.inflate(R.layout.item_share, null);
                            // Here the view is attached before its name is set, and every
                            // surviving entry is attached even when its type matches no case
                            // below.
                            llContainer2.addView(v);
                            ImageView ivIcon = (ImageView) v
                                    .findViewById(R.id.iv_icon);
                            TextView tvName = (TextView) v
                                    .findViewById(R.id.tv_name);
                            tvName.setText(share.name);
                            // Type 6 is never filtered out, because it is not above 6 and is not
                            // 8. The other cases wire report (7), moderator delete by post id (8),
                            // collect (9) and download (10).
                            switch (share.type) {
                                case 7:
                                    // 投诉
                                    setupReportButton(activity, ivIcon, postItem, dialog);
                                    break;
                                case 6:
                                    // 复制链接
                                    setupCopyLinkButton(activity, ivIcon, postItem);
                                    break;

                                case 8:
                                    // 管理员删除帖子（根据id）
                                    setupReportByIdButton(activity, ivIcon, postItem, dialog);
                                    break;
                                case 9: // 收藏
                                    // The collect helper also rewrites tvName, so the JSON name is
                                    // replaced by the bookmark state text.
                                    setupCollectButton(ivIcon, tvName, postItem, dialog, source);
                                    break;
                                case 10://下载
                                    setupDownloadButton(ivIcon, postItem, dialog, activity);
                                    break;

                                default:
                                    break;
                            }

                        }
                    }

                }
            } else {
                return null;
            }

            // The content view is set only after both rows are filled, so the dialog measures the
            // final set of items.
            dialog.setContentView(contentView);

            // The window is anchored at the bottom, full width and content height, with the dim
            // flag and the bottom pop-up animation. The same block recurs in the other bottom
            // sheets in this class.
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.PopUpBottomAnimation;
                window.setAttributes(lp);
            }
            // Back-key cancel and outside-touch cancel are both enabled, so the sheet can close
            // without any button firing.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            if (!dialog.isShowing()) {
                // A freshly constructed dialog is not yet showing, so this check passes on every
                // call.
                dialog.show();
            }
            return dialog;
        } catch (Exception ex) {
            // Any exception, such as a missing view id, a bad cast or an asset read failure, is
            // logged and turned into null. Callers must therefore null-check the result.
            LogUtil.errorWithTagAndThrowable(logTag, "", ex);
            return null;
        }
    }

    /**
     * A static initializer runs before any static method, so this tag is set even though it is
     * declared after its first use above.
     */
    private static String logTag = "DialogUtils";

    /**
     * Wires the collect toggle. The label and icon show the post's bookmark state at the moment
     * the sheet is built. A click sends one of two PostDetailModel requests, depending on that
     * state, and updates the post object when the request succeeds. Any null argument leaves the
     * item with its JSON label and no click handler.
     */
    private static void setupCollectButton(final ImageView ivIcon, TextView tvName, final PostItem postItem, final Dialog dialog, final String source) {
        if (ivIcon == null || tvName == null || postItem == null || dialog == null) {
            return;
        }

        // Captured once when the sheet is built. The click handler branches on this snapshot, not
        // on the live is_bookmark field, and each sheet is dismissed on click anyway.
        final boolean wasCollected = postItem.is_bookmark == 1;

        if (wasCollected) {
            tvName.setText("取消收藏");
        } else {
            tvName.setText("收藏");
        }


        // The pressed icon marks an already bookmarked post, and the normal icon marks one that is
        // not.
        ivIcon.setImageResource(wasCollected ? R.drawable.icon_collect_press : R.drawable.icon_collect_normal);


        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 1500 ms of the previous one are dropped, and the sheet stays open.
                if (ViewUtils.isFastClickWithin(1500)) {
                    return;
                }

                // When checkCanOperate fails, the sheet closes with no request sent.
                if (!CommonUtil.checkCanOperate(ivIcon.getContext())) {
                    dialog.dismiss();
                    return;
                }

                // The sheet is dismissed before the request, so the outcome is reported only by
                // toasts.
                dialog.dismiss();


                // A new model is made for each click, and nothing else holds a reference to it.
                PostDetailModel postDetailModel = new PostDetailModel();


                // When the post was not bookmarked, this branch calls unlikePost with the post id
                // and treats true as a successful bookmark. The else branch calls likePost and
                // treats true as a successful removal.
                if (!wasCollected) {
                    postDetailModel.unlikePost(postItem.id, new DataCall<Boolean>() {

                        @Override
                        public void onSuccess(Boolean isSuc) {
                            // Only a true result changes state: the local is_bookmark becomes 1, a
                            // CollectEvent goes on the default EventBus, and the collect is
                            // reported with the sheet's source and counted by ScoreUtil.
                            if (isSuc) {
                                ToastUtil.showCustom("收藏成功", Toast.LENGTH_SHORT);
                                postItem.is_bookmark = 1;
                                EventBus.getDefault().post(new CollectEvent());

                                SourceData mSourceData = new SourceData();
                                mSourceData.setSource(source);
                                ReportManager.shareInstance().addPostCollect(postItem, mSourceData);
                                ScoreUtil.getInstance().onCollectAction();
                            } else {
                                // A false result leaves is_bookmark untouched and only shows a
                                // failure toast.
                                ToastUtil.showCustom("收藏失败", Toast.LENGTH_SHORT);
                            }

                        }

                        @Override
                        public void onFailure(int code, String errString) {
                            // On a transport or server failure the error text from the callback is
                            // shown as is, and no state changes.
                            ToastUtil.showCustom(errString, Toast.LENGTH_SHORT);
                        }
                    });
                } else {

                    postDetailModel.likePost(postItem.id, new DataCall<Boolean>() {

                        @Override
                        public void onSuccess(Boolean isSuc) {
                            if (isSuc) {
                                // Removal sets is_bookmark to 0 and posts the same CollectEvent.
                                // Unlike adding, nothing is reported to ReportManager or
                                // ScoreUtil.
                                postItem.is_bookmark = 0;
                                EventBus.getDefault().post(new CollectEvent());
                                ToastUtil.showCustom("取消收藏成功", Toast.LENGTH_SHORT);

                            } else {
                                ToastUtil.showCustom("取消收藏失败", Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onFailure(int code, String errString) {
                            ToastUtil.showCustom(errString, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * The download icon is always set. With a null post the method returns before the click
     * handler is attached, so the icon does nothing.
     */
    private static void setupDownloadButton(final ImageView imageView, final PostItem postItem, final Dialog dialog, final Activity activity) {
        imageView.setImageResource(R.drawable.icon_download);
        if (postItem == null) {
            return;
        }

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions are requested together. The subscriber below receives a
                // single Boolean that is true only if every permission was granted.
                String[] mPermissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                // When any permission is denied, the request goes through RxPermissions. This
                // casts the activity to FragmentActivity, so the share sheet must be opened from a
                // FragmentActivity, or this click throws outside any try block.
                if (PermissionUtil.hasDeniedPermission(activity, mPermissions)) {
                    new RxPermissions((FragmentActivity) activity)
                            .request(mPermissions)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // If the user grants access, the download runs right away,
                                    // without a second tap.
                                    if (aBoolean) {
                                        downloadPost(imageView, postItem, dialog, activity);
                                        LogUtil.info("checkPermissions", "result:" + aBoolean);
                                    } else {
                                        LogUtil.debug(logTag, "PermissionUtil.lacksPermissions(activity, mPermissions):" + PermissionUtil.hasDeniedPermission(activity, mPermissions));
                                        // Refusal opens the settings prompt and passes the share
                                        // sheet, so either button of that prompt also dismisses
                                        // the sheet.
                                        showPermissionDialog(activity, dialog, mPermissions);
                                    }

                                }
                            });


                } else {
                    // When both permissions are already granted, the permission flow is skipped.
                    downloadPost(imageView, postItem, dialog, activity);
                }
            }
        });

    }

    /**
     * Picks the first downloadable URL for the post's media type and hands it to
     * MediaDownloadUtil. Only video gets a progress HUD. A repeated click within 1500 ms returns
     * at once and leaves the sheet open.
     */
    private static void downloadPost(ImageView imageView, final PostItem postItem, Dialog dialog, final Activity currentActivity) {
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        // The sheet is dismissed before the download starts, on every path that passes the
        // fast-click guard.
        dialog.dismiss();
        try {

            // Reporting is wrapped separately, so a reporting exception is printed and the
            // download still proceeds.
            ReportManager.shareInstance().addPostDownload(postItem);
        } catch (Exception e) {
            e.printStackTrace();
        }


        String mediaUrl = null;
        PrevieMediaType mediaType = null;
        // Each media type takes the first entry of its list: video.download, image.download_url or
        // gif.images. A missing media object or an empty list returns with nothing downloaded.
        switch (postItem.type) {
            case "video":
                mediaType = PrevieMediaType.VIDEO;
                Video video = postItem.video;
                if (video == null || ListUtils.size(video.download) == 0) {
                    return;
                }
                mediaUrl = video.download.get(0);

                break;
            case "image":
                mediaType = PrevieMediaType.IMAGE;
                Image image = postItem.image;
                if (image == null || ListUtils.size(image.download_url) == 0) {
                    return;
                }
                mediaUrl = image.download_url.get(0);
                break;
            case "gif":
                mediaType = PrevieMediaType.GIF;

                Gif gif = postItem.gif;

                if (gif == null || ListUtils.size(gif.images) == 0) {
                    return;
                }
                mediaUrl = gif.images.get(0);
                break;

            default:
                break;
        }
        // Only video passes a listener, which drives the HUD.
        if (mediaType == PrevieMediaType.VIDEO) {
            //视频下载


            MediaDownloadUtil.getInstance().download(currentActivity, mediaUrl, mediaType, new VideoDownloadListener() {
                @Override
                public void onDownloadStart(String url, String path) {
                    LogUtil.errorWithTag(logTag, "开始下载视频...");

                    // The HUD is built inside a runnable posted to the application's main handler,
                    // so it is created and shown on the main thread whatever thread the listener
                    // runs on.
                    BdjApplication.mainHandler.post(new Runnable() {

                        public void run() {
                            // The HUD spins indefinitely and can be cancelled by the user. It is
                            // stored in the static field so that the completion callback can reach
                            // it.
                            progressHud = KProgressHUD.create(currentActivity)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("下载中")
                                    .setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
                            if (progressHud != null && !progressHud.isShowing()) {
                                progressHud.show();
                            }
                        }
                    });


                }

                @Override
                public void onDownloadComplete(String url, String path) {
                    LogUtil.errorWithTag(logTag, "视频下载完成...Url=====>" + url + " 下载路径：" + path);
                    // Completion also goes through the main handler. If the HUD reference is null
                    // at that point, the label change and the dismissal are both skipped.
                    BdjApplication.mainHandler.post(new Runnable() {

                        public void run() {
                            if (progressHud != null) {
                                progressHud.setLabel("视频保存成功");
                                // After a 1000 ms delay the HUD is dismissed, which keeps the
                                // saved label visible for about a second.
                                BdjApplication.mainHandler.postDelayed(new Runnable() {

                                    public void run() {
                                        if (progressHud != null) {
                                            progressHud.dismiss();
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    });
                }
            });

        } else {

            // Image and gif downloads pass a null listener, so this class shows no progress or
            // completion feedback for them.
            MediaDownloadUtil.getInstance().download(currentActivity, mediaUrl, mediaType, null);
        }
    }

    /**
     * Wires the copy-link item. A click puts the post's share_url on the clipboard, reports a
     * share with no target, and shows a success toast. This item does not dismiss the sheet.
     */
    private static void setupCopyLinkButton(final Activity ACTIVITY, ImageView ivIcon,
                                            final PostItem MPOST_ITEM) {
        ivIcon.setImageResource(R.drawable.icon_copy_link);
        ivIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 复制粘贴
                try {
                    ClipboardManager cm = (ClipboardManager) ACTIVITY
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Uses the text clipboard service, and copies the share URL exactly as the
                    // post holds it.
                    cm.setText(MPOST_ITEM.share_url);
                    try {

                        // The share is recorded with a null target, which tells it apart from
                        // shares made through a social app.
                        ShareTarget mShareTarget = new ShareTarget();
                        mShareTarget.setTarget(null);
                        ReportManager.shareInstance().addPostShare(MPOST_ITEM, mShareTarget);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showShort(ACTIVITY.getString(R.string.copy_success));
                } catch (Exception e) {
                    LogUtil.errorWithTagAndThrowable(logTag, "复制链接失败", e);
                }
            }
        });
    }

    /**
     * Dismisses the share sheet, then opens the four-reason report sheet for the same post.
     */
    private static void setupReportButton(final Activity ACTIVITY, ImageView ivIcon,
                                          final PostItem MPOST_ITEM, final Dialog dialog) {
        ivIcon.setImageResource(R.drawable.icon_report);
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showReportDialog(ACTIVITY, MPOST_ITEM);
            }
        });
    }

    /**
     * Used for share type 8, which only managers see. Dismisses the sheet and opens the moderator
     * sheet with the post id and isBdj set to true, so its delete buttons use action types 1 and 2
     * below.
     */
    private static void setupReportByIdButton(final Activity activity,
                                              ImageView ivIcon, final PostItem mPostItem,
                                              final Dialog dialog) {
        ivIcon.setImageResource(R.drawable.icon_report);
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // mPostItem is not null-checked, so a null post throws here when the item is
                // clicked.
                showSuperManagerDialog(activity, mPostItem.id, true);
            }
        });
    }

    /**
     * Unlike the other social helpers, this one returns before attaching a click handler when the
     * post is null, which leaves the icon inert.
     */
    private static void setupWechatFriendButton(ImageView ivIcon, final PostItem POST_ITEM,
                                                final Dialog dialog) {
        ivIcon.setImageResource(R.drawable.icon_wx_friend);
        if (POST_ITEM == null) {
            return;
        }
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareUtil.shareToWeChat(POST_ITEM);
            }
        });
    }

    /**
     * Dismisses the sheet before handing the post to ShareUtil, so the sheet is already closed
     * while the share runs.
     */
    private static void setupWechatCircleButton(ImageView ivIcon, final PostItem POST_ITEM,
                                                final Dialog dialog) {
        ivIcon.setImageResource(R.drawable.icon_wx_circle);
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareUtil.shareToWeChatTimeline(POST_ITEM);
            }
        });
    }

    /**
     * The activity passed in is handed to ShareUtil together with the post.
     */
    private static void setupQqFriendButton(ImageView ivIcon, final PostItem POST_ITEM,
                                            final Dialog dialog, final Activity ACTIVITY) {
        ivIcon.setImageResource(R.drawable.icon_qq_friend);
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareUtil.shareToQQ(POST_ITEM, ACTIVITY);
            }
        });
    }

    /**
     * Same flow as the QQ friend item, ending in shareToQzone.
     */
    private static void setupQqZoneButton(ImageView ivIcon, final PostItem POST_ITEM,
                                          final Dialog dialog, final Activity ACTIVITY) {
        ivIcon.setImageResource(R.drawable.icon_qq_space);
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareUtil.shareToQzone(POST_ITEM, ACTIVITY);
            }
        });
    }

    /**
     * Note the argument order: the activity comes first for Weibo.
     */
    private static void setupWeiboButton(ImageView ivIcon, final PostItem MPOST_ITEM,
                                         final Dialog dialog, final Activity ACTIVITY) {
        ivIcon.setImageResource(R.drawable.icon_weibo_share);
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareUtil.shareToWeibo(ACTIVITY, MPOST_ITEM);
            }
        });
    }

    /**
     * 超级管理员对话框
     */
    public static Dialog showSuperManagerDialog(final Activity activity, final String postId,
                                                final boolean isBdj) {
        // The moderator sheet has four actions on the given post id. Each action dismisses the
        // sheet after issuing its request. isBdj selects action type 1 or 2 for the two delete
        // buttons.
        try {
            final Dialog dialog = new Dialog(activity, R.style.share_dialog);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.supermanager_dialog, null);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView tvDelete = (TextView) contentView.findViewById(R.id.tv_delete);
            // The delete labels are set in code. The avatar and nickname labels come from the
            // layout.
            tvDelete.setText("删除帖子");
            tvDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain delete passes false as the flag. The delete-and-block button below
                    // passes true with the same type.
                    if (isBdj) {
                        applySuperAction(postId, 1,
                                false);
                    } else {
                        applySuperAction(postId, 2,
                                false);
                    }
                    dialog.dismiss();
                }
            });

            TextView tvDeleteBlack = (TextView) contentView
                    .findViewById(R.id.tv_delete_black);
            tvDeleteBlack.setText("删除帖子并拉黑");
            tvDeleteBlack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isBdj) {
                        applySuperAction(postId, 1,
                                true);
                    } else {
                        applySuperAction(postId, 2,
                                true);
                    }
                    dialog.dismiss();
                }
            });

            TextView tvDeleteAvatar = (TextView) contentView.findViewById(R.id.tv_delete_avatar);
            // Action 3 ignores the flag, because applySuperAction's type 3 case never reads it.
            tvDeleteAvatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    applySuperAction(postId, 3,
                            true);
                    dialog.dismiss();
                }
            });

            TextView tvDeleteNickname = (TextView) contentView
                    .findViewById(R.id.tv_delete_nickname);
            // Action 4 likewise ignores the flag.
            tvDeleteNickname.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    applySuperAction(postId, 4,
                            true);
                    dialog.dismiss();
                }
            });

            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(contentView);

            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.PopUpBottomAnimation;
                window.setAttributes(lp);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            // Shown unconditionally, unlike the share sheet's isShowing check.
            dialog.show();
            return dialog;

        } catch (Exception ex) {
            LogUtil.errorWithTagAndThrowable(logTag, "", ex);
            return null;
        }
    }

    /**
     * Maps the action type to a SuperPresenter call on a new presenter. Types 1 and 2 forward the
     * flag to sendSettingWithFlag or sendOptionWithFlag. Types 3 and 4 call sendOption or
     * sendSetting without it. Any other type does nothing.
     */
    private static void applySuperAction(String postId, int type, boolean add) {
        SuperPresenter superPresenter = new SuperPresenter();
        switch (type) {
            case 1:
                superPresenter.sendSettingWithFlag(postId, add);

                break;
            case 2:
                superPresenter.sendOptionWithFlag(postId, add);
                break;
            case 3:
                superPresenter.sendOption(postId);
                break;
            case 4:
                superPresenter.sendSetting(postId);
                break;

            default:
                break;
        }
    }

    /**
     * 举报对话框
     */
    public static Dialog showReportDialog(Activity activity, final PostItem MPOST_ITEM) {
        // Bottom sheet with four report reasons. Each reason button sends its code, 1 to 4, for
        // the post through reportPostAndDismiss, which also closes the sheet.
        try {
            final Dialog dialog = new Dialog(activity, R.style.share_dialog);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.report_dialog, null);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView tvReportSexy = (TextView) contentView
                    .findViewById(R.id.tv_report_sexy);
            tvReportSexy.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Code 1 is sent for the tv_report_sexy button.
                    reportPostAndDismiss(1,
                            MPOST_ITEM, dialog);
                }
            });

            TextView tvReportAd = (TextView) contentView.findViewById(R.id.tv_report_ad);
            tvReportAd.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Code 2 is sent for the tv_report_ad button.
                    reportPostAndDismiss(2,
                            MPOST_ITEM, dialog);
                }
            });

            TextView tvReportPolitics = (TextView) contentView
                    .findViewById(R.id.tv_report_politics);
            tvReportPolitics.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Code 3 is sent for the tv_report_politics button.
                    reportPostAndDismiss(
                            3,
                            MPOST_ITEM, dialog);
                }
            });

            TextView tvReportRepeat = (TextView) contentView
                    .findViewById(R.id.tv_report_repeat);
            tvReportRepeat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Code 4 is sent for the tv_report_repeat button.
                    reportPostAndDismiss(4,
                            MPOST_ITEM, dialog);
                }
            });

            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.PopUpBottomAnimation;
                window.setAttributes(lp);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.show();
            return dialog;

        } catch (Exception ex) {
            LogUtil.errorWithTagAndThrowable(logTag, "", ex);
            return null;
        }
    }


    /**
     * Sends the report through a new PostPresenter and shows the success toast right away, without
     * waiting for any response. It then dismisses the given dialog, which must therefore be
     * non-null.
     */
    public static void reportPostAndDismiss(int what, final PostItem POST_ITEM,
                                            Dialog dialog) {
        new PostPresenter().updatePostItem(what, POST_ITEM);
        ToastUtil.showCustom("举报成功，我们会尽快处理",
                Toast.LENGTH_LONG);
        dialog.dismiss();
    }

    /**
     * Same request and toast as reportPostAndDismiss, for callers that have no dialog to close.
     */
    public static void reportPost(int what, PostItem postItem) {
        new PostPresenter().updatePostItem(what, postItem);
        ToastUtil.showCustom("举报成功，我们会尽快处理",
                Toast.LENGTH_LONG);
    }

    /**
     * 评论对话框
     */
    public static Dialog showCommentDialog(Activity activity, String replyText,String reportText, final CommentclickListener LISTENER) {
        // Comment action sheet with a primary and a secondary button. Null or empty replyText and
        // reportText keep the layout's default labels.
        try {
            final Dialog dialog = new Dialog(activity, R.style.share_dialog);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.click_comment_dialog, null);
            TextView tvReply = (TextView) contentView.findViewById(R.id.tv_reply);
            TextView tvReport = (TextView) contentView.findViewById(R.id.tv_report);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);


            // TextUtils.isEmpty treats null and "" the same, so the default label stays in both
            // cases.
            if (!TextUtils.isEmpty(replyText)) {
                tvReply.setText(replyText);
            }
            if (!TextUtils.isEmpty(reportText)) {
                tvReport.setText(reportText);
            }


            tvCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is dismissed before the listener runs. A null listener makes the button
            // only close the sheet.
            tvReply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (LISTENER != null) {

                        LISTENER.onPrimaryAction();
                    }

                }
            });

            // The secondary button follows the same order: dismiss, then onSecondaryAction if a
            // listener is present.
            tvReport.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (LISTENER != null) {

                        LISTENER.onSecondaryAction();
                    }


                }
            });

            dialog.setContentView(contentView);

            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.PopUpBottomAnimation;
                window.setAttributes(lp);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.show();
            return dialog;

        } catch (Exception ex) {
            LogUtil.errorWithTagAndThrowable(logTag, "", ex);
            return null;
        }
    }

    /**
     * 回复评论对话框
     */
    public static Dialog showReplyCommentDialog(Activity activity, String replyText, final CommentclickListener LISTENER) {
        // Single-action variant. It has only the primary button, with an optional label override,
        // plus cancel.
        try {
            final Dialog dialog = new Dialog(activity, R.style.share_dialog);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.click_reply_comment_dialog, null);
            TextView tvReply = (TextView) contentView.findViewById(R.id.tv_reply);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);


            if (!TextUtils.isEmpty(replyText)) {
                tvReply.setText(replyText);
            }

            tvCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tvReply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissed before onPrimaryAction so that the callback can safely open
                    // another dialog.
                    dialog.dismiss();
                    if (LISTENER != null) {

                        LISTENER.onPrimaryAction();
                    }

                }
            });


            dialog.setContentView(contentView);

            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.PopUpBottomAnimation;
                window.setAttributes(lp);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.show();
            return dialog;

        } catch (Exception ex) {
            LogUtil.errorWithTagAndThrowable(logTag, "", ex);
            return null;
        }
    }


    /**
     * 自己的评论对话框
     */
    public static Dialog showMyCommentDialog(Activity activity, String replyText,String reportText, final CommentclickListener LISTENER) {
        // Same wiring as showCommentDialog, but on the click_my_comment_dialog layout, so the two
        // buttons' default labels come from that layout.
        try {
            final Dialog dialog = new Dialog(activity, R.style.share_dialog);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.click_my_comment_dialog, null);
            TextView tvReply = (TextView) contentView.findViewById(R.id.tv_reply);
            TextView tvReport = (TextView) contentView.findViewById(R.id.tv_report);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);


            if (!TextUtils.isEmpty(replyText)) {
                tvReply.setText(replyText);
            }
            if (!TextUtils.isEmpty(reportText)) {
                tvReport.setText(reportText);
            }


            tvCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tvReply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (LISTENER != null) {

                        LISTENER.onPrimaryAction();
                    }

                }
            });

            tvReport.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The secondary action here also dismisses first, then calls
                    // onSecondaryAction.
                    dialog.dismiss();
                    if (LISTENER != null) {

                        LISTENER.onSecondaryAction();
                    }


                }
            });

            dialog.setContentView(contentView);

            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.PopUpBottomAnimation;
                window.setAttributes(lp);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.show();
            return dialog;

        } catch (Exception ex) {
            LogUtil.errorWithTagAndThrowable(logTag, "", ex);
            return null;
        }
    }

    /**
     * 默认评论对话框
     */
    public static Dialog showDefaultCommentDialog(Activity activity, final CommentclickListener LISTENER) {
        // Passing null for both labels keeps the layout's default texts.
        return showCommentDialog(activity, null,null, LISTENER);
    }

    /**
     * 更新对话框
     */
    public static Dialog showUpdateDialog(final Activity activity, final UpdateBean updateData) {

        // Centered update prompt. It shows the version name and the remark split into lines,
        // chooses the confirm icon by the body's install flag, and updates UpdateApk's counters
        // according to the body's type. It returns null if any step throws, including a null body
        // or a null remark.
        try {
            final Dialog dialog = new Dialog(activity, R.style.share_dialog);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.update_dialog, null);
            dialog.setContentView(contentView);

            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                LayoutParams lp = window.getAttributes();
                // Centered and wrapped to content on both axes, unlike the full-width bottom
                // sheets.
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.share_dialog;
                window.setAttributes(lp);

            }

            // An outside touch does not close the prompt. Dialog.setCancelable is left at its
            // default of true, so the back key still cancels it without touching UpdateApk.
            dialog.setCanceledOnTouchOutside(false);


            ImageView upCancel = (ImageView) contentView.findViewById(R.id.up_cancel_miv);
            ImageView upSure = (ImageView) contentView.findViewById(R.id.up_sure_miv);
            TextView upVersion = (TextView) contentView.findViewById(R.id.up_version_tv);
            RecyclerView upContent = (RecyclerView) contentView.findViewById(R.id.up_content_list);
            NestedScrollView scrollView = (NestedScrollView) contentView.findViewById(R.id.up_content);
            // Smooth scrolling is turned off on the scroll view that wraps the remark list.
            scrollView.setSmoothScrollingEnabled(false);

            // isInstall picks the install icon over the update icon. The click handler below calls
            // startUpdate either way.
            if (updateData.getBody().isInstall()) {
                upSure.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_update_install));
            } else {
                upSure.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_update_up));
            }
            upVersion.setText(updateData.getBody().getVersion_name());

            List<String> signs = new ArrayList<>();
            String string = updateData.getBody().getDialog_remark();
            // The pipe must be escaped, because String.split takes a regex in which a bare |
            // matches the empty string. Example: "a|b|c|d" gives four lines. An empty remark gives
            // one empty line.
            String[] split = string.split("\\|");
            // Arrays.asList is backed by the split array and is fixed in size, so the adapter must
            // not add or remove items.
            signs = Arrays.asList(split);

            UpContentApapter contentApapter = new UpContentApapter(activity, signs);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            upContent.setLayoutManager(manager);
            upContent.setAdapter(contentApapter);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            // Four or more lines cap the scroll area at 150 dp, and fewer lines keep the layout's
            // own height. For example, four lines at density 2.0 give a cap of 300 px.
            if (signs.size() >= 4) {
                params.height = dpToPx(150);
                scrollView.setLayoutParams(params);
            }


            upCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // recordDismiss is called only when the body's type is 0 or less. Other types
                    // close the prompt without recording anything.
                    if (updateData.getBody().getType() <= 0) {
                        UpdateApk.getInstance().recordDismiss();
                    }
                    dialog.cancel();
                }
            });

            upSure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The update starts before any bookkeeping or closing. For types of 0 or less
                    // it is then marked as updated.
                    UpdateApk.getInstance().startUpdate(activity);

                    if (updateData.getBody().getType() <= 0) {
                        UpdateApk.getInstance().markUpdated();
                    }
                    dialog.cancel();

                }
            });

            dialog.show();

            // The show count goes up right after show() for every type except 1.
            if (updateData.getBody().getType() != 1) {
                UpdateApk.getInstance().increaseShowNum();

            }

            return dialog;

        } catch (Exception ex) {
            LogUtil.errorWithTagAndThrowable(logTag, "", ex);
            return null;
        }
    }

    /**
     * Converts dp to pixels with the application context's display metrics, then truncates the
     * float. Example: 130 dp at density 2.625 gives 341.25, which becomes 341.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = BdjApplication.appContext.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }


    /**
     * Rating prompt near the top of the screen. "Dislike" opens the feedback screen and "like"
     * opens the store listing. Either way a praise result is reported to ScoreUtil, and type 1, 2
     * or 3 selects which analytics event is sent.
     */
    public static Dialog showPraiseDialog(final Activity activity, final int type) {

        try {
            final Dialog dialog = new Dialog(activity, R.style.share_dialog);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.praise_dialog, null);
            dialog.setContentView(contentView);

            TextView dislikeTv = (TextView) contentView.findViewById(R.id.praise_tsuk);
            TextView likeTv = (TextView) contentView.findViewById(R.id.praise_good);

            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                LayoutParams lp = window.getAttributes();
                // With TOP gravity, y is an offset down from the top edge, so the prompt sits 130
                // dp below it.
                lp.gravity = Gravity.TOP;
                lp.y = dpToPx(130);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.share_dialog;
                window.setAttributes(lp);

            }

            dialog.setCanceledOnTouchOutside(true);

            // A one-element array lets the anonymous listeners set a flag that the dismiss
            // listener reads. It records whether a button already handled reporting.
            final boolean[] isok = {false};

            dislikeTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Each of types 1 to 3 sends its own event, and other types send none.
                    if (type == 1) {
                        MobclickAgentUtil.getInstance().reportEvent(activity, "Like-Star-popup-unlike", "点赞好评弹窗_吐槽点击量");
                    }
                    if (type == 2) {
                        MobclickAgentUtil.getInstance().reportEvent(activity, "Comment-Star -popup-unlike", "评论好评弹窗_吐槽点击量");
                    }
                    if (type == 3) {
                        MobclickAgentUtil.getInstance().reportEvent(activity, "Favorite-Star-popup-unlike", "收藏好评弹窗_吐槽点击量");
                    }

                    UserModule userModule = UserModule.getInstance();
                    Intent feedBack = new Intent(activity, NewFeedBackAct.class);
                    // A signed-in user's name and phone are passed to the feedback screen as
                    // extras. Otherwise it opens with no extras.
                    if (CommonUtil.isLoggedIn()) {
                        feedBack.putExtra("name", userModule.getUser().username);
                        feedBack.putExtra("phone", userModule.getUser().phone);
                        activity.startActivity(feedBack);
                    } else {
                        activity.startActivity(feedBack);
                    }
                    // The flag is set before dismiss(), so the dismiss listener sees true and
                    // "cancel" is reported once, on the next line, not twice.
                    isok[0] = true;
                    ScoreUtil.getInstance().reportPraise("cancel");
                    dialog.dismiss();
                }
            });

            likeTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (type == 1) {
                        MobclickAgentUtil.getInstance().reportEvent(activity, "Like-Star-popup-like", "点赞好评弹窗_好评点击量");
                    }
                    if (type == 2) {
                        MobclickAgentUtil.getInstance().reportEvent(activity, "Comment-Star -popup-unlike", "评论好评弹窗_好评点击量");
                    }
                    if (type == 3) {
                        MobclickAgentUtil.getInstance().reportEvent(activity, "Favorite-Star-popup-like", "收藏好评弹窗_好评点击量");
                    }

                    isok[0] = true;
                    // markScoreShown runs before the store is opened, so it is recorded even if no
                    // app store is installed.
                    ScoreUtil.getInstance().markScoreShown();
                    ScoreUtil.getInstance().reportPraise("ok");

                    try {
                        // The market: scheme is handled by any installed app store. Without one,
                        // startActivity throws and the catch below runs.
                        Uri uri = Uri.parse("market://details?id=com.drararel.www");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK starts the store in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        // The dialog is cancelled only after startActivity succeeds. When no store
                        // is available, the prompt stays open with a toast.
                        dialog.cancel();
                    } catch (Exception e) {
                        ToastUtil.showShort("您的手机没有安装应用市场");
                        e.printStackTrace();
                    }
                }
            });
            // Back-key cancel and outside taps close the prompt without a button. Only then is
            // "cancel" reported here, because both buttons set the flag first.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isok[0]) {
                        ScoreUtil.getInstance().reportPraise("cancel");
                    }

                }
            });

            // Any type other than 0 increments the counter before the prompt appears.
            if (type != 0) {
                ScoreUtil.getInstance().incrementShareDismiss();
            }

            dialog.show();

            return dialog;

        } catch (Exception ex) {
            LogUtil.errorWithTagAndThrowable(logTag, "", ex);
            return null;
        }
    }

    /**
     * Blocking storage notice. Tapping the storage_layout view dismisses it and finishes the
     * calling activity.
     */
    public static Dialog showStorageDialog(final Activity activity) {

        try {
            final Dialog dialog = new Dialog(activity, R.style.share_dialog);
            // An outside touch is ignored. The layout click is the only wired way out, apart from
            // the back key.
            dialog.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.storage_dialog, null);
            TextView storageSure = (TextView) contentView.findViewById(R.id.storage_sure);
            LinearLayout dialogLayout = (LinearLayout) contentView.findViewById(R.id.storage_layout);

            dialog.setContentView(contentView);

            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.share_dialog;
                window.setAttributes(lp);

            }

            dialogLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The dialog is dismissed before finish() so that it is not left attached to a
                    // finishing activity.
                    dialog.dismiss();
                    activity.finish();

                }
            });


            dialog.show();

            return dialog;

        } catch (Exception ex) {
            LogUtil.errorWithTagAndThrowable(logTag, "", ex);
            return null;
        }
    }

    /**
     * Explains that a permission is missing and offers the app's settings page. Both buttons also
     * dismiss the dialog passed in, if it is not null.
     */
    public static void showPermissionDialog(final Activity activity, final Dialog dialog, final String[] permissions) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("当前状态下无法使用该功能，请在设置中为示例应用打开相应权限");
        // Back-key cancel is turned off, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("设置权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The package URI opens this app's details page in system settings, where the
                // permissions can be turned on.
                Uri uri = Uri.parse("package:com.drararel.www");
                Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                activity.startActivity(mIntent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        AlertDialog dialog1 = builder.create();
        dialog1.show();
        // AlertDialog creates its buttons when it is shown, so getButton returns null before
        // show(). That is why the colors are set afterwards.
        dialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_333333));
        dialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_333333));


    }


    /**
     * Privacy consent dialog. The text comes from an asset file, and both choices are routed
     * through the shared cancellListener. The dialog is returned without being shown, so the
     * caller must call show().
     */
    public static Dialog showPrivacyDialog(final Activity activity) {

        final boolean[] isok = {false};

        final Dialog dialog = new Dialog(activity, R.style.share_dialog);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_protect_persional, null);
        TextView contentTv = (TextView) contentView.findViewById(R.id.dialog_privacy_content);
        TextView agreementTv = (TextView) contentView.findViewById(R.id.dialog_agreement);
        TextView privacyTv = (TextView) contentView.findViewById(R.id.dialog_privacy);
        TextView sureTv = (TextView) contentView.findViewById(R.id.dialog_agree_btn);
        TextView cancelTv = (TextView) contentView.findViewById(R.id.dialog_cancel_btn);

        // The asset is read synchronously on the calling thread each time the dialog is built.
        String content = StringUtils.readAssetAsString(activity,"DIALOG_PRIVACY_TIP.txt");
        contentTv.setText(content);


        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.share_dialog;
            window.setAttributes(lp);

        }

        // An outside touch does not dismiss it, so the user must agree or cancel, or use the back
        // key.
        dialog.setCanceledOnTouchOutside(false);

        // Opening the agreement or the privacy page leaves the dialog open for the answer.
        agreementTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Code 1 opens the agreement page and code 2 the privacy page, both through
                // AgreementActivity.start.
                AgreementActivity.start(activity, 1);

            }
        });

        privacyTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                AgreementActivity.start(activity, 2);

            }
        });

        sureTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The preference flag is written before the listener runs, so onSure can already
                // see consent recorded.
                CommonUtil.preferences.putBoolean("privacy_first_install2", true);
                // This is the same static listener that showCancellDialog uses, so the caller must
                // set it for this dialog before the user answers.
                if (cancellListener != null) {
                    cancellListener.onSure();
                }
                dialog.dismiss();
                isok[0] = true;

            }
        });

        cancelTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel writes no preference. It only notifies the listener and closes the
                // dialog.
                if (cancellListener != null) {
                    cancellListener.onCancel();
                }
                dialog.dismiss();
                isok[0] = true;

            }
        });


        return dialog;
    }

    /**
     * Second-chance consent prompt. The button with id dialog_cancel_btn triggers onRefuse, and
     * the one with id dialog_agree_btn triggers onAgree, each followed by dismissal. Like
     * showPrivacyDialog, it is returned unshown.
     */
    public static Dialog showPrivacyAskDialog(final Activity activity) {

        final boolean[] isok = {false};

        final Dialog dialog = new Dialog(activity, R.style.share_dialog);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_privacy_ask, null);
        // The local names are crossed: sureTv holds the cancel-id view and cancelTv the agree-id
        // view. The handlers below follow the ids.
        View sureTv = contentView.findViewById(R.id.dialog_cancel_btn);
        View cancelTv = contentView.findViewById(R.id.dialog_agree_btn);


        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.share_dialog;
            window.setAttributes(lp);

        }

        // An outside touch is ignored, so the user must answer with a button or the back key.
        dialog.setCanceledOnTouchOutside(false);

        sureTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                // With no listener set, the refuse button just closes the dialog.
                if (privacyAskListener != null) {
                    privacyAskListener.onRefuse();
                }
                dialog.dismiss();

            }
        });

        cancelTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no listener set, the agree button likewise just closes the dialog.
                if (privacyAskListener != null) {
                    privacyAskListener.onAgree();
                }
                dialog.dismiss();

            }
        });


        return dialog;
    }

    /**
     * A single static listener for showPrivacyAskDialog. Setting a new one replaces the previous
     * one, and null disables the callbacks.
     */
    private static PrivacyAskInterface privacyAskListener;

    public static void setPrivacyAskListener(PrivacyAskInterface listener) {
        privacyAskListener = listener;
    }

    /**
     * Callback pair for the privacy ask dialog, matched to its two buttons by view id.
     */
    public interface PrivacyAskInterface {

        public void onRefuse();

        public void onAgree();

    }

    /**
     * Shared by showPrivacyDialog and showCancellDialog. It is public, so it can also be assigned
     * directly, bypassing the setter.
     */
    public static cancellDialogInterface cancellListener;

    public static void setCancellListener(cancellDialogInterface listener) {
        cancellListener = listener;
    }

    /**
     * Account-cancel confirmation. It is centered and wrapped to content, with outside touch
     * disabled, and is returned unshown. Confirm sends an analytics event, then calls the shared
     * listener's onSure, while cancel calls onCancel. Both then dismiss.
     */
    public static Dialog showCancellDialog(final Activity activity) {

        final Dialog dialog = new Dialog(activity, R.style.share_dialog);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.cancell_dialog, null);
        TextView sureTv = (TextView) contentView.findViewById(R.id.cancell_sure_btn);
        TextView cancelTv = (TextView) contentView.findViewById(R.id.cancell_cancel_btn);

        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.share_dialog;
            window.setAttributes(lp);

        }

        dialog.setCanceledOnTouchOutside(false);

        sureTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is sent before the listener runs, so the click is counted even when no
                // listener is set.
                MobclickAgentUtil.getInstance().reportEvent(activity, "click_final_check", "最终点击确认注销按钮数量");

                if (cancellListener != null) {
                    cancellListener.onSure();
                }

                dialog.dismiss();

            }
        });

        cancelTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel sends no analytics event, and with no listener it only dismisses.
                if (cancellListener != null) {
                    cancellListener.onCancel();
                }

                dialog.dismiss();

            }
        });

        return dialog;
    }


}
