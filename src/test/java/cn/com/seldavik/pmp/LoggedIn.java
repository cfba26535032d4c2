package cn.com.seldavik.pmp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.utils.FileUtils;

/**
 * Test plumbing: logs a seed account in at the backend stand-in and hands the user to the app, as LoginActivity
 * does, for tests of the screens behind the login.
 */
public final class LoggedIn {

    public static UserBean as(String userName, String password) throws IOException {
        JsonObject result = JsonParser.parseString(TestServer.login(userName, password))
                .getAsJsonObject().getAsJsonObject("result");
        UserBean user = new Gson().fromJson(result.get("userVO"), UserBean.class);
        user.setToken(result.get("token").getAsString());
        BaseApplication.getInstance().setUserBean(user);
        return user;
    }

    /** Saves the stand-in's config dictionary where MainActivity puts it after the login. */
    public static void saveConfig() throws IOException {
        String config = JsonParser.parseReader(new FileReader("stubs/server/data/config.json"))
                .getAsJsonObject().get("235ad775d9084cf0a156682bd7d3b619").toString();
        FileUtils.writeFile(AppDir.CONFIG_DIR, AppDir.CONFIG_NAME, config);
    }
}
