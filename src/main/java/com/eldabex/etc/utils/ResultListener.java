package com.eldabex.etc.utils;

/**
 * Both callbacks are empty, so results are ignored. owner is kept but never read.
 */
class ResultListener implements e.a.a.a.g_2.c_2 {
    final FlutterBridge owner;

    ResultListener(FlutterBridge bridge) {
        this.owner = bridge;
    }

    @Override
    public void a(Object value, e.a.a.a.g_2.a_2 resultDetails) {
    }

    @Override
    public void a(Object value) {
    }
}
