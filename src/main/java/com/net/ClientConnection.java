/*
 * Base for a non-blocking client connection: feed takes bytes read from the socket, splits them
 * into length-prefixed packets and passes each payload to the subclass's handlePacket. Writing and
 * closing share one lock: scheduleFlush queues the connection on its SelectorHandler, disconnect
 * marks it closing and turns on write interest, and close shuts the channel and cancels the key
 * once. register must run before any method that touches the selection key.
 */
package com.net;

import java.io.IOException;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class for non-blocking client connection. Each client is encapsulated
 * by a {@link SelectionKey} instance, which is associated with a {@link SocketChannel}
 * instance.
 * <p/>
 * To implement a client connection, sub-class this class.
 */
public abstract class ClientConnection
{
    private static final Logger LOG = LoggerFactory.getLogger(ClientConnection.class);

    //wake the selector up after enabling write interest
    public static boolean wakeupOnWriteInterest = false;
    /*
     * Client states
     */
    public static int STATE_NONE = -1;
    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_CLOSING = 2;
    //selection key
    SelectionKey key;
    /**
     * Set under lock by scheduleFlush and disconnect to mark that pending output should be
     * written.
     */
    protected boolean flushScheduled;
    /**
     * Set by disconnect; together with closed it makes isClosing true, which stops later
     * scheduleFlush and disconnect calls.
     */
    protected boolean closeRequested;
    /**
     * If connection is closed.
     */
    protected boolean closed;
    //guards the closing state
    protected final Object lock = new Object();

    private boolean paused = false;

    //channel
    public final SocketChannel channel;
    private final SelectorHandler selectorHandler;

    //buffers
    public final ByteBuffer readBuffer;
    public final ByteBuffer writeBuffer;

    //information
    public String remoteAddress;
    private String localAddress;
    private int ipAddress;

    private boolean initialized;
    private long creationTime;
    /**
     * Updated each time parsePacket hands a packet to handlePacket.
     */
    private long lastActivity;
    private boolean registered;


    public ClientConnection(SocketChannel channel, SelectorHandler selectorHandler)
    {
        this.initialized = false;
        this.lastActivity = this.creationTime = System.currentTimeMillis();
        this.registered = false;

        this.channel = channel;
        this.selectorHandler = selectorHandler;

        // Both buffers hold 24576 bytes; flip on a fresh buffer sets its limit to 0, so it starts
        // with nothing to read.
        readBuffer = ByteBuffer.allocate(24 * 1024);
        //start with an empty read buffer
        ((Buffer) readBuffer).flip();
        readBuffer.order(ByteOrder.LITTLE_ENDIAN);

        writeBuffer = ByteBuffer.allocate(24 * 1024);
        //start with nothing left to write
        ((Buffer) writeBuffer).flip();
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);

