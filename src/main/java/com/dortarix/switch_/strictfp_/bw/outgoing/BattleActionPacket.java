/*
 * Builds a battle action message: a source byte, the action type's code byte, then fields that
 * depend on the type. The four constructors fill the same final fields and set unused ones to
 * zero; only the five-argument form sets argument, and it accepts ITEM alone. writeBody switches
 * on actionType to pick which fields are written, and isItemUsable is a separate check over the
 * same fields.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.common.battle.BattleActionType;
import com.dortarix.game.model.shop.Pair;

import java.nio.ByteBuffer;

public final class BattleActionPacket extends OutboundMessage {
    private final Pair source;
    private final BattleActionType actionType;
    private final short actionId;
    private final int argument;
    private final byte slot;

    /**
     * With no id, actionId, argument and slot all stay 0, so a SKILL built here still writes a
     * zero id and a zero slot.
     */
    public BattleActionPacket(final Pair source, final BattleActionType actionType) {
        super(50);
        this.source = source;
        this.actionType = actionType;
        this.actionId = 0;
        this.argument = 0;
        this.slot = 0;
    }

    public BattleActionPacket(final Pair source, final BattleActionType actionType, final short actionId) {
        super(50);
        this.source = source;
        this.actionType = actionType;
        this.actionId = actionId;
        this.argument = 0;
        this.slot = 0;
    }

    /**
     * Sets id and slot, but writeBody writes the slot only for SKILL and ITEM, so a SWAP built
     * here drops it.
     */
    public BattleActionPacket(final Pair source, final BattleActionType actionType, final short actionId, final byte slot) {
        super(50);
        this.source = source;
        this.actionType = actionType;
        this.actionId = actionId;
        this.argument = 0;
        this.slot = slot;
    }

    public BattleActionPacket(final Pair source, final BattleActionType actionType, final short actionId, final int argument, final byte slot) {
        super(50);
        this.source = source;
        this.actionType = actionType;
        // The check runs after source and actionType are assigned, yet any non-ITEM type still
        // throws before construction finishes; rejecting other types here is what keeps argument
        // at 0 for every non-ITEM packet.
        if (actionType != BattleActionType.ITEM) {
            throw new RuntimeException("Only item can use this constructor!");
        }
        this.actionId = actionId;
        this.argument = argument;
        this.slot = slot;
    }

    /**
     * Layout: one source byte (0 when source is null), one type-code byte, then SKILL adds a short
     * id and a slot byte (3 bytes), SWAP a short id (2), ITEM a short id, an int argument and a
     * slot byte (7); any other type, such as RUN, ends after the two leading bytes.
     */
    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.put(this.source == null ? (byte) 0 : this.source.toByte());
        buffer.put(this.actionType.code);
        switch (this.actionType) {
            case SKILL:
                buffer.putShort(this.actionId);
                buffer.put(this.slot);
                break;
            case SWAP:
                buffer.putShort(this.actionId);
                break;
            case ITEM:
                buffer.putShort(this.actionId);
                buffer.putInt(this.argument);
                buffer.put(this.slot);
                break;
        }
    }

    /**
     * Returns true for RUN, true for ITEM when actionId is one of the listed ids, and false
     * otherwise; for example ITEM with 5003 gives true, ITEM with 5017 false, and SKILL with any
     * id false.
     */
    public final boolean isItemUsable() {
        if (this.actionType != BattleActionType.RUN) {
            if (this.actionType == BattleActionType.ITEM) {
                switch (this.actionId) {
                    case 5001:
                    case 5002:
                    case 5003:
                    case 5004:
                    case 5005:
                    case 5006:
                    case 5007:
                    case 5008:
                    case 5009:
                    case 5010:
                    case 5011:
                    case 5012:
                    case 5013:
                    case 5014:
                    case 5015:
                    case 5016:
                    case 5492:
                    case 5493:
                    case 5494:
                    case 5495:
                    case 5496:
                    case 5497:
                    case 5498:
                    case 5499:
                    case 5500:
                    case 5576:
                        return true;
                }
            }
            // Reached by every non-RUN type whose id missed the list, which includes all non-ITEM
            // types.
            return false;
        }
        return true;
    }
}
