/*
 * Supplies a request as an already-completed future holding a ConfigMessage with mode set to 4.
 */
package unnamed;

import ads_mobile_sdk.ConfigMessage;

public final class LoadResultFactory implements RequestSource {

    public final ResultFuture buildRequest() {
        MessageBuilder optionsBuilder = ConfigMessage.newBuilder();
        optionsBuilder.setMode(4);
        return FutureUtils.completed((ConfigMessage)optionsBuilder.build());
    }
}
