/*
 * Counts user actions (likes, comments, collections, shares) in a persistent key-value store and
 * decides when to ask for a rating. Each on…Action method bumps its counter and then checks three
 * guards: the count has reached its threshold, the dismiss limit does not block, and no prompt has
 * been marked shown. When all pass, requestConfig fetches the server config and stores fresh
 * thresholds. If the server reports the prompt as opened and not yet praised, the handler sets
 * that action's open flag and posts a ScoreEvent. The singleton and every method share one static
 * spClient, and checkVersion clears the counters when the stored version differs from the fixed
 * version string.
 */
package com.drararel.www.utils.upscore;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.eventbus.ScoreEvent;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.SPSynClient;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ScoreUtil {


    /**
     * Static and created lazily by the first constructor call; every getter and setter here goes
     * through this store, so later instances reuse the same one.
     */
    static SPSynClient spClient;
    private static ScoreUtil instance;

    private ScoreUtil() {
        if (spClient == null) {
            spClient = new SPSynClient();
        }
    }

    public static ScoreUtil getInstance() {
        if (instance == null) {
            instance = new ScoreUtil();
        }
        return instance;
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton, so
     * getInstance must first run on a Looper thread such as the main thread. Its job is to move
     * the result of the OkHttp background callback onto that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the action code chosen by the caller of requestConfig: 1 like, 2
            // comment, 3 collect, 5 share. Setting the matching open flag makes that action's
            // isXThresholdReached return false from then on.
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    spClient.putBoolean("SP_POINT_IS_OPEN", true);
                }
                if (msg.arg1 == 2) {
                    spClient.putBoolean("SP_COMMENT_IS_OPEN", true);
                }
                if (msg.arg1 == 5) {
                    spClient.putBoolean("SP_SHARE_IS_OPEN", true);
                }
                if (msg.arg1 == 3) {
                    spClient.putBoolean("SP_COLLECT_IS_OPEN", true);
                }
                EventBus.getDefault().post(new ScoreEvent(msg.arg1));
            }
        }
    };

    /**
     * 获取后台发送过来的配置
     */
    public void requestConfig(final int score) {

        // The reply is AES-decrypted before parsing; network failures are silently ignored, so
        // thresholds keep their stored or default values.
        Request request = new Request.Builder()
                .url("http://d.api.example/v2/config/app-android-8.1.2.json")
                .build();
        try {
            OkManager.getShortClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String msg = response.body().string();
                    msg = DigestUtils.decryptAes(msg);
                    LogUtil.debug("ScoreUtil ", "1111:" + msg);

                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        int code = jsonObject.optInt("code");
                        // A missing "data" object makes the next call throw a
                        // NullPointerException, which the catch below swallows, so nothing is
                        // stored.
                        if (code == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            JSONObject praise_config = data.optJSONObject("praise_config");
                            if (praise_config != null) {
                                // The four server thresholds are always saved, even when score is
                                // 0, so calling with 0 only refreshes the configuration.
                                spClient.putInt("SCORE_COMMENT_CONFIGURE_NUM", praise_config.optInt("comment"));
                                spClient.putInt("SCORE_SHARE_CONFIGURE_NUM", praise_config.optInt("share"));
                                spClient.putInt("SCORE_COLLECT_CONFIGURE_NUM", praise_config.optInt("collection"));
                                spClient.putInt("SCORE_POINTPRISE_CONFIGURE_NUM", praise_config.optInt("love"));

                                // The prompt goes ahead only when "opened" is 1 and "praised" is
                                // 0; any other combination only updates the thresholds.
                                if (score != 0) {
                                    boolean isOpen = praise_config.optInt("opened") == 1;
                                    boolean isPraise = praise_config.optInt("praised") == 0;
                                    if (isOpen && isPraise) {
                                        Message obtain = Message.obtain();
                                        obtain.arg1 = score;
                                        obtain.what = 1;
                                        messageHandler.sendMessage(obtain);
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报评分的选择结果
     */
    public void reportPraise(String choice) {
        // The form always has a single field, "select"; a null choice is sent as the text "null"
        // because of the string concatenation.
        String selectType = "";

        HashMap<String, String> map = new HashMap<String, String>();
        selectType = "" + choice;
        map.put("select", "" + selectType);

        okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
        for (String key : map.keySet()) {
            formBuilder.add(key, map.get(key));
            Log.d("4444", "doPost:" + map.keySet());
        }
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("http://d.api.example/v2/praise/report/app-android-8.1.2.json").post(formBuilder.build()).build();
        okhttp3.Call call = OkManager.getShortClient().newCall(request);
        // The response is decrypted only for the debug log; failures are ignored and no state
        // changes.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = DigestUtils.decryptAes(response.body().string());
                LogUtil.debug("ScoreUtil ", "2222:" + msg);
            }
        });
    }

    /*******************************************************************配置好评的规则**********************************/
    //评论次数的阀值
    private int getCommentThreshold() {
        // Each threshold getter returns the value last stored by requestConfig, or its hard-coded
        // default (comment 10, share 5, like 30, collect 5) before any config has arrived.
        return spClient.getInt("SCORE_COMMENT_CONFIGURE_NUM", 10);
    }

    //分享次数的阀值
    private int getShareThreshold() {
        return spClient.getInt("SCORE_SHARE_CONFIGURE_NUM", 5);
    }

    //点赞的阀值
    private int getPointPriseThreshold() {
        return spClient.getInt("SCORE_POINTPRISE_CONFIGURE_NUM", 30);
    }

    //收藏次数的阀值
    private int getCollectThreshold() {
        return spClient.getInt("SCORE_COLLECT_CONFIGURE_NUM", 5);
    }

    //用户安装后，有展示弹窗， 再次升级需要重置状态
    public void markScoreShown() {
        // Once set, this flag makes all four on…Action methods skip requestConfig until
        // resetScoreState removes it.
        spClient.putBoolean("sp_score_has_show", true);
    }

    /**
     * 开始安装版本判断：如果是升级版本， 重置好评规则
     */
    public void checkVersion(String versionName) {
        // On the first call the stored version is "0", so the passed name is saved. For example,
        // "8.2.8" is saved and then fails the comparison below, which writes "8.2.9" and resets; a
        // first call with "8.2.9" resets nothing.
        if (spClient.getString("sp_score_version", "0").equals("0")) {
            spClient.putString("sp_score_version", versionName);
        }
        String current_version = spClient.getString("sp_score_version", "0");
        if (current_version.equals("8.2.9")) {
        } else {
            spClient.putString("sp_score_version", "8.2.9");
            // Only the share and like counters and flags and the shown flag are cleared; the
            // comment and collect counters, their open flags and the share-dismiss count survive.
            resetScoreState();
        }
    }

    public void incrementShareDismiss() {
        // Each call adds one to a persistent counter that checkDismissLimit compares against 3.
        int num = spClient.getInt("sp_score_share_dismiss", 0);
        num++;
        spClient.putInt("sp_score_share_dismiss", num);
    }

    /**
     * 如果分享取消-超过3次，就在此版本不需要弹出好评框
     * 需要重置状态
     */
    public boolean checkDismissLimit() {
        int showNum = spClient.getInt("sp_score_share_dismiss", 0);
        // With three or more dismissals, true is returned only while the stored version differs
        // from "8.2.9", and that call overwrites it. Once "8.2.9" is stored, this returns false
        // again.
        if (showNum >= 3) {
            String current_version = spClient.getString("sp_score_version", "0");
            if (!current_version.equals("8.2.9")) {
                spClient.putString("sp_score_version", "8.2.9");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /****************************************************************分享数增加&请求配置**********************************/
    /**
     * 分享数目叠加
     */
    public void onShareAction() {
        // Share and like counting stop entirely when scoring is disabled; the comment and collect
        // paths have no such gate.
        if (!CommonUtil.isScoreEnabled()) {
            return;
        }
        int shareNum = spClient.getInt("sp_score_share_num", 0);
        shareNum++;
        spClient.putInt("sp_score_share_num", shareNum);
        // The counter keeps growing past the threshold, so every later share sends requestConfig
        // again until the open flag or the shown flag is set. With the default threshold of 5, the
        // fifth share is the first to trigger.
        if (isShareThresholdReached() && !checkDismissLimit() && !spClient.getBoolean("sp_score_has_show", false)) {
            requestConfig(5);  //获取配置
        }
    }

    /**
     * 分享次数达到阈值之后会要求好评， 默认是 5， 服务器可以配置数目
     */
    public boolean isShareThresholdReached() {
        //如果已经展示过， 或者已经评论过， 就不需要弹窗
        boolean share = !spClient.getBoolean("SP_SHARE_IS_OPEN", false);
        // A threshold of 0 from the server makes the condition true on every action.
        boolean share_condition = spClient.getInt("sp_score_share_num", 0) >= getShareThreshold();
        if (share && share_condition) {
            return true;
        }
        return false;
    }

    /****************************************************************点赞数增加&请求配置**********************************/
    /**
     * 点赞数目叠加
     */
    public void onPointPriseAction() {
        if (!CommonUtil.isScoreEnabled()) {
            return;
        }

        // The counter is read through getPointPriseNum, so this method and the threshold check use
        // the same key.
        int pointPrises = getPointPriseNum();
        ++pointPrises;
        spClient.putInt("sp_score_pointprise_num", pointPrises);
        // Code 1 travels through requestConfig into msg.arg1, where the handler maps it to
        // SP_POINT_IS_OPEN.
        if (isPointPriseThresholdReached() && !checkDismissLimit() && !spClient.getBoolean("sp_score_has_show", false)) {
            requestConfig(1);  //点赞
        }
    }

    public int getPointPriseNum() {
        return spClient.getInt("sp_score_pointprise_num", 0);
    }

    /**
     * 在点赞_int 之后会要求好评, 默认是30, 可以配置
     */
    public boolean isPointPriseThresholdReached() {
        //如果已经展示过， 或者已经评论过， 就不需要弹窗
        boolean share = !spClient.getBoolean("SP_POINT_IS_OPEN", false);
        boolean share_condition = getPointPriseNum() >= getPointPriseThreshold();
        if (share && share_condition) {
            return true;
        }
        return false;
    }

    /*********************************重制好评状态*********************************/
    public void resetScoreState() {
        // Removing the keys lets the getters fall back to their defaults: counts to 0 and flags to
        // false.
        spClient.remove("sp_score_share_num");
        spClient.remove("sp_score_pointprise_num");
        spClient.remove("SP_SHARE_IS_OPEN");
        spClient.remove("SP_POINT_IS_OPEN");
        spClient.remove("sp_score_has_show");
    }

    /****************************************************************  评论  **********************************/
    /**
     * 评论数目叠加
     */
    public void onCommentAction() {
        // Comment counting is not gated by isScoreEnabled, so the counter grows even when scoring
        // is disabled.
        int commentNum = spClient.getInt("sp_score_user_comment_num", 0);
        ++commentNum;
        spClient.putInt("sp_score_user_comment_num", commentNum);
        // Code 2 makes the handler set SP_COMMENT_IS_OPEN, which ends further checks for comments.
        if (isCommentThresholdReached() && !checkDismissLimit() && !spClient.getBoolean("sp_score_has_show", false)) {
            requestConfig(2);  //评论
        }
    }

    /**
     * 在comment_int 之后会要求好评, 默认是10, 可以配置
     */
    public boolean isCommentThresholdReached() {
        //如果已经展示过， 或者已经评论过， 就不需要弹窗
        boolean share = !spClient.getBoolean("SP_COMMENT_IS_OPEN", false);
        // With the default threshold of 10, the tenth comment is the first that can trigger a
        // config request.
        boolean share_condition = spClient.getInt("sp_score_user_comment_num", 0) >= getCommentThreshold();
        if (share && share_condition) {
            return true;
        }
        return false;
    }

    /****************************************************************  收藏  **********************************/
    /**
     * 收藏数目叠加
     */
    public void onCollectAction() {
        // Collections are counted without the isScoreEnabled gate, the same as comments.
        int collectNum = spClient.getInt("sp_score_user_collect_num", 0);
        ++collectNum;
        spClient.putInt("sp_score_user_collect_num", collectNum);
        if (isCollectThresholdReached() && !checkDismissLimit() && !spClient.getBoolean("sp_score_has_show", false)) {
            requestConfig(3);  //收藏
        }

    }

    /**
     * 收藏次数达到阈值之后会要求好评， 默认是 5， 服务器可以配置数目
     */
    public boolean isCollectThresholdReached() {
        //如果已经展示过， 或者已经评论过， 就不需要弹窗
        boolean share = !spClient.getBoolean("SP_COLLECT_IS_OPEN", false);
        // Code 3 from onCollectAction sets SP_COLLECT_IS_OPEN, which makes the first operand
        // false.
        boolean share_condition = spClient.getInt("sp_score_user_collect_num", 0) >= getCollectThreshold();
        if (share && share_condition) {
            return true;
        }
        return false;
    }
}
