package com.renveza.wickedbone.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {
    public TimeFormatUtils() {
    }

    /**
     * duration is in seconds. Under an hour it gives mm:ss, and from an hour hh:mm:ss, with each
     * field padded to two digits. For example, 75 gives "01:15" and 3725 gives "01:02:05". Hours
     * are not capped: 360000 gives "100:00:00".
     */
    public static String formatDuration(int duration) {
        StringBuilder buffer = new StringBuilder();
        int h;
        int s;
        if(duration < 10) {
            buffer.append("00:0").append(duration);
        } else if(duration < 60) {
            buffer.append("00:").append(duration);
        } else if(duration < 3600) {
            // Here s holds minutes and h holds seconds.
            s = duration / 60;
            h = duration - 60 * s;
            if(s < 10) {
                if(h >= 10) {
                    buffer.append("0").append(s).append(":").append(h);
                } else {
                    buffer.append("0").append(s).append(":0").append(h);
                }
            } else if(h >= 10) {
                buffer.append(s).append(":").append(h);
            } else {
                buffer.append(s).append(":0").append(h);
            }
        } else {
            // Here s holds hours, h minutes and t seconds.
            s = duration / 3600;
            int fm = duration - s * 3600;
            h = fm / 60;
            int t = fm - h * 60;
            if(s < 10) {
                if(h < 10) {
                    if(t >= 10) {
                        buffer.append("0").append(s).append(":0").append(h).append(":").append(t);
                    } else {
                        buffer.append("0").append(s).append(":0").append(h).append(":0").append(t);
                    }
                } else if(t >= 10) {
                    buffer.append("0").append(s).append(":").append(h).append(":").append(t);
                } else {
                    buffer.append("0").append(s).append(":").append(h).append(":0").append(t);
                }
            } else if(h < 10) {
                if(t >= 10) {
                    buffer.append(s).append(":0").append(h).append(":").append(t);
                } else {
                    buffer.append(s).append(":0").append(h).append(":0").append(t);
                }
            } else if(t >= 10) {
                buffer.append(s).append(":").append(h).append(":").append(t);
            } else {
                buffer.append(s).append(":").append(h).append(":0").append(t);
            }
        }

        return buffer.toString();
    }

    public static String formatNow(String formatString) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
        // default locale affects names and digits.
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
        return format.format(new Date());
    }

    public static String formatDate(Date date, String formatString) {
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
        return format.format(date);
    }
}
