/*
 * Builds a ViolationError for API 23 to 27 from a platform violation-info object, reading policy
 * and message fields and its crashInfo stack trace and exception message by reflection. The
 * category is derived from the stack-trace text alone. Cleartext-network traces and exception
 * messages have their UID masked before they are stored.
 */
package com.taobao.monitor.olympic.plugins.strictmode.convert;

import android.annotation.TargetApi;
import android.text.TextUtils;

import app.olympic.core.ViolationError;
import app.olympic.core.log.DebugLogger;
import app.olympic.core.reflect.ReflectionHelper;

import com.taobao.monitor.olympic.common.Converter;

@TargetApi(23)
public class UidViolationConverter implements Converter<Object, ViolationError> {

    /**
     * Prefix tests use the text before the first colon as the exception class name, while frame
     * tests search the whole trace. "android.os.StrictMode$StrictModeDiskReadViolation:
     * policy=..." gives "HA_MAIN_THREAD_IO". A null or empty trace gives "UNKNOWN", and anything
     * unmatched gives "HA_SECURITY_GUARD".
     */
    private String classifyViolation(String stackTrace){
        if (TextUtils.isEmpty(stackTrace)) {
            return "UNKNOWN";
        }
        String prefix = stackTrace;
        int index = stackTrace.indexOf(":");
        if(index != -1){
            prefix = stackTrace.substring(0,index);
        }
        DebugLogger.debug("Transfer",stackTrace);
        if (prefix.startsWith("android.os.StrictMode$StrictModeCustomViolation")
                || prefix.startsWith("android.os.StrictMode$StrictModeDiskReadViolation")
                || prefix.startsWith("android.os.StrictMode$StrictModeDiskWriteViolation")
                || prefix.startsWith("android.os.StrictMode$StrictModeNetworkViolation")
                || prefix.startsWith("android.os.StrictMode$LogStackTrace")
                || prefix.startsWith("android.os.StrictMode$StrictModeUnbufferedIOViolation")
                ) {
            return "HA_MAIN_THREAD_IO";
        } else if (prefix.startsWith("android.app.ServiceConnectionLeaked")
                || prefix.startsWith("android.app.IntentReceiverLeaked")
                || prefix.startsWith("android.os.StrictMode$InstanceCountViolation")) {
            return "HA_MEM_LEAK";
        } else if (stackTrace.contains("dalvik.system.CloseGuard.open")
                || prefix.startsWith("android.database.sqlite.DatabaseObjectNotClosedException")) {
            return "HA_RESOURCE_LEAK";
        } else if (stackTrace.contains("android.os.StrictMode.onFileUriExposed")
                || stackTrace.contains("android.os.StrictMode.onCleartextNetworkDetected")
                || stackTrace.contains("android.os.StrictMode.onContentUriWithoutPermission")
                || prefix.startsWith("android.os.StrictMode$StrictModeResourceMismatchViolation")
                || stackTrace.contains("android.os.StrictMode.onUntaggedSocket")) {
            return "HA_SECURITY_GUARD";
        } else {
            return "HA_SECURITY_GUARD";
        }
    }

    /**
     * Same masking as the throwable converter: keeps the text before the space preceding "UID",
     * inserts " UID XXXXX " and resumes nine characters after U. On an out-of-range substring it
     * logs and returns the input unchanged.
     */
    private String maskUid(String stackTrace){

        int index = stackTrace.indexOf("UID");
        if(index != -1){
            try {
                stackTrace = stackTrace.substring(0,index - 1) + " UID XXXXX " +stackTrace.substring(index + 9);
            } catch (Exception e) {
                DebugLogger.error(e);
            }

        }

        return stackTrace;
    }

    @Override
    public ViolationError convert(Object o) {
        ReflectionHelper reflectionHelper = ReflectionHelper.on(o);
        ReflectionHelper crashInfoHelper = reflectionHelper.field("crashInfo");


        String stackTrace = (String) crashInfoHelper.field("stackTrace").get();
        // Only traces starting with this exact cleartext prefix are masked. Such a trace starts
        // with java.lang.Throwable, so it matches no prefix test and is classified as
        // HA_SECURITY_GUARD.
        if(stackTrace.startsWith("java.lang.Throwable: Detected cleartext network traffic from UID ")){
            stackTrace = maskUid(stackTrace);
        }

        ViolationError.Builder builder = new ViolationError.Builder(classifyViolation(stackTrace));
        builder.setPolicy((Integer) reflectionHelper.field("policy").get());
        builder.setMessage((String) reflectionHelper.field("message").get());
        builder.setStackTrace(stackTrace);

        String exceptionMessage = (String) crashInfoHelper.field("exceptionMessage").get();

        // A null or empty exception message passes through unmasked.
        if(!TextUtils.isEmpty(exceptionMessage) && exceptionMessage.startsWith("Detected cleartext network traffic from")){
            exceptionMessage = maskUid(exceptionMessage);
        }

        builder.setExceptionMessage(exceptionMessage);


        return builder.build();
    }

}
