/*
 * Stand-in for the Flutter engine (not served): how a channel's messages are written.
 */
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
