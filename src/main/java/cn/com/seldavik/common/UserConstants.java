/*
 * Persists the signed-in user's profile as eleven string entries in a preference store and
 * rebuilds a UserBean from them. setUser writes each field under a fixed key and getUser reads the
 * same keys back, so both methods must keep an identical key list.
 */
package cn.com.seldavik.common;

import android.content.Context;

import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.utils.ISharedPreferences;

public class UserConstants {
    Context mContext;
    ISharedPreferences Isp;
    /**
     * The store comes from ISharedPreferences.getInstance and is switched with
     * changeToAccountDataIsp here, before any put or get, so every later access in this class goes
     * through that setting.
     */
    public UserConstants(Context context){
        this.mContext = context;
        Isp= ISharedPreferences.getInstance(mContext);
        Isp.changeToAccountDataIsp();
    }
    public void setUser(UserBean user){
        if(user!=null){
            Isp.putString("id",user.getId());
            Isp.putString("organizationId",user.getOrganizationId());
            Isp.putString("departmentId",user.getDepartmentId());
            Isp.putString("nickName",user.getNickName());
            Isp.putString("email",user.getEmail());
            Isp.putString("phoneNumber",user.getPhoneNumber());
            Isp.putString("idPolice",user.getIdPolice());
            Isp.putString("idCard",user.getIdCard());
            Isp.putString("token",user.getToken());
            Isp.putString("loginTime",user.getLoginTime());
            Isp.putString("deptName",user.getDeptName());
        }else {
            Isp.putString("id","");
            Isp.putString("organizationId","");
            Isp.putString("departmentId","");
            Isp.putString("nickName","");
            Isp.putString("email","");
            Isp.putString("phoneNumber","");
            Isp.putString("idPolice","");
            Isp.putString("idCard","");
            Isp.putString("token","");
            Isp.putString("loginTime","");
            Isp.putString("deptName","");
        }

    }
    /**
     * Never returns null: a missing key reads as an empty string, so after setUser(null) or before
     * any user is stored the bean has "" in every field.
     */
    public UserBean getUser(){
        UserBean user = new UserBean();
        user.setId(Isp.getString("id",""));
        user.setOrganizationId(Isp.getString("organizationId",""));
        user.setDepartmentId(Isp.getString("departmentId",""));
        user.setNickName(Isp.getString("nickName",""));
        user.setEmail(Isp.getString("email",""));
        user.setPhoneNumber(Isp.getString("phoneNumber",""));
        user.setIdPolice(Isp.getString("idPolice",""));
        user.setIdCard(Isp.getString("idCard",""));
        user.setToken(Isp.getString("token",""));
        user.setLoginTime(Isp.getString("loginTime",""));
        user.setDeptName(Isp.getString("deptName",""));
        return user;
    }

}
