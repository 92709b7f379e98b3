package android.support.v7.app;

import android.app.Activity;

import android.support.v4.app.FragmentManager;

/**
 * Replacement for the support library's AppCompatActivity: the platform activity, with its
 * platform action bar and fragment manager under the support names.
 */
public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
