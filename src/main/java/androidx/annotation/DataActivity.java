/*
 * Builds the simple pages of several activities in code: showPage stacks an inflated title bar
 * over an optional content view in a white vertical layout and makes that the content view. This
 * detail screen only puts the id it was started with into centred text below the bar; other
 * screens call showPage with their own title and content.
 */
package androidx.annotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ParentActivity;

import com.tiantiandouzaiji.R;

/**
 * Detail page of one vod, opened with its id.
 */
public class DataActivity extends ParentActivity {

    public static void invoke(Context context, int vodId) {
        Intent intent = new Intent(context, DataActivity.class);
        intent.putExtra("vod_id", vodId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvVod = new TextView(this);
        tvVod.setGravity(Gravity.CENTER);
        // A missing extra reads as 0, so a start without invoke shows "ID 0".
        tvVod.setText("ID " + getIntent().getIntExtra("vod_id", 0));
        showPage(this, "详情", tvVod);
    }

    /**
     * Sets the title bar over content (may be null) as the page; its back arrow finishes the activity.
     */
    public static void showPage(final Activity activity, String title, View content) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        // Inflated against the page for layout params but not attached, so it is added by hand
        // first and stays above the content.
        View bar = LayoutInflater.from(activity).inflate(R.layout.title_bar, page, false);
        ((TextView) bar.findViewById(R.id.tvTitle)).setText(title);
        bar.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        page.addView(bar);
        if (content != null) {
            // MATCH_PARENT height inside the vertical layout gives the content all the space left
            // under the bar.
            page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        activity.setContentView(page);
    }
}
