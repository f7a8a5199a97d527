/*
 * Declares no members; it only provides a type name in this package.
 */
package app.bridge.device;

public interface ReaderListener {
	
}
