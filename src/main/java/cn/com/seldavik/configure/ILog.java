/*
 * Gates console logging by level: each static method prints "tag:info" only when both the master
 * SWITCH and its own level flag are true. All six flags are false constants, so as written no
 * method prints anything. A null message prints as the text "null".
 */
package cn.com.seldavik.configure;

public class ILog {
    /**
     * Must be true together with one of the level flags below for that level to print; setting
     * only one of the two has no effect.
     */
    private static final boolean SWITCH =false;	//输出开关
    private static final boolean DEBUG_V =false;	//验证(Verbose)输出开关
    private static final boolean DEBUG_D =false;	//调试输出开关
    private static final boolean DEBUG_I =false;	//信息输出开关
    private static final boolean DEBUG_W =false;	//警告输出开关
    private static final boolean DEBUG_E =false;	//错误输出开关
    /**
     * Set only by the constructors; the static log methods never read TAG or INFO.
     */
    String TAG = null;
    String INFO = null;

    ILog(){}

    ILog(String tag, String info)
    {
        TAG = tag;
        INFO = info;
    }

    public static void v(String str_Tag ,String str_Info)
    {
        if(SWITCH && DEBUG_V)
        {
            if(str_Info ==null)
            {
                str_Info ="null";
            }
            // Printed through System.out, with a colon joining tag and message.
            System.out.println(str_Tag + ":" + str_Info);
        }
    }

    public static void d(String str_Tag ,String str_Info)
    {
        if(SWITCH && DEBUG_D)
        {
            if(str_Info ==null)
            {
                str_Info ="null";
            }
            System.out.println(str_Tag + ":" + str_Info);
        }
    }

    public static void i(String str_Tag ,String str_Info)
    {
        if(SWITCH && DEBUG_I)
        {
            if(str_Info ==null)
            {
                str_Info ="null";
            }

            System.out.println(str_Tag + ":" + str_Info);
        }
    }

    public static void w(String str_Tag ,String str_Info)
    {
        if(SWITCH && DEBUG_W)
        {
            if(str_Info ==null)
            {
                str_Info ="null";
            }
            System.out.println(str_Tag + ":" + str_Info);
        }
    }

    public static void e(String str_Tag ,String str_Info)
    {
        if(SWITCH && DEBUG_E)
        {
            if(str_Info ==null)
            {
                str_Info ="null";
            }
            System.out.println(str_Tag + ":" + str_Info);
        }
    }
}
