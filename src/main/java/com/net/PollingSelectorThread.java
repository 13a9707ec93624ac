/*
 * Busy-polling selector loop without an executor: selectNow never blocks, and every valid selected
 * key goes to onAccept whatever its ready operations, so only accepting channels suit it.
 */
package com.net;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.util.Iterator;

/**
 * Selector Thread without delay
 */
public final class PollingSelectorThread extends SelectorHandler
{
    public PollingSelectorThread(String name) throws IOException
    {
        super(name, null);
    }

    /**
     * Iterate over the set of keys for which events are available
     */
    @Override
    final void runSelectLoop() throws IOException
    {
        int count = selector.selectNow();

        if(count == 0)
        {
            return;
        }

        Iterator<SelectionKey> iter = selector.selectedKeys().iterator();

        while(iter.hasNext())
        {
            SelectionKey key = iter.next();
            iter.remove();

            if(!key.isValid())
            {
                continue;
            }

            onAccept(key);
        }
    }

    @Override
    final void registerPending(ClientConnection ac)
    {
        // Because this throws, scheduleFlush fails for any connection bound to this handler.
        throw new UnsupportedOperationException("This method should never be called!");
    }
}
