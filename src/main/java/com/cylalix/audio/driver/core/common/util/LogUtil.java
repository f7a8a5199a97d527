package com.cylalix.audio.driver.core.common.util;

/**
 * The decoders' log: the driver's log under the name the decoders call.
 */
public class LogUtil extends DriverLog {
}
