package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for the image-picker library's ImageItem: one picked picture.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    public ImageItem(String name, String path, long size, int width, int height, String mimeType, long addTime) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.addTime = addTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
