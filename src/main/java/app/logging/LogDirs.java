/*
 * Exposes TestLogger's log directory, which is fixed when TestLogger's class is initialized.
 */
package app.logging;

public class LogDirs {
	public static String getLogDir(){
		return TestLogger.logDirectory;
	}
}
