/*
 * Checks that logging stays switched off as the application sets it at start. Nothing logged under
 * the TPush tag, or under splashAd (including a line written by the test itself), may reach
 * Robolectric's log capture.
 */
package com.drararel.www;

import static org.junit.Assert.assertEquals;

import com.drararel.www.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BdjApplicationTest {

    /**
     * BdjApplication's LogUtils settings (switch off) hold from the start: neither the push
     * registration's answer nor a later line is logged.
     */
    @Test
    public void theLogSettingsOfTheStartHold() {
        LogUtils.log("splashAd", "splashAd-111");
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("TPush") || item.tag.equals("splashAd")) {
                lines.add(item.msg);
            }
        }
        // An empty list means neither tag logged anything, not even the log call made at the start
        // of this test.
        assertEquals(new ArrayList<String>(), lines);
    }
}
