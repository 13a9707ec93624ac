package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.battle.action.TargetMessageEffect;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.handlers.SkillEffectParser;
import com.dortarix.switch_.render.Globals;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

import java.nio.ByteBuffer;

/**
 * Reads a titled set of item buckets and queues them as a TargetMessageEffect on the battle state.
 */
public final class TargetMessagePacket extends SkillEffectParser {

    private byte mode;
    private short groupId;
    private short type;
    private String title;
    private Bucket[] buckets;

    public TargetMessagePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // b: mode
        // w: group id
        // w: type
        // string: window title
        // b: number of buckets
        //    i: bucket key
        //    w: bucket value
        //    b: number of items
        //    items
        mode = readByte();
        groupId = readShort();
        type = readShort();
        title = readString();
        // Up to 255 buckets, each holding up to 255 items. Null items from readItem are skipped,
        // so a bucket can hold fewer items than its count.
        buckets = new Bucket[readUnsignedByte()];
        for (int i = 0; i < buckets.length; ++i) {
            Bucket bucket = new Bucket(readInt(), readShort());
            for (int j = 0, count = readUnsignedByte(); j < count; ++j) {
                Item item = parse();
                if (item != null) {
                    bucket.addItem(item);
                }
            }
            buckets[i] = bucket;
        }
    }

    @Override
    protected final void process() {
        // Without a battle state, the parsed buckets are discarded.
        if (Globals.battleState != null) {
            Globals.battleState
                    .addPendingEvent(new TargetMessageEffect(mode, groupId, type, title, buckets));
        }
    }
}
