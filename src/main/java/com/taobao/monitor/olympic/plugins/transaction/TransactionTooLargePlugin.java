/*
 * When executed, registers a listener on the activity-manager hook. When an activityStopped call
 * throws TransactionTooLargeException, the listener gives the exception a cause that describes the
 * call's arguments. The cause lists the saved Bundle, the PersistableBundle and the description
 * text, each rendered with toString. Other methods, and calls without exactly four arguments,
 * leave the exception untouched.
 */
package com.taobao.monitor.olympic.plugins.transaction;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.TransactionTooLargeException;

import com.taobao.monitor.olympic.common.ActivityManagerHook;

import java.lang.reflect.Method;

public class TransactionTooLargePlugin implements TransactionPlugin {

    /**
     * Layout example: msg "x" with only a bundle gives "x\nbundle:Bundle[...]\n". A null msg
     * becomes the literal "null", and null bundles are omitted.
     */
    private Throwable buildThrowable(Bundle bundle, PersistableBundle persistableBundle,CharSequence msg) {
        StringBuilder message = new StringBuilder(msg == null ? "null" : msg);
        message.append("\n");
        if (bundle != null) {
            message.append("bundle:");
            message.append(bundle.toString());
            message.append("\n");
        }
        if (persistableBundle != null) {
            message.append("persistableBundle:");
            message.append(persistableBundle.toString());
            message.append("\n");
        }
        return new Throwable(message.toString());
    }

    private void attachDetails(TransactionTooLargeException e, Bundle bundle, PersistableBundle persistableBundle,CharSequence msg) {
        // initCause throws IllegalStateException if the exception already has a cause.
        e.initCause(buildThrowable(bundle, persistableBundle, msg));
    }

    @Override
    public void execute() {
        ActivityManagerHook.getInstance(false).addListener(new ActivityManagerHook.ExceptionListener() {
            @Override
            public void onException(TransactionTooLargeException throwable, Method method, Object[] argumentList) {
                // attach the saved state passed to activityStopped so the oversized payload can be identified
                if ("activityStopped".equals(method.getName())) {
                    // Positions 1 to 3 are read as bundle, persistable bundle and description;
                    // position 0 is not used.
                    if (argumentList.length == 4) {
                        Bundle bundle = castArg(argumentList[1]);
                        PersistableBundle persistableBundle = castArg(argumentList[2]);
                        CharSequence msg = castArg(argumentList[3]);
                        attachDetails(throwable, bundle, persistableBundle, msg);
                    }
                }
            }
        });
    }

    /**
     * Unchecked cast through erasure: a wrongly typed argument fails with ClassCastException at
     * the caller's assignment, not inside this method.
     */
    private <T, ANY> T castArg(ANY arg) {
        return (T) arg;
    }

}
