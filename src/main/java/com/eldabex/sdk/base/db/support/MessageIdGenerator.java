package com.eldabex.sdk.base.db.support;

import java.util.UUID;

/** Gives each stored message an id of its own. */
public class MessageIdGenerator {
    public String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
