/*
 * Runs copyAssetsDir against the app's real assets and checks that the device type kept in
 * preferences picks which firmware is copied, what JSON ends up under app_local_fw, and that a
 * file already present is left alone.
 */
package com.renveza.wickedbone.util;

import android.app.Activity;

import com.renveza.zcq.wickedbone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void storesTheDeviceTypesFirmwareByItsNameAndCopiesItOnce() throws Exception {
        TestHost.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PrefsHelper.putBoolean("cbb_device_type", true);
        FileUtils.copyAssetsDir(activity, "firmware", 0);
        String folder = FileUtils.getDefaultFilePath(activity) + File.separator + "firmware";
        assertEquals("{\"battery\":1,\"signal\":2,\"firmware\":\"CBB0102.zip\",\"count\":0,\"model\":\"" + folder
                + "\",\"note\":\"Fix the bug\"}", PrefsHelper.getString("app_local_fw", ""));
        File copy = new File(folder, "CBB0102.zip");
        // The asset is copied to the cache first so its bytes can be compared with the copy.
        File asset = new File(activity.getCacheDir(), "asset");
        try (InputStream in = activity.getAssets().open("firmware/CBB0102.zip")) {
            Files.copy(in, asset.toPath());
        }
        assertArrayEquals(Files.readAllBytes(asset.toPath()), Files.readAllBytes(copy.toPath()));
        assertFalse(new File(folder, "CBD0102.zip").exists());

        // Overwriting the copy with one byte makes any later copy over it visible.
        Files.write(copy.toPath(), new byte[]{7});
        PrefsHelper.putBoolean("cbb_device_type", false);
        FileUtils.copyAssetsDir(activity, "firmware", 0);
        FileUtils.copyAssetsDir(activity, "firmware01", 1);
        // Still the one byte, so the second pass did not replace the CBB file.
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(copy.toPath()));
        assertEquals(true, new File(folder, "CBD0102.zip").exists());
        // After the call with 1 the stored JSON names the CBD firmware with count 1.
        assertEquals(true, PrefsHelper.getString("app_local_fw", "").contains("\"firmware\":\"CBD0102.bin\",\"count\":1,"));
    }
}
