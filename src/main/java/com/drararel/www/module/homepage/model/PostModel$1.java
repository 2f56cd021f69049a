package com.drararel.www.module.homepage.model;

import com.drararel.www.bean.PostData;
import com.drararel.www.common.DataCall;
import com.drararel.www.data.RealmUtil;
import com.drararel.www.data.TranData;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;

/**
 * Callback for the encrypted post request: it decrypts, parses, hands back the data tagged with
 * val$tag, and caches it.
 */
class PostModel$1 extends NetCallBack {

    PostModel model;
    String val$tag;
    DataCall val$callback;

    PostModel$1(PostModel postModel, String tag, DataCall callback) {
        this.model = postModel;
        this.val$tag = tag;
        this.val$callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // With no callback the response is neither parsed nor cached.
        if (val$callback == null) {
            return;
        }
        try {
            LogUtil.info(model.logTag, "开始解密");
            // Both the raw and the decrypted body are logged in full.
            LogUtil.info(model.logTag, "response \n" + response + "\n");
            String decrypted = DigestUtils.decryptAes(response);
            LogUtil.info(model.logTag, "nResponse \n" + decrypted + "\n");
            LogUtil.info(model.logTag, "解密完成");
            PostData data = model.parsePostData(decrypted);
            LogUtil.info(model.logTag, "转译bean");
            // The tag is set before caching because cached posts are looked up by "tag" in
            // findCachedPosts.
            data.tag = val$tag;
            // The caller gets the data before the database write starts, so saving does not hold
            // up the display.
            val$callback.onSuccess(data);

            LogUtil.info(model.logTag, "回调数据");
            RealmUtil.saveModelAsync(TranData.getInstance().toPostDataRm(data));
            LogUtil.info(model.logTag, "插入数据库");
        } catch (Exception e) {
            LogUtil.info(model.logTag, "json parse is error \n" + response + "\n");
            val$callback.onFailure(4000, "解析数据失败");
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (val$callback == null) {
            return;
        }
        val$callback.onFailure(errorCode, errorMsg);
    }
}
