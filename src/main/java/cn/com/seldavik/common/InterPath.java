/*
 * Holds the HTTP endpoint addresses the app calls, each a constant string built at class load by
 * appending a service path to one of two private base hosts. Most paths hang off BASEURL; the AN_
 * constants repeat three of those paths on a separate host, and BSINFO and BANNERPATH point to
 * hosts of their own.
 */
package cn.com.seldavik.common;

public class InterPath {
     /**
      * Base for most endpoints; every path appended to it has no leading slash, so this value must
      * keep its trailing slash.
      */
     private static final String BASEURL = "http://203.0.113.10:9910/";
     /**
      * Used only by UP_PATH, which reaches the version-download path through this second port.
      */
     private static final String FILEURL="http://203.0.113.10:9101/";
     public static final String  ACCOUNTPATH=BASEURL+"sso/customer/queryUserCommunity";
     public static final String  AREAPATH=BASEURL+"sso/department/getAreaList";//获取地区信息
     public static final String  HONORPATH=BASEURL+"forward/forward/queryCollectByType";//获取荣誉墙信息
     public static final String  PERSONPATH=BASEURL+"forward/register/queryPersonByIdCard";//获取个人信息
     public static final String  AN_PERSONPATH="http://203.0.113.20:9910/forward/register/queryPersonByIdCard";//获取个人信息
     public static final String  CHECKSTRESSPATH=BASEURL+"forward/register/checkStressPersonByIdCard";
     public static final String  SAVETRACKPATH=BASEURL+"forward/register/saveTrack";//保存位置信息
     public static final String  AN_SAVETRACKPATH="http://203.0.113.20:9910/forward/register/saveTrack";//保存位置信息
     public static final String  CHECKPATH=BASEURL+"forward/register/updateRegistrationPerson";//信息校正
     public static final String  AN_CHECKPATH="http://203.0.113.20:9910/forward/register/updateRegistrationPerson";//信息校正
     public static final String  BSINFO="http://203.0.113.30:8082/bs/getBSInfo";//基站信息获取
     /**
      * Unlike the other constants it names no endpoint, only a host root with a trailing slash to
      * which a relative image path can be appended.
      */
     public static final String  BANNERPATH="http://203.0.113.10:9014/";//服务器图片路径
     public static final String  ADDFEEDBACK=BASEURL+ "forward/sys/feedback/addFeedback";//提交反馈
     public static final String  CONFIG_PATH=BASEURL+ "forward/sys/sysDict/getAppAllConfig";//配置获取
     public static final String  LOGIN_PATH=BASEURL+ "sso/jwt/login";//登录
     public static final String  UPDATEPASSWORD =BASEURL+ "sso/customer/updatePassword";//修改密码
     public static final String  GETBANNERLIST=BASEURL+ "forward/sys/sysDict/getBannerList";//获取轮播图

     public static final String  UPLOAD_PATH=BASEURL+ "forward/forward/forward";//上传
     public static final String  GETMAXVERSION=BASEURL+ "forward/sys/version/getMaxVersion";//检查更新
     public static final String  UP_PATH=FILEURL+ "forward/sys/version/downAndroid";//版本更新下载


}
