/*
 * Intent launcher that passes all of its constructor arguments to BaseIntentLauncher;
 * applyNewTaskFlag adds the new-task flag to the wrapped Intent in place and returns the same
 * holder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class NewTaskIntentModifier extends BaseIntentLauncher {
    public NewTaskIntentModifier(Context context, String packageName, Integer sdkApiLevel, SdkDescriptor adsSdkName, AssetLoader classLoader) {
        super(context, packageName, sdkApiLevel, adsSdkName, classLoader);
    }

    @Override
    public final IntentHolder applyNewTaskFlag(IntentHolder intent) {
        // Intent.FLAG_ACTIVITY_NEW_TASK
        ((Intent) intent.value).addFlags(268435456);
        return intent;
    }
}
