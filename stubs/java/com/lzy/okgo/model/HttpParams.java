// Stand-in for OkGo 3's com.lzy.okgo.model.HttpParams: text and file parameters of one request.
// put replaces an earlier value of the key unless isReplace is given as false.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        if (isReplace.length == 0 || isReplace[0] || !urlParamsMap.containsKey(key)) urlParamsMap.put(key, new ArrayList<String>());
        urlParamsMap.get(key).add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        if (key == null || file == null) return;
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null || files.isEmpty()) return;
        if (!fileParamsMap.containsKey(key)) fileParamsMap.put(key, new ArrayList<File>());
        fileParamsMap.get(key).addAll(files);
    }
}
