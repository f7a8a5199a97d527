package com.valravex.imateinterface;

import app.bridge.device.StoragePaths;

/**
 * Where the ID card photo decoder finds its files (base.dat, license.lic) and writes the photo
 * (zp.bmp): the folder IdFileInstaller fills.
 */
public class j {
	public static String a = StoragePaths.wltlibDir;
}
