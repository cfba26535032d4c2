/*
 * Covers the single-person collection screen: ID validation, area picking, stress level lookup,
 * and how saves behave when the backend succeeds, is stopped or refuses. fill() builds a screen
 * holding what a save needs, and row() reads back the stored person. The checks combine the
 * backend's recorded uploads and zips with local T_PERSONNEL, T_CAR and T_PHONEINFO rows. A
 * slow-token user covers the case where the phone's capture time falls a second after the
 * person's.
 */
package cn.com.seldavik.collect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.pmp.Wheel;
import cn.com.seldavik.collect.CollectTestSupport;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.collect.bean.PersonnelBean;
import cn.com.seldavik.collect.db.daoImpl.CarDaoImpl;
import cn.com.seldavik.collect.db.daoImpl.PersonnelDaoImpl;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest extends CollectTestSupport {

    /**
     * Starts the screen and sets the given ID card, a name, and index 0 of the body state and
     * temperature pickers, leaving the ID card as the one input that tests vary.
     */
    private PersonActivity fill(String idCard) {
        PersonActivity activity = Robolectric.buildActivity(PersonActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_collect_idcard)).setText(idCard);
        ((EditText) activity.findViewById(R.id.et_collect_name)).setText("孙丽");
        activity.findViewById(R.id.ll_body_state).performClick();
        Wheel.choose(0);
        activity.findViewById(R.id.ll_temperature).performClick();
        Wheel.choose(0);
        return activity;
    }

    /**
     * Searches every person stored under account 610001 for the ID card and throws an
     * AssertionError when none matches, so a missing row fails with a clear message.
     */
    private static PersonnelBean row(PersonActivity activity, String idCard) {
        for (PersonnelBean bean : new PersonnelDaoImpl(activity).queryAll("610001")) {
            if (idCard.equals(bean.getCertificateCode())) {
                return bean;
            }
        }
        throw new AssertionError("no T_PERSONNEL row for " + idCard);
    }

    /** police01, whose token is read only once the clock has passed into its next second, as on a slow device. */
    public static class SlowUser extends UserBean {
        @Override
        public String getToken() {
            // Parks in 10 ms steps until the epoch second changes, then returns the real token;
            // any caller reading the token is pushed into the next whole second.
            long second = System.currentTimeMillis() / 1000;
            while (System.currentTimeMillis() / 1000 == second) LockSupport.parkNanos(10_000_000);
            return super.getToken();
        }
    }

    @Test
    public void savesPersonWithPhoneAndCarAndUploadsThree() throws Exception {
        // An area file with one province, city and district, so picking index 0 yields the joined
        // address that the zip is checked for.
        FileUtils.writeFile(AppDir.AREA_CODE_PATH,
                "{\"name\":\"中国\",\"children\":[{\"name\":\"陕西省\",\"children\":[{\"name\":\"西安市\",\"children\":[{\"name\":\"新城区\"}]}]}]}");
        PersonActivity activity = fill("610102198808080014");
        activity.findViewById(R.id.ll_current_address).performClick();
        Wheel.choose(0);
        // A three-byte temporary file is passed in as the picked photo through the same result
        // call the image picker would use; the counter then reads one of three.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem(photo.getName(), photo.getPath(), 3, 1, 1, "image/jpeg", 0));
        activity.onActivityResult(100, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        assertEquals("(1/3)", ((TextView) activity.findViewById(R.id.tv_collect_perso_imgcount)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13900000001");
        ((EditText) activity.findViewById(R.id.please_input_plate)).setText("陕A12345");
        activity.findViewById(R.id.btn_save).performClick();
        TestServer.idleUntil(activity::isFinishing);

        assertEquals(activity.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        // One upload per record kind is expected; summing the counters gives "1 1 1" whatever
        // order the uploads came in.
        List<JsonObject> uploads = uploads();
        assertEquals(3, uploads.size());
        int persons = 0, cars = 0, phones = 0;
        for (JsonObject upload : uploads) {
            persons += upload.get("personNumber").getAsInt();
            cars += upload.get("carNumber").getAsInt();
            phones += upload.get("phoneNumber").getAsInt();
        }
        assertEquals("1 1 1", persons + " " + cars + " " + phones);
        String zipped = zipped();
        // The zip must hold the photo's file name and the address joined from province, city and
        // district.
        assertTrue(zipped, zipped.contains(photo.getName()) && zipped.contains("\"currentAddress\":\"陕西省西安市新城区\""));
        assertEquals(1, row(activity, "610102198808080014").getIsUpload());
        assertEquals("陕A12345", new CarDaoImpl(activity).queryAll("610001").get(0).getPlate());
        // The phone row is read with raw SQL; FISUPLOAD 1 shows its upload was marked done.
        Cursor phone = GatherDataBaseHelper.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT FISUPLOAD FROM T_PHONEINFO WHERE FMSISDN=?", new String[]{"13900000001"});
        assertTrue(phone.moveToFirst());
        assertEquals(1, phone.getInt(0));
        phone.close();
    }

    @Test
    public void provinceWithoutCitiesIsPickedByItsName() throws Exception {
        FileUtils.writeFile(AppDir.AREA_CODE_PATH, "{\"name\":\"中国\",\"children\":[{\"name\":\"澳门\"}]}");
        try {
            PersonActivity activity = fill("");
            activity.findViewById(R.id.ll_current_address).performClick();
            Wheel.choose(0);
            assertEquals("澳门", ((TextView) activity.findViewById(R.id.tv_current_address)).getText().toString());
        } finally {
            new File(AppDir.AREA_CODE_PATH).delete();
        }
    }

    @Test
    public void invalidIdCardIsRefusedWithItsToast() throws Exception {
        // This ID card fails validation; idling the main looper lets the toast post before it is
        // checked, and the refusal means no upload is made and the screen stays open.
        PersonActivity activity = fill("610102199501010066");
        activity.findViewById(R.id.btn_save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.please_input_success_idcard), ShadowToast.getTextOfLatestToast());
        assertTrue(uploads().isEmpty());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void stressLevelFollowsRulesThenServerAfterIdOcr() throws Exception {
        PersonActivity activity = fill("");
        TextView stress = activity.findViewById(R.id.tv_stress);
        assertEquals(activity.getString(R.string.yellow_stress), stress.getText().toString()); // not local, below 37.3

        // The ID-card button starts a scanner screen; its reply with cardid and name triggers a
        // server lookup, after which the label turns to red stress and the row's background takes
        // the textcolor color.
        activity.findViewById(R.id.iv_alarm_idcard).performClick();
        Intent ocr = new Intent().putExtra("cardid", "610103199001010040").putExtra("name", "钱亮");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), android.app.Activity.RESULT_OK, ocr);
        TestServer.idleUntil(() -> stress.getText().toString().equals(activity.getString(R.string.red_stress)));
        assertEquals(activity.getResources().getColor(R.color.textcolor),
                ((ColorDrawable) activity.findViewById(R.id.ll_stress).getBackground()).getColor());
    }

    @Test
    public void uploadErrorStillFinishesWithItsToast() throws Exception {
        PersonActivity activity = fill("610104199202020057");
        // With the backend stopped, the person row keeps isUpload 0, yet the screen still finishes
        // with the error toast.
        backend.server.stop();
        activity.findViewById(R.id.btn_save).performClick();
        TestServer.idleUntil(activity::isFinishing);

        assertEquals(activity.getString(R.string.upload_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, row(activity, "610104199202020057").getIsUpload());
    }

    @Test
    public void carAndPhoneUploadErrorsStillFinish() throws Exception {
        PersonActivity activity = fill("610105199303030031");
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13900000012");
        ((EditText) activity.findViewById(R.id.please_input_plate)).setText("陕A12346");
        backend.server.stop();
        activity.findViewById(R.id.btn_save).performClick();
        TestServer.idleUntil(activity::isFinishing);

        assertEquals(activity.getString(R.string.upload_error), ShadowToast.getTextOfLatestToast());
        // Car and phone rows also keep flag 0 and their zips after the failed save.
        assertEquals("0 true", uploaded(activity, "T_CAR", "FPLATE", "陕A12346"));
        assertEquals("0 true", uploaded(activity, "T_PHONEINFO", "FMSISDN", "13900000012"));
    }

    @Test
    public void failedStatusKeepsEachRecordUnuploadedWithItsZip() throws Exception {
        // Each record kind is checked on its own, since a refused status must leave the person,
        // car and phone rows all unuploaded with their zips.
        HttpServer refusing = refusing();
        try {
            PersonActivity activity = fill("610106199404040040");
            ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13900000013");
            ((EditText) activity.findViewById(R.id.please_input_plate)).setText("陕A12347");
            activity.findViewById(R.id.btn_save).performClick();
            TestServer.idleUntil(activity::isFinishing);

            assertEquals(activity.getString(R.string.upload_error), ShadowToast.getTextOfLatestToast());
            assertEquals("0 true", uploaded(activity, "T_PERSONNEL", "FCERTIFICATE_CODE", "610106199404040040"));
            assertEquals("0 true", uploaded(activity, "T_CAR", "FPLATE", "陕A12347"));
            assertEquals("0 true", uploaded(activity, "T_PHONEINFO", "FMSISDN", "13900000013"));
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void phoneIsUploadedWhenItsCaptureTimeFollowsThePersons() throws Exception {
        // Swaps in a SlowUser copied through Gson, which keeps the current user's fields but makes
        // every token read wait for the next second.
        BaseApplication app = BaseApplication.getInstance();
        app.setUserBean(new Gson().fromJson(new Gson().toJson(app.getUserBean()), SlowUser.class));
        PersonActivity activity = fill("61010719950505005X");
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13900000014");
        activity.findViewById(R.id.btn_save).performClick();
        TestServer.idleUntil(activity::isFinishing);

        assertEquals(activity.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        // Two uploads are expected, person and phone; "1 false" means the phone row is marked
        // uploaded and its zip no longer exists.
        assertEquals(2, uploads().size());
        assertEquals("1 false", uploaded(activity, "T_PHONEINFO", "FMSISDN", "13900000014"));
    }

    @Test
    public void saveAndAddAfterUploadErrorHandsThePersonToTheNext() throws Exception {
        PersonActivity activity = fill("610108199606060069");
        backend.server.stop();
        // Even after the failed upload, save-and-add hands the person on: the next started intent
        // carries the PersonnelBean under the "together" extra.
        activity.findViewById(R.id.btn_save_add).performClick();
        TestServer.idleUntil(activity::isFinishing);

        PersonnelBean together = (PersonnelBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("together");
        assertEquals("610108199606060069", together.getCertificateCode());
    }
}
