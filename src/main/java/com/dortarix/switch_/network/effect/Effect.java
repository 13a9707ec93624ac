package com.dortarix.switch_.network.effect;

public final class Effect {
    public byte tier;
    public byte kind;
    public int power;
    private int expiry = 0;
    private int duration;
    public short level = 0;
    private byte fallback;

    public Effect(byte tier, byte kind, int power, int duration, byte fallback) {
        this.tier = tier;
        this.kind = kind;
        this.power = power;
        this.duration = duration;
        this.fallback = fallback;
    }

    // Seconds until the expiry timestamp (epoch seconds); 0 when no expiry is set.
    public final int getRemainingSeconds() {
        // Goes negative once the expiry has passed, e.g. expiry 1000 read at second 1030 gives
        // -30.
        return this.expiry <= 0 ? 0 : (int)((long)this.expiry - System.currentTimeMillis() / 1000L);
    }

    /**
     * Expiry is in epoch seconds; zero or below means no expiry.
     */
    public final void setExpiryAndLevel(int expiry, short level) {
        this.expiry = expiry;
        this.level = level;
    }

    // Low tiers scale the rate with the level; otherwise the fixed fallback applies.
    public final byte getRate() {
        // Tiers up to 2 use level 1→70, 2→75, 3→80, 4 and up→90. Level 0 or negative still falls
        // through to the fallback.
        if (this.tier <= 2) {
            if (this.level == 1) {
                return 70;
            }

            if (this.level == 2) {
                return 75;
            }

            if (this.level == 3) {
                return 80;
            }

            if (this.level > 3) {
                return 90;
            }
        }

        return this.fallback;
    }
}
