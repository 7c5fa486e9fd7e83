/*
 * One shared OkHttpClient runs each GET asynchronously. Network failures go to onFailure. Every
 * reply, whatever its status code, goes to onSuccess, which must check isSuccessful itself and
 * read the body before returning.
 */
package f.ads;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests; the listener runs on okhttp's thread and the response is closed after onSuccess.
 */
public final class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface ResponseListener {
        void onSuccess(Response response);

        void onFailure(IOException e);
    }

    public static void get(String url, final ResponseListener listener) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body must be consumed inside onSuccess, because the finally block closes
                    // the response even if the listener throws.
                    listener.onSuccess(response);
                } finally {
                    response.close();
                }
            }
        });
    }
}
