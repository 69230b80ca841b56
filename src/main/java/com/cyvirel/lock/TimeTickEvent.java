package com.cyvirel.lock;

/**
 * 锁屏服务每秒发出的时间事件（com.cyvirel.n 与 com.cyvirel.lock 是同一个包的两个名字，只有这一个类）
 */
public class TimeTickEvent {
    public final long time;

    public TimeTickEvent(long time) {
        this.time = time;
    }
}
