// Stand-in for React Native's WritableMap: a map handed to JavaScript, read back as a HashMap.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableMap {

    private final HashMap<String, Object> mMap = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        mMap.put(key, value.toHashMap());
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mMap);
    }
}
