/*
 * Forwards each non-null payload by launching, through CoroutineLauncher.launch, an
 * InitializationRoutine built from the handler and the payload, with handler.b as the first
 * argument; null payloads are dropped.
 */
package unnamed;

import ads_mobile_sdk.CoroutineLauncher;

public final class EventDispatcher implements PayloadListener {
    public final ads_mobile_sdk.qm0 handler;

    public EventDispatcher(ads_mobile_sdk.qm0 handler) {
        this.handler = handler;
    }

    @Override
    public final void onPayload(EventPayload payload) {
        ads_mobile_sdk.qm0 handler = this.handler;
        if (payload != null) {
            CoroutineLauncher.launch(handler.b, null, new ads_mobile_sdk.InitializationRoutine(handler, payload, null, (byte) 8), 3);
        }
    }
}
