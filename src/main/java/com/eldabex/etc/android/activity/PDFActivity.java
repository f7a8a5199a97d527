/*
 * Shows a locally stored PDF with a title bar. The launch extra "pdfName" becomes the title, and
 * "pdfId" picks the file "<pdfId>.pdf" in the external storage root. The file is opened through
 * PDFView's configurator. The back icon and the close area both just finish the activity.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PDFActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout closeLayout;
    private ImageView backImage;
    private TextView titleView;
    private PDFView pdfView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String pdfName = intent.getStringExtra("pdfName");
        String pdfId = intent.getStringExtra("pdfId");
        //设置详情名称
        titleView.setText(pdfName);
        // For example, pdfId "123" opens 123.pdf in the storage root. A missing extra makes the
        // name "null.pdf" through string concatenation.
        File file = new File(Environment.getExternalStorageDirectory().toString(), pdfId + ".pdf");
        PDFView.Configurator configurator = pdfView.fromFile(file);
        configurator.a(0);
        configurator.a(true);
        configurator.b(false);
        configurator.b(10);

        configurator.a();
    }

    @Override
    protected void initViews() {
        // Must run before initListeners and initData, which dereference these views.
        backImage = (ImageView) findViewById(R.id.pdf_back_img);
        closeLayout = (LinearLayout) findViewById(R.id.pdf_close);
        titleView = (TextView) findViewById(R.id.pdf_title);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
    }

    @Override
    public void onClick(View view) {
        // Both the back icon and the close area simply finish, leaving nothing else to clean up.
        switch (view.getId()) {
            case R.id.pdf_back_img:
                finish();
                break;
            case R.id.pdf_close:
                finish();
                break;
            default:
                break;
        }
    }
}
