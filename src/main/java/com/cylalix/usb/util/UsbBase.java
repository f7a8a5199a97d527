/*
 * Empty marker interface implemented by the USB receiver, callback and utility types.
 */
package com.cylalix.usb.util;

public interface UsbBase {
}
