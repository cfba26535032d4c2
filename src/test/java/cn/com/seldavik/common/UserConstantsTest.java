/*
 * Saves a UserBean through one UserConstants object and reads it back through a new one on the
 * same application, so the police id and the Chinese department name must survive the round trip
 * through a different instance than the one that wrote them.
 */
package cn.com.seldavik.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.seldavik.bean.UserBean;

@RunWith(RobolectricTestRunner.class)
public class UserConstantsTest {

    @Test
    public void readsBackTheSavedUserWithItsDepartmentName() {
        UserBean user = new UserBean();
        user.setIdPolice("610001");
        user.setDeptName("新城分局");
        new UserConstants(RuntimeEnvironment.getApplication()).setUser(user);

        UserBean saved = new UserConstants(RuntimeEnvironment.getApplication()).getUser();
        assertEquals("610001", saved.getIdPolice());
        assertEquals("新城分局", saved.getDeptName());
    }
}
