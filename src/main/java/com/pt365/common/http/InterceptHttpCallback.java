/*
 * Abstract base that joins the xUtils request hooks, beforeRequest and afterRequest around the
 * UriRequest, with the string result callback, so one subclass object can both see the raw request
 * and handle its outcome.
 */
package com.pt365.common.http;

import org.xutils.common.Callback;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;

/**
 * 接口拦截类
 */
public abstract class InterceptHttpCallback implements RequestInterceptListener, Callback.CommonCallback<String> {

    @Override
    public abstract void afterRequest(UriRequest request);

    @Override
    public abstract void beforeRequest(UriRequest request) throws Throwable;

    @Override
    public abstract void onError(Throwable ex, boolean isOnCallback);

    @Override
    public abstract void onSuccess(String result);

    @Override
    public abstract void onCancelled(Callback.CancelledException cex);

    @Override
    public abstract void onFinished();

}
