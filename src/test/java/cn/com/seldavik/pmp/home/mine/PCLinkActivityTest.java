/*
 * Opens PCLinkActivity with a "link" and a "type" extra and checks what each type shows. Type 0
 * renders the link as a QR code, prints the link and uses the rs_qecode title. Type 1 hides the
 * link text and uses the my_qrcode title.
 */
package cn.com.seldavik.pmp.home.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.seldavik.pmp.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PCLinkActivityTest {

    /**
     * Builds the launch intent with the two extras the screen reads: the link and the integer
     * type.
     */
    private PCLinkActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCLinkActivity.class)
                .putExtra("link", "http://203.0.113.10:8888/android").putExtra("type", type);
        return Robolectric.buildActivity(PCLinkActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheQrOfTheLinkAndTheLinkItselfOnlyForTheDownloadPage() throws Exception {
        PCLinkActivity download = open(0);
        ImageView qr = download.findViewById(R.id.img_mycode);
        // The QR view is expected to hold a BitmapDrawable, so its pixels can be read back.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The pixels are copied into an ARGB array with a stride equal to the width, which is the
        // layout RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // Decoding with ZXing proves the image encodes exactly the link, not merely that some
        // image was set.
        assertEquals("http://203.0.113.10:8888/android", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        assertEquals("http://203.0.113.10:8888/android", ((TextView) download.findViewById(R.id.tv_ip)).getText().toString());
        assertEquals(download.getString(R.string.rs_qecode), ((TextView) download.findViewById(R.id.tv_head_title)).getText().toString());

        PCLinkActivity mine = open(1);
        // For type 1 only the hidden link and the title are checked.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_ip).getVisibility());
        assertEquals(mine.getString(R.string.my_qrcode), ((TextView) mine.findViewById(R.id.tv_head_title)).getText().toString());
    }
}
