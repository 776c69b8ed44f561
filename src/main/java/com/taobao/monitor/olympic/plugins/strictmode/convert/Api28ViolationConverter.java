/*
 * Turns an API 28+ platform violation-info object into a ViolationError by reading its private
 * fields by reflection. The mViolation Throwable picks the category and is also attached as the
 * throwable. The policy comes from mPolicy. The stack trace comes from mStackTrace or, when that
 * is empty, from the object's own getStackTrace method.
 */
package com.taobao.monitor.olympic.plugins.strictmode.convert;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.strictmode.CleartextNetworkViolation;
import android.os.strictmode.ContentUriWithoutPermissionViolation;
import android.os.strictmode.CustomViolation;
import android.os.strictmode.DiskReadViolation;
import android.os.strictmode.DiskWriteViolation;
import android.os.strictmode.FileUriExposedViolation;
import android.os.strictmode.InstanceCountViolation;
import android.os.strictmode.IntentReceiverLeakedViolation;
import android.os.strictmode.LeakedClosableViolation;
import android.os.strictmode.NetworkViolation;
import android.os.strictmode.NonSdkApiUsedViolation;
import android.os.strictmode.ResourceMismatchViolation;
import android.os.strictmode.ServiceConnectionLeakedViolation;
import android.os.strictmode.SqliteObjectLeakedViolation;
import android.os.strictmode.UnbufferedIoViolation;
import android.os.strictmode.UntaggedSocketViolation;
import android.os.strictmode.WebViewMethodCalledOnWrongThreadViolation;
import android.text.TextUtils;

import app.olympic.core.ViolationError;
import app.olympic.core.reflect.ReflectionHelper;

@TargetApi(Build.VERSION_CODES.P)
public class Api28ViolationConverter implements ViolationConverter {

    /**
     * Maps violation subclasses to category strings; for example, DiskReadViolation gives
     * "HA_MAIN_THREAD_IO" and LeakedClosableViolation gives "HA_RESOURCE_LEAK". Any unlisted
     * class, including a null violation (instanceof is false), falls through to
     * "HA_SECURITY_GUARD", the same value the explicit security group returns.
     */
    private String classifyViolation(Throwable violation) {
        if (violation instanceof CustomViolation
                || violation instanceof DiskWriteViolation
                || violation instanceof DiskReadViolation
                || violation instanceof NetworkViolation
                || violation instanceof UnbufferedIoViolation) {
            return "HA_MAIN_THREAD_IO";
        } else if (violation instanceof IntentReceiverLeakedViolation
                || violation instanceof ServiceConnectionLeakedViolation
                || violation instanceof InstanceCountViolation) {
            return "HA_MEM_LEAK";
        } else if (violation instanceof LeakedClosableViolation
                || violation instanceof SqliteObjectLeakedViolation) {
            return "HA_RESOURCE_LEAK";
        } else if (violation instanceof FileUriExposedViolation
                || violation instanceof CleartextNetworkViolation
                || violation instanceof ContentUriWithoutPermissionViolation
                || violation instanceof NonSdkApiUsedViolation
                || violation instanceof ResourceMismatchViolation
                || violation instanceof UntaggedSocketViolation
                || violation instanceof WebViewMethodCalledOnWrongThreadViolation) {
            return "HA_SECURITY_GUARD";
        } else {
            return "HA_SECURITY_GUARD";
        }
    }

    @Override
    public ViolationError convert(Object o) {
        ReflectionHelper reflectionHelper = ReflectionHelper.on(o);
        Throwable violation = (Throwable) reflectionHelper.field("mViolation").get();
        ViolationError.Builder builder = new ViolationError.Builder(classifyViolation(violation));
        // mPolicy must hold an Integer; any other type throws ClassCastException here.
        builder.setPolicy((Integer) reflectionHelper.field("mPolicy").get());
        String stackTrace = (String) reflectionHelper.field("mStackTrace").get();
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the method-call
        // fallback.
        if (TextUtils.isEmpty(stackTrace)) {
            builder.setStackTrace((String) reflectionHelper.call("getStackTrace").get());
        } else {
            builder.setStackTrace(stackTrace);
        }
        builder.setThrowable(violation);
        return builder.build();
    }
}
