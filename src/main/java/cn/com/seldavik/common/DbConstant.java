/*
 * Names the database file and its version number, and lists table names (T_ prefix) and column
 * names (F_ prefix) as string constants for building queries. Column constants are not bound to
 * any table in code, so one name can appear in several tables' statements. The database only ever
 * sees a constant's value, not its name. The two do not always match: T_MAPTAG holds "T_MAPATAG"
 * and F_WEB_TITLE holds "WEB_TITLE", so always refer to a table or column through its constant and
 * never derive the string from the name.
 */
package cn.com.seldavik.common;

public final class DbConstant {
    /** 数据库版本 */
    public static final int DB_VERSION = 1;
    /** 数据库名字 */
    public static final String DB_NAME = "_mobilePhone.db";

    /** 案件表 */
    public static final String T_CASE = "T_CASE";
    /**
     * Case-table columns carry FCASE_ in their values. The general F_CREATE_TIME after them is
     * "FCREATE_TIME", which is a different string from F_CREATETIME further down.
     */
    public static final String F_CASE_NAME = "FCASE_NAME";
    public static final String F_CASE_TYPE = "FCASE_TYPE";
    public static final String F_CASE_START_TIME = "FCASE_START_TIME";
    public static final String F_CASE_END_TIME = "FCASE_END_TIME";
    public static final String F_PRINCIPAL_NAME = "FPRINCIPAL_NAME";
    public static final String F_POLICE_NO = "FPOLICE_NO";
    public static final String F_CASE_DES = "FCASE_DES";
    public static final String F_CREATE_TIME = "FCREATE_TIME";

    /** APP表 */
    public static final String T_APP = "T_APP";
    /**
     * These generic id, name and type columns are plain strings, so statements for other tables
     * can reuse them too.
     */
    public static final String F_ID = "FID";
    public static final String F_NAME = "FNAME";
    public static final String F_OPERATOR = "FOPERATOR";
    public static final String F_TYPE = "FTYPE";
    public static final String F_LAST_FIND_TIME = "FLAST_FIND_TIME";
    /**
     * Holds "FCREATETIME" without the inner underscore of F_CREATE_TIME's "FCREATE_TIME"; using
     * the wrong one names a different column.
     */
    public static final String F_CREATETIME = "FCREATETIME";
    public static final String F_DESCRIPTION = "FDESCRIPTION";

    /** Bluetooth表 */
    public static final String T_BLUETOOTH = "T_BLUETOOTH";
    /**
     * MAC columns come in several forms: F_BLUETOOTH_MAC, F_FRIEND_BLUETOOTH_MAC, F_AP_MAC, F_MAC
     * and F_BSSID each hold a different string.
     */
    public static final String F_BLUETOOTH_MAC = "FBLUETOOTH_MAC";
    public static final String F_COLLECTADDRESS = "FCOLLECTADDRESS";
    public static final String F_COLLECTTIME = "FCOLLECTTIME";
    public static final String F_FRIEND_BLUETOOTH_MAC = "FFRIEND_BLUETOOTH_MAC";

    /** WiFi表 */
    public static final String T_WIFI = "T_WIFI";
    public static final String F_SSID = "FSSID";
    public static final String F_AP_MAC = "FAP_MAC";

    /** 基站信息表 */
    public static final String T_COLLECTBS = "T_COLLECTBS";
    /**
     * This is a separate table from T_COLLECTBS above it, and its value differs from T_CONTROLWLAN
     * further down only in the COLLECT and CONTROL parts.
     */
    public static final String T_COLLECTWLAN = "T_COLLECTWLAN";
    /**
     * F_CI and F_CID are two different columns, as are F_LAC and F_TAC.
     */
    public static final String F_LONGITUDE = "FLONGITUDE";
    public static final String F_LATITUDE = "FLATITUDE";
    public static final String F_LAC = "FLAC";
    public static final String F_ABOVE_SEALEVEL = "FABOVE_SEALEVEL";
    public static final String F_PSC = "FPSC";
    public static final String F_CI = "FCI";
    public static final String F_CID = "FCID";
    public static final String F_TAC = "FTAC";
    public static final String F_LEVEL = "FLEVEL";
    public static final String F_DBM = "FDBM";
    public static final String F_BSTEXT = "FBSTEXT";
    public static final String F_NEARBY_BS = "FNEARBY_BS";
    public static final String F_PHONE_ID = "FPHONE_ID";
    public static final String F_MAC = "FMAC";

    /** 轨迹表 */
    public static final String T_MAPTAG = "T_MAPATAG";

