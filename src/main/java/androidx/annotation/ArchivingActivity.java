/*
 * Shows a page that is only the shared title bar with a fixed title, whose back arrow finishes the
 * activity.
 */
package androidx.annotation;

import android.os.Bundle;

import androidx.lifecycle.ParentActivity;

public class ArchivingActivity extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataActivity.showPage(this, "备案信息", null);
    }
}
