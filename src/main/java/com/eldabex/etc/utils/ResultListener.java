/*
 * Event channel stream handler whose listen and cancel callbacks do nothing, so nothing is ever
 * sent through the sink.
 */
package com.eldabex.etc.utils;

import io.flutter.plugin.common.EventChannel;

class ResultListener implements EventChannel.StreamHandler {
    final FlutterBridge owner;

    ResultListener(FlutterBridge bridge) {
        this.owner = bridge;
    }

    @Override
    public void onListen(Object value, EventChannel.EventSink resultDetails) {
    }

    @Override
    public void onCancel(Object value) {
    }
}
