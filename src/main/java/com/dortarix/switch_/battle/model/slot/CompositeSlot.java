/*
 * Groups several battle units and presents them as one. Calls that take a slot index go straight
 * to that child. Layout, sprite and animation calls go to every child, with fixed offsets when
 * there is more than one. Title, category, sprite and animation id come from the first child.
 * Descriptions join all children's descriptions.
 */
package com.dortarix.switch_.battle.model.slot;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.shared.battle.SlotKind;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.try_.model.effect.Effect;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.ui.animation.AnimationController;
import com.dortarix.switch_.ui.effects.int_.DecalSpawnAnimation;
import com.dortarix.switch_.u.final_.actions.TrainerAfterBattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

import java.util.ArrayList;
import java.util.List;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;

/**
 * Wrapper that holds multiple battle units.
 */
public final class CompositeSlot extends BattleUnit {
    /**
     * Indexed directly by the slot byte in describe, isSelectable and placeAt with no bounds
     * check. Only withSlot guards the index. Members that read slots[0] need at least one child.
     */
    private final BattleUnit[] slots;
    private final SlotKind kind;
    private List<Sprite2> sprites;

    public CompositeSlot(final byte ownSide, final short idx, final SlotKind kind, final BattleUnit[] slots) {
        super(ownSide, idx);
        this.kind = kind;
        this.slots = slots;
    }

    @Override
    public final void placeAt(final float x, final float y, final byte selectedIdx) {
        float newX = x;
        float newY = y;
        // The point depends only on whether the index is above zero. Index 0 goes to (-0.76,
        // -0.76) and any higher index to (0.76, 0.76), so with three children, indexes 1 and 2
        // share a spot. Only the selected child is moved.
        if (slots.length > 1) {
            newX = selectedIdx <= 0 ? -0.76f : 0.76f;
            newY = selectedIdx > 0 ? 0.76f : -0.76f;
        }
        slots[selectedIdx].placeAt(newX, newY, selectedIdx);
    }

    @Override
    public final boolean addMenuOptions(final GameScreen screen, final boolean multi,
                                        final String mName,
                                        final byte count, final Effect[] effects, final int flags) {
        byte direction = 0;
        // For a side other than the screen's own, a decal spawn animation is queued for each
        // battler in that side's row that is present, not fainted and has a positive sprite x
        // scale. The direction counter and i advance together, so this is a plain count from 0.
        if (slot != screen.getState().getOwnSide()) {
            int i = 0;
            while (i < screen.getState().getRowLength(slot)) {
                final PartyPokemon p = screen.getState().getBattler(slot, (byte) i);
                if (p != null && !p.isFainted() && p.getSprite().scale.x > 0) { screen.enqueueAction(new AnimationByIndexAction(new DecalSpawnAnimation(p).setAddToScene(false))); }
                direction++;
                i = direction;
            }
        }
        boolean result = false;
        byte index = 0;
        // One after-battle action is queued per child with index 0, 1, and so on. effects[i] is
        // applied only when that entry exists, and result becomes true if any application returns
        // true.
        for (int i = 0; i < slots.length; i++) {
            screen.enqueueAction(new TrainerAfterBattleAction(this, index));
            if (effects != null && effects.length > i) { result |= screen.applyEffect(effects[i]); }
            index++;
        }
        // Message 5018 is used when count exceeds 1, otherwise 5017, filled with the name and the
        // joined description. Showing it forces a true result.
        if (!multi && !mName.isEmpty()) {
            screen.showMessage(Messages.format(count > 1 ? 5018 : 5017, mName, getDescription()));
            result = true;
        }
        return result;
    }

    @Override
    public final String describe(final byte slot) {
        return slots[slot].describe(slot);
    }

    @Override
    public final String getTitle() {
        return slots[0].getTitle();
    }

    @Override
    public final void initSprites(final int initialOffset, final int group) {
        int x = initialOffset, y = group;
        // With several children, the first gets (-24, -12) and every later one gets (24, 12). A
        // lone child receives the caller's arguments. startAnimation uses the same pair of values.
        for (int i = 0; i < slots.length; i++) {
            if (slots.length > 1) {
                x = i <= 0 ? -24 : 24;
                y = i <= 0 ? -12 : 12;
            }
            slots[i].initSprites(x, y);
        }
    }

    @Override
    public final boolean isSelectable(final byte slot) {
        return slots[slot].isSelectable(slot);
    }

    @Override
    public final byte getSize() {
        return (byte) slots.length;
    }

    @Override
    public final void layoutSprites(final float x, final float targetIdx) {
        float newX = x, newY = targetIdx;
        // The list is rebuilt on every call, so getEffects returns null until layoutSprites has
        // run. Children without effects add nothing.
        sprites = new ArrayList<Sprite2>();
        for (int i = 0; i < slots.length; i++) {
            if (slots.length > 1) {
                newX = i <= 0 ? -0.46f : 0.46f;
                newY = i <= 0 ? -0.46f : 0.46f;
            }
            slots[i].layoutSprites(newX, newY);
            if (slots[i].getEffects() != null) { sprites.addAll(slots[i].getEffects()); }
        }
    }

    @Override
    public final byte getCategory() {
        return slots[0].getCategory();
    }

    @Override
    public final byte getLimit() {
        // Six is divided by the child count using integer division: two children give 3, four give
        // 1, and five give 1.
        return (byte) (6 / slots.length);
    }

    @Override
    public final void dispose() {
        for (int i = 0; i < slots.length; i++) { slots[i].dispose(); }
        // Children are disposed before the composite's own state.
        super.dispose();
    }

    @Override
    public final AnimationController getSprite() {
        return slots[0].getSprite();
    }

    @Override
    public final boolean canSwitch() {
        return false;
    }

    @Override
    public final String getDescription() {
        // Joins child descriptions with " & ", for example "A & B" for two children.
        final StringBuilder sb = new StringBuilder();
        for (final BattleUnit p : slots) {
            if (sb.length() > 0) { sb.append(" & "); }
            sb.append(p.getDescription());
        }
        return sb.toString();
    }

    @Override
    public final List<Sprite2> getEffects() {
        return sprites;
    }

    @Override
    public final SlotKind getBaseType() {
        return kind;
    }

    @Override
    public final void startAnimation(final boolean mAnim, final int animDirection,
                                     final int effect) {
        int newDir = animDirection, newEffect = effect;
        for (int i = 0; i < slots.length; i++) {
            if (slots.length > 1) {
                newDir = i <= 0 ? -24 : 24;
                newEffect = i <= 0 ? -12 : 12;
            }
            slots[i].startAnimation(mAnim, newDir, newEffect);
        }
    }

    @Override
    public final void draw(final SpriteBatch sb) {
        for (int i = 0; i < slots.length; i++) { slots[i].draw(sb); }
    }

    @Override
    public final BattleUnit withSlot(final byte slot) {
        // Any out-of-range index, including a negative one, returns the composite itself instead
        // of a child.
        return (slot < 0 || slot >= slots.length) ? this : slots[slot];
    }

    @Override
    public final short getAnimationId() {
        return slots[0].getAnimationId();
    }

    @Override
    public final String describeStatus() {
        // Each child's description becomes one argument of message 15/10.
        final String[] separator = new String[slots.length];
        for (int i = 0; i < slots.length; i++) { separator[i] = slots[i].getDescription(); }
        return Messages.format(MessageMode.MESSAGES, 15, 10, separator);
    }
}
