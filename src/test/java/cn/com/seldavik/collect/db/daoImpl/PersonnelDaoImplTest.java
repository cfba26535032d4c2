/*
 * Checks the personnel DAO directly against the Robolectric database. Rows are stored and listed
 * by police number, and getMaxId matches the stored id. update marks only the signed-in user's
 * rows, and getMaxId must release its cursor.
 */
package cn.com.seldavik.collect.db.daoImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.StrictMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.collect.bean.PersonnelBean;

@RunWith(RobolectricTestRunner.class)
public class PersonnelDaoImplTest {

    private static PersonnelBean person(String name, String policeNo) {
        // Builds a minimal person owned by policeNo; the latitude shows that a double survives the
        // round trip through storage.
        PersonnelBean bean = new PersonnelBean();
        bean.setName(name);
        bean.setNation("汉");
        bean.setLatitude(30.25);
        bean.setPoliceNo(policeNo);
        return bean;
    }

    @Test
    public void storesListsAndMarksOnlyTheUsersOwnRowsUploaded() {
        Context context = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.setIdPolice("P1");
        // The signed-in user is P1, so update is expected to refuse the row owned by P2.
        BaseApplication.getInstance().setUserBean(user);
        PersonnelDaoImpl dao = new PersonnelDaoImpl(context);

        assertTrue(dao.insert(person("张三", "P1")));
        assertTrue(dao.insert(person("李四", "P2")));
        // A null bean is answered with false.
        assertFalse(dao.insert(null));

        List<PersonnelBean> mine = dao.queryAll("P1");
        assertEquals(1, mine.size());
        PersonnelBean stored = mine.get(0);
        assertEquals("张三", stored.getName());
        assertEquals("汉", stored.getNation());
        assertEquals(30.25, stored.getLatitude(), 0);
        assertEquals(0, stored.getIsUpload());
        assertEquals(stored.getId(), dao.getMaxId("P1"));

        // queryAll closed the shared database itself; update must still work.
        int otherId = dao.getMaxId("P2");
        assertFalse(dao.update(otherId));
        assertTrue(dao.update(stored.getId()));
        assertEquals(1, dao.queryAll("P1").get(0).getIsUpload());
        assertEquals(0, dao.queryAll("P2").get(0).getIsUpload());
    }

    @Test
    public void getMaxIdClosesItsCursor() throws Exception {
        List<String> leaks = Collections.synchronizedList(new ArrayList<>());
        // StrictMode reports leaked SQLite objects to a listener run inline; only messages
        // containing MAX(FID) are collected, so leaks from other queries cannot fail this test.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, violation -> {
                    if (String.valueOf(violation.getMessage()).contains("MAX(FID)")) leaks.add(violation.getMessage());
                }).build());
        new PersonnelDaoImpl(RuntimeEnvironment.getApplication()).getMaxId("P1");
        for (int i = 0; i < 5; i++) { // a cursor left open reports itself when it is finalized
            System.gc();
            System.runFinalization();
            Thread.sleep(100);
        }
        // The policy is reset to LAX so that later tests are not reported on.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        assertEquals(new ArrayList<String>(), leaks);
    }
}
