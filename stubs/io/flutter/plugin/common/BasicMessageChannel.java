/*
 * Stand-in for the Flutter engine (not served): a message channel whose Dart side never sends.
 */
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }

    private MessageHandler<T> handler;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        this.handler = handler;
    }
}
