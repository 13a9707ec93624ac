/*
 * Reads a 4-byte magic at the current position and hands the buffer to the matching parser,
 * building a SampleSet inline for one magic. The sample-set and pattern readers share a layout: a
 * Section header whose values are offsets from the block start, each needing a TaggedValue before
 * its RecordTable. Failed checks yield null instead of throwing, and subclasses override the is*
 * queries to report their kind.
 */
package com.dortarix.ax.super_.F.default_.block;

import com.dortarix.client.graphics.format.data.block.animation.AnimationFile;
import com.dortarix.client.graphics.format.data.block.skeleton.SkeletalModel;
import com.dortarix.ax.super_.F.default_.block.module.PatternBlock;
import com.dortarix.ax.super_.F.default_.block.sample.SampleGroup;
import com.dortarix.ax.super_.F.default_.block.sample.SampleSet;
import com.dortarix.app.data.format.files.records.RecordTable;
import com.dortarix.app.data.format.files.records.Section;
import com.dortarix.app.data.format.files.records.TaggedValue;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Block {
    private static final Logger log = LoggerFactory.getLogger(Block.class);
    public static Block parse(ByteBuffer data) {
        // The absolute getInt leaves the position unchanged, so each parser starts reading at the
        // magic itself.
        var magic = data.getInt(data.position());
        return switch (magic) {
            case 0x30414342 -> SkeletalModel.parseModel(data);
            case 0x30414D42 -> {
                var start = data.position();
                var set = new SampleSet();
                set.header = new Section(data, 0x30414D42);
                if (!set.header.valid) yield null;
                for (var i = 0; i < set.header.length; i++) {
                    // Entries are offsets from start, e.g. start 0x40 and entry 0x10 read at 0x50.
                    data.position(set.header.values[i] + start);
                    if (new TaggedValue(data, 0x3054414D).found)
                        set.groups = new RecordTable<>(data, SampleGroup.class, set.header.values[i] + start).records;
                    else yield null;
                }
                yield set;
            }
            case 0x30415442 -> AnimationFile.parseAnimation(data);
            case 0x30505442 -> PatternBlock.readBlock(data);
            default -> {
                // Unknown magic is logged and null returned, so callers must handle null.
                log.info("unexpected magic: " + magic);
                yield null;
            }
        };
    }

    public boolean isSampleSet() {
        return false;
    }

    public boolean isLeaf() {
        return false;
    }

    public boolean isPatternBlock() {
        return false;
    }

    public boolean isRecord() {
        return false;
    }
}
