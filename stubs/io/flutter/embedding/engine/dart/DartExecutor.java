/*
 * Stand-in for the Flutter engine (not served): runs no Dart; its messenger carries the channels:
 * whoever plays the Dart side finds a channel's handler, and the calls sent to Dart, by the
 * channel's name.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, List<Object>> sent = new HashMap<>();

    public static class DartEntrypoint {
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    public Object getMessageHandler(String channel) {
        return handlers.get(channel);
    }

    @Override
    public void send(String channel, Object message) {
        sent.computeIfAbsent(channel, c -> new ArrayList<>()).add(message);
    }

    /** The calls sent to the channel's Dart side, oldest first. */
    public List<Object> getSent(String channel) {
        return sent.getOrDefault(channel, new ArrayList<>());
    }
}
