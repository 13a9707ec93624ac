/*
 * Reassembles replays that arrive in chunks. Each packet appends its bytes to a buffer held in a
 * static map under its replay id. The chunk flagged as last removes that buffer, builds a
 * ReplayRunner from the joined bytes, and either starts it as the global replay or shows a
 * notification explaining why it cannot run. Chunks of different ids can interleave, and chunks of
 * one id are joined in arrival order.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.battle.context.ReplayRunner;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class ReplayChunkPacket extends InboundMessage
{
    /**
     * Shared by all instances. A buffer stays here from the first chunk of its id until the last
     * chunk is processed.
     */
    private static Map<Integer, ByteArrayOutputStream> replayBuffers = new HashMap<>();
    private int replayId;
    private boolean lastChunk;
    private byte[] chunkData;

    public ReplayChunkPacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
    }

    @Override
    protected final void readBody()
    {
        this.replayId = this.readInt();
        this.lastChunk = this.readUnsignedByte() == 1;
        // The chunk is a var-int length followed by that many bytes.
        this.chunkData = this.readBytes(this.readVarInt());
    }

    @Override
    protected final void process()
    {
        ByteArrayOutputStream buf = replayBuffers.get(this.replayId);
        if(buf == null)
        {
            buf = new ByteArrayOutputStream();
            replayBuffers.put(this.replayId, buf);
        }
        try
        {
            buf.write(this.chunkData);
        }
        catch(IOException ex)
        {
        }
        if(this.lastChunk)
        {
            // The id is removed before parsing, so a later replay with the same id starts with an
            // empty buffer even when this one is invalid.
            replayBuffers.remove(this.replayId);
            ReplayRunner replay = new ReplayRunner(buf.toByteArray());
            if(!replay.valid)
            {
                // Invalid replays with version below 5 get the compatibility message, and every
                // other invalid replay gets the verification message.
                if(replay.version < 5)
                {
                    Globals.session.showNotification("The requested replay is no longer compatible with game client.");
                }
                else
                {
                    Globals.session.showNotification("Error in replay verifications.");
                }
            }
            else
            {
                // finished is reset and the runner is stored in Globals before run is called.
                replay.finished = false;
                Globals.replayRunner = replay;
                replay.run();
            }
        }
    }
}
