/*
 * Saves values through SpUtil into the Robolectric application's settings and reads them back.
 * Unsaved keys give "", null or the caller's default. JSON objects and arrays come back as
 * fastjson types. Saving null, or text that does not parse, leaves no object to read.
 */
package com.pt365.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved settings: texts, flags and the cached server objects (area rules, menus). */
@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void nothingSavedReadsAsEmptyOrDefault() {
        // A missing string reads as "", not null.
        assertEquals("", SpUtil.getString(context, "userId"));
        assertNull(SpUtil.getObject(context, "areaRule"));
        assertFalse(SpUtil.getBoolean(context, "agree_tip", false));
        assertEquals(3, SpUtil.getInt(context, "weight_index", 3));
    }

    @Test
    public void savedObjectsComeBackAsJson() {
        JSONObject rule = new JSONObject();
        rule.put("payTypeAli", "1");
        rule.put("quotaAli", "500");
        SpUtil.put(context, "areaRule", rule);
        // getValue and get both read the saved rule back as an equal JSONObject.
        JSONObject read = (JSONObject) SpUtil.getValue(context, "areaRule");
        assertEquals("500", read.getString("quotaAli"));
        assertEquals(read, SpUtil.get(context, "areaRule"));

        JSONArray business = new JSONArray();
        business.add("1600");
        SpUtil.putJsonArray(context, "openBusiness", business);
        assertEquals("1600", ((JSONArray) SpUtil.getObject(context, "openBusiness")).getString(0));

        // Once null is put under the key, no object is read back.
        SpUtil.put(context, "areaRule", null);
        assertNull(SpUtil.getObject(context, "areaRule"));
    }

    @Test
    public void textThatIsNoJsonIsNoObject() {
        // Text that is not valid JSON reads as no object rather than throwing.
        SpUtil.putString(context, "areaRule", "{broken");
        assertNull(SpUtil.getObject(context, "areaRule"));
        SpUtil.putBoolean(context, "agree_tip", true);
        assertTrue(SpUtil.getBoolean(context, "agree_tip", false));
    }
}
