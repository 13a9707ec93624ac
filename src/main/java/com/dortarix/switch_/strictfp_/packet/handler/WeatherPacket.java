/*
 * Parses a byte and a short and sets the byte as the layer of every world map object. It then
 * records the short as the selected tile, along with a deadline that many seconds from now.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class WeatherPacket extends InboundMessage {
    private short durationSeconds;
    private byte weatherType;

    public WeatherPacket(ByteBuffer data, GameConnection conn) {
        super(data, conn);
    }

    @Override
    protected final void readBody() {
        weatherType = readByte();
        durationSeconds = readShort();
    }

    @Override
    protected final void process() {
        EntityManager world = Globals.world;
        byte objectLayer = weatherType;
        short tileIndex = durationSeconds;
        for (MapObject entry : world.objectsByKey.valueCollection()) {
            entry.setLayer(objectLayer);
        }
        world.selectedTile = tileIndex;
        // The short is scaled to milliseconds and added to the current time; for example, 30 gives
        // now plus 30000. The int product cannot overflow for any short value.
        world.updateTime = tileIndex * 1000 + System.currentTimeMillis();
    }
}
