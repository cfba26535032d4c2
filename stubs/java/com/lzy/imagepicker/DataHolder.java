package com.lzy.imagepicker;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the image-picker library's DataHolder: hands big lists between the picker's screens in memory.
 */
public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void save(String id, Object object) {
        data.put(id, object);
    }

    public Object retrieve(String id) {
        return data.get(id);
    }
}
