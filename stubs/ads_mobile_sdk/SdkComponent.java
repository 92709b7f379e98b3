package ads_mobile_sdk;

import unnamed.ConstantProvider;
import unnamed.ValueProvider;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the SDK component graph; every provider supplies a plain stand-in.
 */
public final class SdkComponent {
    public final SdkComponent root;
    public final ValueProvider loaderScope = new ConstantProvider(new LoaderScope());
    public final ValueProvider buildInfo = new ConstantProvider(new BuildInfoComponent());
    public final ValueProvider requestConfiguration = new ConstantProvider(new RequestConfigurationStore());
    public final TaskScopeProvider adRequestToContentMap = new TaskScopeProvider();
    public final TaskScopeProvider htmlAssetDownloadManager = new TaskScopeProvider();
    public final ValueProvider overlayProvider = new ConstantProvider(null);
    public final ValueProvider backgroundExecutor = new ConstantProvider(null);
    public final ValueProvider adOverlayContainerProvider = new ConstantProvider(null);
    public final ValueProvider appShutdownDeterminer = new ConstantProvider(null);
    public final ValueProvider adRequestToSignalsMap = new ConstantProvider(null);
    public final ValueProvider adAssetDownloadManager = new ConstantProvider(null);
    public final HtmlRenderer interstitialHtmlRenderer = new HtmlRenderer();
    public final HtmlRenderer rewardedHtmlRenderer = new HtmlRenderer();

    public SdkComponent() {
        this.root = this;
    }
}
