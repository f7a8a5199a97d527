/*
 * Stand-in for the PDF viewer's view (android-pdf-viewer, not served; it renders through the native
 * pdfium): it opens the file through the viewer's own FileSource (pdfviewer.d) and the pdfium
 * stand-in, and shows which page of how many it is on instead of drawing the pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.d.a_2;
import com.github.barteksc.pdfviewer.d.b_2;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

public class PDFView extends TextView {
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(new b_2(file));
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** What to open and how to show it; a() opens it. */
    public class Configurator {
        private final a_2 source;
        private int defaultPage;

        Configurator(a_2 source) {
            this.source = source;
        }

        /** The page shown first. */
        public Configurator a(int page) {
            defaultPage = page;
            return this;
        }

        /** Swiping between pages: every page stays on this one view. */
        public Configurator a(boolean enabled) {
            return this;
        }

        /** Horizontal swiping: as above. */
        public Configurator b(boolean horizontal) {
            return this;
        }

        /** The space between pages, which only drawn pages have. */
        public Configurator b(int spacing) {
            return this;
        }

        /** Opens the document; one that can't be opened shows its error. */
        public void a() {
            PdfiumCore core = new PdfiumCore(getContext());
            try {
                pageCount = core.getPageCount(source.a(getContext(), core, null));
                currentPage = Math.min(defaultPage, pageCount - 1);
                setText((currentPage + 1) + " / " + pageCount);
            } catch (Exception e) {
                pageCount = 0;
                setText(e.getMessage());
            }
        }
    }
}
