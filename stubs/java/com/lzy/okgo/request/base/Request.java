// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request: the fluent request builder shared by GET and
// POST. execute sends it through OkGo's OkHttpClient and delivers the callback on the main looper: an HTTP
// 404 or a status of 500 and above, a network failure or a failed conversion reach onError, every other
// answer reaches onSuccess with the converted body. A call that fails because OkGo.cancelTag cancelled it
// reaches none.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) {
            this.params.urlParamsMap.putAll(params.urlParamsMap);
            this.params.fileParamsMap.putAll(params.fileParamsMap);
        }
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        if (headers != null) this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    /** The OkHttp request with this request's method, URL and body. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final AbsCallback<T> callback) {
        final okhttp3.Request.Builder builder = generateRequest().tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        OkGo.runOnUiThread(() -> {
            callback.onStart(Request.this);
            OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!call.isCanceled()) deliver(callback, null, e);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try {
                        int code = response.code();
                        if (code == 404 || code >= 500) {
                            deliver(callback, null, new IOException("HTTP " + code));
                        } else {
                            deliver(callback, callback.convertResponse(response), null);
                        }
                    } catch (Throwable t) {
                        deliver(callback, null, t);
                    } finally {
                        response.close();
                    }
                }
            });
        });
    }

    private void deliver(final AbsCallback<T> callback, final T body, final Throwable error) {
        OkGo.runOnUiThread(() -> {
            com.lzy.okgo.model.Response<T> response = new com.lzy.okgo.model.Response<>(body, error);
            if (error == null) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
