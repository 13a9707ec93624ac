/*
 * Reads one byte from the server and passes it to the shared DayNightClock as the season, but only
 * while GameConfig.owWeatherEnabled is true. With that option off, the byte is still read, so the
 * stream stays aligned, and it is then ignored.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.time.DayNightClock;

import java.nio.ByteBuffer;

public final class FlagPacket extends InboundMessage
{
    private byte flag;

    public FlagPacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
    }

    @Override
    protected final void readBody()
    {
        this.flag = this.readByte();
    }

    @Override
    protected final void process()
    {
        if(GameConfig.owWeatherEnabled)
        {
            DayNightClock.getInstance().setSeason(this.flag);
        }
    }
}
