package app.olympic.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherSamplingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs AppLauncher; true when this start was sampled and the monitors were set up. */
    private boolean starts(boolean debuggable, String version) {
        ShadowLog.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("isDebuggable", debuggable);
        params.put("appVersion", version);
        new AppLauncher(app, params).run();
        return ShadowLog.getLogsForTag("OlympicLauncher").stream().anyMatch(log -> "Init Success".equals(log.msg));
    }

    /** A rate stored in the "olympic" preferences, which AppLauncher loads before sampling. */
    private void store(String key, float rate) {
        app.getSharedPreferences("olympic", Context.MODE_PRIVATE).edit().putFloat(key, rate).commit();
    }

    @Test
    public void samplingFollowsBuildDeviceAndVersion() {
        // three-segment release version: the "Release" rate, 0 by default
        assertFalse(starts(false, "7.6.5"));
        // a debuggable build on a debug device is always sampled
        assertTrue(starts(true, "7.6.5"));
        // a fourth segment longer than three characters is always sampled
        assertTrue(starts(false, "7.6.5.1024"));
        // a shorter fourth segment follows the "GrayScaleExperiment" rate
        store("GrayScaleExperiment", 0f);
        assertFalse(starts(false, "7.6.5.12"));
        store("GrayScaleExperiment", 1f);
        assertTrue(starts(false, "7.6.5.12"));
        // on a user build a debuggable release falls back to the "Release" rate
        ShadowBuild.setType("user");
        assertFalse(starts(true, "7.6.5"));
        store("Release", 1f);
        assertTrue(starts(true, "7.6.5"));
        // "OlympicSample" overrides whatever rate was computed
        store("OlympicSample", 0f);
        assertFalse(starts(false, "7.6.5.1024"));
        store("Release", 0f);
        store("OlympicSample", 1f);
        assertTrue(starts(false, "7.6.5"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void paramsAreRequired() {
        new AppLauncher(app, null);
    }
}
