package com.dortarix.ax.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Gimmicks to get fast and secure random numbers.
 */
public final class Rng {
    /** Defines which random generator implementation to use. */
    public static final class SourceKind {
        protected SourceKind() {
        }
        /** Secure random source. */
        public static final int SECURE = 0x01;
        /** Fast random source. */
        public static final int FAST = 0x02;
        /** All source kinds. */
        private static final int[] ALL = {SECURE, FAST};

        /**
         * Returns all source kinds.
         * @return a copy of the source kinds.
         */
        public static int[] values() {
            // Returns a copy, so callers cannot change the shared array.
            return ALL.clone();
        }
    }
    /** The fast number generator used by the helpers. */
    private static final RandomHolder defaultSource = createSource(SourceKind.FAST);
    /** The secure number generator. */
    private static final RandomHolder secureSource = createSource(SourceKind.SECURE);
    /**
     * Creates the root RandomHolder.
     * @param sourceKind the kind.
     * @return the RandomHolder.
     */
    private static RandomHolder createSource(final int sourceKind) {
        // Any value other than SECURE or FAST is rejected.
        switch (sourceKind) {
            case SourceKind.SECURE: return new RandomHolder(new SecureRandom());
            case SourceKind.FAST: return new RandomHolder(new ThreadLocalSeededRandom());
            default: throw new IllegalArgumentException();
        }
    }
    /**
     * Returns the next high-level pseudo-random integer, from min to max; such a number will be within <code>[min, max]</code>.
     * @param min (int) the lowest integer.
     * @param max (int) the highest integer.
     * @return the next high-level pseudo-random integer.
     */
    public static final int nextIntRange(final int min, final int max) {
        // nextDouble() is in [0, 1), so the span is max-min+1. For min 3 and max 5 the scaled
        // value lies in [0, 3), truncates to 0..2 and shifts to 3..5.
        return ((int) (defaultSource.random.nextDouble()*((max-min)+1)))+min;
    }
    /**
     * Returns the next high-level pseudo-random integer below a given bound; such a value will be within <code>[0, bound)</code>
     * @param bound (int) the highest integer a number can be, exclusive.
     * @return the next high-level pseudo-random integer below a given bound.
     */
    public static final int nextIntBelow(final int bound) {
        // A bound of 0 always gives 0.
        return ((int) (defaultSource.random.nextDouble()*bound));
    }
    /**
     * A Random that keeps a separate seed state per thread.
     */
    public static final class ThreadLocalSeededRandom extends Random {
        private static final long serialVersionUID = 0x00000001L;
        /** The seed states for the different threads. */
        private final ThreadLocal<SeedState> states = new ThreadLocal<SeedState>() {
            @Override
            public final SeedState initialValue() {
                // Runs on a thread's first use. Mixing the counter with nanoTime keeps threads
                // started at the same instant from sharing a seed.
                return new SeedState(++seedCounter+System.nanoTime());
            }
        };
        /** Counter mixed into each thread's initial seed. */
        private static volatile long seedCounter = 8682522807148012L;

        @Override
        public final int next(final int bits) {
            final SeedState state = states.get();
            long seed = state.seed;
            // Same multiplier, addend and 48-bit mask as java.util.Random, so each thread advances
            // its own copy of that generator.
            seed = (seed * 0x5DEECE66DL + 0xBL) & 0xFFFFFFFFFFFFL;
            state.seed = seed;
            // Returns the top bits of the 48-bit seed, as Random.next does.
            return (int) (seed >>> (48 - bits));
        }
        /**
         * Resets the seed for the calling thread.
         * <p/>The state is still missing while the Random constructor runs.
         * @param seed the new seed value.
         */
        @Override
        public final void setSeed(final long seed) {
            // Random's constructor calls setSeed before this class's fields are assigned. Without
            // this check, construction would throw a NullPointerException; the seed passed then is
            // dropped.
            if (states == null) {
                return;
            }
            // Resets only the calling thread's state; other threads keep their sequences.
            states.get().setSeed2(seed);
        }
        /**
         * The holder of a seed to change the random value.
         */
        private static final class SeedState {
            /** The current seed value. */
            long seed;
            /**
             * Creates a holder instance.
             * @param seed the starting seed value.
             */
            SeedState(final long seed) {
                setSeed2(seed);
            }
            /**
             * Sets the seed of this state.
             * @param newSeed the new seed.
             */
            final void setSeed2(final long newSeed) {
                // Same scrambling as Random.setSeed, so a given seed yields the same next() values
                // as a plain Random with that seed.
                seed = (newSeed ^ 0x5DEECE66DL) & 0xFFFFFFFFFFFFL;
            }
        }
    }
    /**
     * Holds a Random.
     */
    public static final class RandomHolder {
        /** The current Random. */
        final Random random;
        /**
         * Creates a new RandomHolder instance with a given random generator.
         * @param random (Random) the generator.
         */
        private RandomHolder(final Random random) {
            this.random = random;
        }
    }
}
