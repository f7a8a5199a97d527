package com.eldabex.basic.util;

import com.eldabex.sdk.base.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Digests of files.
 */
public class FileDigest {
    /** The hex MD5 digest of the file's bytes. */
    public static String computeMd5(File file) throws IOException {
        return FileUtils.computeMd5(file.getPath());
    }
}
