package com.dortarix.switch_.movement;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.try_.party.PokemonSlot;
import com.dortarix.game.state.result.CreateCharacterResult;
import com.dortarix.switch_.strictfp_.bw.outgoing.ShortIntBytePacket;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.GameScreen;

/**
 * The game-server session the login screen creates once a server entry is chosen: BaseSession
 * with the screen it returns to.
 */
public final class GameEventHandler extends BaseSession {

    public GameScreen gameContainer;

    public GameEventHandler(final ItemEntry server, final int n, final int slot, final int sessionId, final int instanceCount) {
        super(server, n, slot, sessionId, instanceCount);
    }

    /**
     * Nothing in the client ticks the session; its work is driven by the received messages.
     */
    @Override
    public void onTick() {
    }

    /**
     * A created character joins the character list; a refused one is reported by its error text.
     */
    @Override
    public void onCreateCharacter(final CreateCharacterResult result, final PokemonSlot slot) {
        if (result == CreateCharacterResult.SUCCESS) {
            this.chatFeed.addSlot(slot);
        }
        else {
            this.showNotification(com.dortarix.ax.super_.text.Messages.get(result.errorCode));
        }
    }

    @Override
    public void warpToMap(final short mapId, final int x, final int y, final byte direction) {
        this.connection.sendPacket(new ShortIntBytePacket(mapId, x, direction));
    }

    /**
     * True once the server has sent the player record.
     */
    @Override
    public boolean isLoaded() {
        return this.player != null;
    }

    /**
     * The server closed the game connection: the session ends and the login screen comes back.
     */
    @Override
    public void onDisconnected() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                resetSession();
                if (gameContainer != null) {
                    gameContainer.restoreLogin();
                }
            }
        });
    }
}
