package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.battle.action.SkillEffect;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.handlers.SkillEffectParser;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.try_.model.item.Item;

import java.nio.ByteBuffer;

/**
 * Queues a skill effect on the current battle state; nothing is queued when there is no battle state.
 */
public final class SkillEffectPacket extends SkillEffectParser {

    private Item item;
    private int effectId;

    public SkillEffectPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i: effect id
        // item
        effectId = readInt();
        item = parse();
    }

    @Override
    protected final void process() {
        // Both a battle state and a decoded item are needed, so a null item from readItem drops the
        // effect silently.
        if (Globals.battleState != null) {
            if (item != null) {
                Globals.battleState.addPendingEvent(new SkillEffect(effectId, item));
            }
        }
    }
}
