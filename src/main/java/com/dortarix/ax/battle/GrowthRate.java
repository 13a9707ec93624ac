/*
 * Defines six growth curves, each precomputing in its constructor the experience total for every
 * level from 0 to 100 using a formula chosen by its code. getExperienceForLevel then just reads
 * that table. The int cast truncates each value toward zero, and negative results are clamped to
 * zero.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum GrowthRate {
    MEDIUM_FAST(0),
    ERRATIC(1),
    FLUCTUATING(2),
    MEDIUM_SLOW(3),
    FAST(4),
    SLOW(5);

    private static final TByteObjectHashMap<GrowthRate> BY_CODE;
    private final byte code;
    /**
     * The index is the level, so 101 slots cover levels 0 through 100.
     */
    private final int[] expTable = new int[101];

    private GrowthRate(int code) {
        this.code = (byte) code;
        for(int i = 0; i < 101; ++i) {
            this.expTable[i] = 0;
            // The formula branches on code, which is assigned above before the loop starts.
            if(this.code == 0) {
                this.expTable[i] = (int)Math.pow((double)i, 3.0);
            } else if(this.code == 1) {
                if(i <= 50) {
                    // ERRATIC level 50: 125000 × 50 / 50 = 125000. Level 60 uses the next band:
                    // 216000 × 90 / 100 = 194400.
                    this.expTable[i] = (int)(Math.pow((double)i, 3.0) * (double)(100 - i) / 50.0);
                } else if(i <= 68) {
                    this.expTable[i] = (int)(Math.pow((double)i, 3.0) * (double)(150 - i) / 100.0);
                } else if(i <= 98) {
                    this.expTable[i] = (int)(Math.pow((double)i, 3.0) * ((1911.0 - (double)i * 10.0) / 3.0) / 500.0);
                } else {
                    this.expTable[i] = (int)(Math.pow((double)i, 3.0) * (double)(160 - i) / 100.0);
                }
            } else if(this.code == 2) {
                if(i <= 15) {
                    this.expTable[i] = (int)(Math.pow((double)i, 3.0) * (((double)(i + 1) / 3.0 + 24.0) / 50.0));
                } else if(i <= 36) {
                    // FLUCTUATING level 20: 8000 × 34 / 50 = 5440.
                    this.expTable[i] = (int)(Math.pow((double)i, 3.0) * ((double)(i + 14) / 50.0));
                } else {
                    this.expTable[i] = (int)(Math.pow((double)i, 3.0) * (((double)i / 2.0 + 32.0) / 50.0));
                }
            } else if(this.code == 3) {
                // Level 1 gives 1.2 − 15 + 100 − 140 = −53.8, which casts to −53 and is clamped to
                // 0. Level 2 gives 9.6, which truncates to 9.
                this.expTable[i] = (int)(1.2 * Math.pow((double)i, 3.0) - (double)(15 * i * i) + (double)(100 * i) - 140.0);
            } else if(this.code == 4) {
                this.expTable[i] = (int)(Math.pow((double)i, 3.0) * 4.0 / 5.0);
            } else if(this.code == 5) {
                this.expTable[i] = (int)(Math.pow((double)i, 3.0) * 5.0 / 4.0);
            }

            if(this.expTable[i] < 0) {
                this.expTable[i] = 0;
            }
        }

    }

    public static GrowthRate fromCode(final byte code) {
        return BY_CODE.get(code);
    }

    public final int getExperienceForLevel(int level) {
        // Levels above 100 return Integer.MAX_VALUE. A negative level indexes the array and throws
        // ArrayIndexOutOfBoundsException.
        return level > 100?Integer.MAX_VALUE:this.expTable[level];
    }

    static {
        BY_CODE = new TByteObjectHashMap<>();
        GrowthRate[] ds = values();
        for (GrowthRate d : ds) {
            BY_CODE.put(d.code, d);
        }
    }
}
