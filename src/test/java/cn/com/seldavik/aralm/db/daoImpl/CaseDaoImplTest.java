package cn.com.seldavik.aralm.db.daoImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.seldavik.aralm.bean.CaseBean;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.UserBean;

@RunWith(RobolectricTestRunner.class)
public class CaseDaoImplTest {

    @Test
    public void caseRoundTripsAndIsMarkedUploaded() {
        UserBean user = new UserBean();
        user.setIdPolice("P7");
        BaseApplication.getInstance().setUserBean(user);
        CaseDaoImpl dao = new CaseDaoImpl(RuntimeEnvironment.getApplication());
        CaseBean bean = new CaseBean();
        bean.setCaseName("盗窃");
        bean.setPoliceNo("P7");
        bean.setSceneVideoPath("/a.mp4");
        bean.setLongitude(114.5);
        bean.setZipPath("/x_case.zip");
        assertTrue(dao.insert(bean));

        List<CaseBean> cases = dao.queryAll("P7");
        assertEquals(1, cases.size());
        CaseBean stored = cases.get(0);
        assertEquals("盗窃", stored.getCaseName());
        assertEquals("/a.mp4", stored.getSceneVideoPath());
        assertEquals(114.5, stored.getLongitude(), 0);
        assertEquals("/x_case.zip", stored.getZipPath());

        assertTrue(dao.update(stored.getId()));
        assertEquals(1, dao.queryAll("P7").get(0).getIsUpload());
    }
}
