/*
 * Sizes list-item image, GIF, web and player views from a picture's width and height and an
 * available length, and runs the collect and ding/cai actions for an item. Collect and addLove do
 * their work in an AsyncTask off the UI thread. Collect stores the item in CollectDB, reports
 * progress as numbered messages on the caller's Handler, keeps a local copy of the picture and
 * sends a favourite request. addLove only sends the vote request, and handleDing separately
 * records the vote in LoveDB. Each layout method builds fresh LayoutParams and sets them on the
 * given view, and the player helpers share the display density from CacheData.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.db.CollectDB;
import com.drararel.www.db.LoveDB;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 段子，图片，声音列表项的一些方法封装
 */
public class ListItemTools implements Constants {
    /** 收藏数据库 */
    CollectDB collectDb;
    /** 顶踩数据库 */
    LoveDB loveDb;
    /** 网络工具 */
    NetWorkUtil netWorkUtil;
    /**
     * Serves as the Context for the databases, preferences, resources and network requests, and is
     * passed to the helper utilities.
     */
    Activity mContext;

    /**
     * 构造方法
     */
    public ListItemTools(Activity context) {
        mContext = context;
        netWorkUtil = new NetWorkUtil();
        if (collectDb == null) {
            collectDb = new CollectDB(context);
        }
        if (loveDb == null) {
            loveDb = new LoveDB(context);
        }
    }

    /**
     * 设置收藏,加入数据库,联网
     */
    public void addCollect(final View view, final ListItemObject data, final Handler ch) {

        // All of the collect work runs in doInBackground, so the caller's only feedback is the
        // messages posted to ch.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    boolean save_flag = false;
                    // An item without a picture can always be saved. One with a picture is saved
                    // only when external storage is mounted, since a GIF copy is written there.
                    // Otherwise message 10 is sent here and the else branch below sends 6 and 12.
                    if (TextUtils.isEmpty(data.getImgUrl())) {
                        save_flag = true;
                    } else {
                        String status = Environment.getExternalStorageState();
                        if (status.equals(Environment.MEDIA_MOUNTED)) {
                            save_flag = true;
                        } else {
                            ch.sendEmptyMessage(10);
                        }
                    }
                    if (save_flag) {
                        // The item is flagged and written to CollectDB under the current uid
                        // before any message goes out. Messages 6, 2 and 11 then follow in that
                        // order, and 11 carries the item's wid as obj.
                        data.setCollect(true);
                        collectDb.addCollect(data, PrefrenceUtil.getUid(mContext), "no");
                        ch.sendEmptyMessage(6);
                        ch.sendEmptyMessage(2);
                        Message m = ch.obtainMessage(11, data.getWid());
                        ch.sendMessage(m);

                        if (!TextUtils.isEmpty(data.getImgUrl())) {
                            String url = SisterUtil.formatStr(data.getImgUrl());
                            // A cached GIF is copied from the image cache into the drararel folder
                            // on external storage. The target name drops the URL's first seven
                            // characters and turns every remaining slash into a dash, so a
                            // remainder of a/b/c.gif becomes a-b-c.gif. The length check keeps
                            // that name from being empty.
                            if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                                File gifUrl = SisterUtil.getImageCacheFile(mContext, url);
                                if (gifUrl != null && gifUrl.exists() && url.length() > 7) {
                                    SisterUtil.copyFile(gifUrl.getPath(), Environment.getExternalStorageDirectory().toString() + "/drararel/" + url.substring(7).replace("/", "-"));
                                }
                            }

                            else {
                                // 将图片下载到本地
                                netWorkUtil.downloadImg(url);
                            }

                        }

                        // These are the query parameters for the favourite call; its response is
                        // not read.
                        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
                        list.add(new BasicNameValuePair("c", "data"));
                        list.add(new BasicNameValuePair("a", "favourite"));
                        list.add(new BasicNameValuePair("id", data.getWid()));

                        // 如果设置发微博并且绑定过微博，则添加额外的参数
                        if (SisterUtil.getIsRepostNeededWhenCollect(mContext)) {
                            // Builds a comma-separated list of bound accounts in sina, qq, qzone
                            // order and strips a trailing comma, so sina and qq bound gives
                            // sina,qq and only qzone gives qzone. The share parameters are added
                            // only when that list is non-empty and the weiboprefer preferences
                            // hold a non-empty id.
                            WeiboTools weiboTools = new WeiboTools(mContext);
                            String shareType = "";
                            if (weiboTools.isWeibobinded(mContext)) {
                                shareType = shareType + "sina,";
                            }
                            if (weiboTools.isTenctWeibobinded(mContext)) {
                                shareType = shareType + "qq,";
                            }
                            if (weiboTools.isQzonebinded(mContext)) {
                                shareType = shareType + "qzone";
                            }
                            if (shareType.endsWith(",")) {
                                shareType = shareType.substring(0, shareType.length() - 1);
                            }
                            if (!shareType.equals("")) {
                                SharedPreferences preference = mContext.getSharedPreferences("weiboprefer", Context.MODE_PRIVATE);
                                String userID = preference.getString("id", "");
                                if (!userID.equals("")) {
                                    list.add(new BasicNameValuePair("shareType", shareType));
                                    list.add(new BasicNameValuePair("app", "8"));
                                    list.add(new BasicNameValuePair("userID", userID));
                                }
                            }
                        }

                        netWorkUtil.requestData(mContext, "http://api.service.example/api/api_open.php", "get", list);

                    }

