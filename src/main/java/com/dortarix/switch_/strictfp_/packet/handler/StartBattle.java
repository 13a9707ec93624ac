/*
 * Unlike the other handlers here, it extends GameMessageHandler and splits its work between handle
 * and process. readBody reads the player data only when a leading byte is 1. Both methods branch
 * on whether that data was read. handle moves the connection to IN_GAME and sets the player.
 * process either enters the game or returns to login.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.handlers.GameMessageHandler;
import com.dortarix.ax.try_.av.pokemon.package_.Pokemon;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartBattle extends GameMessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(StartBattle.class);
    private Pokemon partyData;

    public StartBattle(ByteBuffer buf, GameConnection net) {
        super(buf, net);
        this.partyData = null;
    }

    @Override
    protected final void readBody() {
        if (this.readUnsignedByte() == 1) {
            // Nothing further is read unless the leading byte is exactly 1. In that case partyData
            // stays null and both later methods take the failure branch.
            this.partyData = this.readSpriteSheet(true);
        }
    }

    @Override
    protected final void handle() {
        // Switches the connection to IN_GAME and loads the player. process reports success or
        // failure from the same null check.
        if (this.partyData != null) {
            ((GameConnection)this.connection).state = GameConnection.ConnectionState.IN_GAME;
            this.getSession().setPlayer(this.partyData);
        }
    }

    @Override
    protected final void process() {
        if (this.partyData != null) {
            this.getSession().onEnter();
        } else {
            // Runs when the leading byte was not 1, so no player data arrived.
            this.getSession().returnToLogin();
        }
    }
}
