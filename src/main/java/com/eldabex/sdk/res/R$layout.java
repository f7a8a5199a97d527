/*
 * Lists int ids for layout resources. activity_file_trans_monitor is a blank final assigned in the
 * static block, so unlike the others it is not inlined into callers.
 */
package com.eldabex.sdk.res;

public final class R$layout {

    private R$layout() {
    }

    public static final int activity_file_trans_monitor;

    public static final int control_digitpasswordkeypad = 2131492977;

    public static final int fragment_download = 2131493021;

    public static final int fragment_upload = 2131493037;

    public static final int item_upload_list = 2131493068;

    static {
        activity_file_trans_monitor = 2131492905;
    }
}
