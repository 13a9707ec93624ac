package com.dortarix.switch_.data.while_.reader;

import com.dortarix.ax.battle.EncounterType;
import com.dortarix.ax.try_.aF.attribute.Attribute2;
import com.dortarix.ax.try_.aF.attribute.AttributeGroup;
import com.dortarix.ax.try_.aF.attribute.AttributeRegistry;

import java.nio.ByteBuffer;

/**
 * Loads attribute groups and registers them in the global {@link AttributeRegistry}.
 * <ul>
 * <li>Reads: {@code count} (short) - number of attribute groups
 * <li>For each group: {@code key} (short) - group identifier, then
 *     {@code attributes} (short) - number of attributes in the group
 * <li>Each attribute is made of seven bytes; the third one is read as an {@link EncounterType}.
 * </ul>
 * The loader always returns {@code true}.
 */
public final class ZoneLoader {
    public static boolean loadZones(ByteBuffer buffer) {
        // A zero or negative group count reads nothing.
        short groups = buffer.getShort();
        for (int s = 0; s < groups; s++) {
            short key = buffer.getShort();
            AttributeGroup group = new AttributeGroup(key);
            short attributes = buffer.getShort();
            for (int a = 0; a < attributes; a++) {
                // Java evaluates arguments left to right, so the seven bytes are consumed in
                // parameter order and the third one becomes the encounter type.
                Attribute2 attr = new Attribute2(
                        buffer.get(),
                        buffer.get(),
                        EncounterType.fromId(buffer.get()),
                        buffer.get(),
                        buffer.get(),
                        buffer.get(),
                        buffer.get()
                );
                group.attributes.add(attr);
            }
            // A group whose key is already registered is replaced.
            AttributeRegistry.getInstance().registry.put(group.key, group);
        }
        return true;
    }
}
