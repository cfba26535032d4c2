/*
 * Drives the correction screen with a person bundle and checks that the correction reaches the
 * stub backend. The bundled ID card fails validation, so the field starts red and the first update
 * click is refused with a toast. Once the last digit is corrected, the second click posts. The
 * test waits for the success toast, then reads the backend's stored person list through persons().
 */
package cn.com.seldavik.collect.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.collect.CollectTestSupport;
import cn.com.seldavik.collect.R;

@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest extends CollectTestSupport {

    @Test
    public void correctionIsPostedAndStored() throws Exception {
        // The keys match the ones the community screen reads back from the form intent's "data"
        // bundle; sexCode "2" is what the gender label is later expected to show as 女.
        Bundle data = new Bundle();
        data.putString("id", "p0002");
        data.putString("idCard", "610103199001010044");
        data.putString("name", "钱亮");
        data.putString("sexCode", "2");
        data.putString("nation", "汉族");
        data.putString("birth", "19900101");
        Intent intent = new Intent().putExtra("data", data);
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
        EditText idCard = activity.findViewById(R.id.et_check_idcard);
        assertEquals(activity.getResources().getColor(R.color.red), idCard.getCurrentTextColor());

        activity.findViewById(R.id.btn_check_updata).performClick();
        assertEquals(activity.getString(R.string.please_input_success_idcard), ShadowToast.getTextOfLatestToast());

        // The gender label is filled from the bundle's sexCode even though the save was refused,
        // so it can be checked before the corrected retry.
        assertEquals("女", ((TextView) activity.findViewById(R.id.tv_check_gender)).getText().toString());
        idCard.setText("610103199001010040");
        activity.findViewById(R.id.btn_check_updata).performClick();
        TestServer.idleUntil(() -> activity.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));

        // Index 1 is taken as this person's entry in the backend list; after the correction its
        // certificateCode holds the fixed number, sexCode keeps the bundle's value and isCheck
        // becomes "1".
        JsonObject stored = JsonParser.parseString(persons()).getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("610103199001010040", stored.get("certificateCode").getAsString());
        assertEquals("2", stored.get("sexCode").getAsString());
        assertEquals("1", stored.get("isCheck").getAsString());
    }
}