    /** 录音 视频表 */
    public static final String T_VIDEO = "T_VIDEO";
    public final static String F_CAPTURE_TIME = "FCAPTURE_TIME";

    public final static String F_ANDROIDID = "FANDROIDID";
    public final static String F_DUAL_TIME = "FDUAL_TIME";
    public final static String F_ZIPPATH = "FZIPPATH";
    /**
     * Its value keeps an underscore after the leading F ("F_SCENE_VIDEO_PATH"), unlike
     * "FSCENE_PICTURE_PATH" next to it.
     */
    public final static String F_SCENE_VIDEO_PATH = "F_SCENE_VIDEO_PATH";
    public final static String F_SCENE_PICTURE_PATH = "FSCENE_PICTURE_PATH";
    public final static String F_PICTURE_PATH = "FPICTURE_PATH";
    /** 图片表 */
    public static final String T_IMAGE = "T_IMAGE";
    /** 录音表 */
    public static final String T_AUDIO = "T_AUDIO";
    public final static String F_SCENE_AUDIO_PATH = "FSCENE_AUDIO_PATH";
    public static final String F_MD5 = "FMD5";
    public static final String F_URL = "FURL";

    /** 控wifi表 */
    public static final String T_CONTROLWLAN = "T_CONTROLWLAN";
    /** 控基站表 */
    public static final String T_CONTROLBS = "T_CONTROLBS";

    /** 日记 表 */
    public static final String T_LOG = "T_LOG";
    public static final String F_VIDEODES = "FVIDEODES";

    public static final String F_IS_COLLECTION = "FIS_COLLECTION";
    /** 用户表 */
    public static final String T_USER = "T_USER";
    public static final String F_USERID = "FUSERID";
    /** 取证人员表 */
    public static final String T_PERSONNEL = "T_PERSONNEL";
    /** 基站历史信息表 */
    public static final String T_BASESTATIONHISTORY = "T_BASESTATIONHISTORY";
    /**
     * Like every entry here, these give only column names; no types, keys or defaults are fixed by
     * these constants.
     */
    public static final String F_UUID = "FUUID";
    public static final String F_MATERIALS_NAME = "FMATERIALS_NAME";
    public static final String F_MIME_PATH = "FMIME_PATH";
    public static final String F_MIME_NAME = "FMIME_NAME";
    public static final String F_MIME_TYPE = "FMIME_TYPE";
    public static final String F_REMARK = "FREMARK";
    public static final String F_ISUPLOAD = "FISUPLOAD";
    public static final String F_LATEST_MOD_TIME = "FLATEST_MOD_TIME";

    /** 浏览表 */
    public static final String T_BROWSER = "T_BROWSER";
    public static final String F_TITLE = "FTITLE";
    public static final String F_CERTIFICATION = "FCERTIFICATION";
    public static final String F_VISIT_TIME = "FVISIT_TIME";

    public final static String F_SID = "FSID";
    public final static String F_NID = "FNID";

    /** wifi版 获得的mac */
    public final static String F_BSSID = "FBSSID";
    public final static String F_ADDRESS_NAME = "FADDRESS_NAME";
    public final static String F_ADDRESS_TYPE = "FADDRESS_TYPE";
    /** 手机架构 当前实体父ID */
    public final static String F_RELATION_ID = "FRELATION_ID";

    /**
     * The call-record times F_START_TIME and F_END_TIME hold "FSTART_TIME" and "FEND_TIME". These
     * are separate from the case table's "FCASE_START_TIME" and "FCASE_END_TIME".
     */
    public final static String T_CALL_RECORD = "T_CALL_RECORD";
    public final static String F_END_TIME = "FEND_TIME";
    public final static String F_START_TIME = "FSTART_TIME";
    /** 手机架构 主叫 被叫 */
    public final static String F_CHECKTYPE = "FCHECKTYPE";
    public final static String F_BIRTH = "FBIRTH";
    public final static String F_SEXCODE = "FSEXCODE";
    /**
     * Its value is "F_NATION", with the underscore kept, while its neighbours are "FBIRTH" and
     * "FSEXCODE".
     */
    public final static String F_NATION = "F_NATION";

    /** 备忘录话 */
    public final static String T_MEMORANDUM = "T_MEMORANDUM";
    public final static String F_CONTENT = "FCONTENT";
    public final static String F_LAST_TIME = "FLAST_TIME";

    /**
     * Its value "F_PASSWORD" also keeps the underscore after F.
     */
    public static final String F_PASSWORD = "F_PASSWORD";

    public final static String T_SHORTMESSAGE = "T_SHORTMESSAGE";
    /** 手机架构 短消息 */
    public final static String F_MAIL_SEND_TIME = "FMAIL_SEND_TIME";

