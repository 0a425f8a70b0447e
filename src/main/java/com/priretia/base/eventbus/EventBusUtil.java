/*
 * Sends registration and posting through the default greenrobot EventBus, guarding register and
 * unregister with isRegistered.
 */
package com.priretia.base.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装
 */
public class EventBusUtil {

    /**
     * 已注册时忽略
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // The check makes unregistering an object that was never registered a no-op.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }

    public static void sendStickyEvent(Event event) {
        // EventBus keys sticky events by class, and every event here is an Event, so each sticky
        // post replaces the previous one whatever its code.
        EventBus.getDefault().postSticky(event);
    }
}
