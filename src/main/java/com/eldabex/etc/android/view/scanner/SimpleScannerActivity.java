package com.eldabex.etc.android.view.scanner;

import android.content.Intent;

import com.eldabex.etc.zxing.android.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.Collection;

/**
 * Scans a bar code with the camera; the result holds its text ("result0") and format ("result1").
 */
public class SimpleScannerActivity extends CaptureActivity {

    @Override
    protected Collection<BarcodeFormat> formats() {
        return Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }

    @Override
    protected void handleDecode(Result result) {
        Intent data = new Intent();
        data.putExtra("result0", result.getText());
        data.putExtra("result1", result.getBarcodeFormat().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
