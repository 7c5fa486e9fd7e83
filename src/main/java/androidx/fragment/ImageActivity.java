/*
 * Shows one image from a URL in a full-screen view, with a back button that closes the screen.
 */
package androidx.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tiantiandouzaiji.R;

import f.ads.ImageLoader;

public class ImageActivity extends Activity {

    /**
     * Passes the URL as the "imgUrl" extra, which onCreate reads back to load the image.
     */
    public static void invoke(Context context, String imgUrl) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_photo_view);
        ImageView imageView = findViewById(R.id.xglo_photo_view);
        ImageLoader.loader.load(imageView, getIntent().getStringExtra("imgUrl"));

        findViewById(R.id.xgloivBack).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
