package com.eldabex.etc.android.state;

/**
 * Posted on the event bus to hide the home page's hint line.
 */
public class HintDismissEvent {
}
