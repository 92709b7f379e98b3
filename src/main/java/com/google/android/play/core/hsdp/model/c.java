/*
 * Collects a caller app context and a target app context through chained setters and passes both
 * to DeepLinkContextImpl on build; neither is checked, so either may be null.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.DeepLinkContextImpl;

public final class c extends DeepLinkContext.Builder {

	public CallerAppContext a;
	public TargetAppContext b;

	@Override
	public final DeepLinkContext build() {
		return new DeepLinkContextImpl(a, b);
	}

	@Override
	public final DeepLinkContext.Builder setCallerAppContext(CallerAppContext callerAppContext) {
		this.a = callerAppContext;
		return this;
	}

	@Override
	public final DeepLinkContext.Builder setTargetAppContext(TargetAppContext targetAppContext) {
		this.b = targetAppContext;
		return this;
	}
}
