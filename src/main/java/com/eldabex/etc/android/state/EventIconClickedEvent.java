package com.eldabex.etc.android.state;

/**
 * Posted on the event bus when the home page's event icon is tapped.
 */
public class EventIconClickedEvent {
}
