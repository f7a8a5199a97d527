/*
 * Stand-in for the Flutter engine (not served): what carries a channel's messages to Dart.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends the channel's calls from Dart to the handler. */
    void setMessageHandler(String channel, Object handler);

    /** Sends a call of the app's to the channel's Dart side. */
    void send(String channel, Object message);
}
