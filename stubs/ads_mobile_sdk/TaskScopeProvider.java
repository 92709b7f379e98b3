package ads_mobile_sdk;

import unnamed.TaskScope;
import unnamed.ValueProvider;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a provider of the SDK's task scope.
 */
public final class TaskScopeProvider implements ValueProvider {
    @Override
    public final Object get() {
        return new TaskScope();
    }
}
