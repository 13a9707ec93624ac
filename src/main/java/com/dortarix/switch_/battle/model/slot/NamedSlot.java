/*
 * Represents a battle unit drawn from an outfit and known by a text label. Its sprites exist only
 * for particular sides. The outfit models and highlight are built in initSprites only for the
 * battle state's own side. Extra sprites are built in layoutSprites only for the opponent side.
 * The unit reads the shared battle state to decide visibility, selectability and which sprites to
 * create.
 */
package com.dortarix.switch_.battle.model.slot;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.shared.battle.SlotKind;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.try_.model.effect.Effect;
import com.dortarix.client.game.entity.player.parts.Outfit;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.ui.animation.AnimationController;
import com.dortarix.client.ui.battle.scene.BattleScene;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.l.animation.EffectGroup;
import com.dortarix.switch_.u.l.animation.SequenceScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Battle unit shown with an outfit and a name.
 */
public final class NamedSlot extends BattleUnit {
    private final String label;
    private final Outfit source;
    /**
     * Stays null unless initSprites ran for the own side. reset, draw (while highlight is set) and
     * startAnimation all use it afterwards.
     */
    private com.dortarix.switch_.sprite.Sprite2[] models;
    private AnimationController highlight;
    private EffectGroup animation;
    private List<Sprite2> extraSprites;

    public NamedSlot(final byte slot, final short index, final String label, final Outfit outfit) {
        super(slot, index);
        models = null;
        extraSprites = null;
        this.label = label;
        source = outfit;
    }

    @Override
    public final boolean addMenuOptions(final GameScreen screen, final boolean singular,
                                        final String mName,
                                        final byte count, final Effect[] effects, final int flags) {
        // The base result is kept. The message replaces it with true when the flag is false and
        // the name is not empty.
        final boolean result = super.addMenuOptions(screen, singular, mName, count, effects, flags);
        if (!singular && !mName.isEmpty()) {
            screen.showMessage(Messages.format(count > 1 ? 5018 : 5017, mName, label));
            return true;
        }
        return result;
    }

    @Override
    public final String describe(final byte slot) {
        // Hides the label only when a battle state exists, it is not in slot mode, and this unit is the
        // one occupying the battle state's own side. isSelectable is the exact negation of this test.
        // The slot argument is not used.
        if (Globals.battleState != null && !Globals.battleState.isSlotMode() && Globals.battleState.getOwnSide() == this.slot && Globals.battleState.getSlot(this.slot) == this) {
            return "";
        }
        return label;
    }

    @Override
    public final String getTitle() {
        // The title is a fixed message, independent of the label.
        return Messages.format(MessageMode.MESSAGES, 15, 76);
    }

    @Override
    public final void initSprites(final int x, final int ignored) {
        // Unlike describe, this reads Globals.battleState without a null check. The model is placed at
        // x + 45 with a fixed y of 159, and the second argument is ignored.
        if (slot == Globals.battleState.getOwnSide()) {
            models = Globals.playerSprites.buildModels(source);
            highlight = new AnimationController(models[0]);
            models[0].setOffset(x + 45, 159);
        }
    }

    @Override
    public final boolean isSelectable(final byte slot) {
        return Globals.battleState == null || Globals.battleState.isSlotMode() || Globals.battleState.getOwnSide() != this.slot || Globals.battleState.getSlot(this.slot) != this;
    }

    @Override
    public final void reset() {
        // Moves the first model to a fixed (20, 130), so initSprites must have built the models
        // first.
        models[0].setOffset(20, 130);
    }

    @Override
    public final void layoutSprites(final float x, final float screenIdx) {
        // Only the opponent side builds extra sprites. Each is placed at the player view position,
        // shifted by 0.25 + screenIdx in x and -0.025 in y. On other sides, the list keeps its
        // earlier value, which is null at first.
        if (slot == Globals.battleState.getOpponentIndex()) {
            extraSprites = new ArrayList<Sprite2>();
            for (final Sprite2 effect : Globals.playerSprites.buildExtraSprites(source)) {
                effect.setPosition(BattleScene.playerViewPos);
                effect.position.add(0.25f + screenIdx, -0.025f, 0.0f);
                extraSprites.add(effect);
            }
        }
    }

    @Override
    public final AnimationController getSprite() {
        return highlight;
    }

    @Override
    public final boolean canSwitch() {
        return false;
    }

    @Override
    public final String getDescription() {
        return label;
    }

    @Override
    public final List<Sprite2> getEffects() {
        return extraSprites;
    }

    @Override
    public final SlotKind getBaseType() {
        return SlotKind.NAMED;
    }

    @Override
    public final void startAnimation(final boolean mAnim, final int animDirection,
                                     final int effect) {
        // The sequence is built only when mAnim is set, but the highlight is cleared either way.
        // draw then stops drawing the static model, and getSprite returns null.
        if (mAnim) { animation = new SequenceScene(models, animDirection, 0).init(true); }
        highlight = null;
    }

    @Override
    public final void draw(final SpriteBatch sb) {
        if (highlight != null) { models[0].draw(sb); }
        if (animation != null) { animation.drawAll(sb); }
    }

    @Override
    public final String describeStatus() {
        // Unlike describe, the status text always includes the label.
        return Messages.format(MessageMode.MESSAGES, 15, 8, label);
    }
}
