package com.eldabex.basic.bean;

import java.io.Serializable;

/**
 * Base of the app's data beans, which travel in intents and bundles.
 */
public class BaseBean implements Serializable {
}
