/*
 * Exception that wraps a cause together with the page number it concerns, readable through
 * getPage.
 */
package com.github.barteksc.pdfviewer.a;

public class a_2 extends Exception {
    private final int page;

    public a_2(int page, Throwable cause) {
        super(cause);
        this.page = page;
    }

    public int getPage() {
        return this.page;
    }
}
