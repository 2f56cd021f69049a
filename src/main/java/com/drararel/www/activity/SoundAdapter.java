/*
 * Binds a list of ListItemObject posts to list rows, each showing author, time, text, an optional
 * voice clip, an optional image or ad button, and counters for forward, comment, ding and cai. The
 * owner builds the adapter with the activity and list, then must call setObject, which creates the
 * helpers getView depends on, before any row is drawn. updateState needs the weiboTools created
 * there. getView reuses recycled rows through ViewHolder and re-syncs each voice view with the
 * shared MediaPlayerHandler. It also builds a per-row Handler that writes action results into the
 * row's item and redraws. updateData swaps the list and, on Wi-Fi, restarts image preloading,
 * which getView trims as rows load their own images.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidex.util.ImageUtil;
import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.R;
import com.drararel.www.module.my.ui.PersonalAct;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.activity.view.CustomListView;
import com.drararel.www.activity.view.MediaPlayView;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.db.DrararelDB;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.util.CollectAgent;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.util.WeiboTools;
import com.drararel.www.listener.ListenerEx;
import com.drararel.www.listener.MediaPlayerStateImp;
import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.util.DialogTools;
import com.drararel.www.util.ImagePreLoader;
import com.drararel.www.utils.Log;
import com.drararel.www.util.MediaPlayerHandler;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;
import com.lorremex.update.ElvesNotification;
import com.lorremex.update.UpdateUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 声音列表的listview适配器
 */
public class SoundAdapter extends BaseAdapter implements Constants {

    protected static final String TAG = "SoundAdapter";

    private Activity mContext;// 父组件activity句柄

    /**
     * Backing list read directly by getCount, getItem and getView; updateData replaces the
     * reference with the caller's list.
     */
    private ArrayList<ListItemObject> mainList;

    /**
     * Size of the image most recently bound in getView, read from the item and handed to
     * ListItemTools together with screenWidth to size the image and its error placeholder.
     */
    private int width;
    private int height;
    /**
     * Set once in initObject, so it is 0 until setObject has run.
     */
    private int screenWidth;// 屏幕宽度


    private ElvesNotification notify;

    private Resources resources;

    private boolean portraitShow; // 为true时隐藏头像

    /**
     * Only the value 1 turns on the semi-transparent overlays in setTheme; any other value hides
     * them.
     */
    private int themeState; // 皮肤切换

    private String uid; // 用户id

    private SsoHandler mSsoHandler;
    private Tencent mTencent;
    private WeiboAuthListener weiboAuthListener;
    private ListenerEx listenerEx;

    /**
     * Anchor view passed to SisterUtil when message 13 shows the repost notice window.
     */
    private CustomListView listView;
    //微信分享需要这个api
    private IWXAPI api;

    /**
     * Sizing and vote helper created in initObject; getView calls it for image, voice and ding/cai
     * work.
     */
    private ListItemTools itemTools;
    /**
     * Action string passed to collectAgent; messages 11 and 829 set it to "add" or "delete" right
     * before each sync call.
     */
    private String collectAction = "add";
    private DrararelDB drararelDB;
    /**
     * Supplied by the host in setObject and used by the per-row handler to sync collect changes to
     * the server.
     */
    private CollectAgent collectAgent;
    private WeiboTools weiboTools;
    /**
     * Filled by updateState for the current uid and put into every forward bundle; it is null
     * until updateState has run.
     */
    private HashMap<String, String> weiboMap;
    private WeiboDB weiboDb;


    private TextView tvCai;
    private TextView tvDing;
    private View viewDing;
    private View viewCai;
    private PopupWindow popWindow;
    /**
     * Created by handler message 5 and cancelled by message 6, so message 6 relies on message 5
     * having run first.
     */
    private ProgressDialog progressDialog;
    private SharedPreferences preferences;
    /**
     * Rebuilt by updateData while on Wi-Fi; getView removes from it the url of each image a row
     * binds.
     */
    private ImagePreLoader imagePreLoader;
    /**
     * Wids of ad items whose show event has already been logged; cleared by updateData so every ad
     * in a new list is logged once.
     */
    private ArrayList<String> adList = new ArrayList<String>();
    /**
     * Handler supplied by setObject; it is passed only to the forward-click listener, separate
     * from the per-row handler built in getView.
     */
    private Handler handler;

    /**
     * Stores the activity and list, caches resources and registers the share API. The helpers used
     * by getView are created later in setObject, and the forward listener binding outside
     * getView's try block needs listenerEx, so setObject must come before the first draw.
     */
    public SoundAdapter(Activity context,
                        ArrayList<ListItemObject> mainList) {
        super();
        this.mContext = context;
        this.mainList = mainList;
        resources = context.getResources();
        initWxFactory();
    }

