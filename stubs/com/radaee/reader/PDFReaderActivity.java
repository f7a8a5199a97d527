/*
 * Stand-in for RadaeePDF's reader screen (a commercial native PDF renderer, which can't be had
 * here): opens the file named by the "pdfPath" extra and shows its name and number of pages.
 */
package com.radaee.reader;

import android.app.Activity;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

public class PDFReaderActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getStringExtra("pdfPath"));
        TextView view = new TextView(this);
        try {
            // the pdfium stand-in reads the file through and closes it
            PdfiumCore core = new PdfiumCore(this);
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            view.setText(file.getName() + ": " + core.getPageCount(core.a(fd, null)) + " 页");
        } catch (Exception e) {
            view.setText(file.getName() + ": " + e.getMessage());
        }
        setContentView(view);
    }
}
