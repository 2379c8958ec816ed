/*
 * Checks formatDuration on whole seconds: under 3600 it gives two-digit minutes and seconds, from
 * 3600 on hours come first and may exceed two digits, as 360000 gives 100:00:00.
 */
package com.renveza.wickedbone.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TimeFormatUtilsTest {

    @Test
    public void durationsArePaddedMinutesAndSecondsThenHours() {
        String[][] cases = {{"0", "00:00"}, {"9", "00:09"}, {"10", "00:10"}, {"59", "00:59"},
                {"60", "01:00"}, {"75", "01:15"}, {"599", "09:59"}, {"600", "10:00"}, {"1209", "20:09"},
                {"3599", "59:59"}, {"3600", "01:00:00"}, {"3725", "01:02:05"}, {"4210", "01:10:10"},
                {"36009", "10:00:09"}, {"40271", "11:11:11"}, {"360000", "100:00:00"}};
        for (String[] c : cases) {
            // The input doubles as the failure message.
            assertEquals(c[0], c[1], TimeFormatUtils.formatDuration(Integer.parseInt(c[0])));
        }
    }
}
