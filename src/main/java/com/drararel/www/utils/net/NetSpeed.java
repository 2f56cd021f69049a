/*
 * Turns the growth in the received-traffic count between calls into a rate string. Each getSpeed
 * call stores the current count and time, so the next call measures against them.
 */
package com.drararel.www.utils.net;

import android.net.TrafficStats;

public class NetSpeed {

    /**
     * 标志
     */
    private static final String TAG = "NetSpeed";

    /**
     * 上次总的接受流量
     */
    private long lastRxBytes = 0;

    /**
     * 上次更新时间
     */
    private long lastTime = 0;


    /**
     * 获取网速
     */
    public String getSpeed(int UID) {
        long nowRxStc = getRxKb(UID);                           //获取现在总的接受流量
        long nowTime = System.currentTimeMillis();              //获取现在时间

        // The KB delta times 1000, divided by elapsed milliseconds, gives KB per second; e.g. 300
        // KB over 1500 ms gives 300*1000/1500 = 200, and integer division truncates any remainder.
        long sped = (nowRxStc - lastRxBytes) * 1000 / (nowTime - lastTime);  //计算网速
        lastTime = nowTime;
        lastRxBytes = nowRxStc;

        String str = sped+" kb/s";

        return str;
    }

    /**
     * 获取总的接受流量接口
     */
    public  long getRxKb(int UID){
        if (TrafficStats.getUidRxBytes(UID) == TrafficStats.UNSUPPORTED) {
            return 0;
        }else{
            // When per-UID counting is supported, the device-wide received total is read and
            // turned from bytes into KB by integer division.
            return (TrafficStats.getTotalRxBytes() / 1024);
        }

    }
}
