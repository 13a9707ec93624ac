/*
 * Selector loop for connections: each pass waits up to selectTimeout for events, runs
 * processClient on every connection queued by registerPending, then dispatches each ready key to
 * onRead, onWrite or onAccept. Other threads add to pendingChanges, so both adding and draining
 * hold its monitor.
 */
package com.net;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NioSelectorThread extends SelectorHandler
{
    private static final Logger LOG = LoggerFactory.getLogger(NioSelectorThread.class);

    //clients queued by registerPending, processed on the next loop
    private final List<ClientConnection> pendingChanges = new ArrayList<ClientConnection>();

    public NioSelectorThread(String name, TaskExecutor executor) throws IOException
    {
        super(name, executor);
    }

    /**
     * Iterate over the set of keys for which events are available
     */
    @Override
    final void runSelectLoop() throws IOException
    {
        // Pending clients are drained even when no key is ready, so a queued client waits at most
        // until select returns.
        int count = selector.select(selectTimeout);

        synchronized(pendingChanges)
        {
            for(ClientConnection connection : pendingChanges)
            {
                processClient(connection);
            }
            pendingChanges.clear();
        }

        if(count == 0)
        {
            return;
        }

        Iterator<SelectionKey> keyIt = selector.selectedKeys().iterator();

        while(keyIt.hasNext())
        {
            SelectionKey key = keyIt.next();
            // The selector never removes keys from its selected set itself; without this the same
            // key would be handled again on the next pass.
            keyIt.remove();

            // A cancelled key that still carries a connection is passed to processClient; close
            // clears the attachment, so closed connections are skipped.
            if(!key.isValid())
            {
                if(key.attachment() != null)
                {
                    processClient((ClientConnection) key.attachment());
                }
                continue;
            }

            // Matches the exact ready set, so only the listed combinations are dispatched;
            // anything else, such as OP_CONNECT, is only logged.
            switch(key.readyOps())
            {
                case SelectionKey.OP_READ:
                    onRead(key);
                    break;
                case SelectionKey.OP_WRITE:
                    onWrite(key);
                    break;
                // The read may close the connection and cancel the key, so the write runs only if
                // the key is still valid.
                case SelectionKey.OP_READ | SelectionKey.OP_WRITE:
                    onRead(key);
                    if(key.isValid())
                    {
                        onWrite(key);
                    }
                    break;
                case SelectionKey.OP_ACCEPT:
                    onAccept(key);
                    break;
                case SelectionKey.OP_ACCEPT | SelectionKey.OP_READ:
                    onAccept(key);
                    if(key.isValid())
                    {
                        onRead(key);
                    }
                    break;
                default:
                    LOG.info("Unsupported readyOps " + key.readyOps());
                    break;
            }
        }
    }

    @Override
    final void registerPending(ClientConnection client)
    {
        synchronized(pendingChanges)
        {
            pendingChanges.add(client);
        }
    }
}
