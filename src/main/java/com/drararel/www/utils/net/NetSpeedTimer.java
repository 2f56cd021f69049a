/*
 * Polls a NetSpeed on a java.util.Timer background thread and posts each speed string to a Handler
 * as a Message. The caller builds it with a context, the NetSpeed and a Handler. Delay and period
 * can be changed through the chainable setters, then start is called and stop cancels the task.
 * The setters only affect the next start, because start reads delay and period when it schedules.
 */
package com.drararel.www.utils.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述:网速计时器类
 */
public class NetSpeedTimer {

    private SpeedTimerTask speedTask; //计时任务

    private long delay = 1000; //延迟时间,从m发送计时器开始到开启计时任务的时间
    private long period = 1000; //计时间隔
    /**
     * Sentinel value that the task swaps for 101010 before sending, so receivers see 101010 unless
     * another what is passed to the task.
     */
    private int what = -101011010; // msg.what
    private Context context; //上下文
    private NetSpeed netSpeed; //获取网速
    private Handler handler; //Handler

    public NetSpeedTimer(Context context, NetSpeed netSpeed, Handler handler) {
        this.context = context;
        this.netSpeed = netSpeed;
        this.handler = handler;
    }

    public NetSpeedTimer setDelay(long time) {
        this.delay = time;
        return this;
    }

    public NetSpeedTimer setPeriod(long time) {
        this.period = time;
        return this;
    }

    public void start() {
        Timer timer = new Timer();
        // Each start creates a new Timer and task, and speedTask keeps only the latest one, which
        // is the one stop cancels.
        speedTask = new SpeedTimerTask(context, netSpeed, handler,what);
        timer.schedule(speedTask, delay, period);
    }

    public void stop() {
        if(speedTask != null) {
            speedTask.cancel();
        }
    }


    /**
     * 内部类
     * 网速计时器
     */
    private static class SpeedTimerTask extends TimerTask{
        private int what;
        private Context context;
        private Handler handler;
        private NetSpeed netSpeed;
        public SpeedTimerTask(Context context, NetSpeed netSpeed, Handler handler,int what){
            this.context = context;
            this.handler = handler;
            this.netSpeed = netSpeed;
            this.what = what;
        }

        @Override
        public void run() {

            if(netSpeed!=null&& handler != null) {
                Message message = handler.obtainMessage();

                if (what != -101011010) {
                    message.what = what;
                }else{
                    message.what = 101010;
                }
                // The speed is read on the timer thread using this app's uid, and the formatted
                // string travels as the message's obj.
                message.obj = netSpeed.getSpeed(context.getApplicationInfo().uid);
                //发送更新
                handler.sendMessage(message);
            }
        }
    }

}