        /**
         * Initialize info strings
         */
        if(this.channel != null && this.channel.socket() != null && this.channel.socket().getInetAddress() != null)
        {
            Socket s = channel.socket();
            remoteAddress = s.getInetAddress().getHostAddress();
            localAddress = s.getLocalAddress().getHostAddress();
            //cached ip address
            byte[] b = s.getInetAddress().getAddress();
            ipAddress = (b[0] & 0xFF) << 24;
            ipAddress |= (b[1] & 0xFF) << 16;
            ipAddress |= (b[2] & 0xFF) << 8;
            ipAddress |= b[3] & 0xFF;
        }
        else
        {
            remoteAddress = "";
            localAddress = "";
            this.ipAddress = 0;
        }
    }

    /**
     * Consumes one packet from buf: the 2-byte size counts itself, so a size of 10 yields an
     * 8-byte payload and moves buf past those 8 bytes. Returns handlePacket's result, or false if
     * reading or slicing fails, e.g. a negative size or one past the remaining bytes makes limit
     * throw IllegalArgumentException.
     */
    private boolean parsePacket(ByteBuffer buf)
    {
        short dataSize = 0;
        boolean result = true;
        try
        {
            dataSize = buf.getShort();

            // Sizes 0 and 1 are kept as they are, giving an empty or one-byte payload.
            if(dataSize > 1)
            {
                dataSize -= 2;
            }

            // The slice shares content with buf, so the payload is a view rather than a copy, and
            // it is read little-endian whatever buf's order is.
            ByteBuffer data = (ByteBuffer) ((Buffer) buf.slice()).limit(dataSize);
            data.order(ByteOrder.LITTLE_ENDIAN);

            //skip the packet in the source buffer
            ((Buffer) buf).position(buf.position() + dataSize);

            lastActivity = System.currentTimeMillis();
            result = handlePacket(data);
        }
        catch(IndexOutOfBoundsException e)
        {
            LOG.warn("Error on parsing input from client1 - account: " + this + " packet size: "
                    + dataSize
                    + " real size:"
                    + buf.remaining(), e);
            result = false;
        }
        catch(IllegalArgumentException e)
        {
            LOG.warn("Error on parsing input from client2 - account: " + this + " packet size: "
                    + dataSize
                    + " real size:"
                    + buf.remaining(), e);
            result = false;
        }
        catch(Exception e)
        {
            LOG.error("Error on parsing input from client3 - account: " + this + " packet size: "
                    + dataSize
                    + " real size:"
                    + buf.remaining(), e);
            result = false;
        }
        return result;
    }

    /**
     * Callback: called when this connection is readable
     */
    protected abstract void onReadable();

    protected abstract void flush();

    protected abstract boolean handleMessage(ByteBuffer bb);

    /**
     * Handle incoming packet
     *
     * @param buf contains whole packet data
     * @return true if packet was parsed successfully
     */
    public abstract boolean handlePacket(ByteBuffer buf);

    /**
     * Needs key, which register sets. Returns early for an invalid key or when OP_WRITE is already
     * set, so the selector is only woken when interest really changes.
     */
    protected final void enableWriteInterest()
    {
        if(!key.isValid())
        {
            return;
        }
        int old = key.interestOps();
        if((old & SelectionKey.OP_WRITE) != 0)
        {
            return;
        }
        //enable write interest
        key.interestOps(old | SelectionKey.OP_WRITE);
        if(wakeupOnWriteInterest)
        {
            key.selector().wakeup();
        }
    }

    /**
     * Feed recieved from the network data to client
     *
     * @param buf
     */
    public final void feed(ByteBuffer buf, SelectorHandler selectorHandler)
    {
        //swap buffer
        ((Buffer) buf).flip();

        if(!initialized)
        {
            initialized = true;
            if(!initialized)
            {
                return;
            }
        }

        // Peeks the size prefix with an absolute getShort, which leaves position unchanged, and
        // stops when 2 or fewer bytes remain or fewer than the prefix says; e.g. 10 bytes left
        // with a prefix of 12 waits for more data.
        while(true)
        {
            //not enough for packet size
            if(buf.remaining() <= 2 || buf.remaining() < buf.getShort(buf.position()))
            {
                break;
            }

            //handle packet
            //in case of parsing failed drop on the first fail
            if(!parsePacket(buf))
            {
                // On the first failed packet the client goes to processClient and the rest of buf
                // is left unparsed.
                selectorHandler.processClient(this);
                break;
            }
        }
    }

    protected abstract boolean isWriteComplete();

    /**
     * Queues only while not closing; a NioSelectorThread drains the queue on its next pass, while
     * a PollingSelectorThread rejects registerPending with UnsupportedOperationException.
     */
    public final void scheduleFlush()
    {
        synchronized(lock)
        {
            if(!isClosing())
            {
                flushScheduled = true;
                selectorHandler.registerPending(this);
            }
        }
    }

    /**
     * Closes the connection once what is queued has been written.
     */
    public final void disconnect()
    {
        synchronized(lock)
        {
            if(isClosing())
            {
                return;
            }
            // Write interest makes the selector report the key writable, so the write path runs
            // even if nothing new is queued; the early return makes repeated calls do nothing.
            closeRequested = true;
            flushScheduled = true;
            enableWriteInterest();
        }
    }

    /**
     * Returns true the first time and false once closed is set. If closing the channel throws,
     * closed stays false but true is still returned, so a later call tries again.
     */
    final boolean close()
    {
        synchronized(lock)
        {
            if(closed)
            {
                return false;
            }
            else
            {
                try
                {
                    if(channel.isOpen())
                    {
                        channel.close();
                    }

                    if(key != null)
                    {
                        // Clearing the attachment first keeps NioSelectorThread from passing this
                        // connection to processClient when it later meets the cancelled key.
                        key.attach(null);
                        key.cancel();
                    }
                    closed = true;
                }
                catch(IOException e)
                {
                    LOG.warn(e.getMessage());
                }
                return true;
            }
        }
    }

    protected final boolean isClosing()
    {
        return (closeRequested || closed) ? true : false;
    }

    /**
     * True between disconnect and the actual close.
     */
    final boolean isCloseRequested()
    {
        return closeRequested && !closed;
    }

    /**
     * Registration should occur after creation of this object
     *
     * @throws ClosedChannelException
     */
    public final void register() throws ClosedChannelException
    {
        if(registered)
        {
            throw new RuntimeException("Already registered");
        }
        synchronized(selectorHandler.selectorLock)
        {
            // register blocks while the selector is inside select, so it is woken first to let the
            // registration proceed; the key starts with read interest and this connection
            // attached.
            selectorHandler.selector.wakeup();
            key = channel.register(selectorHandler.selector, SelectionKey.OP_READ, this);
        }
    }

    // for debugging and logging
    @Override
    public String toString()
    {
        // Age is shown in whole seconds, e.g. 65432 ms prints as 65.
        return remoteAddress + " created " + (System.currentTimeMillis() - creationTime) / 1000 + " seconds ago.";
    }
}
