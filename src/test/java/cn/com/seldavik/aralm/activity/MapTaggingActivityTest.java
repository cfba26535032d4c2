/*
 * Robolectric test of the map-tag screen against the test backend. It types a place name and an ID
 * number, then replaces the number with a camera result, picks a two-level address type and adds
 * one album photo. After saving it checks the newest stored MapTagBean and that no map zip is left
 * once the upload succeeded. It reuses the case tests' login and picker helpers.
 */
package cn.com.seldavik.aralm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.aralm.R;
import cn.com.seldavik.aralm.bean.MapTagBean;
import cn.com.seldavik.aralm.db.daoImpl.MapTagDaoImpl;
import cn.com.seldavik.common.AppDir;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class MapTaggingActivityTest {
    @Rule
    public final TestServer backend = new TestServer();

    @Before
    public void setUp() throws Exception {
        CaseActivityTest.asPolice01();
    }

    @Test
    public void mapTagWithTypeAndPhotoIsUploadedAndStored() throws Exception {
        MapTaggingActivity activity = Robolectric.buildActivity(MapTaggingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_map_name)).setText("幸福网吧");
        EditText idCard = activity.findViewById(R.id.edt_map_idcard);
        idCard.setText("610102198001010012");
        // A number typed by hand leaves the field red; after the camera result below it turns
        // text_7.
        assertEquals(activity.getResources().getColor(R.color.red), idCard.getCurrentTextColor());
        // the ID-card camera fills the number and the contact's name
        activity.findViewById(R.id.iv_map_idcard).performClick();
        // The ID-card camera is launched for a result; its cardid and name extras become the tag's
        // certificate code and contact name, as checked after saving.
        Intent ocr = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(ocr, Activity.RESULT_OK,
                new Intent().putExtra("cardid", "610102198001010015").putExtra("name", "王五"));
        assertEquals(activity.getResources().getColor(R.color.text_7), idCard.getCurrentTextColor());

        // two-level address type: 重点场所 / 旅馆
        CaseActivityTest.pick(activity.findViewById(R.id.ll_map_type), 0, 1);
        assertEquals("旅馆", ((TextView) activity.findViewById(R.id.tv_map_type)).getText().toString());

        // a photo: add cell, "album", the picker's result
        RecyclerView photos = activity.findViewById(R.id.rv_collect_map);
        // Child 0 is the add cell; it opens a dialog whose list item 1 is the album choice, which
        // starts the image picker.
        photos.getChildAt(0).performClick();
        Dialog select = ShadowDialog.getLatestDialog();
        // Content view, then its first child, then that child's first child: the dialog's ListView
        // of choices.
        ListView names = (ListView) ((ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        names.performItemClick(null, 1, 1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("place", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem("place.jpg", photo.getPath(), 3, 1, 1, "image/jpeg", 0));
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra("extra_result_items", items));
        // After one photo the counter reads (1/3).
        assertEquals("(1/3)", ((TextView) activity.findViewById(R.id.tv_mapimg_num)).getText().toString());

        activity.findViewById(R.id.btn_save_map).performClick();
        // Waits until saving finishes the activity, failing after 10 seconds.
        TestServer.idleUntil(activity::isFinishing);
        // The singleton database keeps earlier rows, so the last row under 610001 is this test's.
        List<MapTagBean> tags = new MapTagDaoImpl(activity).queryAll("610001");
        MapTagBean tag = tags.get(tags.size() - 1);
        assertEquals(1, tag.getIsUpload());
        assertEquals("旅馆", tag.getAddressType());
        assertEquals("王五", tag.getName());
        assertEquals("610102198001010015", tag.getCertificateCode());
        assertTrue(tag.getPicturePath().endsWith(photo.getName()));
        // uploaded: the zip is gone
        assertFalse(hasZip());
    }

    private static boolean hasZip() {
        // True if any file in the app root ends with _map.zip; after a successful upload none may
        // remain.
        for (String name : new File(AppDir.APP_ROOT).list()) {
            if (name.endsWith("_map.zip")) return true;
        }
        return false;
    }
}
