/*
 * Builds a CallerAppContext as a new CallerAppContextImpl with no arguments; it holds no state.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.CallerAppContextImpl;

public final class b extends CallerAppContext.Builder {

	@Override
	public final CallerAppContext build() {
		return new CallerAppContextImpl();
	}
}
