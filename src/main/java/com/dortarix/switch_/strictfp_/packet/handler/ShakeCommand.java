/*
 * Reads an effect mode, y, x, z and an amount, then spawns that effect on the map screen at a
 * scaled 3D position. The work is posted to the libGDX render thread. Nothing spawns if the screen
 * current at that point is not a MapLevel.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

import java.nio.ByteBuffer;

public final class ShakeCommand extends InboundMessage {

    private byte mode;
    private short x;
    private short y;
    private short z;
    private short amount;

    public ShakeCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    
    @Override
    protected final void readBody() {
        mode = readByte();
        // y is read before x on the wire. It does not set the position; it only feeds the y == 1
        // argument.
        y = readShort();
        x = readShort();
        z = readShort();
        amount = readShort();
        
    }

    @Override
    protected final void process() {
        
        //ensure this is ran in the main thread
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                // The screen is checked inside the runnable, so the check uses whatever screen is
                // current when the render thread runs it.
                if (Globals.screenHost.getCurrentScreen() instanceof MapLevel) {
                    // Only x and z set the position, scaled by 0.25; for example, x 40 and z 20
                    // become (10, 0, 5).
                    final Vector3 pos = new Vector3(x, 0, z).scl(0.25f);
                    ((MapLevel) Globals.screenHost.getCurrentScreen()).spawnEffect(y == 1, (short) mode, (short) amount, 0, pos.x, pos.y, pos.z, (short) 0);
                }
            }
            
        });
    }
}
