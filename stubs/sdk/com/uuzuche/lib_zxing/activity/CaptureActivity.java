// Stand-in for lib_zxing (QR code scanning): not the library's code; only what this app uses.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The camera scanning screen. A camera is a device this host lacks, so the screen closes at once
 * as a cancelled scan (RESULT_CANCELED, no data), as when the user backs out of it.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
