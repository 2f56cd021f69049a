/*
 * Builds the Retrofit-backed Observables for the category tab list and for one page of articles,
 * and returns them for the caller to subscribe to and schedule. The article query gathers paging,
 * category and device and network details into one string map sent with fixed client arguments.
 * Both results come back as response beans with no processing here.
 */
package com.drararel.www.module.homepage.model;

import com.drararel.www.bean.FunsBean;
import com.drararel.www.bean.FunsTabBean;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.net.RetrofitService;

import io.reactivex.Observable;

import java.util.HashMap;

public class FunsModel {

    /**
     * 获取文趣tab
     * @return
     */
    public Observable<FunsTabBean> fetchFunsTabs(){
        // The tab request takes only fixed client arguments; no scheduler is set here, so the
        // subscriber chooses the threads.
        Observable<FunsTabBean> observable = RetrofitService.getMainApi().getCategoryList("drararel", "8.2.9");
        return observable;
    }

    /**
     * 获取文趣文章
     * @return
     */
    public Observable<FunsBean> fetchFunsArticles(String catIds,String pageIndex,String pageSize,String deviceType,String osType,
                                                     String osVersion,String androidId,String ipv4,String imei,String width,
                                                     String height,String operatorType,String connectionType,String imeiMd5,String model,
                                                     String outerUid,String vendor,String coordinateType,String longitude,String latitude,
                                                     String apMac,String rssi,String apName ){

        // Each argument is stored under a key equal to its parameter name; HashMap keeps no key
        // order and keeps a null value as an entry.
        HashMap<String, String> map = new HashMap<>();
        map.put("catIds", catIds);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);

        // All device, screen, location and network values are strings, so numbers such as width,
        // height or latitude must already be formatted by the caller.
        map.put("deviceType", deviceType);
        map.put("osType", osType);
        map.put("osVersion", osVersion);
        map.put("androidId", androidId);
        map.put("ipv4", ipv4);
        map.put("imei", imei);
        map.put("width", width);
        map.put("height", height);
        map.put("operatorType", operatorType);
        map.put("connectionType", connectionType);
        map.put("imeiMd5", imeiMd5);
        map.put("model", model);
        map.put("outerUid", outerUid);
        map.put("vendor", vendor);
        map.put("coordinateType", coordinateType);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("apMac", apMac);
        map.put("rssi", rssi);
        map.put("apName", apName);

        // Articles come from the data API, while tabs come from the main API.
        Observable<FunsBean> observable = RetrofitService.getDataApi().getArticleList("drararel", "8.2.9", map);

        // This log runs when the Observable is built, before any request, and prints every map
        // value, device identifiers included.
        LogUtil.info("FunsModel","getFunsArticle M层 集合参数传递: " + map.toString());

        return observable;

    }

}
