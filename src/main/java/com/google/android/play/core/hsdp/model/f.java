/*
 * Builder for an inline install request in which only the target package and the auto-trigger flag
 * are required. Flag f records that setAutoTrigger was called, since false in c is also that
 * field's default; the referrer, display config and deep link context may stay null. build lists
 * each missing required name, reports them and returns null; otherwise it constructs the result
 * from the five stored values.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.Logger;
import unnamed.Preconditions;

public final class f extends InlineInstallRequest.Builder {

	public String a;
	public String b;
	public boolean c;
	public InlineInstallsDisplayConfig d;
	public DeepLinkContext e;
	public boolean f;

	@Override
	public final InlineInstallRequest build() {
		String str = "";

		if (this.a == null) {
			str = str + " targetPackage";
		}

		if (!this.f) {
			str = str + " autoTrigger";
		}

		// With neither value set, the report reads " targetPackage autoTrigger".
		if (this.a == null || !this.f) {
			Logger.reportError("Missing required properties:" + str);

			return null;
		}

		return new g(this.a, this.b, this.c, this.d, this.e);
	}

	@Override
	public final InlineInstallRequest.Builder setAutoTrigger(boolean autoTrigger) {
		this.c = autoTrigger;
		this.f = true;

		return this;
	}

	@Override
	public final InlineInstallRequest.Builder setDeepLinkContext(DeepLinkContext deepLinkContext) {
		this.e = deepLinkContext;

		return this;
	}

	@Override
	public final InlineInstallRequest.Builder setDisplayConfig(InlineInstallsDisplayConfig displayConfig) {
		this.d = displayConfig;

		return this;
	}

	@Override
	public final InlineInstallRequest.Builder setReferrer(String referrer) {
		this.b = referrer;

		return this;
	}

	@Override
	public final InlineInstallRequest.Builder setTargetPackage(String targetPackage) {
		if (targetPackage != null) {
			this.a = targetPackage;

			return this;
		} else {
			Preconditions.fail("Null targetPackage");

			return null;
		}
	}
}
