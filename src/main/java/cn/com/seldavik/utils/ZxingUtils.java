/*
 * Renders text as a QR code bitmap with ZXing. The text is encoded into a BitMatrix of the
 * requested size, and each cell is then copied into an ARGB pixel array as black or white.
 */
package cn.com.seldavik.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * @Description: 生成二维码图片
 **/
public class ZxingUtils {

    /**
     * 生成 widthPx × heightPx 的二维码，失败时返回 null
     */
    public static Bitmap createQRImage(String content, int widthPx, int heightPx) {
        // Null or empty content and non-positive sizes return null before any encoding happens.
        if (content == null || content.isEmpty() || widthPx <= 0 || heightPx <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of 1 module instead of ZXing's default of 4, so the code fills more of the
        // image.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The matrix is at least the requested size; only its top-left widthPx × heightPx
            // cells are read below.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPx, heightPx, hints);
            int[] pixels = new int[widthPx * heightPx];
            for (int y = 0; y < heightPx; y++) {
                for (int x = 0; x < widthPx; x++) {
                    // Row-major layout: pixel (x, y) lands at y × widthPx + x, so in an image 200
                    // wide, (5, 2) is index 405.
                    pixels[y * widthPx + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, widthPx, heightPx, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
