package com.pt365.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hands a CMB (一网通) payment to the bank's app. The pay screens ask isCmbInstalled first: with
 * the app they send the URL-encoded request JSON to it and wait for the "cmbpt365://callback"
 * return; without it they open the bank's web page (YWTWebViewActivity) instead.
 */
public class CmbPayHelper {

    /** The bank app's package. */
    private static final String CMB_PACKAGE = "cmb.pb";
    /** The link the bank app takes a payment request by; the encoded request JSON follows. */
    private static final String CMB_PAY_URI = "cmbmobilebank://pay?jsonRequestData=";

    public static boolean isCmbInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CMB_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the bank app with the URL-encoded request JSON. */
    public static void launchCmbPay(Context context, String encodedRequestData) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CMB_PAY_URI + encodedRequestData));
        intent.setPackage(CMB_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPay(Context context, String encodedRequestData) {
        launchCmbPay(context, encodedRequestData);
    }
}
