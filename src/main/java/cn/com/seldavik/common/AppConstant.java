/*
 * Holds app-wide constants: two socket port numbers, string keys for passing values such as tags,
 * account, type and location, server result codes, and integer message, callback and request
 * codes. Nested classes group the phone-type values, one service's request results and the
 * image-picker codes. Every value is a compile-time constant that javac copies into the calling
 * classes, so callers must be recompiled when a value changes.
 */
package cn.com.seldavik.common;

public class AppConstant {
    /** 启动回传地址端口号 */
    public static final int PORT_RECEIVE = 8877;
    /** 回传命令端口号 */
    public static final int PORT_CONNECT = 8888;

    public static final String Devcode = "YOUR_DEVCODE";

    /** 车辆识别码 */
    public final static String CARTAG = "carTag";
    /** 电话识别码 */
    public final static String PHONETAG = "phoneTag";

    public final static String ACCOUNT = "account";

    public final static String DLDATA = "dldata";
    public final static String PHONEDATA = "phoneData";
    public final static String CARDATA = "cardata";
    public final static String TYPE = "type";
    public final static String PAGE_FLAG = "pageFlag";
    public final static String VISITINFO = "visitInfo";
    public final static String ACCOUNTVISITTYPE = "accountVisitType";
    public final static String ADDRESS = "address";
    public final static String LAT = "lat";
    public final static String LNG = "lng";
    /** 二维码链接 */
    public static final String QRCODEURL_ANDROID = "http://203.0.113.10:8888/android";
    public static final String QRCODEURL_IOS = "http://203.0.113.10:8888/ios";
    /** 请求成功 */
    public static final String RESULT_CODE_SUCCESS = "201";
    /**
     * Result codes are Strings, so compare them with equals rather than ==.
     */
    public static final String RESULT_CODE_RELOGIN = "403";
    /** 首次更新 */
    public static final int TYPE_FIRST_TRUE = 1001;
    /** 首次更新错误 */
    public static final int TYPE_FIRST_ERROE = 1002;
    /** 更新进度 */
    public static final int TYPE_PROGRESS = 101;
    /** 开始更新 */
    public static final int TYPE_START = 102;
    /** 更新错误 */
    public static final int TYPE_SOCKET_ERROR = 103;
    /** 连接超时 */
    public static final int TYPE_SOCKET_OVERTIME = 104;
    /** 更新完成 */
    public static final int TYPE_SOCKET_TRUE = 105;

    public static final int CALLBACK_OCR = 4001;

    public static final int INTENT_QUEST_CODE_SHOOT = 121;
    /**
     * 网格化采点-专题数据列表数据
     */
    public static final int SAVE_LIVE_SQUARE = 201;

    public static class PhoneType {
        /** 点屏手机tag 为ios **/
        public final static int TYPE_IPHONE = 0x2;
        /** 点屏手机tag 为android **/
        public final static int TYPE_ANDROID = 0x1;
    }
    /**
     * 智慧政务
     */
    public static class Honor {
        public static final int REQUEST_SUCCESS = 200; // 请求成功
        /**
         * This int 201 means failure in this group, while the String RESULT_CODE_SUCCESS is "201";
         * the two groups must not be mixed.
         */
        public static final int REQUEST_FAIL = 201; // 请求失败
    }
    /**
     * Values overlap with the outer codes: IMAGE_TAKE_RETURN and TYPE_FIRST_TRUE are both 1001,
     * and REQUEST_CODE_PREVIEW and TYPE_PROGRESS are both 101. A handler that receives a code must
     * therefore know which group it came from.
     */
    public static class ImagePicker {
        /**
         * Private, so only code inside ImagePicker can read this limit of 3.
         */
        private static final int MAX_IMG_COUNT = 3;
        public static final int IMAGE_TAKE_RETURN = 1001;
        public static final int IMAGE_PREVIEW_RETURN = 1002;
        public static final int REQUEST_CODE_SELECT = 100;
        public static final int REQUEST_CODE_PREVIEW = 101;
        public static final int IMAGE_ITEM_ADD = -1;
    }
}
