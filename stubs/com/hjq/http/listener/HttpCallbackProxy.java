// Stands in for the EasyHttp library's HttpCallbackProxy: forwards each callback to the wrapped listener.
package com.hjq.http.listener;

import okhttp3.Call;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallbackProxy<T> implements OnHttpListener<T> {

    private final OnHttpListener source;

    public HttpCallbackProxy(OnHttpListener source) {
        this.source = source;
    }

    @Override public void onHttpStart(Call call) { if (source != null) source.onHttpStart(call); }
    @Override public void onHttpSuccess(T result) { if (source != null) source.onHttpSuccess(result); }
    @Override public void onHttpFail(Throwable throwable) { if (source != null) source.onHttpFail(throwable); }
    @Override public void onHttpEnd(Call call) { if (source != null) source.onHttpEnd(call); }
}