                    else {
                        // Storage was not mounted: message 10 has already gone out above, nothing
                        // is written to the database and no request is made.
                        ch.sendEmptyMessage(6);
                        ch.sendEmptyMessage(12);
                    }

                } catch (Exception e) {
                    // A failure is only printed. Messages already sent stay sent, and the caller
                    // gets no further message.
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();

    }

    /**
     * ding cai加入数据库,,联网
     */
    public void addLove(final ListItemObject data, final Handler ch, final String type) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("c", "data"));
                // Only ding and cai map to an action. Any other type still sends the request, with
                // just c and id and no a or dong parameter. Nothing is written locally here;
                // handleDing does that.
                if ("ding".equals(type)) {
                    list.add(new BasicNameValuePair("a", "love"));
                    list.add(new BasicNameValuePair("dong", "love"));
                } else if ("cai".equals(type)) {
                    list.add(new BasicNameValuePair("a", "cai"));
                    list.add(new BasicNameValuePair("dong", "cai"));
                }
                list.add(new BasicNameValuePair("id", data.getWid()));
                netWorkUtil.requestData(mContext, "http://api.service.example/api/api_open.php", "get", list);

                return null;
            }
        }.execute();
    }

    /**
     * Sizes a GIF container and its overlay to a width of len minus 60 at the picture's aspect
     * ratio. For len 720 and a 400x300 picture the width is 660 and the height is 300/400*660 =
     * 495. The container gets LinearLayout params and img_ding gets FrameLayout params of the same
     * size, so the two parents are expected to be those layout types.
     */
    public void setParams(int imaWidth, int imaHeight, View gifViewContainder, boolean default_gif, int len, View img_ding) {

        int width = len - 60;
        float height = (float) imaHeight / imaWidth * width;

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, (int) (height));
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width, (int) (height));
        params1.gravity = Gravity.CENTER;
        params1.topMargin = 5;
        params1.bottomMargin = 5;

        params2.gravity = Gravity.CENTER;
        params2.leftMargin = 1;
        params2.topMargin = 5;
        params2.rightMargin = 0;
        params2.bottomMargin = 5;
        gifViewContainder.setLayoutParams(params1);
        img_ding.setLayoutParams(params2);

    }

    /**
     * Uses the same ratio sizing as the GIF variant but with len minus 40, so len 720 gives a
     * width of 680. img_ding is made 5 px wider and taller than the image, and both get 5 px
     * margins on every side.
     */
    public void setImageParams(int imaWidth, int imaHeight, ImageView gifViewContainder, boolean default_gif, int len, View img_ding) {

        int width = len - 40;
        float height = (float) imaHeight / imaWidth * width;

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, (int) (height));
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width + 5, (int) (height) + 5);
        params1.gravity = Gravity.CENTER;
        params1.leftMargin = 5;
        params1.topMargin = 5;
        params1.rightMargin = 5;
        params1.bottomMargin = 5;

        params2.gravity = Gravity.CENTER;
        params2.leftMargin = 5;
        params2.topMargin = 5;
        params2.rightMargin = 5;
        params2.bottomMargin = 5;
        gifViewContainder.setLayoutParams(params1);
        img_ding.setLayoutParams(params2);

    }

    /**
     * Unlike the other sizers, this takes len as the width and the given height as is, with no
     * ratio calculation.
     */
    public void setWebParams(WebView gifViewContainder, int len, float height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(len, (int) (height));
        params.gravity = Gravity.CENTER;
        params.leftMargin = 5;
        params.topMargin = 5;
        params.rightMargin = 5;
        params.bottomMargin = 5;
        gifViewContainder.setLayoutParams(params);
    }

    /**
     * 根据类型顶，踩数据
     */
    public void handleDing(String type, Handler ch, ListItemObject data) {
        // Records the vote locally only; the network side is addLove. Only a cai vote sends
        // message 2 to the handler.
        loveDb.addLove(data, type);
        if ("cai".equals(type)) {
            ch.sendEmptyMessage(2);
        }
    }

    /**
     * 根据图片宽高设置图片的LinearLayout高度
     */
    public void setParams(int imaWidth, int imaHeight, String purl, ImageView pElvItemImage, int screenWidth) {
        int width = 0;
        float height = 0;
        // With no URL, or a width of 1, width and height stay 0 and the image collapses to 0x0.
        // Otherwise the picture fills screenWidth at its aspect ratio, and tall pictures are
        // shortened: by 7.5% (150/2000) above 3000 px high, or by a flat 150 above 1200. At
        // screenWidth 720, a 600x3600 picture gives 4320 - 324 = 3996, and 600x1500 gives 1800 -
        // 150 = 1650.
        if (!TextUtils.isEmpty(purl) && imaWidth != 1) {

            width = screenWidth;

            height = (float) imaHeight / imaWidth * width;

            if (imaHeight > 3000) {
                height = height - 150 * height / 2000;
            } else if (imaHeight > 1200) {
                height = height - 150;
            }
        }

        // 给图片设置高度
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, (int) (height));
        pElvItemImage.setLayoutParams(params1);
    }

    /**
     * 根据图片宽高设置FrameLayout参数，默认靠上显示
     */
    public void setParams(int imaWidth, int imaHeight, View gifViewContainder, int len) {
        setParams(imaWidth, imaHeight, gifViewContainder, len, Gravity.TOP);
    }

    /**
     * 根据图片宽高设置FrameLayout参数
     */
    public void setParams(int imaWidth, int imaHeight, View containder, int len, int gravity) {
        // The width is len minus 60 with 20 px side margins, so the container plus its margins
        // spans len minus 20. The height follows the picture's aspect ratio, as in the GIF sizer.
        int width = len - 60;
        float height = (float) imaHeight / imaWidth * width;

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, (int) (height));
        params1.gravity = gravity;
        params1.leftMargin = 20;
        params1.topMargin = 5;
        params1.rightMargin = 20;
        params1.bottomMargin = 5;

        containder.setLayoutParams(params1);

    }

    /**
     * 根据图片宽高设置图片的LinearLayout高度
     */
    public void setGoodsParams(int imaWidth, int imaHeight, String purl, ImageView pElvItemImage, int screenWidth) {
        int width = 0;
        float height = 0;
        // Same calculation as the screen-width setParams: an empty URL or a width of 1 gives 0x0,
        // and tall pictures are cut by 7.5% above 3000 px or by 150 above 1200.
        if (!TextUtils.isEmpty(purl) && imaWidth != 1) {

            width = screenWidth;

            height = (float) imaHeight / imaWidth * width;

            if (imaHeight > 3000) {
                height = height - 150 * height / 2000;
            } else if (imaHeight > 1200) {
                height = height - 150;
            }
        }

        // 给图片设置高度
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, (int) (height));
        pElvItemImage.setLayoutParams(params1);
    }

    /**
     * Applies and returns a height equal to half the gap between the play button background bitmap
     * and the 30dp time bar in pixels. At density 2 the bar is 60 px, so a 200 px bitmap gives
     * (200 - 60) / 2 = 70. The bitmap is decoded only to read its height and is recycled
     * afterwards.
     */
    public int setPlayerPaddingParams(View mView) {
        int paddingHeightDp = 30; // 播放器中显示播放时间的bar的默认高度（单位：dp）
        // 默认高度（单位：像素）
        int paddingHeightPx = (int) (paddingHeightDp * CacheData.getInstance().getDensity(mContext));
        // 播放器（background）的高度（单位：像素）
        Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.playbutton_normal_bg);
        int height = mBitmap.getHeight();
        // 高度差（单位：像素）
        int paddHeight = (height - paddingHeightPx) / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, paddHeight);
        mView.setLayoutParams(lp);
        mBitmap.recycle();
        return paddHeight;
    }

    public void setTimeTextViewParams(TextView mTextView, int paddingHeight) {
        // dp
        int timeViewMarginDp = 10;
        int imageBottomPaddingPx = 30;
        // px
        float density = CacheData.getInstance().getDensity(mContext);
        // The right margin is 30 px minus 10dp in pixels: 10 at density 2, 0 at density 3. The
        // bottom margin lifts the text paddingHeight plus 5 px off the bottom edge.
        float marginRight = imageBottomPaddingPx - timeViewMarginDp * density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, (int) marginRight, paddingHeight + 5);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mTextView.setLayoutParams(params);
    }

    public void setTimeTextViewParams2(TextView mTextView, int paddingHeight) {
        // dp
        int timeViewMarginDp = 10;
        // px
        float density = CacheData.getInstance().getDensity(mContext);
        // Same placement as setTimeTextViewParams, except the right margin is a plain 10dp, which
        // is 20 px at density 2.
        float marginRightPx = timeViewMarginDp * density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, (int) marginRightPx, paddingHeight + 5);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mTextView.setLayoutParams(params);
    }

    /**
     * Places the play count at the top right of the player, with the same density-based right
     * margin as setTimeTextViewParams (30 px minus 10dp).
     */
    public void setPlayCountViewParams(TextView mTextView, int paddingHeight) {
        float density = CacheData.getInstance().getDensity(mContext);
        float marginRight = 30 - 10 * density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The count is anchored to the top right with a 5 px top margin and no bottom margin.
        params.setMargins(0, 5, (int) marginRight, 0);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        mTextView.setLayoutParams(params);
    }
}
