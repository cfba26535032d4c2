package cn.com.seldavik.utils.base64;

import java.io.IOException;

/**
* Exception throw in the Base64 decoder
*/
public class CEStreamExhausted extends IOException {

}
