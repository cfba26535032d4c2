/*
 * Exercises the two-tab collection screen end to end against the stub backend from
 * CollectTestSupport: the person tab, the other tab with visit type and address, and the car flow
 * through driving licence entry. Values are typed into fields, and choices are made by
 * Wheel.choose, which picks a row index in the picker opened by the click just before it. Each
 * save waits in TestServer.idleUntil until the screen finishes. The test then checks recorded
 * uploads(), the zipped() payload, local rows through uploaded(), preferences, or the next started
 * intent.
 */
package cn.com.seldavik.collect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.pmp.Wheel;
import cn.com.seldavik.collect.CollectTestSupport;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.collect.bean.CarBean;
import cn.com.seldavik.collect.bean.DriversLicenseBean;
import cn.com.seldavik.collect.db.daoImpl.DriversLicenseDaoImpl;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.utils.FileUtils;
import cn.com.seldavik.utils.ISharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest extends CollectTestSupport {

    /**
     * Finds the EditText under root and replaces its text; callers pass the fragment view for
     * person-tab fields and a window's decor view for the car and licence screens.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void twoTabSaveAndNextUploadsPersonCarAndPhoneThenRestartsTogether() throws Exception {
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        View perso = activity.getPersoCollectFragment().getView();
        activity.findViewById(R.id.btn_save_add).performClick(); // refused: no ID yet
        type(perso, R.id.et_collect_idcard, "610102198808080014");
        type(perso, R.id.et_collect_name, "孙丽");
        type(perso, R.id.et_phone_number, "13900000002");
        type(perso, R.id.please_input_plate, "陕A54321");
        // Body state and temperature at index 0 are the minimum a save needs; gender index 2 is
        // what later appears as "sexcode":"2" in the zip.
        perso.findViewById(R.id.ll_body_state).performClick();
        Wheel.choose(0);
        perso.findViewById(R.id.ll_temperature).performClick();
        Wheel.choose(0);
        perso.findViewById(R.id.ll_gender).performClick();
        Wheel.choose(2);
        // The other tab must be opened before its visit type row can be clicked; index 1 is the
        // value later checked as 盘查, both in stored visitInfo and on the restarted screen.
        activity.findViewById(R.id.rl_collect_other).performClick();
        activity.findViewById(R.id.ll_visit_type).performClick();
        Wheel.choose(1);
        activity.findViewById(R.id.btn_save_add).performClick();
        // The screen finishes only after the uploads return, so waiting on isFinishing covers the
        // person, car and phone requests.
        TestServer.idleUntil(activity::isFinishing);

        // Builds one digit triple per upload from the person, car and phone counters; expecting
        // 100, 010 and 001 means three separate uploads, each carrying one record kind, in any
        // order.
        StringBuilder counters = new StringBuilder();
        for (JsonObject upload : uploads()) {
            counters.append(upload.get("personNumber").getAsInt()).append(upload.get("carNumber").getAsInt())
                    .append(upload.get("phoneNumber").getAsInt()).append(' ');
        }
        assertTrue(counters.toString(), counters.toString().contains("100 ") && counters.toString().contains("010 ")
                && counters.toString().contains("001 "));
        String zipped = zipped();
        // The zip must carry the chosen gender code, the typed plate and phone number, and a
        // latitude of 0.006.
        assertTrue(zipped, zipped.contains("\"sexcode\":\"2\"") && zipped.contains("\"plate\":\"陕A54321\"")
                && zipped.contains("\"msisdn\":\"13900000002\"") && zipped.contains("\"latitude\":0.006,"));
        // visitInfo is kept in the account-specific preferences, so the switch has to happen
        // before the read.
        ISharedPreferences preferences = new ISharedPreferences(activity);
        preferences.changeToAccountDataIsp();
        assertTrue(preferences.getString("visitInfo", "").contains("\"visitType\":\"盘查\""));

        // Robolectric does not launch started activities, so the restart intent is built by hand;
        // it carries the plate and visit type, which the new screen shows prefilled.
        Intent next = shadowOf(activity).getNextStartedActivity();
        CollectActivity again = Robolectric.buildActivity(CollectActivity.class, next).setup().get();
        assertEquals("陕A54321", ((EditText) again.findViewById(R.id.please_input_plate)).getText().toString());
        assertEquals("盘查", ((TextView) again.findViewById(R.id.tv_visit_type)).getText().toString());
    }

    /** The screen with what a save needs: an ID card, the body state and the temperature. */
    private static CollectActivity filled(String idCard) {
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        View perso = activity.getPersoCollectFragment().getView();
        type(perso, R.id.et_collect_idcard, idCard);
        perso.findViewById(R.id.ll_body_state).performClick();
        Wheel.choose(0);
        perso.findViewById(R.id.ll_temperature).performClick();
        Wheel.choose(0);
        return activity;
    }

    @Test
    public void uploadErrorStillFinishesWithItsToast() throws Exception {
        CollectActivity activity = filled("610102198808080014");
        // With the backend stopped the upload fails at connection, yet the screen still finishes
        // and shows the upload error toast.
        backend.server.stop();
        activity.findViewById(R.id.btn_save).performClick();
        TestServer.idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.upload_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedUploadKeepsPersonCarAndPhoneToUploadWithTheirZips() throws Exception {
        // refusing() supplies a server whose answers make the uploads fail; it is stopped in
        // finally so that it cannot answer later tests.
        HttpServer refusing = refusing();
        try {
            CollectActivity activity = filled("610109199707070078");
            View perso = activity.getPersoCollectFragment().getView();
            type(perso, R.id.et_phone_number, "13900000021");
            type(perso, R.id.please_input_plate, "陕A12349");
            activity.findViewById(R.id.btn_save).performClick();
            TestServer.idleUntil(activity::isFinishing);

            assertEquals(activity.getString(R.string.upload_error), ShadowToast.getTextOfLatestToast());
            // uploaded() returns a row's upload flag and whether its zip exists; "0 true" means
            // each of the person, car and phone records stays unuploaded with its zip kept.
            assertEquals("0 true", uploaded(activity, "T_PERSONNEL", "FCERTIFICATE_CODE", "610109199707070078"));
            assertEquals("0 true", uploaded(activity, "T_CAR", "FPLATE", "陕A12349"));
            assertEquals("0 true", uploaded(activity, "T_PHONEINFO", "FMSISDN", "13900000021"));
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void provinceWithoutCitiesIsPickedByItsName() throws Exception {
        // The only province in this area file has no children, so the address picker must fall
        // back to the province name alone; the file is deleted in finally so it does not carry
        // over into other tests.
        FileUtils.writeFile(AppDir.AREA_CODE_PATH, "{\"name\":\"中国\",\"children\":[{\"name\":\"澳门\"}]}");
        try {
            CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
            activity.findViewById(R.id.ll_current_address).performClick();
            Wheel.choose(0);
            assertEquals("澳门", ((TextView) activity.findViewById(R.id.tv_current_address)).getText().toString());
        } finally {
            new File(AppDir.AREA_CODE_PATH).delete();
        }
    }

    @Test
    public void carWithDrivingLicenceReturnsToOtherFragment() throws Exception {
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Adding a car starts the car screen, which is built from the captured intent because
        // started activities are not launched on their own.
        collect.findViewById(R.id.img_add_car).performClick();
        Intent carIntent = shadowOf(collect).getNextStartedActivity();
        CollectCarActivity car = Robolectric.buildActivity(CollectCarActivity.class, carIntent).setup().get();

        car.findViewById(R.id.ll_drivers_license).performClick();
        Intent dlIntent = shadowOf(car).getNextStartedActivity();
        DriversLicenseActivity dl = Robolectric.buildActivity(DriversLicenseActivity.class, dlIntent).setup().get();
        type(dl.getWindow().getDecorView(), R.id.et_dl_code, "610102198808080014");
        type(dl.getWindow().getDecorView(), R.id.et_dl_car_type, "C1");
        // Saving the licence finishes that screen and writes one row under account 610001; its
        // result is then handed to the car screen by hand, which marks the licence as entered.
        dl.findViewById(R.id.btn_dl_save).performClick();
        assertTrue(dl.isFinishing());
        assertEquals(1, new DriversLicenseDaoImpl(dl).queryAll("610001").size());
        shadowOf(car).receiveResult(dlIntent, shadowOf(dl).getResultCode(), shadowOf(dl).getResultIntent());
        assertEquals("已录入", ((TextView) car.findViewById(R.id.tv_dl_tag)).getText().toString());

        // A touch-down on the plate field brings up the custom keyboard, which opens on the
        // province key layout.
        car.findViewById(R.id.et_collect_plate).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        KeyboardView keyboard = car.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals("京", keyboard.getKeyboard().getKeys().get(0).label.toString()); // province keys first
        type(car.getWindow().getDecorView(), R.id.et_collect_plate, "陕A54321");
        car.findViewById(R.id.ll_plate_color).performClick();
        Wheel.choose(0);
        car.findViewById(R.id.ll_plate_type).performClick();
        Wheel.choose(0);
        car.findViewById(R.id.btn_save_car).performClick();
        assertTrue(car.isFinishing());
        // Result code 102 carries the CarBean under "cardata", and that bean keeps the licence's
        // car type.
        assertEquals(102, shadowOf(car).getResultCode());
        CarBean carBean = (CarBean) shadowOf(car).getResultIntent().getSerializableExtra("cardata");
        assertEquals("C1", carBean.getDriversLicenseInfo().getCarType());

        // Feeding the car result back to the collection screen adds the car as the single row of
        // its car list.
        shadowOf(collect).receiveResult(carIntent, 102, shadowOf(car).getResultIntent());
        ListView cars = collect.findViewById(R.id.listview_collection_car);
        assertEquals(1, cars.getAdapter().getCount());
        assertEquals("陕A54321", ((CarBean) cars.getAdapter().getItem(0)).getPlate());
    }
}
