/*
 * Routes named notifications to observers through one shared instance. Each name is backed by its
 * own Observable, which is created the first time an observer registers for that name. The map of
 * names is guarded by the instance lock, while the observers themselves are called outside it.
 */
package com.cysano.common.notification;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 应用内通知中心：按名字登记观察者，post 的名字送到该名字下的每个观察者
 * 全应用只有一个实例（getInstance() 与 defaultCenter() 是同一个）；观察者在 post 的线程上收到
 * update(observable, arg)，arg 为 post 带的值，没有则为 null
 */
public class NotificationCenter {

    private static final NotificationCenter instance = new NotificationCenter();

    private final HashMap<String, Notification> notifications = new HashMap<>();

    public static NotificationCenter getInstance() {
        return instance;
    }

    public static NotificationCenter defaultCenter() {
        return instance;
    }

    public synchronized void addObserver(String name, Observer observer) {
        // An entry is created on the first registration for a name and is never taken out of the
        // map, even after its last observer is removed.
        Notification notification = notifications.get(name);
        if (notification == null) {
            notification = new Notification();
            notifications.put(name, notification);
        }
        // Observable.addObserver ignores an observer already registered, so a duplicate
        // registration under the same name does not cause double delivery.
        notification.addObserver(observer);
    }

    public synchronized void removeObserver(String name, Observer observer) {
        Notification notification = notifications.get(name);
        if (notification != null) {
            notification.deleteObserver(observer);
        }
    }

    public void postNotification(String name) {
        post(name, null);
    }

    public void postNotification(String name, Object value) {
        post(name, value);
    }

    private void post(String name, Object arg) {
        Notification notification;
        // Only the map lookup is locked. Notifying outside the lock lets an observer add or remove
        // observers during its callback without waiting on this center.
        synchronized (this) {
            notification = notifications.get(name);
        }
        // Posting a name that has never had an observer does nothing.
        if (notification != null) {
            notification.post(arg);
        }
    }

    private static class Notification extends Observable {
        void post(Object arg) {
            // notifyObservers does nothing unless setChanged has been called first, so every post
            // must set the flag again.
            setChanged();
            notifyObservers(arg);
        }
    }
}
