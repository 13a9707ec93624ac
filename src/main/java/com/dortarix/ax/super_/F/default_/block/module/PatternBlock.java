/*
 * Parses a pattern block: a Section header whose values are offsets from the block start, each of
 * which must begin with the expected tag and then hold a ModuleHeader table. A missing tag or an
 * invalid header gives null.
 */
package com.dortarix.ax.super_.F.default_.block.module;

import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.super_.F.default_.block.Block;
import com.dortarix.app.data.format.files.records.RecordTable;
import com.dortarix.app.data.format.files.records.Section;
import com.dortarix.app.data.format.files.records.TaggedValue;

import java.nio.ByteBuffer;

public final class PatternBlock extends Block {
    private Section header;
    public Array<ModuleHeader> modules = new Array<>();

    @Override
    public final boolean isPatternBlock() {
        return true;
    }

    public static PatternBlock readBlock(ByteBuffer data) {
        var start = data.position();
        var block = new PatternBlock();
        block.header = new Section(data, 0x30505442);
        if (!block.header.valid) return null;
        for (var i = 0; i < block.header.length; i++) {
            data.position(block.header.values[i] + start);
            if (new TaggedValue(data, 0x30544150).found)
                block.modules = new RecordTable<>(data, ModuleHeader.class, block.header.values[i] + start).records;
            else return null;
        }
        // Leaves the buffer at start plus header.flags, where the caller resumes reading.
        data.position(block.header.flags + start);
        return block;
    }
}
