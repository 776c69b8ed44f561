package com.pt365;

import static org.junit.Assert.assertEquals;

import com.pt365.common.http.HttpAddressValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest {
    @Test
    public void starts() {
        assertEquals(BaseApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals("http://127.0.0.1:18765", HttpAddressValues.IP_ADDRESS);
    }
}
