package com.taobao.monitor.olympic.common;

import android.app.ActivityManager;
import android.os.TransactionTooLargeException;

import app.olympic.core.log.DebugLogger;
import app.olympic.core.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Puts a proxy in front of the process's activity manager binder (API 26 and later) so that a
 * TransactionTooLargeException from any of its calls is shown to the listeners first, with the
 * method and arguments of the failed call. The exception is then thrown on, unless the hook was
 * created to swallow it.
 */
public final class ActivityManagerHook {

    private static volatile ActivityManagerHook instance;

    private final boolean swallowException;
    private final List<ExceptionListener> listeners = new CopyOnWriteArrayList<>();

    private ActivityManagerHook(boolean swallowException) {
        this.swallowException = swallowException;
        install();
    }

    /**
     * The first call creates and installs the hook; the flag of later calls is ignored.
     */
    public static ActivityManagerHook getInstance(boolean swallowException) {
        if (instance == null) {
            synchronized (ActivityManagerHook.class) {
                if (instance == null) {
                    instance = new ActivityManagerHook(swallowException);
                }
            }
        }
        return instance;
    }

    public void addListener(ExceptionListener listener) {
        listeners.add(listener);
    }

    /**
     * A failed install leaves the activity manager as it was; it is logged.
     */
    private void install() {
        try {
            ReflectionHelper singleton = ReflectionHelper.on(ActivityManager.class).field("IActivityManagerSingleton");
            final Object target = singleton.call("get").get();
            Class<?> service = Class.forName("android.app.IActivityManager");
            Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                            try {
                                return method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                                Throwable cause = e.getCause();
                                if (cause instanceof TransactionTooLargeException) {
                                    Object[] argumentList = args == null ? new Object[0] : args;
                                    for (ExceptionListener listener : listeners) {
                                        listener.onException((TransactionTooLargeException) cause, method, argumentList);
                                    }
                                    if (swallowException) {
                                        return defaultValue(method.getReturnType());
                                    }
                                }
                                throw cause;
                            }
                        }
                    });
            singleton.set("mInstance", proxy);
        } catch (Throwable throwable) {
            DebugLogger.logThrowable(throwable);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }

    public interface ExceptionListener {
        void onException(TransactionTooLargeException throwable, Method method, Object[] argumentList);
    }
}
