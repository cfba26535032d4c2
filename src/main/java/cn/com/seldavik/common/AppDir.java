/*
 * Builds fixed paths under a pmp-mobile folder on external storage, with directories ending in
 * File.separator so file names append directly.
 */
package cn.com.seldavik.common;

import android.os.Environment;

import java.io.File;

/**
 * - pmp-mobile/ - config/ 配置文件目录 - help/ 帮助文件目录 - AreaCode/Area_code.txt 地区行政 编码数据库
 * - RoadTestRecord/ 录音 录像 视频文件 - App/
 */
public class AppDir {

    /**
     * Resolved once when the class loads, so a later storage change is not seen.
     */
    public static final String APP_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "pmp-mobile" + File.separator;

    public static final String ROADTEST_RECORD_DIR = APP_ROOT + "RoadTestRecord" + File.separator;

    public static final String CONFIG_DIR = APP_ROOT + "config" + File.separator;
    public static final String CONFIG_NAME = "config.txt";

    public static final String HELP_DIR = APP_ROOT + "help" + File.separator;
    /**
     * A file path, so it has no trailing separator, unlike the directory constants.
     */
    public static final String AREA_CODE_PATH = APP_ROOT + "AreaCode" + File.separator + "Area_code.txt";
    public static final String APP_PATH = APP_ROOT + "App" + File.separator;

}
