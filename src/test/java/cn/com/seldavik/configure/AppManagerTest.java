package cn.com.seldavik.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.seldavik.base.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void exitFinishesEveryScreenAndOpensLogin() {
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();

        AppManager.getAppManager().exitAPP(second);

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.com.seldavik.pmp.Login.LoginActivity", started.getComponent().getClassName());
    }
}
