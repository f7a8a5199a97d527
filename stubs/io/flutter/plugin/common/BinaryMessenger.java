/*
 * Stand-in for the Flutter engine (not served): what carries a channel's messages to Dart.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
