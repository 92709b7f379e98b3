/*
 * Passes a task scope, a request mapper map and a yj3 mapper straight to the hs0 constructor,
 * adding no behavior.
 */
package unnamed;

import ads_mobile_sdk.hs0;
import ads_mobile_sdk.yj3;

import java.util.Map;

public final class AdRequestHelper extends hs0 {

    public AdRequestHelper(TaskScope coroutineScope,
                           Map adRequestMapper,
                           yj3 vungleAdMapper) {
        super(coroutineScope, adRequestMapper, vungleAdMapper);
    }

}
