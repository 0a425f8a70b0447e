/*
 * Pairs an int code with an optional payload; the one-argument constructor leaves data null, and
 * neither value changes after construction.
 */
package com.priretia.base.eventbus;

/**
 * EventBus 事件：code 见 EventCode，data 为可选的附带数据
 */
public class Event<T> {

    private int code;
    private T data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
