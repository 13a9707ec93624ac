package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.action.SendOutAction;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.game.model.shop.Pair;

import java.nio.ByteBuffer;

/**
 * Adds a party pokemon to the battle state.
 * Parses a type byte and an int id. If the id is 0, creates a minimal PartyPokemon.
 * Otherwise reads the full data, the highlighted flag and optionally
 * moveset data. Calls assignToParty() and queues a SendOutAction
 * on the BattleState.
 */
public final class AddChannelPacket extends InboundMessage {
    private PartyPokemon channel;
    private Pair template;

    public AddChannelPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // The type byte comes first and is needed in both branches, for the kind and for the
        // queued action.
        this.template = Pair.fromByte(this.readByte());
        int channelId = this.readInt();
        // An id of 0 carries no further fields, so the placeholder uses fixed defaults and nothing
        // more is read.
        if (channelId == 0) {
            this.channel = new PartyPokemon(this.template.kind, channelId, (short) 0, (byte) 1, "", false, (byte) 1, (byte) 0, (byte) 0, (short) 1, (short) 1, (byte) 0, (byte) 0);
        } else {
            // Arguments are read left to right in wire order. The fifth field is true only when
            // its byte is 1.
            this.channel = new PartyPokemon(this.template.kind, channelId, this.readShort(), this.readByte(), this.readString(), this.readUnsignedByte() == 1, this.readByte(), this.readByte(), this.readByte(), this.readShort(), this.readShort(), this.readByte(), this.readByte());
            this.channel.setHighlighted(this.readByte() == 1);
            // Move data follows only when this byte is 1. It is one entity short, one slot byte,
            // then four short/byte pairs, 15 bytes in total.
            if (this.readUnsignedByte() == 1) {
                short entity = this.readShort();
                byte slot = this.readByte();
                short[] moves = new short[4];
                byte[] pp = new byte[4];
                for (int i = 0; i < 4; ++i) {
                    moves[i] = this.readShort();
                    pp[i] = this.readByte();
                }
                this.channel.setMoves(entity, slot, moves, pp);
            }
        }
    }

    @Override
    protected final void handle() {
        if (Globals.battleState != null) {
            // Placement takes the current battle's doubles flag, so it is done at handle time
            // rather than while reading.
            this.channel.assignToParty(Globals.battleState.isDoubles);
            Globals.battleState.pendingEvents.add(new SendOutAction(this.template, this.channel));
        }
    }
}
