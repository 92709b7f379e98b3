/*
 * Builds a BottomSheetDisplayConfig by creating a BottomSheetDisplayConfigImpl with no arguments;
 * it holds no state.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.BottomSheetDisplayConfigImpl;

public final class a extends BottomSheetDisplayConfig.Builder {

	@Override
	public final BottomSheetDisplayConfig build() {
		return new BottomSheetDisplayConfigImpl();
	}
}
