package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Replacement for AndroidX Browser's CustomTabsIntent.Builder: a VIEW intent that asks for a
 * custom tab, with no session and no animations.
 */
public final class CustomTabBuilder {
    public final CustomTab build() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        return new CustomTab(intent, null);
    }
}
