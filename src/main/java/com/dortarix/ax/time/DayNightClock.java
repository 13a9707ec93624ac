/*
 * Runs an accelerated in-game clock and a season value, and runs registered Runnable listeners
 * when either one changes. Each call to run() takes the hour from scaledTime() and maps it to one
 * of five TimeOfDay periods. It notifies listeners only when that period or the scaled day differs
 * from the last call. The season is either an explicit override or the UTC month, which is cached
 * until monthTimer reports expiry. setSeason notifies when the season in effect changes.
 */
package com.dortarix.ax.time;

import com.dortarix.ax.util.DelayTimer;
import com.dortarix.ax.battle.TimeOfDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public final class DayNightClock implements Runnable {

    private static final DayNightClock INSTANCE = new DayNightClock();

    /**
     * startTime and timeOffset are both subtracted from the current Unix time in seconds before
     * that time is scaled.
     */
    public int startTime;
    public int timeOffset;
    public DelayTimer cacheTimer = new DelayTimer(REFRESH_INTERVAL_DURATION);

    private DelayTimer monthTimer = new DelayTimer(REFRESH_INTERVAL_DURATION); // Timer used to refresh the season from the UTC month.
    private static final int REFRESH_INTERVAL_DURATION = 30000;

    public TimeOfDay period;

    private int lastDay; // Last day seen, used to look for changes in the day.
    public byte hourOverride;

    private byte cachedSeason;
    private byte seasonOverride;
    private List<Runnable> listeners;

    public DayNightClock() {
        period = TimeOfDay.DAY;
        listeners = new ArrayList<>();
        lastDay = 0;
        hourOverride = -1;
        seasonOverride = -1;
        cachedSeason = -1;
    }

    private void updatePeriod(TimeOfDay newPeriod) {
        if (this.period != newPeriod) {
            this.period = newPeriod;
            notifyListeners();
        }
    }

    public static DayNightClock getInstance() {
        return INSTANCE;
    }

    // Get the current timescaled time
    private int scaledTime() {
        // Outside the override branch, one real second counts as four scaled seconds. For example,
        // 900 s after startTime with timeOffset 0 gives 3600, which getHour reads as hour 1. An
        // hourOverride above 24 switches to nanoTime in 10 ms steps, multiplied by that override.
        return hourOverride > 24 ? (int)(System.nanoTime()/ 10000000L) * hourOverride : ((int)(System.currentTimeMillis() / 1000) - startTime - timeOffset) * 4;
    }

    private void notifyListeners() {
        synchronized (listeners) {
            // Listeners run in list order on the calling thread, while the lock on the list is
            // held.
            for (Runnable runnable : listeners)
                runnable.run();
        }
    }

    // Day of the week (0-6) of the scaled time.
    private int currentDay() {
        return this.scaledTime() % 604800 / 86400;
    }

    // -1 clears the override and uses the UTC month instead.
    public final void setSeason(byte season) {
        if (season < -1 || season > 3)
            season = -1;

        // The new value is compared with the season in effect before the change. Clearing with -1
        // therefore always notifies, because the month-based season is 0 to 3, while setting the
        // override to its current value does not notify.
        boolean notify = getSeason() != season;
        seasonOverride = season;

        if (notify)
            notifyListeners();
    }

    public final TimeOfDay getPeriod() {
        int hour = getHour();
        // Gives only two values, DAY for hours 6 to 16 and NIGHT otherwise, rather than the five
        // periods that run() assigns.
        return hour >= 6 && hour < 17 ? TimeOfDay.DAY : TimeOfDay.NIGHT;
    }

    public final int getMinute() {
        return this.scaledTime() % 3600 / 60;
    }

    public final byte getSeason() {
        if (seasonOverride >= 0)
            return seasonOverride;

        else if (cachedSeason < 0 || monthTimer.isExpired()) {
            monthTimer.tryFire();
            // The month (0 to 11) is taken modulo 4, so January, May and September all give season
            // 0.
            cachedSeason = (byte) (new GregorianCalendar(TimeZone.getTimeZone("UTC")).get(Calendar.MONTH) % 4);
        }

        return cachedSeason;
    }

    // Hour of the scaled time, or the override when it is between 1 and 24
    public final int getHour() {
        return hourOverride > 0 && hourOverride < 25 ? hourOverride : (this.scaledTime() % 86400 / 3600);
    }

    @Override
    public final void run() {
        int hour = this.getHour();

        if (hour < 4)
            updatePeriod(TimeOfDay.NIGHT_AFTER_MIDNIGHT);
        else if (hour < 11)
            updatePeriod(TimeOfDay.MORNING);
        else if (hour < 18)
            updatePeriod(TimeOfDay.DAY);
        else if (hour < 21)
            updatePeriod(TimeOfDay.EVENING);
        else
            updatePeriod(TimeOfDay.NIGHT);

        // The day has changed
        if (lastDay != currentDay()) {
            // lastDay starts at 0, so the first run() notifies only when the scaled day is not 0.
            lastDay = currentDay();
            notifyListeners();
        }
    }
}
