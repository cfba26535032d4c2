/*
 * Static string helpers. They find the position after a marker and cut substrings around it, join
 * a list with commas and split by a regex. They also compute an age in years from an 18- or
 * 15-digit identity number and test whether any character lies in the CJK range. getEndSubString
 * builds on getTextPosition, and ListToString uses getSubString.
 */
package cn.com.seldavik.utils;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {

    /**
     * 获取指定字符串之后一位的位置
     *
     * @param txt
     * @param mark
     * @return
     */
    public static int getTextPosition(String txt, String mark) {
        // Gives the index one past where the mark starts, not past the whole mark. For "ab:cd" and
        // ":", this is 3. A missing mark gives -1 + 1 = 0.
        return txt.indexOf(mark) + 1;
    }

    /**
     * 截取字符串
     *
     * @param txt         原字符串
     * @param stratId     开始截取
     * @param endId       结束截取位置
     * @return subString  返回新的字符串
     */
    public static String getSubString(String txt, int stratId, int endId) {
        return txt.substring(stratId, endId);
    }

    public static String getEndSubString(String txt, String mark) {
        int startId = getTextPosition(txt, mark);
        // With a missing mark, the whole string is returned. With a multi-character mark, the rest
        // of the mark is kept: "a::b" with "::" gives ":b".
        return txt.substring(startId, txt.length());
    }

    /**
     * List转string
     *
     * @param list
     * @return
     */
    public static String ListToString(List<String> list) {
        String after = "";
        // 拼接成,分隔的字符串
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() != 0) {
            for (String s : list) {
                sb.append(s);
                sb.append(",");
            }
            // Drops the trailing comma: "a,b," becomes "a,b". A null or empty list gives "".
            after = getSubString(sb.toString(), 0, sb.length() - 1);
        }
        return after;
    }
    /**
     * String转数组
     *
     * */
    public static String[] StringToList(String str,String expr) {
        // expr is a regular expression, so "." or "|" must be escaped.
        String[] strs = str.split(expr);
        return strs;
    }
    public static String getAgeFromIdentity(String Identity){
        //身份证号码以及算出来的年龄（岁）
        int  age=0;
        //出生年份，月份，日，当前的年份月份日
        int  birth_year,birth_month,birth_day,now_year,now_month,now_day;
        if (Identity.length() == 18) { //18位身份证号
            // An 18-digit number holds the birth date as YYYYMMDD at positions 6 to 14.
            birth_year = Integer.parseInt(Identity.substring(6,10));
            birth_month = Integer.parseInt(Identity.substring(10,12));
            birth_day = Integer.parseInt(Identity.substring(12,14));
            //取得当前时间 得到当前时间的年月日
            Calendar cal=Calendar.getInstance();
            now_year=cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to compare with the 1-based birth month.
            now_month=cal.get(Calendar.MONTH)+1;
            now_day=cal.get(Calendar.DAY_OF_MONTH);
            age=now_year-birth_year;
            // Subtracts a year if this year's birthday has not come yet. For birth month 6, day
            // 15, and today month 6, day 10, the age is the year difference minus one.
            if (now_month<birth_month)// 当前月份小于用户出生月份 减一岁
                age--;
            else if (now_month==birth_month && now_day<birth_day)// 当前是用户出生月，并且没到生日，少算了一年
                age--;
        }else if (Identity.length() == 15) {
            // A 15-digit number has a two-digit year at positions 6 to 8, read as 19xx.
            birth_year = Integer.parseInt(Identity.substring(6,8))+1900;
            birth_month = Integer.parseInt(Identity.substring(8,10));
            birth_day = Integer.parseInt(Identity.substring(10,12));
            //取得当前时间 得到当前时间的年月日
            Calendar cal=Calendar.getInstance();
            now_year=cal.get(Calendar.YEAR);
            now_month=cal.get(Calendar.MONTH)+1;
            now_day=cal.get(Calendar.DAY_OF_MONTH);
            age=now_year-birth_year;
            if (now_month<birth_month)// 当前月份小于用户出生月份 减一岁
                age--;
            else if (now_month==birth_month && now_day<birth_day)// 当前是用户出生月，并且没到生日，减一岁
                age--;
        }
        // Any other length returns "0". Non-digit characters in the date positions throw
        // NumberFormatException.
        return age+"";
    }

    public static boolean isGB2312(String smg){
        boolean isGb2312=false;
        char [] ch = smg.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            // Matches a single character in the range U+4E00 to U+9FA5. The loop returns true on
            // the first such character, and an empty string gives false.
            Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]{0,9}$");
            Matcher m= p.matcher(String.valueOf(ch[i]));
            if (m.matches()) {
                isGb2312=true;
                break;
            }
        }
        return isGb2312;
    }
}
