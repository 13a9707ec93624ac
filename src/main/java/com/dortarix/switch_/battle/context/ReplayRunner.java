/*
 * Plays back a recorded battle by feeding its stored packets to PacketParser at the times they
 * were recorded. The constructor checks a fixed header and reads a version, a timestamp and an
 * event-section length. It marks the runner invalid on a header mismatch, a version other than 5
 * or a read failure. Each run call plays every event that is due, then reschedules itself through
 * ThreadManager and Gdx.app.postRunnable until the events are used up.
 */
package com.dortarix.switch_.battle.context;

import com.badlogic.gdx.Gdx;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class ReplayRunner implements Runnable {
    /**
     * Static, so it applies to every runner; while true, run ignores event times and plays through
     * to the end without rescheduling.
     */
    private static boolean skipWait = false;
    public boolean finished;
    public boolean valid;
    public int version;
    private ByteBuffer buffer;
    private long nextEventTime;
    private ByteBuffer events;
    private long startMillis;
    private long timestamp;
    // Magic bytes every replay file starts with.
    private static final byte[] HEADER = {80, 79, 75, 69, 77, 77, 79, 82, 80, 10};

    public ReplayRunner(byte[] data) {
        version = -1;
        timestamp = 0L;
        valid = true;
        // A negative value means no event time has been read yet; run reads the first one on its
        // first call.
        nextEventTime = -2147483648L;
        startMillis = System.currentTimeMillis();
        finished = false;
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        try {
            byte[] header = new byte[HEADER.length];
            this.buffer.get(header);
            if (!Arrays.equals(header, HEADER)) {
                valid = false;
            } else {
                this.version = this.buffer.getInt();
                this.timestamp = this.buffer.getLong();
                int length = this.buffer.getInt();
                // A separate view starting right after the length field and limited to exactly
                // length bytes, so the event loop stops at the end of the event section.
                this.events = this.buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) this.events).limit(length + this.events.position());
                // Only replay format version 5 is accepted.
                if (this.version > 5) {
                    this.valid = false;
                }
                if (this.version < 5) {
                    this.valid = false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            this.valid = false;
        }


    }


    private int elapsedMillis() {
        return (int) (System.currentTimeMillis() - startMillis);
    }

    @Override
    public final synchronized void run() {
        if (!finished) {
            try {
                if (nextEventTime < 0) {
                    // Each event is stored as a time in ms, then a short, then packet bytes whose
                    // count is that short minus 6.
                    nextEventTime = events.getInt();
                }
                // Event times count from construction, and an event runs only when its time is
                // strictly before the elapsed time; at 1200 ms, events stamped 1000 and 1199 both
                // run in this call.
                while (skipWait || nextEventTime < elapsedMillis()) {
                    events.position();
                    byte[] data = new byte[events.getShort() - 6];
                    events.get(data);
                    InboundMessage event = PacketParser.parsePacketFromState(
                            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN),
                            Globals.session.getConnection(), true);
                    if (event != null) {
                        event.priority = version;
                        if (event.isValid()) {
                            event.run();
                        }
                    }
                    if (!events.hasRemaining()) {
                        finished = true;
                        return;
                    }
                    nextEventTime = events.getInt();
                }
                // Not due yet: run again on the render thread (where the events' messages run) when
                // the next event is due.
                if (!skipWait) {
                    // The +1 carries the elapsed time past the event time, as the loop needs; with
                    // the next event at 1500 ms and 1200 elapsed, the delay is 301 ms.
                    ThreadManager.getInstance().scheduleDelayed(() -> Gdx.app.postRunnable(this), nextEventTime - elapsedMillis() + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Globals.session.showNotification("Error in replay.");
                Globals.session.resetSession();
            }
        }
    }

    /** True while every remaining event is played at once instead of at its time. */
    public static boolean isSkippingWaits() {
        return skipWait;
    }
}
