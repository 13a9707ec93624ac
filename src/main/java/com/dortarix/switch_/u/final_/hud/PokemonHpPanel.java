/*
 * Battle HUD panel showing a pokemon's sprite, name, a "/ max" label, a progress bar and two rows
 * of ten icons (good above, bad below). Callers raise targetGood or targetBad and then call
 * advance, which moves the matching shown count up by one per 500 ticks and adds animStep to the
 * bar's target each time. SmoothBar then fills the drawn bar gradually toward that target. paint
 * sets child positions relative to the panel, draws the not-yet-shown part of each target as gain
 * or loss icons, and draws overlay only once both rows have settled. Tick sounds are rate-limited
 * through one static timestamp shared by every panel.
 */
package com.dortarix.switch_.u.final_.hud;

import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.tiles.SpriteSheet;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ProgressBar;
import de.matthiasmann.twl.Widget;

/**
 * Panel with a pokemon sprite, labels, a smoothly filling progress bar and two rows of pip icons.
 *
 */
public final class PokemonHpPanel extends Widget {
    private static long lastSoundTime = 0; // shared by all panels to rate-limit the tick sound
    private int cachedSlots = 0, cachedHp = 0;
    /**
     * Each row has a target, set by callers, and a shown count, moved up only by advance. Nothing
     * here ever lowers a shown count.
     */
    public int shownBad = 0, shownGood = 0, targetBad = 0, targetGood = 0;
    public long lastTickTime = 0;
    /**
     * With the default 0.05, twenty advance steps take the bar from 0 to 1.
     */
    public float animStep = 0.05f;
    private SpriteDrawer<Widget> emptyBadIcons = new SpriteDrawer<>(this),
    lossIcons = new SpriteDrawer<>(this),
    filledBadIcons = new SpriteDrawer<>(this);
    private SpriteDrawer<Widget> emptyGoodIcons = new SpriteDrawer<>(this),
    filledGoodIcons = new SpriteDrawer<>(this),
    gainIcons = new SpriteDrawer<>(this);
    /**
     * Public and drawn only while isSettled is true. paint checks it for null, so callers may
     * clear it.
     */
    public SpriteDrawer<Widget> overlay = new SpriteDrawer<>(this);
    private boolean flagged = false;

    public ProgressBar hpBar;
    private Label nameLabel, countLabel;
    private SpriteLabel pokemonIcon;

    /**
     * Keeps two values: displayValue is the goal that callers set and read back, while the
     * inherited value is what gets drawn. The drawn value moves toward the goal on paint.
     */
    final class SmoothBar extends ProgressBar {

        public float displayValue = 0.f;
        private long lastDisplayTime = 0;

        public SmoothBar() {
            super();
            this.setValue(0.f);
            this.setTheme("smoothprogressbar");
        }

        /**
         * Returns the goal rather than the drawn value, so advance adds animStep to the last goal
         * even while the drawn fill is still catching up.
         */
        @Override
        public final float getValue() {
            return this.displayValue;
        }

        @Override
        protected final void paint(final GUI gui) {

            // The drawn value rises by at most 0.01 per paint, and at most once every 10 ticks.
            // Because Math.min also picks a lower goal, a drop below the drawn value takes effect
            // in one paint.
            if ((super.getValue() != this.displayValue) && (this.lastDisplayTime + 10) < TimingCounters.tickStampA) {
                super.setValue(Math.min(super.getValue() + 0.01f, this.displayValue));
                this.lastDisplayTime = TimingCounters.tickStampA;
            }
            super.paint(gui);
        }

        @Override
        public final void setValue(float v) {

            // A zero goal also resets the drawn value at once, so a reset bar does not show the
            // old fill.
            if (v == 0.f) {
                super.setValue(0.f);
            }

            this.displayValue = v;
        }
    }

    public PokemonHpPanel(PartyPokemon pokemon, String maxPokemon) {
        super();

        this.targetBad = 0;
        this.targetGood = 0;

        this.hpBar = new SmoothBar();
        this.hpBar.setValue(0.f);
        this.add(this.hpBar);
        // A null pokemon gives the name "--" and species 0, with 0 for the second sprite argument.
        this.nameLabel = new Label(pokemon == null ? "--" : pokemon.getDisplayName());
        this.countLabel = new Label("/ " + maxPokemon);
        this.pokemonIcon = new SpriteLabel(72, 72);
        // The 72x72 sprite is offset by half its size on both axes.
        this.pokemonIcon.sprite.setOffset(36, 36);
        this.pokemonIcon.sprite.setFrames(SpriteCache2.getInstance().getLazySprites(pokemon == null ? (short)0 : pokemon.getDisplaySpecies(), pokemon == null ? (byte)0 : pokemon.ivHp));
        this.pokemonIcon.sprite.setSize(72, 72);
        this.pokemonIcon.sprite.frameDuration = 250;
        this.add(this.pokemonIcon);
        this.add(this.nameLabel);
        this.add(this.countLabel);

        this.emptyGoodIcons.setAtlasFrames(SpriteSheet.getInstance().walkFrames[0]);
        this.filledGoodIcons.setAtlasFrames(SpriteSheet.getInstance().walkFrames[1]);
        this.gainIcons.setAtlasFrames(SpriteSheet.getInstance().walkFrames[2]);
        this.gainIcons.setTint(Color.ORANGE);

        this.emptyBadIcons.setAtlasFrames(SpriteSheet.getInstance().backFrames[0]);
        this.filledBadIcons.setAtlasFrames(SpriteSheet.getInstance().backFrames[1]);
        this.lossIcons.setAtlasFrames(SpriteSheet.getInstance().backFrames[2]);
        this.lossIcons.setTint(new Color((byte) 0xFF, (byte) 0x75, (byte) 0xDC, (byte) 0x7D));

        // Starting the timer now makes the first advance step wait 500 ticks.
        this.lastTickTime = TimingCounters.tickStampA;
    }

