/*
 * Single shared loader. load tags the view with the url, fetches it through HttpUtils, decodes it
 * on the network thread and posts the bitmap to the main thread. Before setting the bitmap it
 * checks the tag again, so a view rebound to another url keeps the newer image.
 */
package f.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Response;

/**
 * Downloads and decodes the image off the main thread, then sets it on the view on the main thread.
 */
public final class ImageLoader {

    public static final ImageLoader loader = new ImageLoader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void load(final ImageView view, final String url) {
        // The view's tag holds the url asked for last, so a reused view shows only its latest image.
        view.setTag(url);
        // The tag is set before this return, so an empty url also stops any earlier request from
        // filling the view.
        if (TextUtils.isEmpty(url)) return;
        HttpUtils.get(url, new HttpUtils.ResponseListener() {
            @Override
            public void onFailure(IOException e) {
                Logger.log("=========>>> image failed " + url + " " + e.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                // Decoding happens here, before HttpUtils closes the response. A non-2xx status or
                // undecodable data gives null and leaves the view as it was.
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
