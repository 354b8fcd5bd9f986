/*
 * A process-wide map from a string key to one MutableLiveData, made on first use, so a sender and
 * its observers meet by using the same key; with is synchronized so concurrent calls never create
 * two values for one key.
 */
package com.briravio.common.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        return (MutableLiveData<T>) bus.computeIfAbsent(key, k -> new MutableLiveData<>());
    }
}
