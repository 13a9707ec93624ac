/*
 * Measures each frame between begin and endFrame. Wall time in nanoseconds goes into a 500-slot
 * ring, and draw calls, vertices, texture bindings and shader switches are taken as the change in
 * the Globals.glProfiler counters across the frame. computeStats folds the ring into milliseconds,
 * and toString prints min / max / average / last.
 */
package com.dortarix.switch_.stats;

import com.badlogic.gdx.utils.TimeUtils;
import com.dortarix.switch_.render.Globals;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class FrameProfiler
{


    public int drawCalls;
    public int drawCallsStart;

    public float minMs;
    public float maxMs;
    public float averageMs;
    public float lastMs;

    public float vertexCountStart;
    public float vertexCount;

    public int textureBindingsStart;
    public int textureBindings;

    public int shaderSwitches;
    public int shaderSwitchesStart;


    /**
     * Ring of frame times in nanoseconds; index is the next slot to write.
     */
    private long[] samples = new long[500];
    private int index;

    private static long lastNanos;

    /**
     * Always prints three integer digits and two decimals, so 16.6667 ms shows as 016.67. The
     * static block forces '.' as the separator whatever the default locale.
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("000.00");

    // Init
    static
    {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        FORMAT.setDecimalFormatSymbols(symbols);
    }


    public final void computeStats()
    {
        // Folds all 500 slots into fresh min, max and average values. Slots not yet
        // written count as 0.
        minMs = Float.MAX_VALUE;
        maxMs = -Float.MAX_VALUE;
        averageMs = 0;
        for (long sample : samples)
        {
            if (sample < minMs)
                minMs = sample;

            if (sample > maxMs)
                maxMs = sample;

            averageMs += sample;
        }

        minMs /= 1000000;
        maxMs /= 1000000;
        // Example: a sample of 16,666,667 ns becomes 16.67 ms.
        averageMs = averageMs / (float)samples.length / 1000000;
    }

    

    public final void endFrame()
    {
        // The index wraps before the write, so after slot 499 the next frame overwrites slot 0.
        if (this.samples.length <= this.index)
            this.index = 0;

        long elapsedNanos = TimeUtils.nanoTime() - lastNanos;
        this.samples[this.index++] = elapsedNanos;
        this.lastMs = (elapsedNanos / 1000000.0F);

        this.drawCalls = Globals.glProfiler.getDrawCalls() - this.drawCallsStart;

        this.vertexCount = Globals.glProfiler.getVertexCount().total - this.vertexCountStart;

        this.textureBindings = Globals.glProfiler.getTextureBindings() - this.textureBindingsStart;

        this.shaderSwitches = Globals.glProfiler.getShaderSwitches() - this.shaderSwitchesStart;
    }
    
    /**
     * Must run at the start of each frame, because endFrame subtracts these counter snapshots.
     */
    public final void begin()
    {
        lastNanos = TimeUtils.nanoTime();

        this.drawCallsStart = Globals.glProfiler.getDrawCalls();

        this.vertexCountStart = Globals.glProfiler.getVertexCount().total;

        this.textureBindingsStart = Globals.glProfiler.getTextureBindings();

        this.shaderSwitchesStart = Globals.glProfiler.getShaderSwitches();
    }
    
    public static FrameProfiler create()
    {
        return new FrameProfiler();
    }
    
    @Override
    public final String toString()
    {
        return     FORMAT.format(minMs)
                + " / "
                + FORMAT.format(maxMs)
                + " / "
                + FORMAT.format(averageMs)
                + " / "
                + FORMAT.format(lastMs).toString();
    }
}
