// Stand-in for PlayerBase (com.kk.taurus.playerbase.receiver): key/value settings shared by a receiver group.
package com.kk.taurus.playerbase.receiver;

import java.util.HashMap;
import java.util.Map;

public class GroupValue {
    private final Map<String, Object> mValues = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        // Only stores the value. The library's GroupValue also tells registered update listeners
        // that the key changed.
        mValues.put(key, value);
    }

    public boolean getBoolean(String key) {
        Object value = mValues.get(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
