package ads_mobile_sdk;

import android.app.Application;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the factory of the SDK component.
 */
public final class ComponentFactory {
    public final Object activity;
    public final Application application;
    public final byte kind;

    public ComponentFactory(Object activity, Application application, byte kind) {
        this.activity = activity;
        this.application = application;
        this.kind = kind;
    }

    public final Object invoke() {
        return new SdkComponent();
    }
}
