/*
 * Shows one party member as a fixed-size clickable button, with a name, level, HP bar and text,
 * status and gender icons, and a sprite drawn through a SpriteDrawer. Data comes in through
 * setMonster or setPokemon; each fills the labels, picks the HP bar theme from the HP fraction and
 * sets the sprite frames. Each also nulls the other source field, so only one of the two is set at
 * a time. Every child forwards clicks and hover events to the frame, so the whole frame acts as
 * one button, and layout places the children at fixed offsets.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ProgressBar;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.utils.TintAnimator;

import java.text.DecimalFormat;

public class MonsterFrame extends Button {
    /**
     * White at alpha 0x50 marks a zero-HP or disabled frame; opaque white is the enabled tint that
     * setEnabled uses.
     */
    public static final Color dimTint = new Color(0x50FFFFFF);
    public static final Color fullTint = new Color(0xFFFFFFFF);
    /**
     * Data source fields: setMonster sets this one and nulls pokemon, and setPokemon does the
     * reverse.
     */
    public PartyPokemon monster;
    public com.dortarix.switch_.battle.context.PartyPokemon pokemon;
    private boolean hpVisible = true;
    private int lastValue = -1;
    /**
     * Draws the monster sprite. Its tint marks zero HP or a disabled state, and paintOverlay
     * updates it.
     */
    private SpriteDrawer<MonsterFrame> tinter = new SpriteDrawer<>(this);
    /**
     * Selects the "-new" HP bar themes and, together with touch input, the larger layout.
     */
    public boolean newStyle = false;

    private Label nameLabel;
    private Label hpLabel;
    private Label levelLabel;
    private Label statusLabel;
    private ProgressBar hpBar;
    private SpriteLabel statusIcon;
    public SpriteLabel genderIcon;

    /**
     * Fixed pixel size from the constructor, used by layout and by both min-size getters.
     */
    private int frameWidth;
    private int frameHeight;

    public MonsterFrame(String title, String hpMessage, String levelText, String genderText, int width, int height) {
        super("");

        // Each child overrides handleEvent the same way: a click runs the frame's callbacks, and
        // entering or leaving goes to the frame's handleMouseHover. The event is then passed to
        // the frame's handleEvent, so clicks on any part of the frame count as clicks on the
        // button.
        this.nameLabel = new Label(title) {
            protected final boolean handleEvent(Event event) {
                if (event.getType() == Event.Type.MOUSE_CLICKED) {
                    MonsterFrame.this.doCallback();
                } else if (event.getType() == Event.Type.MOUSE_ENTERED) {
                    MonsterFrame.this.handleMouseHover(event);
                } else if (event.getType() == Event.Type.MOUSE_EXITED) {
                    MonsterFrame.this.handleMouseHover(event);
                }
                return MonsterFrame.this.handleEvent(event);
            }
        };
        this.nameLabel.setTheme("label");
        this.hpLabel = new Label(hpMessage) {
            protected final boolean handleEvent(Event event) {
                if (event.getType() == Event.Type.MOUSE_CLICKED) {
                    MonsterFrame.this.doCallback();
                } else if (event.getType() == Event.Type.MOUSE_ENTERED) {
                    MonsterFrame.this.handleMouseHover(event);
                } else if (event.getType() == Event.Type.MOUSE_EXITED) {
                    MonsterFrame.this.handleMouseHover(event);
                }
                return MonsterFrame.this.handleEvent(event);
            }
        };
        this.hpLabel.setTheme("label");
        this.levelLabel = new Label(levelText) {
            protected final boolean handleEvent(Event event) {
                if (event.getType() == Event.Type.MOUSE_CLICKED) {
                    MonsterFrame.this.doCallback();
                } else if (event.getType() == Event.Type.MOUSE_ENTERED) {
                    MonsterFrame.this.handleMouseHover(event);
                } else if (event.getType() == Event.Type.MOUSE_EXITED) {
                    MonsterFrame.this.handleMouseHover(event);
                }
                return MonsterFrame.this.handleEvent(event);
            }
        };
        this.levelLabel.setTheme("label");
        this.statusLabel = new Label(genderText) {
            protected final boolean handleEvent(Event event) {
                if (event.getType() == Event.Type.MOUSE_CLICKED) {
                    MonsterFrame.this.doCallback();
                } else if (event.getType() == Event.Type.MOUSE_ENTERED) {
                    MonsterFrame.this.handleMouseHover(event);
                } else if (event.getType() == Event.Type.MOUSE_EXITED) {
                    MonsterFrame.this.handleMouseHover(event);
                }
                return MonsterFrame.this.handleEvent(event);
            }
        };
        this.statusLabel.setTheme("label");
        this.hpBar = new ProgressBar() {
            public final int getMinHeight() {
                return 8;
            }

            protected final boolean handleEvent(Event event) {
                if (event.getType() == Event.Type.MOUSE_CLICKED) {
                    MonsterFrame.this.doCallback();
                } else if (event.getType() == Event.Type.MOUSE_ENTERED) {
                    MonsterFrame.this.handleMouseHover(event);
                } else if (event.getType() == Event.Type.MOUSE_EXITED) {
                    MonsterFrame.this.handleMouseHover(event);
                }
                return MonsterFrame.this.handleEvent(event);
            }
        };
        this.hpBar.setTheme("progressbar");
        this.statusIcon = new SpriteLabel(16, 16) {
            protected final boolean handleEvent(Event event) {
                if (event.getType() == Event.Type.MOUSE_CLICKED) {
                    MonsterFrame.this.doCallback();
                } else if (event.getType() == Event.Type.MOUSE_ENTERED) {
                    MonsterFrame.this.handleMouseHover(event);
                } else if (event.getType() == Event.Type.MOUSE_EXITED) {
                    MonsterFrame.this.handleMouseHover(event);
                }
                return MonsterFrame.this.handleEvent(event);
            }
        };
        this.genderIcon = new SpriteLabel(16, 16) {
            protected final boolean handleEvent(Event event) {
                if (event.getType() == Event.Type.MOUSE_CLICKED) {
                    MonsterFrame.this.doCallback();
                } else if (event.getType() == Event.Type.MOUSE_ENTERED) {
                    MonsterFrame.this.handleMouseHover(event);
                } else if (event.getType() == Event.Type.MOUSE_EXITED) {
                    MonsterFrame.this.handleMouseHover(event);
                }
                return MonsterFrame.this.handleEvent(event);
            }
        };
        // TWL paints children in the order they are added, so later children draw over earlier
        // ones.
        this.add(this.nameLabel);
        this.add(this.hpLabel);
        this.add(this.levelLabel);
        this.add(this.hpBar);
        this.add(this.statusIcon);
        this.add(this.genderIcon);
        // newStyle is still false while the constructor runs, so this replaces "progressbar" with
        // the plain HP bar theme. Later HP updates reapply a theme that does reflect newStyle.
        hpBar.setTheme("monsterframe-hp-progressbar" + (newStyle ? "-new" : ""));
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * Picks one icon by priority, and the first matching check wins: data with hasStatusCode shows
     * icon 4 and message 5220 whatever other bits are set. The order, message ids and icon indices
     * mirror updateStatusIconFromPokemon and must stay in step with it. A null argument or no
     * match clears the sprite and tooltip. Layout is invalidated only when data is present.
     */
    private void updateStatusIcon(PokemonData data) {
        if (data == null) {
            this.statusIcon.sprite.clear();
            this.statusIcon.setTooltipContent(null);
        } else {
            if(data.hasStatusCode()) {
                this.statusIcon.setTooltipContent(Messages.get(5220));
                this.statusIcon.sprite.setRegions(Skin.getInstance().statusIcons[4]);
            } else if(data.hasStatusBit3() || data.hasStatusBit7()) {
                this.statusIcon.setTooltipContent(Messages.get(5221));
                this.statusIcon.sprite.setRegions(Skin.getInstance().statusIcons[3]);
            } else if(data.hasStatusBit4()) {
                this.statusIcon.setTooltipContent(Messages.get(5222));
                this.statusIcon.sprite.setRegions(Skin.getInstance().statusIcons[2]);
            } else if(data.hasStatusBit5()) {
                this.statusIcon.setTooltipContent(Messages.get(5223));
                this.statusIcon.sprite.setRegions(Skin.getInstance().statusIcons[0]);
            } else if(data.hasStatusBit6()) {
                this.statusIcon.setTooltipContent(Messages.get(5224));
                this.statusIcon.sprite.setRegions(Skin.getInstance().statusIcons[1]);
            } else {
                this.statusIcon.sprite.clear();
                this.statusIcon.setTooltipContent(null);
            }
            this.invalidateLayout();
        }
    }

    /**
     * Uses the same priority order, reading the battle-context object. For example, if hasStatus
     * is false and isPoisoned is true, the monster gets icon 2 and message 5222.
     */
    private void updateStatusIconFromPokemon(com.dortarix.switch_.battle.context.PartyPokemon pcon2) {
        if (pcon2 == null) {
            this.statusIcon.sprite.clear();
            this.statusIcon.setTooltipContent(null);
        } else {
            if(pcon2.hasStatus()) {
                this.statusIcon.setTooltipContent(Messages.get(5220));
                this.statusIcon.sprite.setRegions(Skin.getInstance().statusIcons[4]);
            } else if(pcon2.isParalyzed() || pcon2.isFlagged()) {
                this.statusIcon.setTooltipContent(Messages.get(5221));
                this.statusIcon.sprite.setRegions(Skin.getInstance().statusIcons[3]);
            } else if(pcon2.isPoisoned()) {
                this.statusIcon.setTooltipContent(Messages.get(5222));
                this.statusIcon.sprite.setRegions(Skin.getInstance().statusIcons[2]);
            } else if(pcon2.isShiny()) {
                this.statusIcon.setTooltipContent(Messages.get(5223));
                this.statusIcon.sprite.setRegions(Skin.getInstance().statusIcons[0]);
            } else if(pcon2.isBurned()) {
                this.statusIcon.setTooltipContent(Messages.get(5224));
                this.statusIcon.sprite.setRegions(Skin.getInstance().statusIcons[1]);
            } else {
                this.statusIcon.sprite.clear();
                this.statusIcon.setTooltipContent(null);
            }
            this.invalidateLayout();
        }
    }

    private void setStatusText(String str) {
        this.statusLabel.setText(str);
    }

    private void setName(String str) {
        this.nameLabel.setText(str);
    }

    /**
     * Called only from setPokemon, whose source gives a fraction rather than HP counts. Zero shows
     * "0" in message 5230, empties the bar and dims the sprite, and leaves the bar theme alone.
     * Otherwise the theme switches at 0.5 and 0.2, and the label shows the percent with at most
     * one decimal: 0.357 gives the orange theme and "35.7".
     */
    private void setHpRatio(float ratio) {
        if(ratio == (float) 0) {
            this.hpLabel.setText(Messages.format(5230, "0"));
            this.hpBar.setValue(0.0F);
            this.tinter.tint = new Color(0x50FFFFFF);
        } else {
            this.tinter.tint = null;
            if(ratio >= 0.5F) {
                this.hpBar.setThemeAndReapply("monsterframe-hp-progressbar" + (newStyle ? "-new" : ""));
            } else if(ratio >= 0.2F) {
                this.hpBar.setThemeAndReapply("monsterframe-hp-progressbar" + (newStyle ? "-new" : "") + "-orange");
            } else {
                this.hpBar.setThemeAndReapply("monsterframe-hp-progressbar" + (newStyle ? "-new" : "") + "-red");
            }

            this.hpBar.setValue(ratio);
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(1);
            this.hpLabel.setText(Messages.format(5230, format.format(ratio * 100.0F)));
        }
    }

    public final void setLevelText(String text) {
        this.levelLabel.setText(text);
    }

    /**
     * A maxHp of zero marks an empty slot: the text is blanked and the bar emptied, and the theme
     * and tint are left as they were. Otherwise, 30 of 120 gives 0.25, which is at least 0.2 but
     * below 0.5, so the orange theme is applied, and message 5231 gets "30", "120" and "25". Only
     * an exact zero ratio dims the sprite.
     */
    public final void setHpValues(int hp, int maxHp) {
        if(maxHp == 0) {
            this.hpLabel.setText("");
            this.hpBar.setValue(0.0F);
        } else {
            // Float division is required here, because the integer division 30 / 120 would give 0.
            float ratio = (float) hp / (float) maxHp;
            if (ratio >= 0.5F) {
                this.hpBar.setThemeAndReapply("monsterframe-hp-progressbar" + (newStyle ? "-new" : ""));
            } else if (ratio >= 0.2F) {
                this.hpBar.setThemeAndReapply("monsterframe-hp-progressbar" + (newStyle ? "-new" : "") + "-orange");
            } else {
                this.hpBar.setThemeAndReapply("monsterframe-hp-progressbar" + (newStyle ? "-new" : "") + "-red");
            }
            if (ratio == 0.0F) {
                this.tinter.tint = dimTint;
            } else {
                this.tinter.tint = null;
            }

            this.hpBar.setValue(ratio);
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(1);
            this.hpLabel.setText(Messages.format(5231, String.valueOf(hp), String.valueOf(maxHp),
                    format.format(ratio * 100.0F)));
        }
    }

    /**
     * Both minimum sizes report the fixed constructor size, so parent layouts reserve exactly that
     * space.
     */
    public int getMinHeight() {
        return frameHeight;
    }

    public int getMinWidth() {
        return frameWidth;
    }

    /**
     * Return key events are reported as unhandled and never reach Button, so Button's own Return
     * handling never runs. All other events go to Button as usual.
     */
    protected boolean handleEvent(Event event) {
        return event.isKeyEvent() && event.getKeyCode() == Event.KEY_RETURN ? false : super.handleEvent(event);
    }

    /**
     * Pins the frame to its fixed size, then sizes the labels to their text before positioning
     * them. The gender icon sits 2 pixels right of the name label's right edge, so that label's
     * width must be current. Positions are offsets from the frame's own x and y.
     */
    protected void layout() {
        this.setMinSize(frameWidth, frameHeight);
        this.setMaxSize(frameWidth, frameHeight);
        this.setSize(frameWidth, frameHeight);

        this.nameLabel.adjustSize();
        this.hpLabel.adjustSize();
        this.levelLabel.adjustSize();
        this.statusIcon.adjustSize();

        // The larger arrangement needs touch input and newStyle together; it also enlarges the
        // sprite to 72 by 72.
        if(Globals.isTouchInput() && newStyle) {
            tinter.setSize(72, 72);
            tinter.setOffset(0, -6);
            this.nameLabel.setPosition(this.getX() + 65, this.getY() - 3);
            this.hpLabel.setPosition(this.getX() + 65, this.getY() + 50);
            this.hpBar.setSize(230, 25);
            this.hpBar.setPosition(this.getX() + 65, this.getY() + 25);
            this.levelLabel.setPosition(this.getX() + 230, this.getY() - 3);
            this.genderIcon.setPosition(nameLabel.getRight() + 2, this.getY() + 2);
            this.statusIcon.setPosition(this.getX() + 190, this.getY() + 28);
        } else {
            this.nameLabel.setPosition(this.getX() + 45, this.getY() - 3);
            this.hpLabel.setPosition(this.getX() + 45, this.getY() + 20);
            this.hpBar.setSize(150, 8);
            this.hpBar.setPosition(this.getX() + 48, this.getY() + 18);
            this.levelLabel.setPosition(this.getX() + 150, this.getY() - 3);
            this.genderIcon.setPosition(nameLabel.getRight() + 2, this.getY() + 2);
            this.statusIcon.setPosition(this.getX() + 190, this.getY() + 28);
        }

        super.layout();
    }

    /**
     * Called after the button and its children are painted, so the sprite drawer is updated once
     * per paint of the frame.
     */
    protected void paintOverlay(GUI gui) {
        this.tinter.update();
    }

    /**
     * Tints change only when Globals.isNotForceTouch returns false; otherwise only the enabled
     * state changes. In that case the sprite tint is set directly, and each child gets a new
     * TintAnimator toward the full or dim color.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(!Globals.isNotForceTouch()) {
            if (!enabled) {
                this.tinter.tint = dimTint;
            } else {
                this.tinter.tint = fullTint;
            }
            for (Widget w : this.children) {
                if (enabled) {
                    w.setTintAnimator(new TintAnimator(this, fullTint));
                } else {
                    w.setTintAnimator(new TintAnimator(this, dimTint));
                }
            }
        }
    }

    /**
     * A null monster shows "-" as the name, blanks the other fields, disables the frame and clears
     * the sprite. When data.hasFlagBit0 is set, the frame keeps the name and sprite, blanks level,
     * status and HP, and is disabled. Otherwise the level text is message 59 plus data.pokerus,
     * and HP is data.friendship over the HP stat.
     */
    public final void setMonster(PartyPokemon monster) {
        this.monster = monster;
        this.pokemon = null;
        if (monster == null) {
            this.setName("-");
            this.setLevelText("");
            this.setStatusText("");
            this.setHpValues(0, 0);
            this.setEnabled(false);
            this.updateStatusIcon(null);
            this.tinter.clear();
        } else {
            this.setName(monster.getName());
            if (monster.data.hasFlagBit0()) {
                this.setLevelText("");
                this.setStatusText("");
                this.setHpValues(0, 0);
                this.updateStatusIcon(null);
                this.setEnabled(false);
            } else {
                this.setLevelText(Messages.get(59) + " " + (int) monster.data.pokerus);
                this.setStatusText(Messages.get(61));
                this.setHpValues(monster.data.friendship, monster.stats.getStat(Stat.HP));
                this.updateStatusIcon(monster.data);
            }

            // Both non-null branches look up sprite frames by ability id and gender, drawn at 36
            // by 36 with an offset of 8, 3.
            this.tinter.setFrames(SpriteCache2.getInstance().getLazySprites(monster.data.getAbilityId(),
                    monster.getGender()));
            this.tinter.setSize(36, 36);
            this.tinter.setOffset(8, 3);
        }
    }

    /**
     * A null object or a personality of zero counts as empty: blank name, disabled frame, no
     * sprite. Otherwise HP comes from getHpRatio rather than counts, and the sprite comes from
     * getDisplaySpecies and ivHp.
     */
    public final void setPokemon(com.dortarix.switch_.battle.context.PartyPokemon pcon) {
        this.monster = null;
        this.pokemon = pcon;
        if(pcon == null || pcon.personality == 0) {
            this.setName("");
            this.setLevelText("");
            this.setStatusText("");
            this.setHpValues(0, 0);
            this.setEnabled(false);
            this.updateStatusIcon(null);
            this.tinter.clear();
        } else {
            this.setName(pcon.getSpeciesName());
            this.setLevelText(Messages.get(59) + " " + (int) pcon.gender);
            this.setStatusText(Messages.get(61));
            this.setHpRatio(pcon.getHpRatio());
            this.updateStatusIconFromPokemon(pcon);
            this.tinter.setFrames(SpriteCache2.getInstance().getLazySprites(pcon.getDisplaySpecies(),
                    pcon.ivHp));
            this.tinter.setSize(36, 36);
            this.tinter.setOffset(8, 3);
        }
    }
}
