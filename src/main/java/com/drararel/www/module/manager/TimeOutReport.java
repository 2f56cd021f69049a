/*
 * Builds a TimeOutData record for any HTTP response whose status is neither 200 nor 304, logs it,
 * and passes it to the ReportManager singleton keyed by the caller's url. There are two entry
 * points: one reads the status and URL from an okhttp Response, and the other takes them as
 * arguments from a Retrofit call.
 */
package com.drararel.www.module.manager;

import com.drararel.www.bean.report.TimeOutData;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.net.util.LogUtil;

import okhttp3.Response;

public class TimeOutReport {
    private String logTag="TimeOutReport";

    /**
     * Read from MainAct.messageData once, when the instance is constructed, so later changes to
     * that value don't reach this reporter.
     */
    private String speed= MainAct.messageData;

    public TimeOutReport(){

    }


    public void reportOkHttpTimeout(Response response, String url, long duetime){
        int statusCode=response.code();
        String data_url=response.request().url().toString();
        // 200 and 304 count as success and record nothing.
        if(statusCode==200||statusCode==304){

        }else{
            TimeOutData times=new TimeOutData();
            times.setUrl(data_url);
            times.setDuration(String.valueOf(duetime));
            times.setStatus_code(statusCode);
            times.setSpeed(speed);
            LogUtil.debug(logTag, "\n 原生okhttp框架下: "+times.toString());
            // The statistics key is the url argument, while the record itself holds the request
            // URL taken from the response.
            ReportManager.shareInstance().addTimeOutStatistics(url,times);
        }
    }

    public void reportRetrofitTimeout(int statusCode,String data_url, String url, long duetime){
        if(statusCode==200||statusCode==304){
        }
        else{
            TimeOutData times=new TimeOutData();
            times.setUrl(data_url);
            times.setDuration(String.valueOf(duetime));
            times.setStatus_code(statusCode);
            times.setSpeed(speed);
            LogUtil.debug(logTag, "\n Rxjava+Retrofit框架下 data: "+times.toString());
            ReportManager.shareInstance().addTimeOutStatistics(url,times);

        }
    }

}
