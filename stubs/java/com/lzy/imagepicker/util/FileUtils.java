package com.lzy.imagepicker.util;

import java.io.File;

/**
 * Stand-in for the image-picker fork's FileUtils.
 */
public class FileUtils {
    public static void delFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
