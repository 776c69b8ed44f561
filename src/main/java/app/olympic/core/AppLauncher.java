/*
 * Boots the monitoring stack when run, typically once at application start. run records the
 * Application in MonitorContext, exits below API 23, merges the private "olympic"
 * SharedPreferences into ConfigManager, and on API 26–28 starts the transaction plugin before any
 * sampling decision. A random draw against a rate derived from the launch params and ConfigManager
 * then decides whether the rest runs. That rest starts MonitorContext, pushes the debuggable flag
 * into config, applies the performance-mode, thread-policy and MonitorBootstrap configurations,
 * wires StrictModeMonitor to an executor and listener, and optionally installs the looper hook.
 * The params map supplies isDebuggable (Boolean) and appVersion (String).
 */
package app.olympic.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.monitor.olympic.common.ConfigManager;
import com.taobao.monitor.olympic.common.MonitorContext;
import com.taobao.monitor.olympic.plugins.block.LooperHookTask;
import com.taobao.monitor.olympic.plugins.strictmode.StrictModeMonitor;
import com.taobao.monitor.olympic.plugins.transaction.TransactionTooLargePlugin;
import app.olympic.core.log.DebugLogger;
import app.olympic.core.listener.MonitorEventListener;
import app.olympic.core.util.DeviceInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AppLauncher implements Runnable {

    private static final String TAG = "OlympicLauncher";

    private final Application application;
    private final Map<String, Object> params;

    /**
     * Both arguments are required, so a null fails here rather than as a NullPointerException
     * inside run. The params map is stored by reference, so later changes by the caller are
     * visible to getParam.
     */
    public AppLauncher(Application application, Map<String, Object> params) {
        if (application == null || params == null) {
            throw new IllegalArgumentException("application or params must not null!");
        }

        this.application = application;
        this.params = params;
    }

    /**
     * Draws a uniform float in [0, 1) and samples when it falls below ConfigManager's
     * OlympicSample value, with the rate from getSampleRate passed as the default. With an
     * effective rate of 0.005, roughly 5 launches in 1000 pass; 1.0 passes every draw and 0.0
     * none.
     */
    private boolean shouldSample() {
        Random random = new Random();
        float rate = getSampleRate();
        DebugLogger.log(TAG, rate);

        return (random.nextFloat() < ConfigManager.getFloat("OlympicSample", rate));
    }

    private float getSampleRate() {
        if (getParam("isDebuggable", false) && DeviceInfo.isDebugDevice()) {
            return 1.0f;
        }

        String version = getParam("appVersion", "1.0.0.0");
        String[] segments = version.split("\\.");

        if (segments.length > 3) {
            // A fourth version segment longer than three characters is always sampled
            int last = segments[3].length();
            if (last > 3) {
                return 1f;
            }

            return ConfigManager.getFloat("GrayScaleExperiment", 0.005f);
        }

        return ConfigManager.getFloat("Release", 0.0f);

    }

    /**
     * Installs the looper hook only when a fixed marker file exists on the device, so it stays off
     * unless that file has been placed there.
     */
    private void enableBlockHook() {
        File file = new File("/data/local/tmp/.olympic_message_looper_hook");
        if (file.exists()) {

            LooperHookTask task = new LooperHookTask();

            task.execute();
        }
    }

    /**
     * Applies the performance mode only when the Performance config flag, defaulting to true,
     * allows it. StrictMode thread policies apply only to the thread that sets them, so the policy
     * is applied directly on the main thread and otherwise posted to the main looper, taking
     * effect after run returns.
     */
    private void initMonitors() {
        if (ConfigManager.getBoolean("Performance", true)) {
            PerfCompat.PerfPolicy performanceMode = new PerfCompat.PerfPolicy.PerfPolicyBuilder()
                    .enableAllChecks()
                    .build();
            PerfCompat.apply(performanceMode);
        }

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ThreadCompat.ThreadPolicyWrapper policyWrapper = new ThreadCompat.ThreadPolicyWrapper.ThreadPolicyBuilder()
                    .detectAll()
                    .buildPolicy();
            ThreadCompat.applyPolicy(policyWrapper);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ThreadCompat.ThreadPolicyWrapper policyWrapper = new ThreadCompat.ThreadPolicyWrapper.ThreadPolicyBuilder()
                            .detectAll()
                            .buildPolicy();
                    ThreadCompat.applyPolicy(policyWrapper);
                }
            });
        }

        // The MonitorBootstrap config is built and applied on the calling thread, whichever thread
        // received the thread policy.
        MonitorBootstrap.MonitorConfig.MonitorConfigBuilder builder = new MonitorBootstrap.MonitorConfig.MonitorConfigBuilder();

        builder.penaltyDropBox()
                .detectActivityLeaks()
                .detectLeakedClosableObjects()
                .detectLeakedRegistrationObjects()
                .detectLeakedSqlLiteObjects();

        MonitorBootstrap.applyConfig(builder.build());
    }

    /**
     * Stores the isDebuggable param in ConfigManager as the string "true" or "false", then turns
     * DebugLogger output on or off according to DeviceInfo.
     */
    private void initConfig() {
        Map<String, Object> args = new HashMap<>();

        boolean isDebuggable = getParam("isDebuggable", false);
        args.put("isDebuggable", String.valueOf(isDebuggable));

        ConfigManager.update(args);

        DebugLogger.setLogEnabled(DeviceInfo.isLogEnabled());

    }

    private void initPlugins() {
        StrictModeMonitor.getInstance().setExecutor(MonitorContext.getInstance().getExecutor());

        StrictModeMonitor.getInstance().setObserver(new MonitorEventListener());
    }

    /**
     * Merges every stored entry of the private "olympic" preferences file into ConfigManager. This
     * runs before the sampling draw, so stored values are present when shouldSample reads
     * ConfigManager. Any exception during the merge is logged and startup continues.
     */
    private void loadPreferences() {
        SharedPreferences preferences = application.getSharedPreferences("olympic", Context.MODE_PRIVATE);

        try {
            ConfigManager.update((Map) preferences.getAll());
        } catch (Exception e) {
            DebugLogger.logThrowable(e);
        }
    }

    /**
     * Returns the mapped value, cast unchecked to the default's type, or def when the key is
     * absent or maps to null. A value of the wrong type is not caught here: an isDebuggable stored
     * as the String "true" makes the caller's boolean use throw ClassCastException.
     */
    private <T> T getParam(String name, T def) {
        Object o = params.get(name);
        return null != o ? (T) o : def;
    }

    @Override
    public void run() {

        MonitorContext.getInstance().setApplication(application);

        // Below API 23 nothing else runs, though the application has already been recorded in
        // MonitorContext.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        loadPreferences();

        Log.e(TAG, "Init Start");

        // Runs on every launch at these API levels, before and independent of the sampling
        // decision.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Android 8.0 ~ Android 9.0
            new TransactionTooLargePlugin().execute();
        }

        // An unsampled launch stops here, so MonitorContext is not started and no monitors are
        // installed.
        if (!shouldSample()) {
            return;
        }

        MonitorContext.getInstance().start();

        initConfig();

        initMonitors();

        initPlugins();

        enableBlockHook();

        Log.e(TAG, "Init Success");

    }
}
