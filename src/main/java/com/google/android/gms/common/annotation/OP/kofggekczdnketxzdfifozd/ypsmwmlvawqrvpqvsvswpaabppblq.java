/*
 * Declares three fixed int constants and nothing else; the class has no behavior.
 */
package com.google.android.gms.common.annotation.OP.kofggekczdnketxzdfifozd;

public final class ypsmwmlvawqrvpqvsvswpaabppblq {

	public static final int IWQMBEKWEY = -1983675753;

	public static final int IEUPUSFLET = 1187689928;

	public static final int QZQLXAIEFX = -1030951091;
}