    /**
     * Reports false only while the shown count is below the target. A shown count above the target
     * still counts as settled.
     */
    public final boolean isSideSettled(boolean good) {
        boolean settled = true;

        if (good) {
            if (this.shownGood < this.targetGood) {
                settled = false;
            }
        }
        else {
            if (this.shownBad < this.targetBad) {
                settled = false;
            }
        }

        return settled;
    }

    public final boolean isSettled() {
        return this.isSideSettled(true) && this.isSideSettled(false);
    }

    @Override
    protected final void paint(final GUI gui) {
        super.paint(gui);

        // All children are placed at fixed negative offsets from the panel's own position, so the
        // visible content sits to the left of and above the widget origin. This is recalculated on
        // every paint.
        this.hpBar.setPosition(this.getX() - 297, this.getY() + 28);
        this.hpBar.setMinSize(275, 13);
        this.hpBar.adjustSize();
        this.nameLabel.setPosition(this.getX() - 290, this.getY() + 8);
        this.countLabel.setPosition(this.getX() - 150, this.getY() + 8);
        this.pokemonIcon.setPosition(this.getX() - 400, this.getY() - 60);
        // Uses the goal value from SmoothBar.getValue, so the sprite animates as soon as the goal
        // reaches 0.98, before the drawn fill gets there.
        this.pokemonIcon.sprite.hoverAnimated = this.hpBar.getValue() >= 0.98f;

        for (int i = 0; i < 10; i++) {

            // Slots are 24 pixels apart, starting at -16, so slot 9 is at 200.
            int px = i * 24 - 16;

            if (i >= this.targetGood) {
                this.emptyGoodIcons.setOffset(px, -8);
                this.emptyGoodIcons.setSize(24, 24);
                this.emptyGoodIcons.update();
            }
            else {

                // Pending icons take the first slots of the filled run. For example, targetGood 5
                // with shownGood 2 gives 3 pending, so slots 0 to 2 use gainIcons and slots 3 to 4
                // use filledGoodIcons.
                if (this.targetGood - this.shownGood > i) {
                    this.gainIcons.setOffset(px, -8);
                    this.gainIcons.setSize(24, 24);
                    this.gainIcons.update();
                }
                else {
                    this.filledGoodIcons.setOffset(px, -8);
                    this.filledGoodIcons.setSize(24, 24);
                    this.filledGoodIcons.update();
                }
            }

            if (i >= this.targetBad) {
                this.emptyBadIcons.setOffset(px, 16);
                this.emptyBadIcons.setSize(24, 24);
                this.emptyBadIcons.update();
            }
            else {

                if (this.targetBad - this.shownBad > i) {
                    this.lossIcons.setOffset(px, 16);
                    this.lossIcons.setSize(24, 24);
                    this.lossIcons.update();
                }
                else {
                    this.filledBadIcons.setOffset(px, 16);
                    this.filledBadIcons.setSize(24, 24);
                    this.filledBadIcons.update();
                }
            }
        }

        if (this.overlay != null && this.isSettled()) {
            this.overlay.setOffset(-425, 0);
            this.overlay.setSize(48, 48);
            this.overlay.update();
        }
    }

    public final void advance(boolean good) {

        long baseTime = TimingCounters.tickStampA;

        // All elapsed 500-tick periods are used up here even when nothing is pending, so idle time
        // does not build up into a burst of steps later. Each period moves only the side chosen by
        // good.
        while (this.lastTickTime + 500 < baseTime) {

            if (this.shownGood < this.targetGood && good) {
                this.shownGood++;
                this.hpBar.setValue(this.hpBar.getValue() + this.animStep);

                // lastSoundTime is static, so several panels advancing together play the tick at
                // most once per 100 ticks between them.
                if (TimingCounters.tickStampA - lastSoundTime > 100) {
                    lastSoundTime = TimingCounters.tickStampA;
                    Globals.soundManager.playSoundEffectMuted((byte) 1, (short) 21, false);
                }
            }

            if (this.shownBad < this.targetBad && !good) {
                this.shownBad++;
                this.hpBar.setValue(this.hpBar.getValue() + this.animStep);

                if (TimingCounters.tickStampA - lastSoundTime > 100) {
                    lastSoundTime = TimingCounters.tickStampA;
                    Globals.soundManager.playSoundEffectMuted((byte) 1, (short) 21, false);
                }
            }

            this.lastTickTime += 500;
        }
    }

}
