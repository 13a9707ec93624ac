/*
 * Paces a loop to a target frame rate by waiting for a shared nanoTime deadline, first with 1 ms
 * sleeps and then with yields, each only while the time left exceeds the rolling average cost of
 * that step. Measured waits keep both averages current, and all state is static, so every caller
 * shares one schedule.
 */
package com.dortarix.switch_.display;

public final class FrameLimiter
{
    private static long nextFrameTime;
    
    private static boolean initialized;
    private static RollingAverage sleepSamples;
    private static RollingAverage yieldSamples;
    
    static {
        FrameLimiter.nextFrameTime = 0L;
        FrameLimiter.initialized = false;
        FrameLimiter.sleepSamples = new RollingAverage();
        FrameLimiter.yieldSamples = new RollingAverage();
    }
    
    public static void sync(final int fps) {
		if (fps > 0) {
			if (!initialized) {
				initialized = true;
				sleepSamples.fill(1000000L);
				// The second clock read comes later than the first, so negating their difference
				// gives the cost of one read; the yield estimate starts at about 1.333 times that.
				yieldSamples.fill((int) (-(System.nanoTime() - System.nanoTime()) * 1.333));
				nextFrameTime = System.nanoTime();
			}
			try {
				long t = System.nanoTime();

				while ((nextFrameTime - t) > sleepSamples.average()) {
					Thread.sleep(1L);
					final long now = System.nanoTime();
					sleepSamples.add(now - t);
					t = now;
				}
                                // Shrinks every sleep sample by 10% (20,000,000 ns becomes
                                // 18,000,000) so the average can recover after a run of slow
                                // sleeps.
                                if (sleepSamples.average() > 10000000L) {
                                        for (int i = 0; i < sleepSamples.samples.length; ++i) {
                                                sleepSamples.samples[i] *= 0.9f;
                                        }
                                }
				t = System.nanoTime();

				while ((nextFrameTime - t) > yieldSamples.average()) {
					Thread.yield();
					final long now = System.nanoTime();
					yieldSamples.add(now - t);
					t = now;
				}
			} catch (InterruptedException ex) {}
			// At 60 fps the deadline moves 16,666,666 ns; clamping to now stops a late frame from
			// leaving a backlog of frames with no wait.
			nextFrameTime = Math.max(nextFrameTime + 1000000000 / fps, System.nanoTime());
		}
    }
    
    private static final class RollingAverage
    {
        final long[] samples;
        private int index;
        
        public RollingAverage() {
            this.samples = new long[10];
            this.index = 0;
        }
        
        public final long average() {
            long sum = 0L;
            for (int i = 0; i < this.samples.length; ++i) {
                sum += this.samples[i];
            }
            return sum / this.samples.length;
        }
        
        public final void add(final long value) {
            // fill leaves index at 10, and the modulo makes the first add after it write slot 0.
            this.samples[this.index++ % this.samples.length] = value;
            this.index %= this.samples.length;
        }
        
        public final void fill(final long value) {
            while (this.index < this.samples.length) {
                this.samples[this.index++] = value;
            }
        }
    }
}
