/*
 * Walks the feedback screen end to end. The first image cell opens a dialog whose list leads to
 * ImageGridActivity. A picked PNG is then fed back as that picker's result. A malformed phone
 * number is rejected first; the corrected form is submitted, and the test reads the record the
 * backend appended to feedback.jsonl in its state directory.
 */
package cn.com.seldavik.pmp.home.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.pmp.LoggedIn;
import cn.com.seldavik.pmp.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public final TestServer backend = new TestServer();

    @Test
    public void postsTheProblemThePhoneAndThePickedImage() throws Exception {
        LoggedIn.as("police01", "123456");
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);

        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The dialog's list has no id here, so it is found by walking the dialog's decor view with
        // findList.
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 1 of the dialog list is the entry that starts ImageGridActivity, as the next
        // assertion checks.
        shadowOf(list).performItemClick(1);
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
        File image = new File(AppDir.APP_ROOT, "shot.png");
        image.getParentFile().mkdirs();
        // A four-byte file starting with the PNG signature is enough to give the backend one
        // attachment to count.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<ImageItem> picked = new ArrayList<>();
        // The item's path is the file just written and its size, 4, matches the bytes written.
        picked.add(new ImageItem("shot.png", image.getPath(), 4, 1, 1, "image/png", 0));
        // Delivers the picker's reply to the activity with request code 1004 and the picked items
        // under "extra_result_items".
        shadowOf(activity).receiveResult(grid, 1004, new Intent().putExtra("extra_result_items", picked));

        ((EditText) activity.findViewById(R.id.ed_fb_problem)).setText("上传卡住");
        ((EditText) activity.findViewById(R.id.et_fb_phone_email)).setText("12345");
        // "12345" is not an accepted phone or email, so submit stops at the format toast.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.phone_email_format_error), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_fb_phone_email)).setText("13800000001");
        activity.findViewById(R.id.btn_submit).performClick();
        // The wait on isFinishing also covers the submit request, since the success toast is
        // checked only after it.
        TestServer.idleUntil(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = JsonParser.parseString(new String(Files.readAllBytes(
                new File(backend.state, "feedback.jsonl").toPath()), StandardCharsets.UTF_8).trim()).getAsJsonObject();
        assertEquals("上传卡住", stored.get("opinion").getAsString());
        assertEquals("13800000001", stored.get("phoneNum").getAsString());
        // creator must be the logged-in user's id, and files must count exactly one uploaded
        // attachment.
        assertEquals("u1001", stored.get("creator").getAsString());
        assertEquals(1, stored.getAsJsonArray("files").size());
    }

    /**
     * Depth-first search for the first ListView in a view tree, children in index order; returns
     * null when none is found.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