    /** 手机架构 电子邮件 */
    public final static String F_MAIL_VIEW_STATUS = "FMAIL_VIEW_STATUS";

    /** 手机信息表 */
    public static final String T_PHONEINFO = "T_PHONEINFO";

    public final static String T_CERTIFICATE = "T_CERTIFICATE";
    public final static String F_CERTIFICATE_CODE = "FCERTIFICATE_CODE";
    public final static String F_VALID_START = "FVALID_START";
    public final static String F_VALID_END = "FVALID_END";

    public final static String T_CALENDAR = "T_CALENDAR";

    /**
     * Queries must use F_SOFWARE_CODE's exact value "FSOFWARE_CODE", which is spelled differently
     * from the "FSOFTWARE_NAME" beside it.
     */
    public final static String F_MSISDN = "FMSISDN";
    public final static String F_IMSI = "FIMSI";
    public final static String F_ICCID = "FICCID";
    public final static String F_MODEL = "FMODEL";
    public final static String F_IDFA = "FIDFA";
    public final static String F_IDFV = "FIDFV";
    public final static String F_SOFWARE_CODE = "FSOFWARE_CODE";
    public final static String F_SOFTWARE_NAME = "FSOFTWARE_NAME";

    public static final String T_CAR = "T_CAR";

    /**
     * F_CAR_ID is "FCAR_ID", while the generic F_ID is "FID"; both may exist, so choose
     * deliberately.
     */
    public static final String F_CAR_ID = "FCAR_ID";
    public static final String F_PLATE = "FPLATE";
    public static final String F_CAR_COLOR = "FCAR_COLOR";
    public static final String F_CAR_BRAND = "FCAR_BRAND";
    public static final String F_CAR_TYPE = "FCAR_TYPE";
    public static final String F_PLATE_COLOR = "FPLATE_COLOR";
    public static final String F_PLATE_TYPE = "FPLATE_TYPE";
    public static final String F_FRAME_NUMBER = "FFRAME_NUMBER";
    public static final String F_PLATTER = "FPLATTER";

    /**
     * Its value "WEB_TITLE" has no leading F. F_TITLE ("FTITLE") is a separate column.
     */
    public static final String F_WEB_TITLE = "WEB_TITLE";

    public final static String F_DRIVERSLICENSEINFO = "FDRIVERSLICENSEINFO";

    public static final String T_PHONE_VALUE = "T_PHONE_VALUE";
    public static final String F_PHONE_VALUE_TYPE = "FPHONE_VALUE_TYPE";
    public static final String F_PHONE_NUMBER_TYPE = "FPHONE_NUMBER_TYPE";

    public final static String F_RELATIONSHIP_NAME = "FRELATIONSHIP_NAME";
    public final static String F_RELATIONSHIP_ACCOUNT = "FRELATIONSHIP_ACCOUNT";

    public final static String F_SIZE = "FSIZE";

    public final static String F_CITY_CODE = "FCITY_CODE";

    public static final String F_COMPOSER = "FCOMPOSER";
    public static final String F_DEPARTMENT = "FDEPARTMENT";
    public static final String F_PHONE_TYPE = "FPHONE_TYPE";
    public static final String F_NEARBY_AP = "FNEARBY_AP";
    /**
     * Its value "F_SYSTEM_VERSION" keeps the underscore, like F_NATION and F_PASSWORD.
     */
    public static final String F_SYSTEM_VERSION = "F_SYSTEM_VERSION";

    public static final String F_IMEI_ESN_MEID = "FIMEI_ESN_MEID";
    public static final String F_TEMPERATURE = "FTEMPERATURE";
    public static final String F_HUMIDITY = "FHUMIDITY";
    public static final String F_WIND_DIRECTION = "FWIND_DIRECTION";
    public static final String F_MEASUREMENT = "FMEASUREMENT";
    public static final String F_WEATHER = "FWEATHER";

    public static final String F_COMPANY_ADDRESS = "FCOMPANY_ADDRESS";
    public static final String F_ENCRYPT_ALGORITHM = "FENCRYPT_ALGORITHM";
    public static final String F_BID = "FBID";

    /**
     * F_ADDRESS ("FADDRESS") is distinct from F_ADDRESS_NAME, F_COMPANY_ADDRESS and
     * F_COLLECTADDRESS.
     */
    public final static String F_ADDRESS = "FADDRESS";
    public final static String F_LOCAL_ACTION = "FLOCAL_ACTION";
    public final static String F_CHANNEL = "FCHANNEL";
}
