/*
 * Contract for producing a PdfDocument from a context, a PdfiumCore and a string, which may throw
 * FileNotFoundException.
 */
package com.github.barteksc.pdfviewer.d;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.FileNotFoundException;

public interface a_2 {
    PdfDocument a(Context context, PdfiumCore pdfiumCore, String str) throws FileNotFoundException;
}
