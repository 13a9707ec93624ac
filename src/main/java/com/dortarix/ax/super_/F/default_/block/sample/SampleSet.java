/*
 * Block that Block.parse fills with its Section header and SampleGroup table; isSampleSet returns
 * true.
 */
package com.dortarix.ax.super_.F.default_.block.sample;

import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.super_.F.default_.block.Block;
import com.dortarix.app.data.format.files.records.Section;

public final class SampleSet extends Block {
    public Array<SampleGroup> groups;
    public Section header;

    @Override
    public final boolean isSampleSet() {
        return true;
    }
}
