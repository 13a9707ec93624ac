/*
 * Draws a battle view through a zoomed, y-down camera and clips it to a scissor rectangle. The
 * constructor calls initBatch, which creates the batch and then runs updateCamera, so the camera,
 * clipArea and scissorBounds exist before the first render. Each render pushes the scissor, lets
 * the subclass draw through renderContent, and then calls renderLayers. renderLayers draws the
 * backgrounds, icons, overlay, each side's battler sprites and slots, and finally the top layer.
 * Helpers schedule one species cry per distinct party member and post the battle's metadata to the
 * message log and the battle chat. dispose releases the overlay, the batch, and every slot and
 * battler sprite of the shared BattleState.
 */
package com.dortarix.switch_.ui.native_.native_;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Disposable;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.client.sound.SfxPlayer;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.ui.animation.AnimationController;
import com.dortarix.switch_.u.l.animation.EffectGroup;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.client.ui.screen.graphics.FlippedSpriteBatch;
import com.dortarix.client.ui.context.GameContext;

import gnu.trove.set.hash.TShortHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Abstract base class for battle scenes.
 *
 * Draws the layered battle view through a zoomed camera, clipped by a scissor rectangle.
 */
public abstract class BattleScene implements Disposable {

    /**
     * World-space clip rectangle set by updateCamera; every render turns it into screen pixels in
     * scissorBounds before pushing the scissor.
     */
    protected Rectangle clipArea;
    protected Rectangle scissorBounds;
    protected Pair extraInfo;

    protected Sprite2 backLayer;

    protected Sprite2 subLayer;

    protected Sprite2 frontLayer;

    /**
     * The private sprites start as Sprite2.EMPTY rather than null, so renderLayers draws them with
     * no null check.
     */
    private Sprite2 topLayer = Sprite2.EMPTY;

    private Sprite2 leftIcons = Sprite2.EMPTY;

    private Sprite2 rightIcons = Sprite2.EMPTY;

    // may be null
    protected EffectGroup overlay;

    /**
     * A value of zero or less keeps renderLayers on the sub-layer path; subclasses change it
     * through setPhase.
     */
    protected int phase = 0;
    protected BattleAnimation listener;
    /**
     * Only a starting value: updateCamera runs from the constructor and sets it to 3.
     */
    protected float zoomLevel = 4f;
    protected SpriteBatch batch;
    protected OrthographicCamera camera;
    protected BattleState battle;
    /**
     * Field initializers run in declaration order, so the two icon sprites already exist when
     * their controllers are built. While either controller is running, renderLayers shows the sub
     * layer instead of the back and front layers.
     */
    private AnimationController[] panels = {new AnimationController(leftIcons), new AnimationController(rightIcons)};
    protected GameScreen messageLog;

    public BattleScene(BattleState battle, GameScreen screen) {
        this.battle = battle;
        this.messageLog = screen;
        // initBatch can be overridden and runs inside this constructor, so a subclass override
        // runs before that subclass's own field initializers.
        this.initBatch();
    }

    /**
     * Plays each distinct species once, one after another.
     * Every entry is delayed by the previous sound's length plus 150.
     */
    protected final void scheduleEntryAnimations(PartyPokemon[] party) {
        // Species ids already scheduled; a repeated species is skipped, so each species cries
        // once.
        TShortHashSet playedSpecies = new TShortHashSet();
        final int[] delay = {0};
        for (byte n = 0; n < party.length; ++n) {
            final PartyPokemon member = party[n];
            // Skipped members (null, fainted, or a species already played) do not advance the
            // delay.
            if (member == null || member.isFainted() || playedSpecies.contains(member.speciesId)) continue;
            Runnable r = new Runnable(){

                @Override
                public final void run() {
                    member.playSpeciesCry(1f);
                }
            };
            playedSpecies.add(member.speciesId);
            // The cry is scheduled at the delay accumulated before it. Its own length is added
            // only afterwards, so the first cry starts at 0.
            ThreadManager.getInstance().scheduleDelayed(r, delay[0]);
            int cryLength = SfxPlayer.getSfxLengthMs(member.speciesId);
            // Example: cries of 800 and 1200 give start times 0, 950 and 2300.
            delay[0] = delay[0] + (cryLength + 150);
        }
    }

    public void update(byte first, float value, byte second) {
    }

    public final GameScreen getMessageLog() {
        return this.messageLog;
    }

