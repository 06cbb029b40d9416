/*
 * A compile-time switch that Logger checks before writing debug and info entries.
 */
package util;

public class DebugConfig {
	public static final boolean DEBUG = false;
}
