/*
 * Logs in by filling LoginActivity's fields against the TestServer rule's backend. The first test
 * steps through the refusals (empty account, empty password, wrong password) by their toasts, then
 * a good login. That login must set the application's user, finish the activity and start
 * MainActivity, whose tab host needs home, history and mine tabs with a HomeFragment under home. A
 * new LoginActivity must then show the saved account. The second test removes the idCard field
 * from the backend's accounts and expects the login_error toast.
 */
package cn.com.seldavik.pmp.Login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.home.HomeFragment;
import cn.com.seldavik.pmp.home.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The rule's state directory is where the second test writes its edited accounts.json.
     */
    @Rule
    public final TestServer backend = new TestServer();

    private void login(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_load_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_load_password)).setText(password);
        login.findViewById(R.id.btn_load_login).performClick();
    }

    @Test
    public void refusesEmptyFieldsAndABadPasswordThenOpensMainAndRemembersTheAccount() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login(login, "", "");
        // The empty-field checks toast right away, so the latest toast can be read after the click
        // without running the looper.
        assertEquals(login.getString(R.string.please_input_account), ShadowToast.getTextOfLatestToast());
        login(login, "police01", "");
        assertEquals(login.getString(R.string.please_input_pwd), ShadowToast.getTextOfLatestToast());

        login(login, "police01", "000000");
        // The wrong-password answer comes over the network, so the main looper runs until the
        // error toast has been shown.
        TestServer.idleUntil(() -> ShadowToast.showedToast(login.getString(R.string.account_pwd_error)));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login must leave no user in the application and start no activity.
        assertNull(BaseApplication.getInstance().getUserBean());

        login(login, "police01", "123456");
        // A finished login activity is the sign that the answer was handled.
        TestServer.idleUntil(login::isFinishing);
        assertEquals("610001", BaseApplication.getInstance().getUserBean().getIdPolice());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the exact intent the login started, extras included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabHost tabs = main.findViewById(R.id.tabhost);
        for (String tag : new String[]{"home", "history", "mine"}) assertNotNull(shadowOf(tabs).getSpecByTag(tag));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);

        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        // The new LoginActivity prefills the last account that logged in successfully.
        assertEquals("police01", ((EditText) again.findViewById(R.id.et_load_account)).getText().toString());
    }

    @Test
    public void anAnswerLackingAUserFieldSaysTheLoginFailed() throws Exception {
        String accounts = new String(Files.readAllBytes(Paths.get("stubs/server/data/accounts.json")), StandardCharsets.UTF_8);
        // The search text must match the file byte for byte, leading comma and spacing included;
        // otherwise the file is written unchanged and the login would succeed.
        Files.write(new File(backend.state, "accounts.json").toPath(),
                accounts.replace(", \"idCard\": \"610102198001010011\"", "").getBytes(StandardCharsets.UTF_8));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login(login, "police01", "123456");
        TestServer.idleUntil(() -> ShadowToast.showedToast(login.getString(R.string.login_error)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
