/*
 * Checks MainActivity's history tab for a logged-in user. Records are stored in PersonnelDaoImpl
 * with a police number and a zip path, and the tab is switched to history. The fragment's
 * RecyclerView adapter must list only that user's records, latest capture time first. Clicking
 * rl_head_menu uploads them to the TestServer backend. The first test waits for both records to be
 * marked uploaded and for the 上传成功 toast. The second uses a user whose id is cleared, expects the
 * 缺少上传文件 toast and leaves the record at isUpload 0.
 */
package cn.com.seldavik.pmp.home;

import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.collect.bean.PersonnelBean;
import cn.com.seldavik.collect.db.daoImpl.PersonnelDaoImpl;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.pmp.LoggedIn;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.adapter.HistoryQuickAdapter;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    @Rule
    public final TestServer backend = new TestServer();
    private PersonnelDaoImpl dao;

    @Before
    public void setUp() throws Exception {
        dao = new PersonnelDaoImpl(RuntimeEnvironment.getApplication());
    }

    /**
     * isUpload is left unset, and the tests read it as 0 before any upload.
     */
    private void insert(String name, String time, String zipPath, String policeNo) {
        PersonnelBean bean = new PersonnelBean();
        bean.setName(name);
        bean.setCaptureTime(time);
        bean.setZipPath(zipPath);
        bean.setPoliceNo(policeNo);
        dao.insert(bean);
    }

    /**
     * Reads the upload flag of a named record among police 610001's records; a missing name
     * throws, so it can't be read as not uploaded.
     */
    private int isUpload(String name) {
        for (PersonnelBean bean : dao.queryAll("610001")) {
            if (bean.getName().equals(name)) return bean.getIsUpload();
        }
        throw new AssertionError(name);
    }

    @Test
    public void listsTheUsersRecordsNewestFirstAndMarksTheOnesTheServerTook() throws Exception {
        // police01 logs in as police number 610001, the same number the records below are stored
        // under.
        LoggedIn.as("police01", "123456");
        File zip = new File(AppDir.APP_ROOT, "a1_person.zip");
        zip.getParentFile().mkdirs();
        // A few bytes make the zip file exist on disk; every record points at the same file.
        Files.write(zip.toPath(), new byte[]{'P', 'K', 5, 6, 0, 0});
        insert("王五", "20261201080000", zip.getPath(), "610001");
        insert("赵六", "20261202080000", zip.getPath(), "610001");
        // This record belongs to 610002, so it must not appear in 610001's list.
        insert("别人", "20261203080000", zip.getPath(), "610002");

        MainActivity host = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) host.findViewById(R.id.tabhost)).setCurrentTabByTag("history");
        TestServer.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("history") != null);
        HistoryFragment fragment = (HistoryFragment) host.getSupportFragmentManager().findFragmentByTag("history");
        RecyclerView list = fragment.getView().findViewById(R.id.rv_history);
        HistoryQuickAdapter adapter = (HistoryQuickAdapter) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        // 赵六's capture time 20261202080000 is later than 王五's, so it comes first; its subtitle
        // carries the name.
        assertEquals("赵六", adapter.getData().get(0).getSubtitle());

        fragment.getView().findViewById(R.id.rl_head_menu).performClick();
        // The upload result is written back to the database, so the test waits until both rows are
        // flagged 1.
        TestServer.idleUntil(() -> isUpload("王五") == 1 && isUpload("赵六") == 1);
        // The adapter's first item is refreshed to uploaded as well, not only the database row.
        assertEquals(1, adapter.getData().get(0).getIsUpload());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordTheServerRefusesStaysToUpload() throws Exception {
        LoggedIn.as("police02", "654321").setId(null);   // the stand-in refuses an upload without the user's id
        File zip = new File(AppDir.APP_ROOT, "a1_person.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), new byte[]{'P', 'K', 5, 6, 0, 0});
        insert("孙七", "20261201080000", zip.getPath(), "610002");

        MainActivity host = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) host.findViewById(R.id.tabhost)).setCurrentTabByTag("history");
        TestServer.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("history") != null);
        HistoryFragment fragment = (HistoryFragment) host.getSupportFragmentManager().findFragmentByTag("history");
        fragment.getView().findViewById(R.id.rl_head_menu).performClick();
        TestServer.idleUntil(() -> ShadowToast.showedToast("缺少上传文件"));
        // The refused record keeps isUpload 0, so it stays in the set waiting for upload.
        assertEquals(0, dao.queryAll("610002").stream().filter(b -> b.getName().equals("孙七")).findFirst().get().getIsUpload());
    }
}
