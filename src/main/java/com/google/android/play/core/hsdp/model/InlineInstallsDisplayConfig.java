/*
 * Describes how an inline install is displayed, as either a bottom sheet or an engagement panel
 * but not both. Each static factory sets exactly one of the two on a fresh builder and builds it.
 * Builder.build wraps the subclass's autoBuild and rejects a result that has both set, logging an
 * error and returning null, so callers of build and both factories must handle null.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.Logger;

public abstract class InlineInstallsDisplayConfig {

	public static Builder builder() {
		return new h();
	}

	public static InlineInstallsDisplayConfig forBottomSheet(BottomSheetDisplayConfig bottomSheetDisplayConfig) {
		Builder builder = InlineInstallsDisplayConfig.builder();
		builder.setBottomSheet(bottomSheetDisplayConfig);

		return builder.build();
	}

	public static InlineInstallsDisplayConfig forEngagementPanel(EngagementPanelDisplayConfig engagementPanelDisplayConfig) {
		Builder builder = InlineInstallsDisplayConfig.builder();
		builder.setEngagementPanel(engagementPanelDisplayConfig);

		return builder.build();
	}

	public abstract EngagementPanelDisplayConfig engagementPanel();

	public abstract BottomSheetDisplayConfig bottomSheet();

	public static abstract class Builder {

		public InlineInstallsDisplayConfig build() {
			InlineInstallsDisplayConfig config = this.autoBuild();

			if (config.bottomSheet() != null && config.engagementPanel() != null) {
				Logger.error("InlineInstallsDisplayConfig cannot configure both bottomSheet and engagementPanel.");

				return null;
			}

			return config;
		}

		public abstract InlineInstallsDisplayConfig autoBuild();

		public abstract Builder setBottomSheet(BottomSheetDisplayConfig config);

		public abstract Builder setEngagementPanel(EngagementPanelDisplayConfig panelConfig);
	}
}
