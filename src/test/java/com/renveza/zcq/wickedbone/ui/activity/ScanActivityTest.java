package com.renveza.zcq.wickedbone.ui.activity;

import android.content.Intent;

import com.clj.fastble.data.ScanResult;
import com.renveza.zcq.wickedbone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void scanFindsTheBoneAndOpensCloseToDevice() {
        TestHost.startBound();
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        TestHost.run(1000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloseToDeviceActivity.class.getName(), next.getComponent().getClassName());
        ScanResult result = next.getParcelableExtra("scan_result");
        assertEquals("CB-B00A1F2", result.getDevice().getName());
    }
}
