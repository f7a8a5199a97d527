/*
 * Stand-in for the Flutter engine (not served): an event stream that Dart never listens to.
 */
package io.flutter.plugin.common;

public class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
    }

    private StreamHandler handler;

    public EventChannel(BinaryMessenger messenger, String name) {
    }

    public void setStreamHandler(StreamHandler handler) {
        this.handler = handler;
    }
}
