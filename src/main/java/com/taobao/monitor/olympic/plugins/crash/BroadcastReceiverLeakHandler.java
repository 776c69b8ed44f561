/*
 * Reports which receiver classes are registered when the app fails with too many broadcast
 * receivers. It reacts only to an AssertionError whose message is exactly "Register too many
 * Broadcast Receivers". It then reads the loaded APK's receiver registry from the application by
 * reflection and counts the receivers by class name. Every other throwable yields null.
 */
package com.taobao.monitor.olympic.plugins.crash;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.ArrayMap;

import app.olympic.core.reflect.ReflectionHelper;

import com.taobao.monitor.olympic.common.MonitorContext;

import java.util.HashMap;
import java.util.Map;

public class BroadcastReceiverLeakHandler implements CrashHandler {

    @TargetApi(19)
    private Map<String,String> countReceivers(ArrayMap<Context, ArrayMap<BroadcastReceiver, ?>> receivers){
        Map<String,Integer> map = new HashMap<>();
        for(int i = 0;i < receivers.size();i++){
            ArrayMap<BroadcastReceiver,?> arrayMap = receivers.valueAt(i);
            for(int j = 0;j < arrayMap.size();j++){
                BroadcastReceiver receiver = arrayMap.keyAt(j);
                String key = receiver.getClass().getName();
                Integer count = map.get(key);
                if(count == null){
                    map.put(key,1);
                }else{
                    map.put(key,count + 1);
                }
            }
        }
        Map<String,String> result = new HashMap<>();
        result.put("TooManyBroadcast",map.toString());
        return result;
    }

    @Override
    public Map<String, String> uncaughtException(Thread t, Throwable e) {
        if(e instanceof AssertionError && "Register too many Broadcast Receivers".equals(e.getMessage())){
            // Follows the Application's mLoadedApk field and then its mReceivers field; the
            // monitor context must hold an Application or the cast throws.
            ReflectionHelper reflectionHelper = ReflectionHelper.on((Application) MonitorContext.getInstance().getContext()).field("mLoadedApk").field("mReceivers");
            ArrayMap<Context, ArrayMap<BroadcastReceiver, ?>> receivers = (ArrayMap<Context, ArrayMap<BroadcastReceiver, ?>>) reflectionHelper.get();
            // Holds the registry's monitor while counting, so code that also locks it cannot
            // change the maps mid-walk.
            synchronized (receivers){
                return countReceivers(receivers);
            }
        }
        return null;
    }
}
