/*
 * Turns the shared tick counter into an index that cycles through 0..period-1, advancing once
 * every divisor ticks.
 */
package com.dortarix.switch_.stats;

import com.dortarix.ax.util.TimingCounters;

public final class PeriodCounter
{
    private int period;
    private int divisor;
    
    public PeriodCounter(int period, int divisor)
    {
       this.period = period;
       this.divisor = divisor;
    }
    
    public final int currentIndex()
    {
       return (int) (TimingCounters.tickStampA / this.divisor % this.period);
    }
}
