/*
 * Runs one selector on a daemon thread and drives non-blocking I/O for the connections registered
 * on it. A subclass's runSelectLoop selects and dispatches ready keys to onAccept, onRead and
 * onWrite, and run repeats that forever. Reads compact the connection's read buffer and append to
 * it before calling feed. Writes first drain the rest of the last frame, then refill the buffer
 * from handleMessage until nothing is queued, and only then drop write interest. selectorLock lets
 * registrations from other threads slip in between select rounds, and every close goes through
 * closeConnection.
 */
package com.net;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A thread owning one {@link Selector}: subclasses decide how the selected keys are walked, this
 * class accepts, reads into and writes out of the {@link ClientConnection}s registered on it.
 */
public abstract class SelectorHandler extends Thread
{
    private static final Logger LOG = LoggerFactory.getLogger(SelectorHandler.class);

    final Selector selector;
    //held while a channel registers, so the select loop lets it in
    final Object selectorLock = new Object();
    //longest wait of one select, in ms; interest changes made meanwhile take effect after it
    long selectTimeout = 10;
    /**
     * May be null; closeConnection then runs the connection's callback on this selector thread.
     */
    private final TaskExecutor executor;

    public SelectorHandler(String name, TaskExecutor executor) throws IOException
    {
        super(name);
        setDaemon(true);
        this.selector = Selector.open();
        this.executor = executor;
    }

    abstract void runSelectLoop() throws IOException;

    abstract void registerPending(ClientConnection client);

    @Override
    public final void run()
    {
        // An exception from one round is logged and the next round starts, so the thread ends only
        // with the process, being a daemon.
        while(true)
        {
            try
            {
                runSelectLoop();
                // After each round the thread waits here for any register call that holds the
                // lock, because registering a channel blocks while its selector is inside select.
                synchronized(selectorLock)
                {
                    //lets a pending register() in
                }
            }
            catch(Exception e)
            {
                LOG.error("Selector loop of " + getName() + " failed", e);
            }
        }
    }

    public final SelectionKey register(ServerSocketChannel channel, AcceptHandler handler) throws IOException
    {
        synchronized(selectorLock)
        {
            // The wakeup makes a select in progress return; the loop then stalls on selectorLock
            // until channel.register below has finished.
            selector.wakeup();
            return channel.register(selector, SelectionKey.OP_ACCEPT, handler);
        }
    }

    final void onAccept(SelectionKey key)
    {
        try
        {
            ((AcceptHandler) key.attachment()).onAccept(key);
        }
        catch(IOException e)
        {
            LOG.warn("Accept failed", e);
        }
    }

    final void onRead(SelectionKey key)
    {
        ClientConnection con = (ClientConnection) key.attachment();
        ByteBuffer rb = con.readBuffer;
        int read;
        //keep the unparsed rest of the last read, then append
        rb.compact();
        try
        {
            read = con.channel.read(rb);
        }
        catch(IOException e)
        {
            read = -1;
        }
        if(read < 0)
        {
            ((Buffer) rb).flip();
            closeConnection(con);
        }
        else if(read == 0)
        {
            ((Buffer) rb).flip();
        }
        else
        {
            // The buffer reaches feed still in write mode, with its position just past the new
            // bytes.
            con.feed(rb, this);
        }
    }

    final void onWrite(SelectionKey key)
    {
        ClientConnection con = (ClientConnection) key.attachment();
        ByteBuffer wb = con.writeBuffer;
        try
        {
            //first the rest of a frame the socket did not take
            if(wb.hasRemaining())
            {
                con.channel.write(wb);
                if(wb.hasRemaining())
                {
                    // Returning keeps write interest set, so the selector calls again once the
                    // socket can take more.
                    return;
                }
            }
            while(true)
            {
                ((Buffer) wb).clear();
                if(!con.handleMessage(wb))
                {
                    ((Buffer) wb).limit(0);
                    break;
                }
                con.channel.write(wb);
                if(wb.hasRemaining())
                {
                    return;
                }
            }
        }
        catch(IOException e)
        {
            closeConnection(con);
            return;
        }
        //all written
        synchronized(con.lock)
        {
            if(key.isValid())
            {
                key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
            }
            con.flushScheduled = false;
        }
        // A close requested while data was queued waits here until the whole queue is written.
        if(con.isCloseRequested())
        {
            closeConnection(con);
        }
    }

    /**
     * Handles what a connection has pending: a closed or cancelled one is closed, a requested
     * flush gets write interest so the selector writes out what is queued.
     */
    final void processClient(ClientConnection con)
    {
        if(con.key == null || !con.key.isValid() || !con.channel.isOpen())
        {
            closeConnection(con);
        }
        else if(con.flushScheduled)
        {
            con.enableWriteInterest();
        }
    }

    /**
     * Closes the channel once; the connection's disconnect callback then runs on the executor.
     */
    final void closeConnection(ClientConnection con)
    {
        if(con.close())
        {
            if(executor != null)
            {
                executor.execute(new ReadTask(con));
            }
            else
            {
                con.onReadable();
            }
        }
    }
}
