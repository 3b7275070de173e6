/*
 * Holds one process-wide flag, isAppRunning, that any code can read or set.
 */
package android.engine;

public class Config {
	public static boolean isAppRunning;
}
