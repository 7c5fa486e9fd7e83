/*
 * Opens a page that is only the shared title bar with a fixed title and its back arrow; invoke
 * starts it from a given context.
 */
package androidx.annotation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ParentActivity;

public class AllFreeActivity extends ParentActivity {

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, AllFreeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataActivity.showPage(this, "免费专区", null);
    }
}
