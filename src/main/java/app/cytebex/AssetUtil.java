/*
 * Opens a named asset from the AssetManager, returning null instead of throwing when it cannot be
 * opened; the caller must close the stream.
 */
package app.cytebex;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil
{
	public static InputStream openAsset(AssetManager assets, String name)
	{
		InputStream input=null;
		try {
			input = assets.open(name);

        } catch (IOException ex) {

        	ex.printStackTrace();
        }
		
		return input;
	}
}
