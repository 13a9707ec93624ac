/*
 * Draws a battle HUD and drives the end of a battle through a phase switch. refresh builds every
 * sprite the renderer uses from the SpriteSheet singleton and refreshes each battler's stats, so
 * it has to run before renderLayers, which dereferences those sprite fields with no null checks.
 * renderLayers draws a menu view through a zoomed y-down camera when the screen reports a selected
 * index. Otherwise it draws a fading header, a frame with a slot highlight, mirrored battler
 * sprites between two overlay layers, and a footer. renderContent moves phase 0 or 2 to 9,
 * registers free slots and applies events while in 9, and in 10 drains events and ends the
 * session's battle.
 */
package com.dortarix.switch_.ui.native_.native_;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.super_.tiles.SpriteSheet;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.battle.action.Effect;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.u.final_.view.battle.BattleScreen;
import com.dortarix.switch_.u.l.animation.EffectGroup;
import com.dortarix.switch_.u.l.animation.SingleSpriteScene;

import java.util.ArrayList;
import java.util.List;

public final class HudScene extends BattleScene {
    /**
     * Slot returned by findFreeSlot and held across frames until a battler occupies it; null means
     * no slot is waiting.
     */
    private Pair pendingSlot;
    /**
     * Scratch matrix reused on every frame for the mirrored projection, so no matrix is allocated
     * per draw.
     */
    private final Matrix4 tempMatrix = new Matrix4();
    /**
     * Holds five sprites. Index 0 is always drawn first; 0 and 1 are the blink base frames, 2 and
     * 3 their faded partners, and 4 the non-blinking faded layer.
     */
    private Sprite2[] fadeSprites;
    private Sprite2 frameSprite;
    private Sprite2[] slotSprites;
    private Sprite2 footerSprite;
    private EffectGroup menuRenderer;
    private Sprite2 logoSprite;
    private Sprite2 iconSprite;
    private final BattleScreen battleState;

    public HudScene(BattleState battle, BattleScreen battleState) {
        super(battle, battleState);
        this.battleState = battleState;
    }

    private void applyProjection() {
        batch.setProjectionMatrix(camera.combined);
    }

    @Override
    public final int getPhase() {
        return phase;
    }

    @Override
    protected final void renderLayers() {
        // A non-negative selected index switches to the menu view; otherwise the ordinary HUD is
        // drawn.
        if(battleState.getSelectedIndex() >= 0) {
            int width = Gdx.graphics.getWidth();
            int height = Gdx.graphics.getHeight();
            // On a 1280 by 800 window, offsetX is (1280 - 720) / 2 = 280 and offsetY is (800 -
            // 500) / 4 = 75. The translate below moves by each of these times one third, about
            // -93.3 and -25.
            int offsetX = (width - 720) / 2;
            int offsetY = (height - 500) / 4;
            clipArea = new Rectangle(0.0F, 0.0F, 240.0F, 160.0F);
            camera = new OrthographicCamera(width, height);
            camera.zoom = 0.33333334F;
            // Passing true puts y = 0 at the top of the view.
            camera.setToOrtho(true, width, height);
            camera.translate((float)(-1 * offsetX) * 0.33333334F, (float)(-1 * offsetY) * 0.33333334F);
            camera.update();
            batch.setProjectionMatrix(camera.combined);
            menuRenderer.drawAll(this.batch);
            // The icon's stretch and base scale are reset to 1 on every frame before it is drawn
            // at the origin.
            iconSprite.setStretch(1.0F, 1.0F);
            iconSprite.baseScaleX = 1.0F;
            iconSprite.baseScaleY = 1.0F;
            iconSprite.drawAt(this.batch, 0, 0);
            battleState.setVisible(true);
        } else {
            applyProjection();
            fadeSprites[0].drawAt(batch, 0, 0);
            // Ticks elapsed since the screen's start time; the fade layers are only drawn for the
            // first 2000.
            long time = TimingCounters.tickStampA - battleState.getStartTime();
            if(time <= 2000L) {
                // Alpha rises and falls in a triangle that peaks at time 1000. Time 250 gives 250
                // / 500 * 255 = 127. Any time from 500 to 1500 gives 255 or more and is clamped,
                // so the layer is fully opaque for that middle stretch.
                int alpha = (int) ((1000 - Math.abs(1000 - (int) time)) / 500.0F * 255.0F);
                if(alpha > 255) {
                    alpha = 255;
                }
                if(battleState.isBlinking()) {
                    // tickStampA / 150 % 2 flips between 0 and 1 every 150 ticks. It picks base
                    // frame 0 or 1 and its faded partner 2 or 3.
                    int blinkFrame = (int) (TimingCounters.tickStampA / 150L % 2L);
                    fadeSprites[blinkFrame].drawAt(batch, 0, 0);
                    fadeSprites[blinkFrame + 2].setAlpha(alpha);
                    fadeSprites[blinkFrame + 2].drawAt(batch, 0, 0);
                } else {
                    fadeSprites[4].setAlpha(alpha);
                    fadeSprites[4].drawAt(batch, 0, 0);
                }
            }
            frameSprite.drawAt(batch, 80, 4);
            if(battleState.getHighlightIndex() >= 0) {
                // highlightIndex indexes slotSprites, whose length follows panelTiles in refresh.
                slotSprites[battleState.getHighlightIndex()].drawAt(batch, 88, 2);
            }
            // Scaling x by -1 and then translating by -170 mirrors everything horizontally until
            // the next applyProjection: overlay layer 0, every battler sprite, then overlay layer
            // 1.
            batch.setProjectionMatrix(tempMatrix.set(camera.combined).scl(-1.0F, 1.0F, 1.0F).translate(-170.0F, 0.0F, 0.0F));
            if(overlay != null) {
                overlay.draw(batch, 0);
            }
            for(byte side = 0; side < (byte) battle.slotGrid.length; side++) {
                List<Sprite2> pokemonList = new ArrayList<>();
                for(byte slot = 0; slot < battle.slotGrid[side].length; slot++) {
                    if(battle.getBattler(side, slot) != null) {
                        // Empty slots are skipped; each side's sprites are drawn in slot order at
                        // their own offsets.
                        Sprite2 layout = battle.getBattler(side, slot).battleLayout;
                        // clear a black tint from the opponent's sprites once no overlay is shown
                        if(overlay == null && battle.getOpponentIndex() == side && layout.tint != null
                           && layout.tint.r == 0.0F && layout.tint.b == 0.0F && layout.tint.g == 0.0F) {
                            layout.setTint(null);
                            layout.setTintAlpha(0.0F);
                        }

                        pokemonList.add(layout);
                    }
                }

                for(Sprite2 slotSprite : pokemonList) {
                    slotSprite.drawAt(batch, slotSprite.offsetX, slotSprite.offsetY);
                }
            }

            if(overlay != null) {
                overlay.draw(batch, 1);
            }

            // Restores the plain camera projection so the footer is not mirrored.
            applyProjection();
            footerSprite.draw(batch);
        }
    }