    public void render() {
        // The scissor rectangle is recomputed every frame from the current camera and batch
        // transform. Flushing and ending the batch before the pop makes every buffered sprite draw
        // while the clip is still active.
        ScissorStack.calculateScissors(this.camera, this.batch.getTransformMatrix(), this.clipArea, this.scissorBounds);
        ScissorStack.pushScissors(this.scissorBounds);
        this.batch.enableBlending();
        this.batch.begin();
        // Subclass content is drawn first, so the layers drawn by renderLayers end up on top of
        // it.
        this.renderContent();
        this.renderLayers();
        this.batch.flush();
        this.batch.end();
        ScissorStack.popScissors();
    }

    public int getPhase() {
        return this.phase;
    }

    /** Shows the battle's metadata in the message log and in the battle chat. */
    protected final void showBattleMessages() {
        if (this.battle != null) {
            StringBuilder sb = new StringBuilder();
            if (this.battle.phase > 0) {
                // The log copy puts the value on its own indented line; the chat copy passes it
                // without the prefix.
                sb.append(Messages.format(0x1397, "\n  " + (int) this.battle.phase));
                Globals.session.addChat(Messages.format(0x1397, "" + (int) this.battle.phase), ChatType.BATTLE);
            }
            // Tier names
            if (this.battle.clauses.length != 0 && (this.battle.clauses.length != 4 || this.battle.allSlotsReady())) {
                String tierStr = "";
                for (Tier t : this.battle.clauses) {
                    if (tierStr.length() > 0) {
                        tierStr = tierStr + ", ";
                    }
                    tierStr = tierStr + Messages.get(t.displayId);
                }
                // A newline separates this section from any section already appended.
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(Messages.format(0x1396, "\n  ".concat(String.valueOf(tierStr))));
                Globals.session.addChat(Messages.format(0x1396, tierStr), ChatType.BATTLE);
            }
            // Ruleset names
            if (this.battle.rulesets.length > 0) {
                String rulesStr = "";
                for (Clause r : this.battle.rulesets) {
                    if (rulesStr.length() > 0) {
                        rulesStr = rulesStr + ", ";
                    }
                    rulesStr = rulesStr + Messages.get(r.extra);
                }
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(Messages.format(0x1393, "\n  ".concat(String.valueOf(rulesStr))));
                Globals.session.addChat(Messages.format(0x1393, rulesStr), ChatType.BATTLE);
            }
            // Chat lines are posted per section as they are built; the log gets one combined
            // message, and only if some section was added.
            if (sb.length() > 0) {
                this.messageLog.showMessage(sb.toString());
            }
        }
    }

    /** Centers an 800-wide view on screen with a zoom of 1/3 and sets the clip area. */
    public void updateCamera() {
        int w = Gdx.graphics.getWidth();
        int h = Gdx.graphics.getHeight();
        int cx = (w - 800) / 2;
        int cy = (h - 500) / 4;
        this.zoomLevel = 3.0f;
        float rZoom = 1f / this.zoomLevel;
        this.scissorBounds = new Rectangle();
        // 800x336 scaled by 1/3 gives a clip area of about 266.7x112 world units.
        this.clipArea = new Rectangle(0f, 0f, 800f * rZoom, 336f * rZoom);
        this.camera = new OrthographicCamera(w, h);
        this.camera.zoom = rZoom;
        this.camera.setToOrtho(true, w, h);
        // After setToOrtho centers the camera on the window, shifting it by the scaled offsets
        // moves the view's origin to pixel (cx, cy).
        this.camera.translate((float)(cx * -1) * rZoom, (float)(cy * -1) * rZoom);
        this.camera.update();
        // The camera is rebuilt on every call, so the batch must take the new projection here.
        this.batch.setProjectionMatrix(this.camera.combined);
    }

    public final void setOverlay(EffectGroup fade) {
        // The replaced overlay is disposed, so the scene owns whatever overlay it holds; null
        // simply removes it.
        if (this.overlay != null) {
            this.overlay.dispose();
        }
        this.overlay = fade;
    }

