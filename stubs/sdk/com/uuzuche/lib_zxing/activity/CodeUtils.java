// Stand-in for lib_zxing (QR code scanning): not the library's code; only the members this app calls.
package com.uuzuche.lib_zxing.activity;

/** The keys and values of the result bundle that CaptureActivity hands back. */
public class CodeUtils {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
}
