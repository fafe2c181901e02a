/*
 * Holds the app's custom permission name as a constant string.
 */
package com.fenrenex.rasael;

public final class Manifest {
 public final static class permission {
		public static final String C2D_MESSAGE = "com.fenrenex.rasael.permission.C2D_MESSAGE";
	}
}