    /**
     * Takes the list view and the login, share and collect collaborators from the host. It assigns
     * them first and then calls initObject, because initObject wraps the sso handler, tencent
     * instance and auth listener in a new ListenerEx.
     */
    public void setObject(
            CustomListView listView,
            SsoHandler ssoHandler,
            Tencent tencent,
            CollectAgent collectAgent,
            WeiboAuthListener listener,
            Handler handler) {
        this.listView = listView;
        this.mSsoHandler = ssoHandler;
        this.mTencent = tencent;
        this.collectAgent = collectAgent;
        this.weiboAuthListener = listener;
        this.handler = handler;
        initObject();
    }


    /**
     * Sets the uid and theme for the next redraw and reloads weiboMap for that uid. It does not
     * call notifyDataSetChanged itself. Because weiboTools comes from initObject, it must follow
     * setObject.
     */
    public void updateState(String uid, int state) {
        this.uid = uid;
        this.themeState = state;
        weiboMap = weiboTools.initWeiboMapData(uid);
    }

    /**
     * Replaces the list, clears the logged ad set and redraws. Preloading restarts only when
     * SisterUtil.isWifi returns "1": any earlier preloader is stopped, then a new one is seeded
     * with the whole new list and started. When it is not "1", the previous preloader, if any, is
     * left untouched.
     */
    public void updateData(ArrayList<ListItemObject> list) {
        this.mainList = list;
        adList.clear();
        if ("1".equals(SisterUtil.isWifi(mContext))) {
            if (imagePreLoader != null) {
                imagePreLoader.stopPreDownload();
            }
            imagePreLoader = new ImagePreLoader(mContext);
            imagePreLoader.initPreDownloadUrlSet(mainList);
            imagePreLoader.startPreDowload();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mainList.size();
    }

    @Override
    public Object getItem(int position) {
        return mainList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids move with the list when updateData swaps
        // it.
        return position;
    }

    /**
     * Reapplies the current ChangeTemeUtil resource ids to every themed view, because a recycled
     * row may still carry colours from the theme in force when it was last bound.
     */
    private void setTheme(final ViewHolder holder) {
        holder.item_h_divider.setBackgroundResource(ChangeTemeUtil.item_h_divider);
        holder.item_layout.setBackgroundResource(ChangeTemeUtil.item_content_layout_bg);
        holder.mind_layout.setBackgroundResource(ChangeTemeUtil.item_content_layout_bg);
        holder.writerName.setTextColor(resources.getColor(ChangeTemeUtil.item_title_name_time_color));
        holder.addtime.setTextColor(resources.getColor(ChangeTemeUtil.item_title_name_time_color));
        holder.content.setTextColor(resources.getColor(ChangeTemeUtil.item_content_text_color));
        holder.comment_img.setBackgroundResource(ChangeTemeUtil.item_comment_bg);
        holder.item_forward_img_bg.setBackgroundResource(ChangeTemeUtil.item_forward_img_bg);

        holder.mind_into_shenhe.setBackgroundResource(ChangeTemeUtil.main_btn_bg);
        holder.mind_into_shenhe.setTextColor(resources.getColor(ChangeTemeUtil.mind_btn_text_color));
        holder.mind_into_suiji.setBackgroundResource(ChangeTemeUtil.main_btn_bg);
        holder.mind_into_suiji.setTextColor(resources.getColor(ChangeTemeUtil.mind_btn_text_color));

        holder.adButton.setBackgroundResource(ChangeTemeUtil.main_btn_bg);
        // In theme 1 the avatar and image overlays are shown with alpha 150 out of 255, so the
        // content under them stays partly visible.
        if (themeState == 1) {
            holder.writerProfile_ready.getBackground().setAlpha(150);
            holder.writerProfile_ready.setVisibility(View.VISIBLE);
            holder.iamgeready.getBackground().setAlpha(150);
            holder.iamgeready.setVisibility(View.VISIBLE);
            // A freshly inflated row has not been measured yet and reports 0 here, so the overlay
            // falls back to FILL_PARENT; a row that has been laid out before gets exactly
            // imageLayout's measured size.
            int width = holder.imageLayout.getMeasuredWidth();
            int height = holder.imageLayout.getMeasuredHeight();
            if (width > 0 && height > 0) {
                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
                holder.iamgeready.setLayoutParams(fp);
            } else {
                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
                holder.iamgeready.setLayoutParams(fp);
            }
            holder.imageLayout.requestLayout();
        } else {
            holder.writerProfile_ready.setVisibility(View.GONE);
            holder.iamgeready.setVisibility(View.GONE);
        }
        holder.itemMore.setImageResource(ChangeTemeUtil.pp_title_right_jubao);

    }

    /**
     * Inflates a row or reuses convertView, then rebinds every view from the item at index. Rows
     * are recycled, so most branches set visibility both ways to clear what the previous item left
     * behind.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up once per inflated row and kept in a ViewHolder stored as the
        // row's tag; recycled rows read the tag instead.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.new_list_item, null);
            holder = new ViewHolder();
            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.item_title_layout = (RelativeLayout) convertView.findViewById(R.id.item_title_layout);
            holder.writerName = (TextView) convertView.findViewById(R.id.writerName);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
            holder.forwardCount = (TextView) convertView.findViewById(R.id.forwardCount);
            holder.writerProfileView = (AsyncImageView) convertView.findViewById(R.id.writerProfile);
            holder.writerProfile_ready = convertView.findViewById(R.id.writerProfile_ready);
            holder.collectView = (ImageView) convertView.findViewById(R.id.collect_img);
            holder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);

            holder.imageLayout = convertView.findViewById(R.id.image_layout);
            holder.imgLayout = convertView.findViewById(R.id.img_layout);
            holder.main_img = (AsyncImageView) convertView.findViewById(R.id.main_img);

            holder.error_img_layout = convertView.findViewById(R.id.error_img_layout);
            holder.adButton = (Button) convertView.findViewById(R.id.adButton);
            holder.play = (Button) convertView.findViewById(R.id.play);
            holder.play.setVisibility(View.GONE);
            holder.dingCount = (TextView) convertView.findViewById(R.id.dingCount);
            holder.forwardLayout = (LinearLayout) convertView.findViewById(R.id.forward_layout);
            holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.col_layout);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.b_layout = (RelativeLayout) convertView.findViewById(R.id.b_layout);
            holder.bar = (ProgressBar) convertView.findViewById(R.id.gif_progress);
            holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.progress_layout);
            holder.listitem_layout = (LinearLayout) convertView.findViewById(R.id.listitem_layout);
            holder.mind_layout = (LinearLayout) convertView.findViewById(R.id.mind_layout);
            holder.name_time_layout = (LinearLayout) convertView.findViewById(R.id.name_time_layout);
            holder.mind_title_text = (TextView) convertView.findViewById(R.id.mind_title_text);
            holder.dingLayout = (LinearLayout) convertView.findViewById(R.id.ding_layout);
            holder.comment_img = (ImageView) convertView.findViewById(R.id.comment_img);
            holder.dingImage = (ImageView) convertView.findViewById(R.id.ding_img);
            holder.item_forward_img_bg = (ImageView) convertView.findViewById(R.id.forward_img);
            holder.mind_into_shenhe = (Button) convertView.findViewById(R.id.mind_into_shenhe);
            holder.mind_into_suiji = (Button) convertView.findViewById(R.id.mind_into_suiji);
            holder.mdingLayout = (LinearLayout) convertView.findViewById(R.id.ding_layout);
            holder.iamgeready = convertView.findViewById(R.id.imageready);
            holder.mMPview = (MediaPlayView) convertView.findViewById(R.id.mMPview);
            holder.itemPlayCount = (TextView) convertView.findViewById(R.id.itemPlayCount);
            holder.playTimeLength = (TextView) convertView.findViewById(R.id.playTimeLength);
            holder.voiceViewFill = convertView.findViewById(R.id.voiceViewFill);
            holder.cai_layout = (LinearLayout) convertView.findViewById(R.id.cai_layout);
            holder.caiCount = (TextView) convertView.findViewById(R.id.caiCount);
            holder.itemMore = (ImageButton) convertView.findViewById(R.id.itemMore);

            holder.item_h_divider = convertView.findViewById(R.id.item_h_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden at the start of every bind; the gif case in onImageLocalCompleted is the only
        // place that shows it again.
        holder.play.setVisibility(View.GONE);
        final ListItemObject data = mainList.get(index);

        // Any exception in this block is caught and ignored, which stops the remaining content
        // binding for the row. The counters, votes, more button and theme after the catch are
        // still applied.
        try {

            String day = data.getAddtime();
            if (day != null && !day.equals("")) {
                // Keeps the first 16 characters of the time string, so a 19-character value loses
                // its last 3; a shorter string throws into the catch below.
                holder.addtime.setText(day.substring(0, 16));
            }
            holder.content.setText(data.getContent());
            // The shared SensorBaseActivity.textSize is read on every bind, so a changed size
            // shows once rows are redrawn.
            holder.content.setTextSize(SensorBaseActivity.textSize);
            holder.content.setTag(data);
            // Listener kind 3 with no bundle; the comment area later gets the same kind and also
            // carries the item as its tag.
            holder.content.setOnClickListener(listenerEx.createListener(3, null));
            // A long press on the text acts like tapping the forward area. Returning true keeps
            // the release from also tapping the text.
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.forwardLayout.performClick();
                    return true;
                }
            });
            // Only items with a voice URI show the player. The else branch hides all four voice
            // views so a recycled row does not keep a previous clip.
            if (null != data.getVoiceUri()) {
                holder.mMPview.setVisibility(View.VISIBLE);
                holder.mMPview.setLayoutParams(holder.mMPview.getParams());
                holder.mMPview
                        .setOnMediaPlayerStateListener(new MediaPlayerStateImp(holder.mMPview));
                holder.mMPview.setPlayPath(data.getVoiceUri());
                // voicetime is parsed and multiplied by 1000, so "12" becomes 12000; text that
                // does not parse throws into the outer catch.
                holder.mMPview.setServerTime(Integer.parseInt(data.getVoicetime()) * 1000);
                holder.mMPview.setDataId(data.getWid());
                holder.mMPview
                        .setPlayingListener(new MediaPlayView.PlayingListener() {
                            @Override
                            public void onStart() {
                                holder.playTimeLength.setVisibility(View.GONE);
                            }

                            @Override
                            public void onEnd() {
                                holder.playTimeLength.setVisibility(View.VISIBLE);
                            }
                        });

                // Brings the recycled view in line with the shared player. If the player is idle,
                // holds this item's URL and is not prepared, the view shows loading. If the player
                // is playing or in play state with this URL, the view shows playing. Every other
                // case resets the view.
                MediaPlayerHandler handler = MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(mContext);
                String playerUrl = handler.getUrlPath();
                if (!handler.isPlaying() && !handler.getPlayState()) {// 没有播放 不是播放
                    if (!TextUtils.isEmpty(playerUrl)
                            && playerUrl.equals(data.getVoiceUri())
                            && !handler.isPrepared()) {
                        holder.mMPview.setSyncLoadingState();
                        Log.i("ssss", "4");
                    } else {
                        Log.i("ssss", "5");
                        holder.mMPview.resetViewState();
                    }
                } else {
                    Log.i("ssss", "1");
                    if (!TextUtils.isEmpty(playerUrl)
                            && playerUrl.equals(data.getVoiceUri())) {
                        holder.mMPview.setSyncPlay();
                        Log.i("ssss", "2");
                    } else {
                        holder.mMPview.resetViewState();
                        Log.i("ssss", "3");
                    }
                }
                holder.voiceViewFill.setVisibility(View.VISIBLE);
                // The padding height returned for the filler view is reused to place both the
                // duration and the play-count labels.
                int paddingHeight = itemTools.setPlayerPaddingParams(holder.voiceViewFill);
                holder.playTimeLength.setVisibility(View.VISIBLE);
                itemTools.setTimeTextViewParams(holder.playTimeLength, paddingHeight);
                holder.playTimeLength.setText(MediaPlayerHandler
                        .getFormatTime(Integer.parseInt(data.getVoicetime()) * 1000));

                // A play count of "35" shows as "35次播放"; an empty count clears the text but leaves
                // the label's visibility as it was.
                if (!TextUtils.isEmpty(data.getPlaycount())) {
                    holder.itemPlayCount.setVisibility(View.VISIBLE);
                    itemTools.setPlayCountViewParams(holder.itemPlayCount, paddingHeight);
                    holder.itemPlayCount.setText(data.getPlaycount() + "次播放");
                } else {
                    holder.itemPlayCount.setText("");
                }
            } else {
                holder.mMPview.setVisibility(View.GONE);
                holder.playTimeLength.setVisibility(View.GONE);
                holder.voiceViewFill.setVisibility(View.GONE);
                holder.itemPlayCount.setVisibility(View.GONE);
            }
            // Reminder rows swap normal content for the reminder layout and return here. The
            // image, counters, click listeners and setTheme are skipped for this bind.
            if (data.isInsertRemind()) {
                holder.mind_title_text.setVisibility(View.VISIBLE);
                holder.mind_layout.setVisibility(View.VISIBLE);
                holder.listitem_layout.setVisibility(View.GONE);
                holder.name_time_layout.setVisibility(View.GONE);

                holder.writerProfileView.setVisibility(View.GONE);
                holder.writerProfile_ready.setVisibility(View.GONE);
                holder.itemMore.setVisibility(View.GONE);
                return convertView;
            }
            // Ads show a fixed author name, hide the more button and disable the avatar. A wid
            // already in adList is not logged again, so scrolling back to an ad sends no second
            // show event.
            if (data.isIs_ad()) {
                holder.writerName.setText("百思不得姐");
                //这条新闻是广告，并且没被录入过，则录入
                if (!adList.contains(data.getWid())) {
                    adList.add(data.getWid());
                    MobclickAgent.onEvent(mContext, "tiezi_ad_show");
                }
                holder.mind_layout.setVisibility(View.GONE);
                holder.mind_title_text.setVisibility(View.GONE);
                holder.listitem_layout.setVisibility(View.VISIBLE);
                holder.name_time_layout.setVisibility(View.VISIBLE);

                holder.writerProfileView.setVisibility(View.VISIBLE);
                holder.itemMore.setVisibility(View.GONE);
                holder.writerProfileView.setClickable(false);
                holder.writerProfileView.setEnabled(false);
            } else {
                // Regular posts restore the author, more button, clickable avatar, bottom bar and
                // ding area that an ad or reminder row may have changed.
                holder.writerName.setText(data.getName());
                holder.mind_layout.setVisibility(View.GONE);
                holder.mind_title_text.setVisibility(View.GONE);
                holder.listitem_layout.setVisibility(View.VISIBLE);
                holder.name_time_layout.setVisibility(View.VISIBLE);

                holder.writerProfileView.setVisibility(View.VISIBLE);
                holder.itemMore.setVisibility(View.VISIBLE);
                holder.writerProfileView.setClickable(true);
                holder.writerProfileView.setEnabled(true);
                holder.b_layout.setVisibility(View.VISIBLE);
                holder.adButton.setVisibility(View.GONE);
                holder.dingLayout.setVisibility(View.VISIBLE);
            }

            final String imageUrl = data.getImgUrl();
            // This row loads the image itself, so its url is removed from the preloader; when
            // there is no preloader nothing is removed.
            if (imagePreLoader != null) {
                imagePreLoader.removeUrl(imageUrl);
            }
            // When portraitShow is true, both the avatar and its overlay are hidden; otherwise the
            // avatar loads from the cache with default_icon as the placeholder.
            if (portraitShow) {
                holder.writerProfileView.setVisibility(View.GONE);
                holder.writerProfile_ready.setVisibility(View.GONE);
            } else {
                holder.writerProfileView.setVisibility(View.VISIBLE);
                holder.writerProfileView.setAsyncCacheImage(data.getProfile(), R.drawable.default_icon);
            }
            // The avatar uses listener kind 7 with the author's uid under
            // PersonalAct.EXTRA_USER_ID. For ads the avatar was disabled above, so this listener
            // receives no taps there.
            Bundle bundle = new Bundle();
            bundle.putString(PersonalAct.EXTRA_USER_ID,
                    data.getUid());
            holder.writerProfileView.setOnClickListener(listenerEx.createListener(7,
                    bundle));
            // 此处为判断是否有图片
            if (TextUtils.isEmpty(imageUrl)) {
                holder.progressLayout.setVisibility(View.GONE);
                holder.imgLayout.setVisibility(View.GONE);
            } else {
                // The image view carries its url in the default tag and the whole item under
                // R.string.img_tag.
                holder.main_img.setTag(imageUrl);
                holder.main_img.setTag(R.string.img_tag, data);
                holder.imgLayout.setVisibility(View.VISIBLE);
                //计算imagview的宽高
                width = data.getWidth();
                height = data.getHeight();
                itemTools.setParams(width, height, holder.main_img, false, screenWidth, holder.iamgeready);
                // 广告
                if (data.isIs_ad()) {
                    holder.b_layout.setVisibility(View.GONE);
                    holder.adButton.setVisibility(View.VISIBLE);
                    if ("1".equals(data.getAd_type())) {
                        holder.adButton.setText(R.string.gobrowse);
                    } else if ("2".equals(data.getAd_type())) {
                        holder.adButton.setText(R.string.godownload);
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("url", data.getAd_url());
                    bundle2.putInt("adId", data.getAd_id());
                    bundle2.putString("adType", data.getAd_type());
                    holder.adButton.setOnClickListener(listenerEx.createListener(1, bundle2));
                    holder.dingLayout.setVisibility(View.GONE);
                } else {
                    holder.b_layout.setVisibility(View.VISIBLE);
                    holder.adButton.setVisibility(View.GONE);
                    holder.dingLayout.setVisibility(View.VISIBLE);
                }


                // Images go through AsyncImageView with progress callbacks only when
                // UpdateUtils.sdIsExit passes; otherwise the view is cleared to transparent and
                // the play, progress and error views are hidden.
                if (UpdateUtils.sdIsExit()) {
                    holder.main_img
                            .setImageListener(new AsyncImageView.ImageListener() {

                                @Override
                                public void onImageRemotePre(
                                        String imageUri, int progress) {
                                    Log.i(TAG,
                                            ":::::::onImageRemotePre：" + imageUri);
                                    holder.play.setVisibility(View.INVISIBLE);
                                    holder.main_img.setVisibility(View.INVISIBLE);
                                    holder.progressLayout.setVisibility(View.VISIBLE);
                                    holder.bar.setProgress(0);
                                }

                                @Override
                                public void onImageRemoteProgressUpdate(
                                        String imageUri, int progress) {
                                    Log.i(TAG,
                                            ":::::::onImageRemoteProgressUpdate："
                                                    + imageUri + "::" + progress);
                                    // Moves the bar to the reported progress and keeps the gif
                                    // play button hidden while downloading.
                                    holder.bar.setProgress(progress);
                                    holder.play.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onImageRemoteCompleted(
                                        final String imageUri, boolean result) {
                                    Log.i(TAG,
                                            ":::::::onImageRemoteCompleted："
                                                    + result + "::" + imageUri);
                                    // Only a failed download is handled here; on success the
                                    // cached file is read next and onImageLocalCompleted does the
                                    // display. On failure the error placeholder replaces the image
                                    // at the same computed size, and bigimg is tagged false.
                                    if (!result) {
                                        Log.i(TAG, "加载图片失败："
                                                + imageUri);
                                        holder.play
                                                .setVisibility(View.GONE);
                                        holder.progressLayout
                                                .setVisibility(View.GONE);
                                        holder.imgLayout
                                                .setVisibility(View.INVISIBLE);
                                        holder.error_img_layout
                                                .setVisibility(View.VISIBLE);
                                        itemTools.setParams(width, height, holder.error_img_layout, screenWidth);
                                        holder.error_img_layout
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        Log.i(TAG,
                                                                "点击了错误图片："
                                                                        + imageUri);
                                                        // Deletes the cached file for this url, ignoring any
                                                        // error, then reloads the image and hides the
                                                        // placeholder.
                                                        try {
                                                            ImageUtil
                                                                    .getImageFile(
                                                                            imageUri)
                                                                    .delete();
                                                        } catch (Exception e) {
                                                        }
                                                        holder.main_img
                                                                .reloadAsyncImage(imageUri);
                                                        holder.error_img_layout
                                                                .setVisibility(View.INVISIBLE);
                                                    }
                                                });
                                        holder.main_img.setTag(
                                                R.string.bigimg,
                                                Boolean.valueOf(false));
                                    }
                                }

                                @Override
                                public void onImageLocalPre(String imageUri) {
                                    Log.i(TAG,
                                            ":::::::onImageLocalPre："
                                                    + imageUri);
                                    holder.error_img_layout
                                            .setVisibility(View.GONE);
                                    holder.play.setVisibility(View.INVISIBLE);
                                    holder.main_img.setVisibility(View.INVISIBLE);
                                    holder.progressLayout.setVisibility(View.VISIBLE);
                                    holder.bar.setProgress(100);
                                }

                                @Override
                                public void onImageLocalCompleted(
                                        final String imageUri, boolean result) {
                                    Log.i(TAG,
                                            ":::::::onImageLocalCompleted："
                                                    + imageUri + ":gif:"
                                                    + ("1".equals(data
                                                    .getIs_gif())));
                                    // On success the image is shown, the play button appears only
                                    // when is_gif is "1", and bigimg is tagged true. On failure
                                    // the same error placeholder and delete-and-reload retry as a
                                    // failed download are used.
                                    if (result) {

                                        holder.imgLayout
                                                .setVisibility(View.VISIBLE);
                                        holder.main_img
                                                .setVisibility(View.VISIBLE);
                                        holder.progressLayout
                                                .setVisibility(View.GONE);
                                        holder.error_img_layout
                                                .setVisibility(View.GONE);

                                        if ("1".equals(data.getIs_gif())) {
                                            holder.play
                                                    .setVisibility(View.VISIBLE);
                                        } else {
                                            holder.play
                                                    .setVisibility(View.GONE);
                                        }

                                        holder.main_img.setTag(
                                                R.string.bigimg,
                                                Boolean.valueOf(true));

                                    } else {
                                        // 缓存图片时出现问题 显示错误图片
                                        Log.i(TAG, "加载图片失败："
                                                + imageUri);
                                        holder.play
                                                .setVisibility(View.GONE);
                                        holder.progressLayout
                                                .setVisibility(View.GONE);
                                        holder.imgLayout
                                                .setVisibility(View.INVISIBLE);
                                        holder.error_img_layout
                                                .setVisibility(View.VISIBLE);

                                        itemTools.setParams(width, height, holder.error_img_layout, screenWidth);
                                        holder.error_img_layout
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        Log.i(TAG,
                                                                "点击了错误图片："
                                                                        + imageUri);
                                                        try {
                                                            ImageUtil
                                                                    .getImageFile(
                                                                            imageUri)
                                                                    .delete();
                                                        } catch (Exception e) {
                                                        }
                                                        holder.main_img
                                                                .reloadAsyncImage(imageUri);
                                                        holder.error_img_layout
                                                                .setVisibility(View.INVISIBLE);
                                                    }
                                                });
                                        holder.main_img.setTag(
                                                R.string.bigimg,
                                                Boolean.valueOf(false));
                                    }
                                }

                                @Override
                                public Bitmap onImageLocalBitmap(
                                        String imageUrl, Bitmap bitmap) {
                                    Log.i(TAG, "onImageLocalBitmap:"
                                            + imageUrl);

                                    // Returns the bitmap unchanged; this hook only logs.
                                    return bitmap;
                                }
                            });
                    holder.main_img
                            .setAsyncCacheImage(
                                    imageUrl,
                                    R.color.apply_listview_cacahecolor);
                } else {
                    holder.main_img.setImageResource(android.R.color.transparent);
                    holder.play.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.error_img_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }

        // 处理顶 踩 转发 收藏
        final Handler ch = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == 4) {
                    // Message 4 adds one to love on the captured item.
                    data.setLove(data.getLove() + 1);
                } else if (what == 5) {
                    String text = (String) msg.obj;
                    // Message 5 opens a cancelable, indeterminate progress dialog whose text is in
                    // obj.
                    progressDialog = ProgressDialog.show(mContext, "", text, true, true);
                } else if (what == 6) {
                    progressDialog.cancel();
                } else if (what == 7) {
                    SisterUtil.getToastInstance(mContext, mContext.getString(R.string.already_collected), -1).show();
                } else if (what == 9) { // 转发数加1
                    // Message 9 parses repost and adds one, treating text that does not parse as
                    // 0, so "null" becomes "1".
                    int repost = 0;
                    try {
                        repost = Integer.parseInt(data.getRepost());
                    } catch (NumberFormatException e) {
                        repost = 0;
                    }
                    data.setRepost(String.valueOf(repost + 1));
                } else if (what == 10) {
                    SisterUtil.getToastInstance(mContext, mContext.getString(R.string.collect_failed), -1).show();
                } else if (what == 11) {
                    // Message 11 reports a successful collect. When repost-on-collect and the
                    // repost notice are both enabled and the uid is not empty, the notice setting
                    // is saved as false and message 13 is sent to show the notice window;
                    // otherwise the collected toast appears. A non-empty uid also syncs the add to
                    // the server.
                    String userID = PrefrenceUtil.getUid(mContext);
                    // 当用户登录，发微博未开启，提示设置
                    if (SisterUtil.getIsRepostNeededWhenCollect(mContext)
                            && SisterUtil.getIsRepostNoticeNeeded(mContext)
                            && !userID.equals("")) {
                        SisterUtil.saveRepostNoticeSetting(mContext, false);
                        sendEmptyMessage(13);
                    } else {
                        SisterUtil.getNewToastInstance(mContext, R.string.collected, R.drawable.collect_tip).show();
                    }
                    if (!TextUtils.isEmpty(userID)) {
                        collectAction = "add";
                        String wid = (String) msg.obj;
                        collectAgent.synchronizationCollectToServer(collectAction, PrefrenceUtil.getUid(mContext), wid, 971);
                    }
                } else if (what == 12) {
                    SisterUtil.getNewToastInstance(mContext, R.string.collect_fail, R.drawable.collect_tip).show();
                }  else if (what == 829) {
                    // Message 829 deletes the id in obj from collectTable, confirms with a toast,
                    // then syncs the delete for the current uid.
                    String id = (String) msg.obj;
                    drararelDB.delete("collectTable", id);
                    SisterUtil.getToastInstance(mContext, mContext.getString(R.string.delete_success), -1).show();
                    collectAction = "delete";
                    collectAgent.synchronizationCollectToServer(collectAction,
                            PrefrenceUtil.getUid(mContext), id, 971);
                } else if (what == 13) {
                    SisterUtil.showRepostNoticeWindow(mContext, listView);
                }
                notifyDataSetChanged();
            }
        };

        // 转发
        holder.forwardCount.setEnabled(false);
        // The literal text "null" shows 0, text that does not parse also shows 0, and anything
        // above 9999 is capped, so 12000 shows "9999+".
        if ("null".equals(data.getRepost())) {
            holder.forwardCount.setText("0");
        } else {
            int repost = 0;
            try {
                repost = Integer.parseInt(data.getRepost());
            } catch (NumberFormatException e) {
                repost = 0;
            }
            if (repost > 9999) {
                holder.forwardCount.setText("9999+");
            } else {
                holder.forwardCount.setText(String.valueOf(repost));
            }
        }

        holder.forwardLayout.setTag(data);
        // The forward bundle carries the row position, the uid read at bind time, weiboMap and the
        // item. Listener kind 5 also gets ch and the share collaborators, so it can post messages
        // back to this row's handler.
        final Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        bundle.putString("uid",
                PrefrenceUtil.getUid(mContext));
        bundle.putSerializable(
                "weiboMap",
                weiboMap);
        bundle.putSerializable("data", data);
        holder.forwardLayout.setOnClickListener(listenerEx.createListener(5,
                bundle, ch, api, weiboDb, weiboTools, notify, preferences,
                handler));

        holder.commentCount.setEnabled(false);
        // Same rules as the forward count: "null" or text that does not parse shows 0, and above
        // 9999 shows "9999+".
        if ("null".equals(data.getComment())) {
            holder.commentCount.setText("0");
        } else {
            int comment = 0;
            try {
                comment = Integer.parseInt(data.getComment());
            } catch (NumberFormatException e) {
                comment = 0;
            }
            if (comment > 9999) {
                holder.commentCount.setText("9999+");
            } else {
                holder.commentCount.setText(comment + "");
            }
        }

        holder.commentLayout.setTag(data);
        // 评论
        holder.commentLayout.setOnClickListener(listenerEx.createListener(3, null));

        // A flag equal to "ding" marks the layout and count as selected; the layout tag keeps the
        // raw flag.
        if (!TextUtils.isEmpty(data.getFlag()) && ("ding".equals(data.getFlag()))) {
            holder.dingLayout.setSelected(true);
            holder.dingCount.setSelected(true);
        } else {
            holder.dingLayout.setSelected(false);
            holder.dingCount.setSelected(false);
        }
        holder.dingLayout.setTag(data.getFlag());
        holder.dingCount.setText(data.getLove() + "");
        holder.dingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A vote is taken only while online and while neither ding nor cai is selected, so
                // a row accepts one vote of either kind. The shown count is read back from the
                // label and raised at once without waiting for a reply. The item's love and flag
                // are also updated so a redraw keeps the vote.
                if (SisterUtil.isNetworkAvailable(mContext)) {
                    if (!holder.dingLayout.isSelected() && !holder.cai_layout.isSelected()) {
                        itemTools.handleDing("ding", ch, data);
                        itemTools.addLove(data, ch, "ding");
                        int ding = 0;
                        try {
                            // A label that does not parse counts as 0, so the next shown value is
                            // 1.
                            ding = Integer.parseInt(holder.dingCount.getText().toString());
                        } catch (NumberFormatException e) {
                            ding = 0;
                        }
                        holder.dingCount.setText((ding + 1) + "");
                        holder.dingCount.setSelected(true);
                        holder.dingLayout.setSelected(true);
                        data.setLove(data.getLove() + 1);
                        data.setFlag("ding");
                    }
                } else {
                    Toast toast = SisterUtil.getToastInstance(mContext, mContext.getString(R.string.nonet), -1);
                    toast.show();
                }
            }
        });

        // Mirrors the ding display using cai_flag and the cai count.
        if (!TextUtils.isEmpty(data.getCai_flag()) && ("cai".equals(data.getCai_flag()))) {
            holder.cai_layout.setSelected(true);
            holder.caiCount.setSelected(true);
        } else {
            holder.cai_layout.setSelected(false);
            holder.caiCount.setSelected(false);
        }
        holder.cai_layout.setTag(data.getFlag());
        holder.caiCount.setText(data.getCai() + "");
        holder.cai_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (SisterUtil.isNetworkAvailable(mContext)) {
                    // Same one-vote rule as ding: blocked while either side is selected. It
                    // updates the cai label, the item's cai count and cai_flag in the same order.
                    if (!holder.cai_layout.isSelected() && !holder.dingLayout.isSelected()) {
                        itemTools.handleDing("cai", ch, data);
                        itemTools.addLove(data, ch, "cai");
                        int cai = 0;
                        try {
                            cai = Integer.parseInt(holder.caiCount.getText().toString());
                        } catch (NumberFormatException e) {
                            cai = 0;
                        }
                        holder.caiCount.setText((cai + 1) + "");
                        holder.caiCount.setSelected(true);
                        holder.cai_layout.setSelected(true);
                        data.setCai(data.getCai() + 1);
                        data.setCai_flag("cai");
                    }
                } else {
                    Toast toast = SisterUtil.getToastInstance(mContext, mContext.getString(R.string.nonet), -1);
                    toast.show();
                }
            }
        });

        holder.itemMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //显示举报等操作的对话框
                DialogTools.showItemInformDialog(mContext, data, ch);
            }
        });


        // Runs on every bind after the content, so the theme in force at redraw time decides the
        // overlays' final visibility for this row.
        setTheme(holder);
        return convertView;
    }

    //初始化变量
    private void initObject() {
        // Builds the helpers shared by all rows from the activity; the collaborators it wraps must
        // already be assigned, which setObject does before calling it.
        listenerEx = new ListenerEx(mContext, mSsoHandler, mTencent, weiboAuthListener);
        itemTools = new ListItemTools(mContext);
        // Width of the default display, read once when setObject runs.
        screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        drararelDB = new DrararelDB(mContext);
        weiboTools = new WeiboTools(mContext);
        weiboDb = new WeiboDB(mContext);
        notify = new ElvesNotification(mContext);
        // Private preferences file handed to the forward listener with the other share
        // collaborators.
        preferences = mContext.getSharedPreferences("weiboprefer", mContext.MODE_PRIVATE);

    }

    private void initWxFactory() {
        // Creates and registers the share API in the constructor, so api is set before any forward
        // listener is bound.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Views of one row, found once when the row is inflated and stored as its tag; fields are
     * package-private and filled only in getView's convertView == null branch.
     */
    private class ViewHolder {
        TextView writerName;
        TextView content;
        TextView addtime;
        View iamgeready;
        View writerProfile_ready;
        TextView forwardCount;
        AsyncImageView writerProfileView;
        ImageView collectView;
        TextView commentCount;
        View imgLayout;
        AsyncImageView main_img;
        View imageLayout;
        View error_img_layout;
        Button adButton;
        Button play;
        TextView dingCount;
        LinearLayout dingLayout;
        LinearLayout forwardLayout;
        LinearLayout collectLayout;
        LinearLayout commentLayout;
        RelativeLayout b_layout;
        LinearLayout item_layout;
        RelativeLayout item_title_layout;
        ProgressBar bar;
        LinearLayout progressLayout;
        LinearLayout listitem_layout;
        LinearLayout mind_layout;
        LinearLayout name_time_layout;
        TextView mind_title_text;
        ImageView comment_img;
        ImageView dingImage;
        ImageView item_forward_img_bg;
        Button mind_into_shenhe;
        Button mind_into_suiji;
        LinearLayout mdingLayout;
        MediaPlayView mMPview;
        TextView itemPlayCount;
        TextView playTimeLength;
        View voiceViewFill;
        LinearLayout cai_layout;
        TextView caiCount;
        ImageButton itemMore;
        View item_h_divider;
    }
}
