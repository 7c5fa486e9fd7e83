// Stands in for the EasyHttp library's PostRequest: POSTs the api as JSON and hands the parsed reply to the listener.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PostRequest {

    /**
     * This stub sends on its own fixed OkHttpClient, while EasyHttp sends through the client given
     * to EasyConfig, so interceptors and timeouts set there have no effect here.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final LifecycleOwner owner;
    private IRequestApi api;

    public PostRequest(LifecycleOwner owner) {
        this.owner = owner;
    }

    public PostRequest api(IRequestApi api) {
        this.api = api;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> l = (OnHttpListener<Object>) listener;
        // The type argument of the listener's generic superclass, e.g. HttpData<X>.
        Type t = listener.getClass().getGenericSuperclass();
        Type arg = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
        Type type = arg instanceof TypeVariable ? Object.class : arg;
        Request.Builder builder = new Request.Builder()
                .url(EasyConfig.getInstance().getServer() + api.getApi())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GSON.toJson(api)));
        for (Map.Entry<String, String> header : EasyConfig.getInstance().getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Call call = CLIENT.newCall(builder.build());
        deliver(() -> l.onHttpStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(() -> {
                    l.onHttpFail(e);
                    l.onHttpEnd(call);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // The stub parses the reply with Gson into the listener's type, whereas
                    // EasyHttp passes the response to the handler set in EasyConfig, which decides
                    // what reaches the listener.
                    result = GSON.fromJson(body.string(), type);
                } catch (IOException | RuntimeException e) {
                    onFailure(c, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                }
                deliver(() -> {
                    l.onHttpSuccess(result);
                    l.onHttpEnd(call);
                });
            }
        });
    }

    // On the main thread, and not at all once the owner is destroyed.
    private void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) r.run();
        });
    }
}
