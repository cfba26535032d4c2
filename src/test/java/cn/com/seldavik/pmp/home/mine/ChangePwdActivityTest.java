/*
 * Feeds old, new and confirm passwords into the change-password screen. Each broken rule must show
 * its own toast. A valid change must go back to login and finish the screen. Logging in afterwards
 * proves that the new password works and the old one no longer does.
 */
package cn.com.seldavik.pmp.home.mine;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.pmp.LoggedIn;
import cn.com.seldavik.pmp.Login.LoginActivity;
import cn.com.seldavik.pmp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
    @Rule
    public final TestServer backend = new TestServer();
    /**
     * Set by the test before submit is called, because submit reads its fields from it.
     */
    private ChangePwdActivity activity;

    /**
     * Fills the three fields and presses confirm; the validation outcome is read afterwards as the
     * latest toast.
     */
    private void submit(String old, String fresh, String again) {
        ((EditText) activity.findViewById(R.id.et_orgin_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(fresh);
        ((EditText) activity.findViewById(R.id.et_confirm_new_pwd)).setText(again);
        activity.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void checksTheRulesThenChangesThePasswordAndGoesBackToLogin() throws Exception {
        LoggedIn.as("police02", "654321");
        activity = Robolectric.setupActivity(ChangePwdActivity.class);
        // With every field empty, the old-password check is the one reported.
        submit("", "", "");
        assertEquals(activity.getString(R.string.please_input_oldpwd), ShadowToast.getTextOfLatestToast());
        submit("654321", "abc12345", "abc12346");
        assertEquals(activity.getString(R.string.pwd_twice_input_differ), ShadowToast.getTextOfLatestToast());
        // "abc12" fails the format rule where "abc12345" passes, and "abc_12345" shows that an
        // underscore gets the same format toast.
        submit("654321", "abc12", "abc12");
        assertEquals(activity.getString(R.string.pwd_format_error_tip), ShadowToast.getTextOfLatestToast());
        submit("654321", "abc_12345", "abc_12345");
        assertEquals(activity.getString(R.string.pwd_format_error_tip), ShadowToast.getTextOfLatestToast());

        submit("654321", "abc12345", "abc12345");
        // peekNextStartedActivity leaves the intent in place, so the next line can still read it
        // with getNextStartedActivity.
        TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The login replies are checked as raw text: statusCode "201" for the new password and
        // "DEF001" somewhere in the reply for the old one.
        assertTrue(TestServer.login("police02", "abc12345").contains("\"statusCode\":\"201\""));
        assertTrue(TestServer.login("police02", "654321").contains("DEF001"));
    }
}
