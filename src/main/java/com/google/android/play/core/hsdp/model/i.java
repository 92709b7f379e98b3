/*
 * Builds a TargetAppContext as a new TargetAppContextImpl with no arguments; it holds no state.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.TargetAppContextImpl;

public final class i extends TargetAppContext.Builder {

	@Override
	public final TargetAppContext build() {
		return new TargetAppContextImpl();
	}
}
