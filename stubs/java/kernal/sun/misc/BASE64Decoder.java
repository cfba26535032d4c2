package kernal.sun.misc;

import java.io.IOException;
import java.util.Base64;

import cn.com.seldavik.utils.base64.CEFormatException;
import cn.com.seldavik.utils.base64.CEStreamExhausted;

/**
 * Stand-in for the OCR SDK's BASE64Decoder (kernal.sun.misc), on java.util.Base64. Line breaks and
 * other white space are skipped; input that is not Base64 throws the app's CEFormatException,
 * input that ends one character into a group throws CEStreamExhausted (a last group of two or three
 * characters, padded or not, decodes to what it holds).
 */
public class BASE64Decoder {
    public byte[] decodeBuffer(String input) throws IOException {
        String text = input.replaceAll("\\s", "");
        if (text.replace("=", "").length() % 4 == 1) {
            throw new CEStreamExhausted();
        }
        try {
            return Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new CEFormatException(e.getMessage());
        }
    }
}
