package com.landicorp.andcomlib;

import android.content.Context;

/**
 * The test app's server address: the setting "server_host" (preferences "andcomlib") points the
 * FTP, TCP and field test screens at another server; without it each uses the address it names.
 */
public final class TestServerSetting {
	private TestServerSetting() {
	}

	public static String host(Context context, String named) {
		return context.getSharedPreferences("andcomlib", Context.MODE_PRIVATE).getString("server_host", named);
	}
}
