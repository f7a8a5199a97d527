/*
 * Implements that contract for a fixed File: it opens the file as a ParcelFileDescriptor and
 * returns the core's a result for that descriptor and the password. A missing file throws
 * FileNotFoundException.
 */
package com.github.barteksc.pdfviewer.d;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileNotFoundException;

public class b_2 implements a_2 {

    private File a;

    public b_2(File file) {
        this.a = file;
    }

    @Override
    public PdfDocument a(Context context, PdfiumCore pdfiumCore, String password) throws FileNotFoundException {
        return pdfiumCore.a(ParcelFileDescriptor.open(this.a, 268435456), password);
    }
}
