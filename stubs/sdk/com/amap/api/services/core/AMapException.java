// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.core;

/** A search failure, with the SDK's result code. */
public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_INVALID_USER_KEY = 1002;

    private final int errorCode;

    public AMapException(String message) {
        this(message, 1900);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
