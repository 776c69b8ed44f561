/*
 * Converts an API 28+ violation Throwable directly into a ViolationError, using the same
 * subclass-to-category table as the object-based API 28 converter. For a cleartext-network
 * violation it first rewrites the throwable's own detail message by reflection, replacing the UID
 * text with a fixed placeholder. The caller's throwable object is therefore changed in place
 * before it is attached.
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

import app.olympic.core.ViolationError;
import app.olympic.core.log.DebugLogger;
import app.olympic.core.reflect.ReflectionHelper;

import com.taobao.monitor.olympic.common.Converter;

@TargetApi(Build.VERSION_CODES.P)
public class ThrowableConverter implements Converter<Throwable, ViolationError> {

    /**
     * Any class not listed, including null, ends as "HA_SECURITY_GUARD".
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
    public ViolationError convert(Throwable throwable) {
        ViolationError.Builder builder = new ViolationError.Builder(classifyViolation(throwable));
        if(throwable instanceof CleartextNetworkViolation){
            String message = throwable.getMessage();

            // For "from UID 10123: x", index points at U. The prefix "from" loses its trailing
            // space, and the text resumes nine characters past U, at ": x", giving "from UID XXXXX
            // : x".
            int index = message.indexOf("UID");
            if(index != -1){
                // If "UID" starts the message (index - 1 is -1) or fewer than nine characters
                // follow it, substring throws; the error is logged and the message stays unmasked.
                try {
                    message = message.substring(0,index - 1) + " UID XXXXX " +message.substring(index + 9);
                } catch (Exception e) {
                    DebugLogger.error(e);
                }

            }
            // Writes Throwable's detailMessage field so later getMessage calls return the masked
            // text; it runs even when no "UID" was found.
            ReflectionHelper helper = ReflectionHelper.on(throwable);
            helper.set("detailMessage",message);
        }
        builder.setThrowable(throwable);
        return builder.build();
    }
}
