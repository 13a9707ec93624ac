/*
 * Reads an op byte, a target byte and a byte-counted list of shorts, then runs the scripted effect
 * chosen by op (ops 0 to 10; other ops do nothing). The effects cover screen shake, scenes and
 * flashes, a move followed by a model scene, warps, fades, load status, handing values to the
 * screen, an avatar slide, prompts, layer sends and model scenes. Several effects answer the
 * server through runAfterDelay once they finish. process reschedules itself while a screen change
 * is pending, and applyValues waits for a current screen.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.common.battle.FadeType;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.fade.FadeController;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.movement.Shake;
import com.dortarix.switch_.movement.MovementController;
import com.dortarix.client.movement.action.Action;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.u.l.animation.SlideScene;
import com.dortarix.switch_.u.l.animation.overlay.DelayedFlashEffect;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

import java.nio.ByteBuffer;

public final class ScriptCommand extends InboundMessage {

    /**
     * Sent back by runAfterDelay and passed to several session calls; a value of -1 suppresses the
     * reply.
     */
    private byte target;
    /**
     * Operation parameters, read by position through valueAt.
     */
    private short[] values;
    private byte op;
    public ScriptCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    
    /**
     * Returns 0 for any index outside values, so a short list behaves as if padded with zeros;
     * with two values, valueAt(2) gives 0.
     */
    private short valueAt(final int index) {
        return index < 0 || index >= values.length? 0 : values[index];
    }
    
    /**
     * While there is no current screen, this reposts itself to the libGDX render thread and checks
     * again later. The values therefore reach the first screen that appears.
     */
    private void applyValues() {
        if (Globals.screenHost.getCurrentScreen() == null)
            Gdx.app.postRunnable(new Runnable() {@Override public final void run() { applyValues(); }});
        else
            Globals.screenHost.getCurrentScreen().applyScriptValues(values);
    }
    
    /**
     * Schedules a reply that carries target and a zero byte after delay. With target -1, no reply
     * is scheduled.
     */
    private void runAfterDelay(int delay) {
        if (target != -1)
            ThreadManager.getInstance().scheduleDelayed(new Runnable() { @Override public final void run() { getSession().sendBytePairB(target, (byte)0); }}, delay);
    }
    
    @Override
    protected final void readBody() {
        op = readByte();
        target = readByte();
        // The count is an unsigned byte, so 0 to 255 values follow.
        values = new short[readUnsignedByte()];
        for (int i = 0; i < values.length; ++i) {
            values[i] = readShort();
        }
    }

    @Override
    protected final void process() {
        // Only op 2 changes this; it sets how long the model scene waits.
        int moveDelay = 0;
        // While a screen change is pending, the whole command is retried by rescheduling process
        // after a delay of 100, so the effect runs against the new screen.
        if (Globals.screenHost.pendingScreen != null)
            ThreadManager.getInstance().scheduleDelayed(new Runnable() { @Override public final void run() { process(); }}, 100);
        else
            switch (op) {
                // Shake: the values are x offset, y offset, duration and period. Resetting
                // lastTick and flip restarts the shake cycle.
                case 0: {
                    Shake s = Shake.getInstance();
                    short x = valueAt(0);
                    short y = valueAt(1);
                    short duration = valueAt(2);
                    short period = valueAt(3);
                    s.lastTick = 0L;
                    s.flip = 0;
                    s.offsetY = y;
                    s.offsetX = x;
                    // The duration is scaled by 60; for example, duration 10 ends the shake 600
                    // past the current tickStampA.
                    s.endTime = TimingCounters.tickStampA + duration * 15 * 4;
                    // The period is scaled by 15; for example, period 4 gives an interval of 60.
                    s.interval = period * 15;
                    // The reply waits for the duration converted by Shake.toPixels.
                    runAfterDelay(Shake.toPixels(valueAt(2)));
                    break;
                                    }
                // Scene: the first value picks the kind.
                case 1: {
                    final short kind = valueAt(0);
                    switch (kind) {
                        case 1:
                        case 2:
                            // Kinds 1 and 2 show an unskippable SlideScene, with kind 2 passed as
                            // true. The reply goes only after the scene finishes.
                            Globals.screenHost.showScene(new SlideScene(kind == 2).setSkippable(false), false);
                            // Assigned after showScene. This assignment replaces any earlier
                            // finish callback on the host.
                            Globals.screenHost.onSceneFinished = new Runnable() {
                                public void run() {
                                    runAfterDelay(0);
                                }
                            };
                            break;
                            
                        // Kind 54 shows a DelayedFlashEffect on the tile at the given offsets of
                        // the world's primary object.
                        case 54:
                            final short offsetX = valueAt(1);
                            final short offsetY = valueAt(2);
                            // The reply is scheduled before the map lookup, so it is sent even
                            // when no primary object or tile exists and no flash shows.
                            runAfterDelay(DelayedFlashEffect.getDuration());
                            final DelayedFlashEffect f = new DelayedFlashEffect();
                            MapObject s = getSession().getWorld().getPrimaryObject();
                            if (s == null)
                                break;
                            Tile t = s.getNativeAt(offsetX, offsetY, 0);
                            if (t != null)
                                t.addEffect(f);
                            break;
                            
                        // Any other kind shows nothing and replies at once.
                        default:
                            runAfterDelay(0);
                            break;
                    }
                    break;
                                }
                // If the avatar exists, stands still and has an empty queue, it first performs the
                // use_hm movement and the model scene waits 900. Otherwise the scene has no wait.
                case 2: {
                    final short x = valueAt(0);
                    final short y = valueAt(1);
                    final Avatar avatar = Globals.world.primaryEntity;
                    if (avatar != null && !avatar.behavior.moving && avatar.behavior.isQueueEmpty()) {
                        avatar.behavior.queueActions(MovementType.use_hm);
                        moveDelay = 900;
                    }
                    // After the delay, the runnable posts to the libGDX render thread, so
                    // showModelScene runs there.
                    ThreadManager.getInstance().scheduleDelayed(new Runnable() { @Override public final void run() { Gdx.app.postRunnable(new Runnable() { @Override public final void run() { 
                        getSession().showModelScene(target, (short)3, x, y); }}); }}, moveDelay);
                    break;
                                    }
                case 3: {
                    // Warp, using target and the first value.
                    getSession().onWarp(target, valueAt(0));
                    break;
                                    }
                case 4: {
                    // The cast keeps only the low 8 bits of the first value. The second value is
                    // the fade duration for every fade type.
                    switch (FadeType.fromCode((byte)valueAt(0))) {
                        case FADEIN_BLACK: FadeController.getInstance().fadeWithDuration(true, valueAt(1)); break;
                        case FADEIN_WHITE: FadeController.getInstance().fadeOutWhite(valueAt(1)); break;
                        case FADEOUT_BLACK: FadeController.getInstance().fadeToBlack(valueAt(1)); break;
                        case FADEOUT_WHITE: FadeController.getInstance().whiteOverlay.startFade(0, 255, valueAt(1)); break;
                    }
                    break;
                                    }
                case 5: {
                    // The reply waits until the session runs the load-status callback.
                    getSession().onLoadStatus(true, new Runnable() { @Override public final void run() { 
                        runAfterDelay(0); }});
                    break;
                                    }
                case 6: {
                       // Hands the whole values array to the current screen, waiting for one if
                       // needed.
                       applyValues();
                       break;
                                    }
                // The avatar shows an exclamation, then slides to the lowest nearby tile,
                // repeating up to five steps while the depth stays above -1.
                case 7: {
                    Avatar avatar = Globals.world.primaryEntity;
                    if (avatar != null) {
                        
                        if (Globals.screenHost.getCurrentScreen() instanceof MapLevel) {
                            // Map x and y become the 3D x and z axes, scaled by 0.25; for example,
                            // position (8, 12) gives (2, 0, 3).
                            final Vector3 pos = new Vector3(avatar.behavior.position.x, 0, avatar.behavior.position.y).scl(0.25f);
                            ((MapLevel) Globals.screenHost.getCurrentScreen()).spawnEffect(false, (short) 1, (short) 0, 0, pos.x, pos.y, pos.z, (short) 0);
                        }
                        avatar.behavior.queueActions(MovementType.nds_say_single_exclamation);
                        int times = 0;
                        Tile origin = avatar.position.resolveNative();
                        Tile safe;
                        // step to the lowest neighbouring tile, at most five times
                        while (origin.getDepth() > -1 && times < 5) {
                            safe = null;
                            // The 3x3 scan includes origin itself. A step can therefore land on a
                            // tile of equal depth, and times can reach 5 without the depth
                            // dropping.
                            for (int offsetX = -1; offsetX < 2; offsetX++) {
                                for (int offsetY = -1; offsetY < 2; offsetY++) {
                                    Tile tile = origin.getMap().getNativeAt(origin.getLocalX()+offsetX, origin.getLocalY()+offsetY, 0);
                                    if (tile == null)
                                        continue;
                                    // The strict less-than keeps the first tile found among equal
                                    // depths. The scan runs x as the outer loop, starting at
                                    // offset (-1, -1).
                                    if (safe == null || tile.getDepth() < safe.getDepth())
                                        safe = tile;
                                }
                            }
                            
                            // safe stays null only when none of the nine tiles exist.
                            if (safe == null)
                                break;
                            ++times;
                            origin = safe;
                        }
                        
                        // Copied into finals so the Action below can capture them.
                        final int finalSteps = times;
                        final Tile startTile = origin;
                        MovementController movement = avatar.behavior;
                        // When applied, the Action moves for 250 per step (three steps give 750)
                        // and places the avatar on the final tile.
                        Action action = new Action(){

                            @Override
                            public void apply(MovementController controller) {
                                avatar.behavior.moveDuration = finalSteps * 250;
                                avatar.behavior.moving = true;
                                // Both timestamps start at the current tick, so the move's timing
                                // counts from now.
                                avatar.behavior.lastAttemptTime = TimingCounters.tickStampA;
                                avatar.behavior.lastAnimTime = TimingCounters.tickStampA;

                                // The position jumps straight to the final tile and keeps the
                                // avatar's existing flags.
                                avatar.position.update(startTile.isAnimated(), startTile.getLocalX(), startTile.getLocalY(), startTile.getPriority(), avatar.position.flags);

                            }
                        };
                        // The add holds the queue's monitor, so it cannot interleave with other
                        // code that synchronizes on pendingQueue.
                        synchronized (movement.pendingQueue) {
                            movement.pendingQueue.add(action);
                        }
                        
                    }
                    break;
                                    }
                case 8: {
                    // Prompt, using target and the first two values.
                    getSession().onPrompt(target, valueAt(0), valueAt(1));
                    break;
                                    }
                case 9: {
                    // Passes target and the first two values to the session.
                    getSession().sendAfterLayer(target, valueAt(0), valueAt(1));
                    break;
                                    }
                case 10:{
                    // Unlike op 2, this uses the first value as the scene kind, with zero
                    // coordinates and no wait.
                    getSession().showModelScene(target, valueAt(0), (short)0, (short)0);
                        break;
                                    }
                    
            }
        
    }
}
