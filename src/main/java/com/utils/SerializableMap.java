package com.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a query's parameter map through Bundle extras ("bean").
 */
public class SerializableMap<T> implements Serializable {
    private Map<String, T> map;

    public Map<String, T> getMap() {
        return map;
    }

    public void setMap(Map<String, T> map) {
        this.map = map;
    }
}
