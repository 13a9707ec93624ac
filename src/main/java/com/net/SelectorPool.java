/*
 * Hands out SelectorHandler instances for new connections: nextHandler picks the fallback handler
 * when no handlers array is set, the single element of a one-element array, or cycles through a
 * larger array. The other public fields are plain shared state set by callers.
 */
package com.net;

import java.nio.channels.SelectionKey;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pool of {@link SelectorHandler} instances handed out round-robin.
 */
public class SelectorPool
{
    public static final Logger LOG = LoggerFactory.getLogger(SelectorPool.class.getName());

    public SelectorHandler primaryHandler;
    //used when no handlers array is set
    public SelectorHandler fallbackHandler;
    //available selectorhandlers
    public SelectorHandler[] handlers;
    private int roundRobinIndex;

    public final List<SelectionKey> keys = new ArrayList<SelectionKey>();
    public boolean started = false;
    public final TaskExecutor executor;
    public int count;
    public ListenerConfig[] configs;

    public SelectorPool(TaskExecutor executor, ListenerConfig... configs)
    {
        this.executor = executor;
        this.count = 0;
        this.configs = configs;
    }

    public final SelectorHandler nextHandler()
    {
        SelectorHandler handler;
        if(handlers == null)
        {
            handler = fallbackHandler;
        }
        else if(handlers.length == 1)
        {
            handler = handlers[0];
        }
        else
        {
            // The index is checked before use, so with three handlers successive calls return
            // indexes 0, 1, 2, then wrap to 0.
            if(roundRobinIndex >= handlers.length)//wrap around
            {
                roundRobinIndex = 0;
            }
            handler = handlers[roundRobinIndex++];
        }
        return handler;
    }
}
