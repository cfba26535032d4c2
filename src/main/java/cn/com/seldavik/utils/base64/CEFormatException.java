package cn.com.seldavik.utils.base64;

import java.io.IOException;

/**
* Exception throw in the Base64 decoder
*/
public class CEFormatException extends IOException {
    /**
     * Carries only a message; as an IOException, it is caught by ordinary stream error handlers.
     */
    public CEFormatException(String s) {
        super(s);
    }
}
