/*
 * Runnable that passes a connection's readable event to onReadable, so the call can be handed to a
 * TaskExecutor or any other executor.
 */
package com.net;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadTask implements Runnable
{
    private static final Logger LOG = LoggerFactory.getLogger(ReadTask.class);

    private final ClientConnection connection;
    private final long timeout;

    public ReadTask(ClientConnection connection)
    {
        this.connection = connection;
        timeout = 0;
    }

    @Override
    public void run()
    {
        connection.onReadable();
    }
}
