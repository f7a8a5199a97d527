package com.eldabex.etc.config;

public class AppState {
    public static int state = 0;
}
