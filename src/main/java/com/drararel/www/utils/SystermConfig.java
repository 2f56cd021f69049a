/*
 * Holds process-wide report throttling settings in one ReportConfig and fills them from a server
 * config request sent when the singleton is first built. The response arrives asynchronously, so
 * readers see the starting values of every_limit and every_time until the callback runs. Those
 * values stay in place if the request fails.
 */
package com.drararel.www.utils;

import com.alibaba.fastjson.JSONObject;
import com.drararel.www.bean.report.ReportConfig;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;

public class SystermConfig {

    private static  SystermConfig instance;
    private  String logTag = "SystermConfig";
    private  OkHttp okHttp = new OkHttp(OkManager.getShortClient());


    public ReportConfig reportConfig;


    public SystermConfig() {
        this.reportConfig = new ReportConfig();
        // The request starts from the constructor, so the first getInstance call also triggers the
        // network fetch.
        requestConfig();
    }

    public static SystermConfig getInstance() {
        if (instance == null) {
            synchronized (SystermConfig.class) {
                instance = new SystermConfig();
            }
        }

        return instance;
    }

    private void requestConfig() {
        okHttp.newGetBuilder().url(Ports.configUrl).execute(new NetCallBack() {
            @Override
            public void onSuccess(String json) {
                if (json == null || json.length() <= 0) {
                    LogUtil.info(logTag, "reportPost : 信息为空");

                    // An empty body still sets fixed fallbacks of 30 and 60 instead of leaving the
                    // starting values.
                    reportConfig.every_limit = 30;
                    reportConfig.every_time = 60;

                    return;
                }

                LogUtil.info(logTag, "reportPost  onSuccess :" + json);

                parseConfig(json);
            }

            @Override
            public void onError(int errorCode, String error) {
                // On error nothing is changed, so the ReportConfig starting values stay in effect.
                LogUtil.info(logTag, "reportPost  onFailure : 信息错误");

            }
        });
    }

    private void parseConfig(String json) {
        try {
            JSONObject jSONObject = JSONObject.parseObject(json);
            int code = jSONObject.getIntValue("code");

            // Only a response with code 0 and a data.report_config object is applied; any other
            // shape leaves the settings alone.
            if (code == 0) {
                JSONObject data = jSONObject.getJSONObject("data");

                if (data == null) {
                    return;
                }

                JSONObject report_config = data.getJSONObject("report_config");

                if (report_config == null) {
                    return;
                }

                int every_limit = report_config.getIntValue("every_limit");
                int every_time = report_config.getIntValue("every_time");

                // getIntValue yields 0 for a missing key, so these positive checks keep the
                // current value unless the server sends a usable number.
                if (every_limit > 0) {
                    this.reportConfig.every_limit = every_limit;
                }
                if (every_time > 0) {
                    this.reportConfig.every_time = every_time;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
