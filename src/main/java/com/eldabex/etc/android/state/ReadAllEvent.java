package com.eldabex.etc.android.state;

/**
 * Posted on the event bus when the user marks all messages read.
 */
public class ReadAllEvent {
}
