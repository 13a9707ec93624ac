package com.dortarix.switch_.strictfp_.net.client;

import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.errors.AbstractDataReader;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read from the buffer starting at offset 0. handle() runs on the network thread, and run() calls
 * process() later on the app thread.
 */
public abstract class InboundMessage extends AbstractDataReader<GameConnection> implements Cloneable {

    static final Logger log = LoggerFactory.getLogger(InboundMessage.class);

    public int priority = 5;

    /**
     * Creates a message read from a buffer.
     * @param buffer buffer used to construct this object
     * @param connection client connection from which it was read
     */
    protected InboundMessage(ByteBuffer buffer, GameConnection connection) {
        super(buffer, 0);
        this.connection = connection;
    }

    /**
     * The default does nothing; override it for work that must happen before the message is
     * posted.
     */
    protected void handle() {
    }

    /**
     * Runs on the app thread after handle(); the default does nothing.
     */
    protected void process() {
    }

    /**
     * Retrieves the session of the connection this message came from.
     * @return the game session the client is connected to
     */
    protected final BaseSession getSession() {
        return connection.game;
    }

    /**
     * Schedules immediate send of a message to the server.
     * @param message message to send
     */
    protected final void send(OutboundMessage message) {
        // Goes through sendPacket, so a configured addLatency still delays it.
        connection.sendPacket(message);
    }

    @Override
    public final void setOffset(int offset) {
        super.setOffset(offset);
    }

    @Override
    public final void run() {
        // Every Throwable is logged here rather than thrown to the thread that runs posted tasks.
        try {
            process();
        }
        catch (Throwable e) {
            log.warn("error handling gs message " + this, e);
        }
    }

}
