package com.dortarix.switch_.movement;

import com.dortarix.switch_.render.Globals;

/**
 * Runnable that refreshes the global screen host, Globals.screenHost.
 */
public final class ScreenRefreshTask implements Runnable
{
    final BaseSession session;

    public ScreenRefreshTask(final BaseSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        Globals.screenHost.refresh();
    }
}
