/*
 * Runs the three base-station DAOs against the Robolectric application context. The first test
 * covers the watch list's insert, query, remark update and delete; the second covers the collected
 * list's bulk insert; the third covers a history delete followed by another insert. The watch-list
 * and history calls take a string key ("0", "1", "P1"), and the delete check shows that a row
 * stored under one key can't be removed through another.
 */
package cn.com.seldavik.db.DaoImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import cn.com.seldavik.bean.BaseStationHistoryBean;
import cn.com.seldavik.bean.BaseStationInfo;

@RunWith(RobolectricTestRunner.class)
public class BaseStationDaoImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Type 2 is the code AddDialog gives GSM stations, which carry only LAC and CID.
     */
    private static BaseStationInfo gsm(int lac, int cid) {
        BaseStationInfo info = new BaseStationInfo();
        info.setType(2);
        info.setLac(lac);
        info.setCid(cid);
        return info;
    }

    @Test
    public void watchListInsertQueryRemarkDelete() {
        ControlBSDaoImpl dao = new ControlBSDaoImpl(context);
        assertTrue(dao.insert("0", gsm(4301, 1234)));

        List<BaseStationInfo> list = dao.queryControlAll("0");
        assertEquals(1, list.size());
        BaseStationInfo stored = list.get(0);
        // Compared with a freshly built bean, so the stored row must keep type, LAC and CID equal
        // under BaseStationInfo's equals.
        assertEquals(gsm(4301, 1234), stored);
        assertTrue(dao.updateRemark("0", stored.getId(), "门口"));
        assertEquals("门口", dao.queryRemark("0", stored.getId()));

        // A delete under key "1" must fail and leave the row, which the next line then removes
        // under its own key "0".
        assertFalse(dao.deleteBSInfoById("1", stored.getId()));
        assertTrue(dao.deleteBSInfoById("0", stored.getId()));
        assertTrue(dao.queryControlAll("0").isEmpty());
    }

    @Test
    public void collectedCellKeepsItsOwnCid() {
        CollectBSDaoImpl dao = new CollectBSDaoImpl(context);
        assertTrue(dao.insertBSInfos(Collections.singletonList(gsm(4301, 1234))));
        // The read-back CID must be the 1234 that was inserted, not another column's value.
        assertEquals(1234, dao.queryAll().get(0).getCid());
    }

    @Test
    public void historyDeleteClosesTheDatabaseAndTheNextInsertReopensIt() {
        BaseStationHistoryDaoImpl dao = new BaseStationHistoryDaoImpl(context);
        assertTrue(dao.insert(new BaseStationHistoryBean("30.1,114.2", "1700000000000", 0, "0"), "P1"));
        int id = dao.queryAll("P1").get(0).getId();
        // delect takes the row id as a string; the insert right after it must still succeed and be
        // readable.
        assertTrue(dao.delect("P1", String.valueOf(id)));
        assertTrue(dao.insert(new BaseStationHistoryBean("30.2,114.3", "1700000000001", 0, "0"), "P1"));
        // Only the second row remains, so get(0) is that row.
        assertEquals("30.2,114.3", dao.queryAll("P1").get(0).getBsText());
    }
}
