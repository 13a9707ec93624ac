/*
 * Tracks a recurring yearly date range in UTC as absolute start and end milliseconds. The
 * constructor stores month and day bounds and calls recalculate, which anchors both bounds in the
 * previous year, moves the end a year on if it would not follow the start, then advances both a
 * year at a time until they are no longer both past. isActive recomputes once the end has passed,
 * so the window rolls forward lazily; secondsRemaining reads the stored end without recomputing.
 */
package com.dortarix.ax.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A class to generate an active window for a given yearly time segment
 * 
 * 
 */
public final class YearlyWindow {

    private long startMillis;
    private long endMillis;
    private byte startMonth, startDay;
    private byte endMonth, endDay;
    private boolean initialized;

    public YearlyWindow(byte startMonth, byte startDay, byte endMonth, byte endDay) {
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.endMonth = endMonth;
        this.endDay = endDay;

        // The flag must be set before recalculate runs, because recalculate does nothing while it
        // is false.
        this.initialized = true;
        this.recalculate();
    }

    private void recalculate() {
        if (this.initialized) {
            Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            startCal.set(Calendar.YEAR, startCal.get(Calendar.YEAR) - 1);
            startCal.set(Calendar.HOUR_OF_DAY, 0);
            startCal.set(Calendar.MINUTE, 0);
            startCal.set(Calendar.SECOND, 0);
            startCal.set(Calendar.MILLISECOND, 0);

            // Calendar months are zero-based, so month 1 maps to January.
            startCal.set(Calendar.MONTH, (int) this.startMonth - 1);
            startCal.set(Calendar.DAY_OF_MONTH, (int) this.startDay);
            this.startMillis = startCal.getTimeInMillis();

            Calendar endCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Same as for the start; the end is the day after endDay and is
            // moved to the next year if it is not after the start
            endCal.set(Calendar.YEAR, endCal.get(Calendar.YEAR) - 1);
            endCal.set(Calendar.HOUR_OF_DAY, 0);
            endCal.set(Calendar.MINUTE, 0);
            endCal.set(Calendar.SECOND, 0);
            endCal.set(Calendar.MILLISECOND, 0);

            endCal.set(Calendar.MONTH, (int) this.endMonth - 1);
            endCal.set(Calendar.DAY_OF_MONTH, (int) this.endDay + 1);
            this.endMillis = endCal.getTimeInMillis();
            if (this.endMillis <= this.startMillis) {
                endCal.set(Calendar.YEAR, endCal.get(Calendar.YEAR) + 1);
                this.endMillis = endCal.getTimeInMillis();
            }

            // Example: Dec 20 to Jan 5 checked on 3 March of year Y starts as Dec 20 Y-1 to Jan 6
            // Y, both past, so one pass yields Dec 20 Y to Jan 6 Y+1.
            while (this.startMillis < System.currentTimeMillis() && this.endMillis < System.currentTimeMillis()) {
                startCal.set(Calendar.YEAR, startCal.get(Calendar.YEAR) + 1);
                endCal.set(Calendar.YEAR, endCal.get(Calendar.YEAR) + 1);
                this.startMillis = startCal.getTimeInMillis();
                this.endMillis = endCal.getTimeInMillis();
            }

            startCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            startCal.setTimeInMillis(this.startMillis);
            endCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            endCal.setTimeInMillis(this.endMillis);
        }
    }

    public final int secondsRemaining() {
        // This goes negative once the end has passed, since no recalculation happens here.
        return (int) ((this.endMillis - System.currentTimeMillis()) / 1000);
    }

    public final boolean isActive() {
        long timeMillis = System.currentTimeMillis();

        if (this.endMillis < timeMillis) {
            this.recalculate();
        }

        // Both bounds are inclusive.
        return this.startMillis <= timeMillis && this.endMillis >= timeMillis;
    }
}
