package com.eldabex.etc.android.state;

/**
 * Posted on the event bus to ask the home screen whether to leave the system.
 */
public class HomeEvent {
}
