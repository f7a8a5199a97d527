/*
 * Stand-in for pdfium's PdfiumCore (a native PDF renderer, which can't be had here): opens a PDF
 * file and counts its pages from the page objects it holds; it draws none of them.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    /** A page object: "/Type /Page", not the page tree's "/Type /Pages". */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PdfiumCore(Context context) {
    }

    /** Opens the document that fd reads (the password is for encrypted files, which it can't read). */
    public PdfDocument a(ParcelFileDescriptor fd, String password) {
        String text;
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (!text.startsWith("%PDF-")) {
            throw new IllegalArgumentException("not a PDF file");
        }
        int pages = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) {
            pages++;
        }
        return new PdfDocument(pages);
    }

    public int getPageCount(PdfDocument document) {
        return document.pageCount;
    }
}
