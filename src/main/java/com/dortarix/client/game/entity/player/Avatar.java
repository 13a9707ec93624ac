/*
 * Models a player character on the map: its outfit, a companion AvatarSprite placed one step back
 * along its direction, a prefixed display name and three membership flags taken from the global
 * session. The constructor needs position set by super before the companion is built, and prefix
 * set before the name is built. The flags change only through refreshMatches, so it must be called
 * after the session's return state, roster or notifications change and before sorting with ORDER.
 */
package com.dortarix.client.game.entity.player;

import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.avatar.render.CharacterSpriteRenderer;
import com.dortarix.switch_.avatar.render.PlayerOutfitRenderer;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.parts.Outfit;
import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.common.battle.Condition;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;

import java.util.Comparator;

public final class Avatar
        extends MapEntity {
    // Avatars with a set match flag sort first; otherwise by descending weight.
    public static Comparator<? super Avatar> ORDER = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            Avatar avatar1 = (Avatar) o1;
            Avatar avatar2 = (Avatar) o2;
            int i;
            // Precedence is hidden, then package, then float, then weight; if o1 has matchesHidden
            // true and o2 false, the result is -1 and o1 sorts first whatever the weights.
            if (avatar1.matchesHidden != avatar2.matchesHidden) {
                if (avatar2.matchesHidden) {
                    i = 1;
                } else {
                    i = -1;
                }
            } else if (avatar1.matchesPackage != avatar2.matchesPackage) {
                if (avatar2.matchesPackage) {
                    i = 1;
                } else {
                    i = -1;
                }
            } else if (avatar1.matchesFloat != avatar2.matchesFloat) {
                if (avatar2.matchesFloat) {
                    i = 1;
                } else {
                    i = -1;
                }
            } else {
                // Arguments are swapped to get descending order: weights 5.0 and 2.0 give a
                // negative result, so the 5.0 avatar comes first.
                i = Float.compare(avatar2.weight, avatar1.weight);
            }
            return i;
        }
    };
    /**
     * Base sprite ids used by getSpriteId: variant 0 takes the first, any other variant the
     * second.
     */
    public static byte zeroVariantBase = 0;
    public static byte otherVariantBase = 7;
    public boolean selected = false;
    public int rank = 0;
    public float weight = 0.0F;
    public AvatarSprite body;
    public short slotId;
    public byte colorId;
    public byte gender;
    public Outfit outfit;
    public byte variant;
    public PlayerOutfitRenderer renderer;
    public String baseName;
    private int styleId;
    /**
     * Cached by refreshMatches from the session and read by ORDER, so they go stale until it is
     * called again.
     */
    private boolean matchesPackage = false;
    private boolean matchesFloat = false;
    private boolean matchesHidden = false;
    private String displayName;
    private String prefix;

    public Avatar(int id, String name, byte gender, byte variant, ByteRecord record, Encounter[] items,
            MapPosition position, byte layer, Condition condition, short slotId,
            byte colorId, int styleId, String prefix) {
        super(id, position, layer);
        this.baseName = name;
        this.gender = gender;
        this.variant = variant;
        this.outfit = new Outfit(variant, record, items, false);
        this.setCondition(condition);
        this.slotId = slotId;
        this.colorId = colorId;
        // Must run after super has stored position, since the companion computes its own position
        // from it.
        this.body = new AvatarSprite(this);
        this.styleId = styleId;
        this.prefix = prefix;
        this.buildDisplayName();
        this.refreshMatches();
    }

    /**
     * A non-null prefix is required; prefix X with base name Name gives [X]Name, and an empty
     * prefix leaves only the base name.
     */
    private void buildDisplayName() {
        if (this.prefix.isEmpty()) {
            this.displayName = this.baseName;
        } else {
            this.displayName = "[" + this.prefix + "]" + this.baseName;
        }
    }

    /**
     * Keeps the outfit's variant in step with this avatar's.
     */
    public final void setVariant(byte b) {
        this.variant = b;
        this.outfit.variant = b;
    }

    @Override
    public final boolean isSolid() {
        return true;
    }

    @Override
    public final boolean isPassable() {
        return true;
    }

    @Override
    public final boolean isBlocking() {
        return this.selected;
    }

    @Override
    public final void setBlocked(boolean b) {
        EntityManager world = Globals.world;
        // The companion's behavior is reset to a freshly computed position before the blocked
        // state changes.
        this.body.behavior.resetFor(AvatarSprite.buildMergedModel(this));
        super.setBlocked(b);
    }

    @Override
    public final short getSpriteId() {
        short bse;
        if (this.variant == 0) {
            bse = (short) zeroVariantBase;
        } else {
            bse = (short) otherVariantBase;
        }
        // Blocked or selected adds 2 and takes precedence over locked, which adds 1: variant 0
        // blocked gives 0 + 2 = 2, variant 3 locked gives 7 + 1 = 8.
        if (this.isBlocked() || this.isSelected()) {
            bse = (short) (bse + 2);
        } else if (this.isLocked()) {
            bse = (short) (bse + 1);
        }
        return bse;
    }

    public final void setStyle(int styleId, String prefix) {
        this.styleId = styleId;
        this.prefix = prefix;
        this.buildDisplayName();
    }

    @Override
    public final CharacterSpriteRenderer createContainer() {
        // Kept so getContainer returns this same renderer; before createContainer runs,
        // getContainer returns null.
        this.renderer = new PlayerOutfitRenderer(this);
        return this.renderer;
    }

    @Override
    public final MapEntity getLinkedEntity() {
        return this.body;
    }

    @Override
    public final String getName() {
        return this.baseName;
    }

    @Override
    public final CharacterSpriteRenderer getContainer() {
        return this.renderer;
    }

    public final void setSlotAndColor(short slotId, byte colorId) {
        this.slotId = slotId;
        this.colorId = colorId;
    }

    public final void refreshMatches() {
        BaseSession session = Globals.session;
        // Without a session all three flags are cleared; otherwise each session component is
        // null-checked before testing membership of this avatar's index.
        if (session == null) {
            this.matchesPackage = false;
            this.matchesFloat = false;
            this.matchesHidden = false;
        } else {
            this.matchesPackage =
                    session.getReturnState() != null && session.getReturnState().containsId(this.index);
            this.matchesFloat =
                    session.getRoster() != null && session.getRoster().containsMember(this.index);
            boolean b;
            if (session.getMenuState() != null && session.getMenuState().notifications.containsKey(this.index)) {
                b = true;
            } else {
                b = false;
            }
            this.matchesHidden = b;
        }
    }

    @Override
    public final void update(boolean b) {
        super.update(b);
        this.body.update(b);
    }

    @Override
    public final String getInfo() {
        // Returns an empty string only for the local primary avatar when nameplateSelf is off;
        // every other avatar gets its display name.
        if (GameSettings.nameplateSelf ||
                this.index != Globals.world.primaryId)
            return this.displayName;
        return "";
    }
}
