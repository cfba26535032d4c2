/*
 * Carries the logged-in user's profile, the session token and the login time, plus a nested
 * Account with the user type and community. Every field except the Account is a String, and each
 * has a plain getter and setter with no checks.
 */
package cn.com.seldavik.bean;

/**
 * @Description: 登录用户（登录接口的 userVO 与 token）
 **/
public class UserBean {
    private String id;
    private String organizationId;
    private String departmentId;
    private String deptName;
    private String nickName;
    private String email;
    private String phoneNumber;
    private String idPolice;
    private String idCard;
    /**
     * Kept in the same object as the profile, so one instance holds both identity and session;
     * setting it only stores the text.
     */
    private String token;
    /**
     * Stored as text rather than as a number or date, so nothing is parsed here.
     */
    private String loginTime;
    /**
     * Stays null unless set, so a caller chaining getAccount().getCommunity() must handle a
     * missing account.
     */
    private Account account;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIdPolice() {
        return idPolice;
    }

    public void setIdPolice(String idPolice) {
        this.idPolice = idPolice;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * 用户所属社区 {userType, community}
     */
    public static class Account {
        /**
         * Account is a static nested class, so it can exist without an enclosing UserBean. It
         * offers only getters and no constructor that takes values, and userType is 0 until it is
         * assigned.
         */
        private int userType;
        private String community;

        public int getUserType() {
            return userType;
        }

        public String getCommunity() {
            return community;
        }
    }
}
