/*
 * Accepts an incoming connection from the server channel that a selection key reports ready and
 * switches it to non-blocking mode, then asks the shared SelectorPool for a handler. With
 * useSelectorPool set, the pool is asked only while it has no primaryHandler; otherwise
 * nextHandler is called on every accept.
 */
package com.net;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public final class AcceptHandler
{
    private final Protocol listener;

    private final SelectorPool selectorPool;

    private final boolean useSelectorPool;

    public AcceptHandler(Protocol listener, SelectorPool selectorPool, boolean useSelectorPool)
    {
        this.listener = listener;
        this.selectorPool = selectorPool;
        this.useSelectorPool = useSelectorPool;
    }

    public final void onAccept(SelectionKey key) throws IOException
    {
        ServerSocketChannel ssc = (ServerSocketChannel) key.channel();
        SocketChannel sc = ssc.accept();

        sc.configureBlocking(false);

        if(useSelectorPool)
        {
            if(selectorPool.primaryHandler == null)
            {
                selectorPool.nextHandler();
            }
        }
        else
        {
            selectorPool.nextHandler();
        }
    }
}
