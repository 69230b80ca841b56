/*
 * Immutable value carried by each tick. The meaning of the long time is set by whoever posts the
 * event.
 */
package com.cyvirel.lock;

/**
 * 锁屏服务每秒发出的时间事件
 */
public class TimeTickEvent {
    public final long time;

    public TimeTickEvent(long time) {
        this.time = time;
    }
}
