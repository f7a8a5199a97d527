/*
 * Stand-in for the Flutter engine (not served): a method channel with no Dart side; calls to Dart
 * go nowhere.
 */
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void notImplemented();
    }

    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
    }

    public void invokeMethod(String method, Object arguments) {
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }
}
