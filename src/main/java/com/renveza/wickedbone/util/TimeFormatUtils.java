/*
 * Formats durations given in seconds as zero-padded MM:SS below one hour and HH:MM:SS from one
 * hour up. Also formats the current time or a given Date with a caller-supplied SimpleDateFormat
 * pattern in the default locale.
 */
package com.renveza.wickedbone.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {
    public TimeFormatUtils() {
    }

    /**
     * Each field is padded to two digits on its own; hours of 100 or more print in full, so 360000
     * gives "100:00:00".
     */
    public static String formatDuration(int duration) {
        StringBuilder buffer = new StringBuilder();
        // 7 gives "00:07", and 42 takes the next branch and gives "00:42".
        if(duration < 10) {
            buffer.append("00:0").append(duration);
        } else if(duration < 60) {
            buffer.append("00:").append(duration);
        } else if(duration < 3600) {
            // 754 gives minutes 12 and seconds 34, so "12:34"; 65 gives minutes 1 and seconds 5,
            // so "01:05".
            int minutes = duration / 60;
            int seconds = duration - 60 * minutes;
            if(minutes < 10) {
                if(seconds >= 10) {
                    buffer.append("0").append(minutes).append(":").append(seconds);
                } else {
                    buffer.append("0").append(minutes).append(":0").append(seconds);
                }
            } else if(seconds >= 10) {
                buffer.append(minutes).append(":").append(seconds);
            } else {
                buffer.append(minutes).append(":0").append(seconds);
            }
        } else {
            // 3725 gives hours 1, remainder 125, minutes 2 and seconds 5, so "01:02:05".
            int hours = duration / 3600;
            int remainder = duration - hours * 3600;
            int minutes = remainder / 60;
            int seconds = remainder - minutes * 60;
            if(hours < 10) {
                if(minutes < 10) {
                    if(seconds >= 10) {
                        buffer.append("0").append(hours).append(":0").append(minutes).append(":").append(seconds);
                    } else {
                        buffer.append("0").append(hours).append(":0").append(minutes).append(":0").append(seconds);
                    }
                } else if(seconds >= 10) {
                    buffer.append("0").append(hours).append(":").append(minutes).append(":").append(seconds);
                } else {
                    buffer.append("0").append(hours).append(":").append(minutes).append(":0").append(seconds);
                }
            } else if(minutes < 10) {
                if(seconds >= 10) {
                    buffer.append(hours).append(":0").append(minutes).append(":").append(seconds);
                } else {
                    buffer.append(hours).append(":0").append(minutes).append(":0").append(seconds);
                }
            } else if(seconds >= 10) {
                buffer.append(hours).append(":").append(minutes).append(":").append(seconds);
            } else {
                buffer.append(hours).append(":").append(minutes).append(":0").append(seconds);
            }
        }

        return buffer.toString();
    }

    public static String formatNow(String formatString) {
        // A new formatter is built on each call, so callers share no formatter state; an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
        return format.format(new Date());
    }

    public static String formatDate(Date date, String formatString) {
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
        // Uses the same per-call formatter and default locale as formatNow, but for the supplied
        // date.
        return format.format(date);
    }
}
