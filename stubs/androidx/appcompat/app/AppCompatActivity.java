package androidx.appcompat.app;

/**
 * Replacement for AndroidX AppCompat's AppCompatActivity: the support-library replacement under the AndroidX name.
 */
public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {
}
