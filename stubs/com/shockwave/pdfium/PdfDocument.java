/*
 * Stand-in for pdfium's document handle (the native PDF library can't be had here): an opened PDF
 * file and the number of its pages.
 */
package com.shockwave.pdfium;

public class PdfDocument {
    final int pageCount;

    PdfDocument(int pageCount) {
        this.pageCount = pageCount;
    }
}
