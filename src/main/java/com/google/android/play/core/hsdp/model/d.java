/*
 * Builder for an engagement panel configuration that requires all five settings before building.
 * The three float settings are tracked in the bit mask f (1 height ratio, 2 width ratio, 4 dismiss
 * threshold), since a float field's default of zero cannot show whether it was set; the two object
 * settings count as set when non-null. autoBuild succeeds only when f equals 7 and both objects
 * are present; otherwise it reports the missing names and returns null.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.Logger;
import unnamed.Preconditions;

public final class d extends EngagementPanelDisplayConfig.Builder {

	public float a;
	public float b;
	public float c;
	public LayoutGravity d;
	public CornerStyle e;
	public byte f;

	@Override
	public final EngagementPanelDisplayConfig.Builder setCallerHeightRatio(float heightRatio) {
		this.a = heightRatio;
		this.f = (byte) (this.f | 1);

		return this;
	}

	@Override
	public final EngagementPanelDisplayConfig.Builder setCallerWidthRatio(float widthRatio) {
		this.b = widthRatio;
		this.f = (byte) (this.f | 2);

		return this;
	}

	@Override
	public final EngagementPanelDisplayConfig.Builder setCornerStyle(CornerStyle cornerStyle) {
		if (cornerStyle != null) {
			this.e = cornerStyle;

			return this;
		} else {
			Preconditions.fail("Null cornerStyle");

			return null;
		}
	}

	@Override
	public final EngagementPanelDisplayConfig.Builder setDismissThreshold(float dismissionThreshold) {
		this.c = dismissionThreshold;
		this.f = (byte) (this.f | 4);

		return this;
	}

	@Override
	public final EngagementPanelDisplayConfig.Builder setLandscapeAnchoring(LayoutGravity landscapeAnchoring) {
		if (landscapeAnchoring != null) {
			this.d = landscapeAnchoring;

			return this;
		} else {
			Preconditions.fail("Null landscapeAnchoring");

			return null;
		}
	}

	@Override
	public final EngagementPanelDisplayConfig autoBuild() {
		// Example: setting only the width ratio and corner style leaves f at 2, so the report
		// reads " callerHeightRatio dismissThreshold landscapeAnchoring".
		if (this.f == 7 && this.d != null && this.e != null) {
			return new e(this.a, this.b, this.c, this.d, this.e);
		} else {
			StringBuilder sb = new StringBuilder();

			if ((this.f & 1) == 0) {
				sb.append(" callerHeightRatio");
			}

			if ((this.f & 2) == 0) {
				sb.append(" callerWidthRatio");
			}

			if ((this.f & 4) == 0) {
				sb.append(" dismissThreshold");
			}

			if (this.d == null) {
				sb.append(" landscapeAnchoring");
			}

			if (this.e == null) {
				sb.append(" cornerStyle");
			}

			Logger.reportError("Missing required properties:" + sb.toString());

			return null;
		}
	}
}