    @Override
    public final void renderContent() {

        switch(phase) {

            case 0:
            case 2:
                // Phases 0 and 2 only pass through to 9; any phase not listed in the switch does
                // nothing.
                setPhase(9);
                break;
            case 9:
                // A new slot is looked up only when none is pending and the message log is ready
                // and idle, so at most one slot is handled at a time.
                if(pendingSlot == null && messageLog.isReady() && !messageLog.isBusy()) {
                    pendingSlot = battle.findFreeSlot();
                }
                if(pendingSlot != null) {
                    PartyPokemon pokemon;
                    // pendingSlot stays set until a battler appears in that slot. Once one does,
                    // it is cleared whether or not it was registered.
                    if((pokemon = battle.getBattler(pendingSlot.kind, pendingSlot.index)) != null) {
                        // Doubles battles look up the rental party box and other battles the party
                        // box, keyed by the battler's personality. A missing entry is only
                        // printed.
                        if(Globals.session.getContainer(battle.isDoubles
                                                       ? BoxType.RENTAL_PARTY
                                                       : BoxType.PARTY)
                                .getSlot(pokemon.personality) == null) {
                            System.out.println(
                                    "Null slot: " + (int) pendingSlot.kind + " " + (int) pendingSlot.index);
                        } else {
                            messageLog.registerPair(pendingSlot);
                        }
                        pendingSlot = null;
                    }
                }

                if(messageLog.isReady()) {
                    Effect effect;
                    // At most one pending event is applied per frame, and only while the log is
                    // ready.
                    if((effect = battle.pollPendingEvent()) != null) {
                        effect.apply(messageLog);
                    }
                }

                // Moving on to phase 10 needs both the battle's dirty flag and a ready log.
                if(battle.dirty && messageLog.isReady()) {
                    setPhase(10);
                    break;
                }
                break;
            case 10:
                if(messageLog.isReady()) {
                    Effect pending;
                    Effect queued;
                    // Pending events go first; a queued event is polled only on a frame with no
                    // pending one.
                    if((pending = battle.pollPendingEvent()) != null) {
                        pending.apply(messageLog);
                    } else if((queued = battle.pollQueuedEvent()) != null) {
                        queued.apply(messageLog);
                    }
                }

                if(messageLog.isReady()) {
                    // finishBattle runs on any frame in which the log is still ready after the
                    // poll, whether or not an event was applied.
                    Globals.session.finishBattle();
                }
                break;
        }

    }

    @Override
    public final void refresh() {
        // Each occupied battler slot has its stats refreshed with true before the sprites are
        // rebuilt.
        for(byte side = 0; side < (byte) battle.slotGrid.length; side++) {
            for(byte slot = 0; slot < battle.slotGrid[side].length; slot++) {
                if(battle.getBattler(side, slot) != null) {
                    battle.getBattler(side, slot).refreshStats(true);
                }
            }
        }

        fadeSprites = new Sprite2[5];
        for(int i = 0; i < 5; i++) {
            // Indices 0 and 1 keep full alpha. Indices 2 to 4 start invisible, and renderLayers
            // sets their alpha from the fade.
            fadeSprites[i] = new Sprite2(SpriteSheet.getInstance().idleFrames[i]);
            if(i > 1) {
                fadeSprites[i].setAlpha(0);
            }
        }
        frameSprite = new Sprite2(SpriteSheet.getInstance().emblem);
        slotSprites = new Sprite2[SpriteSheet.getInstance().panelTiles.length];
        for(int i = 0; i < slotSprites.length; i++) {
            slotSprites[i] = new Sprite2(SpriteSheet.getInstance().panelTiles[i]);
        }
        footerSprite = new Sprite2(SpriteSheet.getInstance().icon);
        // The footer gets fixed offsets and a fixed 256 by 120 size.
        footerSprite.offsetX = 20;
        footerSprite.offsetY = -8;
        footerSprite.setSize(256, 120);
        logoSprite = new Sprite2(SpriteSheet.getInstance().frontSprite);
        iconSprite = new Sprite2(SpriteSheet.getInstance().frontTile);
        // menuRenderer wraps the logo sprite and is drawn only in the menu view of renderLayers.
        menuRenderer = new SingleSpriteScene(logoSprite).init(false);
    }

}