    /**
     * Draws the background layers, the overlay, the sprites of both sides and the top layer.
     */
    protected void renderLayers() {
        // A DUMMY_BATTLE draws only overlay layer 0, the top layer and overlay layer 1.
        if (this.battle.rules != BattleType.DUMMY_BATTLE) {
            if (this.panels[0].isRunning() || this.panels[1].isRunning() || this.phase <= 0) {
                if (GameSettings.battleBackground) {
                    if (this.subLayer != null) {
                        this.subLayer.drawAt(this.batch, 0, 0);
                    }
                }
                // On this path the icons also appear with backgrounds enabled; on the other path
                // they need trainerInfo.
                if (GameSettings.battleBackground || Globals.errorHandler.trainerInfo != null) {
                    this.leftIcons.draw(this.batch);
                    this.rightIcons.draw(this.batch);
                }
            } else {
                if (GameSettings.battleBackground) {
                    this.backLayer.drawAt(this.batch, 0, 0);
                    if (this.frontLayer != null) {
                        this.frontLayer.drawAt(this.batch, 0, 0);
                    }
                }
                if (Globals.errorHandler.trainerInfo != null) {
                    this.leftIcons.draw(this.batch);
                    this.rightIcons.draw(this.batch);
                }
            }
            if (this.overlay != null) {
                this.overlay.draw(this.batch, 0);
            }
            // (side, slot) pairs that are currently blinking.
            List<Pair> activeSlots = this.messageLog.getPairs();
            for (byte l = 0; l < (byte) this.battle.slotGrid.length; ++l) {
                List<Sprite2> models = new ArrayList<Sprite2>();
                // The first pass draws the opponent side and every later pass draws the own side.
                byte k = l == 0 ? this.battle.getOpponentIndex() : this.battle.getOwnSide();
                if (this.battle.getSlot(k).visible) {
                    for (byte z = 0; z < this.battle.slotGrid[k].length; ++z) {
                        if (this.battle.getBattler(k, z) != null) {
                            Sprite2 model = this.battle.getBattler(k, z).battleLayout;
                            // Without an overlay, an opponent sprite tinted pure black has its
                            // tint removed.
                            if (this.overlay == null && this.battle.getOpponentIndex() == k && model.tint != null && model.tint.r == 0f && model.tint.b == 0f && model.tint.g == 0f) {
                                model.setTint(null);
                                model.setTintAlpha(0f);
                            }
                            if (activeSlots.contains(Pair.of(k, z))) {
                                // active slots blink
                                if (System.nanoTime() / 150000000L % 2L == 1L) {
                                    models.add(model);
                                }
                            } else {
                                models.add(model);
                            }
                        }
                    }
                }
                if (l == 0) {
                    // Only the opponent's sprites are sorted. They go by offsetY, then offsetX,
                    // ascending, so sprites lower on the y-down screen are drawn later and appear
                    // in front.
                    Collections.sort(models, new Comparator<Sprite2>(){

                        @Override
                        public final int compare(Sprite2 next, Sprite2 me) {
                            return next.offsetY != me.offsetY ? next.offsetY - me.offsetY : next.offsetX - me.offsetX;
                        }
                    });
                }
                for (Sprite2 model : models) {
                    model.drawAt(this.batch, model.offsetX, model.offsetY);
                }
                // The slot is drawn after its battlers, above them.
                this.battle.getSlot(k).draw(this.batch);
            }
        } else if (this.overlay != null) {
            this.overlay.draw(this.batch, 0);
        }
        this.topLayer.draw(this.batch);
        if (this.overlay != null) {
            // Overlay layer 1 is drawn above everything, including the top layer.
            this.overlay.draw(this.batch, 1);
        }
    }

    public abstract void renderContent();

    @Override
    public void dispose() {
        if (this.overlay != null) {
            this.overlay.dispose();
        }
        this.batch.dispose();
        // Unlike showBattleMessages, this loop assumes battle is non-null.
        for (byte k = 0; k < (byte) this.battle.slotGrid.length; ++k) {
            this.battle.getSlot(k).dispose();
            for (byte z = 0; z < this.battle.slotGrid[k].length; ++z) {
                if (this.battle.getBattler(k, z) == null) continue;
                this.battle.getBattler(k, z).disposeSprites();
            }
        }
    }

    public void onEnter() {
    }

    public final void setListener(BattleAnimation animator) {
        this.listener = animator;
    }

    public abstract void refresh();

    protected final void setPhase(int i) {
        this.phase = i;
    }

    protected void initBatch() {
        // updateCamera sets the projection on the batch, so the batch must exist before it is
        // called.
        this.batch = new FlippedSpriteBatch(GameContext.get().batchShader);
        this.updateCamera();
    }

}
