/*
 * Generic host activity: the intent names a fragment class and its arguments, the manager's
 * fragment factory builds it, and it is placed in the activity's root content view.
 */
package androidx.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ParentActivity;

/**
 * Hosts the fragment class named in extra "fragment", with extra "bundle" as its arguments.
 */
public class PackActivity extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra("fragment"));
            // A missing "bundle" extra gives the fragment null arguments.
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
