/*
 * Read-only reply envelope with no setters. Because result is typed as Object, callers convert it
 * to the concrete type they expect.
 */
package cn.com.seldavik.bean;

/**
 * @Description: 服务器返回的统一外层 {statusCode, message, status, result}
 **/
public class InterResponse {
    private String statusCode;
    private String message;
    private boolean status;
    private Object result;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public Object getResult() {
        return result;
    }
}
