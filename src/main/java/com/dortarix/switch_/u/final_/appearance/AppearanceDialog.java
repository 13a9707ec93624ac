/*
 * Builds an appearance editor window where the player picks a form and a color for each of twelve
 * clothing slots, watches an animated sprite preview, and submits the result. The constructor
 * reads four mode flags (isFinal, isUseItem, isCustomization, isOpposite) to fill the per-slot
 * arrays selectedIds/selectedColors and their starting copies initialIds/initialColors. It then
 * builds one combo row per slot through buildOptions and positions each row through
 * syncSelections. Combo and color-panel callbacks write into the selected arrays, and paintOverlay
 * reads them every frame to drive PlayerSpriteRenderer. The save button packs the selection into a
 * ByteRecord or per-slot messages, depending on the mode.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.sprites.Palette;
import com.dortarix.ax.sprites.SpriteKind;
import com.dortarix.ax.util.Rng;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.party.PokemonSlot;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.game.entity.player.parts.Outfit;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.stats.PeriodCounter;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.ThemedComboBox;
import com.dortarix.switch_.ui.final_.appearance.preview.PlayerSpriteRenderer;
import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.RowDialogLayout;
import de.matthiasmann.twl.model.ListModel;
import de.matthiasmann.twl.model.SimpleChangableListModel;
import de.matthiasmann.twl.utils.TintAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every per-row array below has 13 entries. Row 0 is the four-choice first combo, and each row r
 * from 1 to 12 edits clothing slot index r - 1.
 */
public final class AppearanceDialog extends ManagedWidget implements FocusMarker {
	/**
	 * Maps a languageCombo position to the value stored in orderIndex. Position 0 gives 2, 1 gives
	 * 0 and 2 gives 1, and the combo labels use message key 250000 + that value.
	 */
	private static final byte[] ORDER = new byte[] {2, 0, 1};
	

	// Sprite Preview
	private Color highlightColor;
	/**
	 * Palette code picked while the color panel is open. hideColorPanel copies it into
	 * selectedColors[selectedSlot].
	 */
	private byte highlightValue;
	/**
	 * Preview page from 0 to 3, stepped by changePage. It starts at 3 so that the constructor's
	 * changePage(1) wraps it to page 0.
	 */
	private int page = 3;
	/**
	 * Clothing slot index whose color panel is open, or -1 when the panel is closed.
	 */
	private byte selectedSlot = -1;
	
	private PlayerSpriteRenderer preview;
	/**
	 * Each counter drives one preview column. Its currentIndex() picks one of the four entries of
	 * the frame array chosen in paintOverlay.
	 */
	private PeriodCounter sliderZero = new PeriodCounter(4, 160);
	private PeriodCounter sliderOne = new PeriodCounter(4, 160);
	private PeriodCounter sliderTwo = new PeriodCounter(4, 160);
	/**
	 * True while the gender callback rebuilds the lists, so the combo callbacks ignore model and
	 * selection changes made during the rebuild.
	 */
	private boolean updatingPreview;

	private final DialogLayout mainLayout;
	private byte selectedSex;
	/**
	 * The selected arrays are edited live. The initial arrays are what syncSelections matches
	 * against. In several branches both fields point at the same array, so edits to one show in
	 * the other.
	 */
	private byte[] selectedIds, selectedColors, initialIds, initialColors;

	// Appearances
	private final RowDialogLayout optionsLayout;
	private Label genderLabel;
	private ComboBox<String> genderCombo;
	private final ListModel<Option>[] listModels;
	private final ComboBox<Option>[] combos;
	private final SizedButton[] previews;
	private final Label[] labels;
	public final Button saveButton;
	private Button cancelButton;

	// Colors
	private final DialogLayout colorPanel;
	private final Button[] colorButtons;
	private final SizedButton prevButton, nextButton;
	private final Button backButton;

	// User account creation
	private DialogLayout loginPanel;
	public EditField nameField;
	public EditField passwordField;
	private Label nameLabel;
	private Label passwordLabel;
	private Label languageLabel;
	private ComboBox<String> languageCombo;
	

	private long openedTime = 0L;

	/**
	 * Mode flags fixed by the constructor. Together they decide the title, which options appear,
	 * which rows can be edited and what saving sends.
	 */
	private boolean isUseItem = false;
	private boolean isFinal = false;
	private boolean isCustomization = false;
	boolean isOpposite = false;

	/**
	 * Created only in plain mode, when none of isUseItem, isCustomization or isFinal is set.
	 */
	private SizedButton tooltipButton = null;

	/**
	 * Index into combos for keyboard navigation. currentCombo clamps it to 0..12.
	 */
	private int focusIndex = 0;

	/**
	 * Starts as ORDER[0] and is updated by languageCombo. Saving in customization mode checks it
	 * with errorHandler.hasKind and sends it with sendAccount.
	 */
	private byte orderIndex = ORDER[0];
	/**
	 * Set from the slot argument when the account has that slot, or else from the player's
	 * speciesId. The final and item-use saves send it.
	 */
	int slotIndex;

	/**
	 * slot selects the account slot whose stored outfit and gender seed the final and item-use
	 * modes.
	 */
	public AppearanceDialog(final GameScreen screen, boolean isUseItem, final boolean isFinal,
			boolean isCustomization, boolean isOpposite, final int slot) {
		super(Globals.isTouchInput());
		
		// The general close callback is registered unless isFinal is set without both isUseItem
		// and isCustomization. For example, isFinal=true with isUseItem=false takes the touch-only
		// branch. Closing while the color panel is open only returns to the option list.
		if (!(isFinal && !isUseItem) && !(isUseItem && isFinal && !isCustomization)) {
			this.addCloseCallback(new Runnable() {
				public void run() {
					if (colorPanel.isVisible()) {
						hideColorPanel();
					} else {
						screen.closePopup();
					}
				}
			});
		} else {
			// Only touchscreen users get a close callback here
			if (Globals.isTouchInput()) {
				// In these final modes the callback also ends the session and refreshes the game
				// screen after closing the popup.
				this.addCloseCallback(new Runnable() {
					public void run() {
						if (colorPanel.isVisible()) {
							hideColorPanel();
						} else {
							screen.closePopup();
							Globals.session.endSession();
							GameScreen.getInstance().refresh();
						}
					}
				});
			}
		}

		this.setTheme("customize-widget");
		// Defaults to 0 when there is no world, no primary entity or no outfit source. The
		// renderer receives this value, not selectedSex.
		byte sex = 0;
		if (Globals.world != null && Globals.world.primaryEntity != null && Globals.world.primaryEntity.outfit.source != null) {
			sex = Globals.world.primaryEntity.outfit.source.flag00;
		}

		this.preview = new PlayerSpriteRenderer(this, sex);
		this.setResizableAxis(ResizableFrame.ResizableAxis.NONE);
		// Title priority is customization first, then item use (with its own text for opposite),
		// then the plain editor.
		this.setTitle(Messages.get(
				isCustomization ? 1050 : (isUseItem ? (isOpposite ? 101106 : 100009) : 2800)));
		this.openedTime = System.currentTimeMillis();
		this.mainLayout = new DialogLayout();

		this.isUseItem = isUseItem;
		this.isFinal = isFinal;
		this.isCustomization = isCustomization;
		this.isOpposite = isOpposite;

		// Plain mode takes the player's gender. Final and item modes outside customization prefer
		// the account slot and fall back to the player. Customization starts at 0.
		if (!isFinal && !isUseItem) {
			this.selectedSex = Globals.session.getPlayer().trainerGender;
		} else if (!isCustomization) {
			if (Globals.session.getAccount().getSlot(slot) != null) {
				this.selectedSex = Globals.session.getAccount().getSlot(slot).instance.trainerGender;
				this.slotIndex = slot;
			} else if (Globals.session.getPlayer() != null) {
				this.selectedSex = Globals.session.getPlayer().trainerGender;
				this.slotIndex = Globals.session.getPlayer().speciesId;
			}
		} else {
			this.selectedSex = 0;
		}

		//swap sex
		if (isOpposite) {
			// Swaps 0 and 1. Any nonzero value becomes 0, so 2 also yields 0.
			this.selectedSex = (byte) (this.selectedSex == (byte) 0 ? 1 : 0);
		}

		// Initial outfit selection
		Avatar avatar = Globals.world.primaryEntity;
		// Final or opposite mode: start from fixed per-slot defaults, then overlay the source
		// outfit slot by slot.
		if (isFinal || isOpposite) {
			// One entry per clothing slot index. A slot keeps this default when it has no
			// compatible form, and facial hair also keeps it when its source id is not usable.
			this.selectedIds = new byte[] { -1, -1, 3, 2, -1, -1, 5, -1, 0, 0, 0, 0 };
			this.selectedColors = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

			// All ids start at -1, so without an account slot or an avatar every slot gets a
			// random compatible form.
			byte[] ids = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
			byte[] colors = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

			if (Globals.session != null && Globals.session.getAccount() != null) {
				PokemonSlot s = Globals.session.getAccount().getSlot(slot);
				if (s != null) {
					// Odd-numbered flags of the stored record hold slot ids and the following even
					// flags hold their colors, in the same order the save button writes them.
					ByteRecord defaultOutfit = s.outfit;
					ids[ClothingSlot.HAIR.index] = defaultOutfit.flag01;
					ids[ClothingSlot.EYES.index] = defaultOutfit.flag03;
					ids[ClothingSlot.FACIAL_HAIR.index] = defaultOutfit.flag05;
					ids[ClothingSlot.BACK.index] = defaultOutfit.flag07;
					ids[ClothingSlot.TOP.index] = defaultOutfit.flag09;
					ids[ClothingSlot.GLOVES.index] = defaultOutfit.flag11;
					ids[ClothingSlot.FOOTWEAR.index] = defaultOutfit.flag13;
					ids[ClothingSlot.LEGGINGS.index] = defaultOutfit.flag15;

					colors[ClothingSlot.HAIR.index] = defaultOutfit.flag02;
					colors[ClothingSlot.EYES.index] = defaultOutfit.flag04;
					colors[ClothingSlot.FACIAL_HAIR.index] = defaultOutfit.flag06;
					colors[ClothingSlot.BACK.index] = defaultOutfit.flag08;
					colors[ClothingSlot.TOP.index] = defaultOutfit.flag10;
					colors[ClothingSlot.GLOVES.index] = defaultOutfit.flag12;
					colors[ClothingSlot.FOOTWEAR.index] = defaultOutfit.flag14;
					colors[ClothingSlot.LEGGINGS.index] = defaultOutfit.flag16;
				}
			}
			// Start from the current outfit for the opposite look
			if (isOpposite && avatar != null) {
				// For the opposite look, the avatar's current outfit replaces any values read from
				// the account slot.
				ids = avatar.outfit.getAllSlotValues();
				colors = avatar.outfit.getSlotValues();
			}

			// A form is compatible when its gender is negative (any gender) or equals selectedSex,
			// its dex is negative, and it is not special.
			for (ClothingSlot clothing : ClothingSlot.values()) {
				List<Byte> compatibleForms = new ArrayList<Byte>();
				for (Form form : clothing.forms.getAll()) {
					if ((form.getGender() < 0 || form.getGender() == this.selectedSex)
							&& (form.dex < 0)
							&& !form.isSpecial()) {
						compatibleForms.add(form.index);
					}
				}

				if (compatibleForms.size() > 0) {
					// If the selected entry is valid for the current gender, do not override the selection:
					if (ids[clothing.index] >= 0 && compatibleForms.contains(ids[clothing.index])) {
						this.selectedIds[clothing.index] = ids[clothing.index];
					} else {
						// Facial hair is not picked at random:
						if (clothing == ClothingSlot.FACIAL_HAIR) {
							// continue also skips the color step below, so facial hair keeps both
							// its default id and its default color.
							continue;
						}

						// Bounds 0 and size - 1 make the result usable directly as a list index.
						int randomIndex = Rng.nextIntRange(0, compatibleForms.size() - 1);
						this.selectedIds[clothing.index] = compatibleForms.get(randomIndex);
					}

					// A slot that does not accept the chosen id gets color 0. The ids[...] >= 0
					// test checks the source id, not whether it was kept, so a replaced id still
					// inherits the source color.
					if (!clothing.accepts(this.selectedIds[clothing.index])) {
						this.selectedColors[clothing.index] = 0;
					} else {
						if (ids[clothing.index] >= 0) {
							this.selectedColors[clothing.index] = colors[clothing.index];
						} else {
							// A random index below the palette count is stored as the color code.
							this.selectedColors[clothing.index] = (byte) Rng.nextIntBelow(Palette.VALUES.length);
						}
					}
				}
			}

			// From here on, initial and selected share the same arrays, so later edits are also
			// seen by syncSelections.
			this.initialIds = this.selectedIds;
			this.initialColors = this.selectedColors;
		} else {
			// Plain and item modes start from the avatar's current outfit.
			this.selectedIds = avatar.outfit.getAllSlotValues();
			this.selectedColors = avatar.outfit.getSlotValues();

			Outfit outfit = avatar.outfit;
			// Separate initial arrays are rebuilt from each slot's current value and cached color
			// code, so plain-mode edits do not change them.
			byte[] ids = new byte[ClothingSlot.values().length];
			for (int i = 0; i < ids.length; ++i) {
				ids[i] = outfit.getSlotValue(ClothingSlot.fromIndex(i));
			}

			this.initialIds = ids;

			byte[] colors = new byte[ClothingSlot.values().length];
			for (int i = 0; i < colors.length; ++i) {
				colors[i] = outfit.getCachedEntry(ClothingSlot.fromIndex(i)).code;
			}

			this.initialColors = colors;

			// When using an item, the full current outfit is the initial selection:
			if (this.isUseItem) {
				// Item use aliases initial to the selected arrays, as the final branch does.
				this.initialIds = this.selectedIds;
				this.initialColors = this.selectedColors;
			}
		}
		
		// Pick an outfit
		this.optionsLayout = new RowDialogLayout();
		if (isCustomization) {
			this.genderLabel = new Label(Messages.get(1055));
			this.genderLabel.setTheme("customization-label");
			SimpleChangableListModel<String> listModel = new SimpleChangableListModel<String>(
					new String[] { Messages.get(1056), Messages.get(1057) });
			this.genderCombo = new ComboBox<String>(listModel);

			// The picture displayed depends on the selection
			this.genderCombo.addCallback(new Runnable() {
				public void run() {
					// Acts only when the picked index differs from selectedSex, so re-selecting
					// the current gender changes nothing.
					if (selectedSex != genderCombo.getSelected()) {
						selectedSex = (byte) genderCombo.getSelected();

						// Rebuild the lists using the current gender
						updatingPreview = true;
						// Resetting to the defaults first means slots with no compatible form, and
						// facial hair, fall back to them.
						selectedIds = new byte[] { -1, -1, 3, 2, -1, -1, 5, -1, 0, 0, 0, 0 };
						selectedColors = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
						for (ClothingSlot clothing : ClothingSlot.values()) {
							if (clothing != ClothingSlot.FACIAL_HAIR) {
								List<Byte> compatibleForms = new ArrayList<Byte>();
								for (Form form : clothing.forms.getAll()) {
									if ((form.getGender() < 0 || form.getGender() == selectedSex)
											&& (form.dex < 0)
											&& !form.isSpecial()) {
										compatibleForms.add(form.index);
									}
								}

								if (compatibleForms.size() > 0) {
									int randomIndex = Rng.nextIntRange(0, compatibleForms.size() - 1);
									selectedIds[clothing.index] = compatibleForms.get(randomIndex);
									// This first random color is always overwritten by the accept
									// check just below.
									selectedColors[clothing.index] = (byte) Rng.nextIntBelow(Palette.VALUES.length);

									if (!clothing.accepts(selectedIds[clothing.index])) {
										selectedColors[clothing.index] = 0;
									} else {
										selectedColors[clothing.index] = (byte) Rng.nextIntBelow(Palette.VALUES.length);
									}
								}
							}
						}
						// Alias again so syncSelections matches the freshly randomized values.
						initialIds = selectedIds;
						initialColors = selectedColors;

						ListModel<Option>[] models = listModels;
						for (byte i = 0; i < previews.length; ++i) {
							// Row 0 keeps its model. Only rows 1 to 12 are rebuilt, because
							// buildOptions depends on selectedSex and the new selections.
							if (i > 0) {
								byte index = (byte) (i - 1);
								Option[] options = buildOptions(ClothingSlot.fromIndex(index));
								models[i] = new SimpleChangableListModel<Option>(options);
								combos[i].setModel(models[i]);
							}

							// Enable or disable the options depending on its list
							combos[i].setEnabled(models[i].getNumEntries() > 1);
						}

						syncSelections();

						updatingPreview = false;
					}
				}
			});
			this.genderCombo.setSelected(0);
			this.optionsLayout.addRow(this.genderLabel, this.genderCombo);
		}

		listModels = new ListModel[13];
		combos = new ComboBox[13];
		previews = new SizedButton[13];
		labels = new Label[13];
		for (byte i = 0; i < previews.length; ++i) {
			// Row labels use consecutive message keys starting at 2870.
			this.labels[i] = new Label(Messages.get(2870 + i));
			this.labels[i].setTheme("customization-label");
		}

		for (byte i = 0; i < previews.length; ++i) {
			this.previews[i] = new SizedButton("");
			this.previews[i].overlay.setImage(Skin.getInstance().smallFrame);
			this.previews[i].overlay.setScale(Globals.isTouchInput() ? 2.0F : 1.0F);
			this.previews[i].overlay.setOffset(0, Globals.isTouchInput() ? 6 : 12);
			this.previews[i].setTheme("customization-color");
			// Preview buttons start hidden. The row callback and syncSelections show them only for
			// hasBit16 forms in item-use mode.
			this.previews[i].setVisible(false);

			if (i > 0) {
				final byte index = (byte) (i - 1);
				// Rows are built in order, and buildOptions reads selectedIds and selectedColors
				// for the matching slot.
				this.listModels[i] = new SimpleChangableListModel<Option>(buildOptions(ClothingSlot.fromIndex(index)));
				this.combos[i] = new ThemedComboBox<Option>(listModels[i]);
				this.previews[i].addCallback(new Runnable() {
					public void run() {
						// Open the color panel for this slot:
						if (colorPanel != null) {
							// The panel opens only for a form with hasBit16. highlightValue starts
							// at the slot's current color, so closing without a pick keeps that
							// color.
							Form form = ClothingSlot.fromIndex(index).findForm(selectedIds[index]);
							if (form != null && form.hasBit16()) {
								selectedSlot = index;
								highlightValue = selectedColors[selectedSlot];
								preview.setSlot(selectedIds[index], selectedColors[index], form.species);
								colorPanel.setVisible(true);
								backButton.setVisible(true);
								saveButton.setVisible(false);
								mainLayout.setVisible(false);
								highlightColor = Color.WHITE;
							}

							// Runs even when the panel did not open, re-laying the prev/next
							// buttons for the current state.
							positionPreviews();
						}
					}
				});
			} else {
				// Four fixed entries whose id equals their position. The save button and
				// paintOverlay read the selected position of row 0 directly.
				final Option[] options = new Option[] {
						new Option(Messages.format(2808, "1"), (byte) 0),
						new Option(Messages.format(2808, "2"), (byte) 1),
						new Option(Messages.format(2808, "3"), (byte) 2),
						new Option(Messages.format(2808, "4"), (byte) 3)
				};
				this.listModels[i] = new SimpleChangableListModel<Option>(options);
				this.combos[i] = new ThemedComboBox<Option>(this.listModels[i]);

				// New characters start with the first entry
				if (isFinal) {
					this.combos[i].setSelected(0);
				} else {
					this.combos[i].setSelected(Globals.world.primaryEntity.outfit.source.flag00);
				}
			}

			// The picture displayed depends on the selection
			final int row = i;
			this.combos[row].addCallback(new Runnable() {
				public void run() {
					// Row 0 has no slot to update here. Rows 1 to 12 map to slot row - 1.
					if (row > 0 && !updatingPreview) {
						byte id, variant;
						// A negative selection means nothing is chosen and is handled as id -1.
						if (combos[row].getSelected() >= 0) {
							Option entry = listModels[row].getEntry(combos[row].getSelected());
							id = entry.id;
							variant = entry.variant;
						} else {
							id = -1;
							variant = 0;
						}

						int idx = row - 1;
						// A negative id clears the slot and hides its preview button.
						if (id < 0) {
							selectedIds[idx] = id;
							previews[row].setVisible(false);

							// Hide the color panel when the user selects none
							if (Globals.isTouchInput()) {
								hideColorPanel();
							}
						} else {
							Form form = ClothingSlot.fromIndex(idx).findForm(id);
							if (form != null) {
								// If findForm returns null, the slot keeps its previous id and
								// color.
								previews[row].setVisible(form.hasBit16() && isUseItem);

								// The option's variant becomes the color only in plain mode. In
								// customization and item modes, colors come from the color panel.
								if (!isCustomization && !isUseItem) {
									selectedColors[idx] = variant;
								}

								selectedIds[idx] = id;
							}
						}
					}
				}
			});

			// A list with fewer than two entries offers no choice, so its combo is disabled.
			if (this.listModels[i].getNumEntries() < 2) {
				this.combos[i].setEnabled(false);
			}

			// Row 1 is never placed in the layout, and row 11 is left out in customization. Their
			// combos still exist and are still read when saving.
			if ((i != 1 && !(i == 11 && isCustomization))) {
				optionsLayout.addRow(this.labels[i], this.combos[i], this.previews[i]);
			}
		}

		// Must run after every combo exists, since it selects entries in rows 1 to 12.
		syncSelections();

		this.saveButton = new Button(Messages.get(isCustomization ? 1051 : 2802));
		this.saveButton.setTheme("button");
		this.saveButton.setVisible(true);
		this.saveButton.addCallback(new Runnable() {
			public void run() {
				ByteRecord x = new ByteRecord();
				// The first value is the row 0 position. Then come id/variant pairs in the same
				// slot order the constructor reads flag01 to flag16, and a final -1.
				x.set((byte) combos[0].getSelected(),
						selectedIds[ClothingSlot.HAIR.index], getSelectedVariant(ClothingSlot.HAIR),
						selectedIds[ClothingSlot.EYES.index], getSelectedVariant(ClothingSlot.EYES),
						selectedIds[ClothingSlot.FACIAL_HAIR.index], getSelectedVariant(ClothingSlot.FACIAL_HAIR),
						selectedIds[ClothingSlot.BACK.index], getSelectedVariant(ClothingSlot.BACK),
						selectedIds[ClothingSlot.TOP.index], getSelectedVariant(ClothingSlot.TOP),
						selectedIds[ClothingSlot.GLOVES.index], getSelectedVariant(ClothingSlot.GLOVES),
						selectedIds[ClothingSlot.FOOTWEAR.index], getSelectedVariant(ClothingSlot.FOOTWEAR),
						selectedIds[ClothingSlot.LEGGINGS.index], getSelectedVariant(ClothingSlot.LEGGINGS), (byte) -1);

				if (isCustomization) {
					// If hasKind rejects orderIndex, only a message is shown. Otherwise the inputs
					// are disabled before sendAccount and are not re-enabled here.
					if (!Globals.errorHandler.hasKind(orderIndex)) {
						GameScreen.getInstance().showMessage(Messages.get(2108), -1);
					} else {
						saveButton.setEnabled(false);
						nameField.setEnabled(false);
						passwordField.setEnabled(false);

						Globals.session.sendAccount(nameField.getText(), selectedSex, orderIndex,
								passwordField.getText(), x);
					}
				} else if (isFinal) {
					// Final and item modes send the payload only after the user confirms. The
					// dialog stays open until then.
					GameScreen.getInstance().showDialog(new ConfirmWidget(
							"This decision is final and cannot be undone. Are you sure you picked all the colors and addons you want?",
							new Runnable() {
								public void run() {
									Globals.session.sendIntBoolPayload(slotIndex, isOpposite, x);
								}
							}, AppearanceDialog.this));
				} else if (isUseItem) {
					GameScreen.getInstance().showDialog(
							new ConfirmWidget(
									"Are you sure you want to choose this as your new apperance?" + "\n"
											+ "Clicking on 'Yes' will save your new look and consume the item.",
									new Runnable() {
										public void run() {
											Globals.session.sendIntBoolPayload(slotIndex, isOpposite, x);
										}
									}, AppearanceDialog.this));
				} else {
					// Plain mode sends one message per enabled row with a selection: the slot
					// index, the option's itemId (-1 for outfit forms), its form id and its lock
					// flag. The popup then closes at once.
					for (byte i = 0; i < 12; ++i) {
						if (combos[i + 1].isEnabled()) {
							int selected = combos[i + 1].getSelected();
							if (selected >= 0) {
								Option entry = listModels[i + 1].getEntry(selected);
								Globals.session.sendByteIntFlag((byte) i, entry.itemId, entry.id, entry.isLocked);
							}
						}
					}

					GameScreen.getInstance().closePopup();
				}
			}
		});

		// The first option can only be changed when using an item:
		if (!isUseItem) {
			// Outside item use, row 0 cannot be changed.
			combos[0].setEnabled(false);
		}

		if (Globals.isTouchInput()) {
			saveButton.setTheme("mobile-save-icon");
			saveButton.setText("");
		}

		// Colors
		this.colorPanel = new DialogLayout();
		this.colorPanel.setTheme("color-dialog");
		this.colorPanel.setHorizontalGroup(this.colorPanel.createSequentialGroup());
		this.colorPanel.setVerticalGroup(this.colorPanel.createParallelGroup());
		DialogLayout.Group rowGroup = this.colorPanel.createParallelGroup();
		DialogLayout.Group columnGroup = this.colorPanel.createSequentialGroup();
		this.colorButtons = new Button[Palette.VALUES.length];

		this.colorPanel.getHorizontalGroup().addGap();

		int count = 0;
		for (final Palette palette : Palette.VALUES) {
			this.colorButtons[count] = new SizedButton(null,
					Globals.isTouchInput() ? 70 : 30, Globals.isTouchInput() ? 70 : 30);
			this.colorButtons[count].setTheme("color-button");
			this.colorButtons[count].setTintAnimator(
					new TintAnimator(this.colorButtons[count], new Color(palette.shade.argb)));
			this.colorButtons[count].addCallback(new Runnable() {
				public void run() {
					// Once paintOverlay has run, preview.slotColors is the selectedColors array
					// itself. This write therefore changes the live selection at once, and
					// hideColorPanel stores the same code again.
					highlightColor = new Color(
							(byte) palette.baseColor.getRed(),
							(byte) palette.baseColor.getGreen(),
							(byte) palette.baseColor.getBlue(),
							(byte) (palette.halfStep * 2));
					highlightValue = palette.code;
					preview.slotColors[preview.slot.index] = palette.code;
				}
			});
			
			rowGroup.addWidget(this.colorButtons[count]);
			columnGroup.addWidget(this.colorButtons[count]);

			++count;
			// After every third button the current column is committed and fresh groups are
			// started. A trailing group is added after the loop even if it is empty.
			if (count % 3 == 0) {
				this.colorPanel.getHorizontalGroup().addGroup(rowGroup);
				this.colorPanel.getVerticalGroup().addGroup(columnGroup);
				rowGroup = this.colorPanel.createParallelGroup();
				columnGroup = this.colorPanel.createSequentialGroup();
			}
		}

		this.colorPanel.getHorizontalGroup().addGroup(rowGroup).addGap();
		this.colorPanel.getVerticalGroup().addGroup(columnGroup);
		this.colorPanel.setVisible(false);

		// Buttons
		int buttonSize = Globals.isTouchInput() ? 128 : 64;
		this.prevButton = new SizedButton("",
				buttonSize, buttonSize).overlay.setImage(Skin.getInstance().moveFrame);
		this.nextButton = new SizedButton("",
				buttonSize, buttonSize).overlay.setImage(Skin.getInstance().widgetFrame);

		this.prevButton.overlay.setSize(buttonSize, buttonSize);
		this.nextButton.overlay.setSize(buttonSize, buttonSize);

		this.prevButton.setTheme("widget");
		this.nextButton.setTheme("widget");
		this.prevButton.addCallback(new Runnable() {
			public void run() { changePage(-1); }
		});
		this.nextButton.addCallback(new Runnable() {
			public void run() { changePage(1); }
		});

		this.add(prevButton);
		this.add(nextButton);

		this.backButton = new Button(Messages.get(2801));
		this.backButton.setTheme("button");
		this.backButton.setVisible(false);
		// The back button is added to the dialog only for non-touch input, so touch users close
		// the panel through the close callback.
		this.backButton.addCallback(new Runnable() {
			public void run() { hideColorPanel(); }
		});

		// User information panel
		DialogLayout layout = new DialogLayout();
		if (isCustomization) {
			this.setDraggable(false);
			this.loginPanel = new DialogLayout();
			this.loginPanel.setTheme("login-panel");
			this.nameField = new EditField();
			this.passwordField = new EditField();
			// Names are capped at 16 characters and passwords at 7. Each edit runs filterText with
			// the letters-only pattern.
			this.nameField.setMaxTextLength(16);
			this.nameField.addCallback(new EditField.Callback() {
				public void callback(int arg0) {
					WidgetHelper.filterText(nameField, "[a-zA-Z]");
				}
			});

			this.passwordField.setMaxTextLength(7);
			this.passwordField.addCallback(new EditField.Callback() {
				public void callback(int arg0) {
					WidgetHelper.filterText(passwordField, "[a-zA-Z]");
				}
			});
			this.nameLabel = new Label(Messages.get(1053));
			this.nameLabel.setLabelFor(nameField);
			this.nameLabel.setTheme("customization-label");
			this.passwordLabel = new Label(Messages.get(1054));
			this.passwordLabel.setLabelFor(passwordField);
			this.passwordLabel.setTheme("customization-label");

			this.cancelButton = new Button(Messages.get(53));
			this.cancelButton.addCallback(new Runnable() {
				public void run() { screen.closePopup(); }
			});

			this.languageLabel = new Label(Messages.get(1060));
			this.languageLabel.setTheme("customization-label");

			List<String> languages = new ArrayList<String>();
			for (byte i = 0; i < ORDER.length; ++i) {
				languages.add(Messages.get(250000 + ORDER[i]));
			}
			SimpleChangableListModel<String> listModel = new SimpleChangableListModel<String>(languages);
			this.languageCombo = new ComboBox<String>(listModel);

			this.languageCombo.addCallback(new Runnable() {
				// For example, picking position 0 sets orderIndex to ORDER[0] = 2.
				public void run() { orderIndex = ORDER[languageCombo.getSelected()]; }
			});
			this.languageCombo.setSelected(0);

			DialogLayout.Group vGroup = layout.createSequentialGroup();
			DialogLayout.Group hGroup = layout.createParallelGroup();
			vGroup.addGroup(layout.createParallelGroup(nameLabel, nameField));
			hGroup.addGroup(layout.createSequentialGroup(nameLabel, nameField));
			vGroup.addGroup(layout.createParallelGroup(passwordLabel, passwordField));
			hGroup.addGroup(layout.createSequentialGroup(passwordLabel, passwordField));
			vGroup.addGroup(layout.createParallelGroup(languageLabel, languageCombo));
			hGroup.addGroup(layout.createSequentialGroup(languageLabel, languageCombo));

			layout.setVerticalGroup(vGroup);
			layout.setHorizontalGroup(hGroup);
		}

		// Tooltip
		if (!isUseItem && !isCustomization && !isFinal) {
			// A 16x16 button whose tooltip appears with no delay.
			this.tooltipButton = new SizedButton("", 16, 16);
			this.tooltipButton.setTheme("tooltip-button2");
			this.tooltipButton.setTooltipDelay(0);
			this.tooltipButton.setTooltipContent(Messages.get(2809));
		}

		// The option rows sit on the left. In customization mode the login fields sit to their
		// right.
		DialogLayout.Group vGroup = mainLayout.createParallelGroup();
		DialogLayout.Group hGroup = mainLayout.createSequentialGroup();
		vGroup.addWidget(optionsLayout);
		hGroup.addWidget(optionsLayout).addGap(5, 10, 10);
		if (isCustomization) {
			vGroup.addWidget(layout);
			hGroup.addWidget(layout).addGap();
		}
		mainLayout.setVerticalGroup(vGroup);
		mainLayout.setHorizontalGroup(hGroup);

		this.add(mainLayout);
		this.add(this.colorPanel);

		if (!Globals.isTouchInput()) {
			this.add(this.backButton);
		}

		this.add(this.saveButton);
		// Page starts at 3, so (3 + 1) % 4 opens the dialog on page 0 with the overworld view.
		this.changePage(1);
	}

	@Override
	protected final void onFadeOut() {
		super.onFadeOut();
		// postRunnable defers the focus request to the libGDX application thread's next loop,
		// after the fade-out step completes.
		Gdx.app.postRunnable(new Runnable() {
			public void run() { refresh(); }
		});
	}

	/**
	 * For each row from 1 to 12, selects the entry matching initialIds/initialColors. Rows with no
	 * match keep their current selection.
	 */
	private void syncSelections() {
		for (int row = 1; row < 13; ++row) {
			final int idx = row - 1;
			byte id = this.initialIds[idx];
			byte variant = this.initialColors[idx];
			ClothingSlot clothing = ClothingSlot.fromIndex(idx);

			// This is the same condition under which buildOptions adds its none entry, so an unset
			// id selects entry 0.
			if ((clothing.optional && !this.isUseItem)
					|| (clothing.customOptional && (this.isFinal || this.isUseItem))) {
				if (id == Form.UNSET) {
					this.combos[row].setSelected(0);
					continue;
				}
			}

			Form form = clothing.findForm(id);
			if (form != null) {
				this.previews[row].setVisible(form.hasBit16() && this.isUseItem);

				// An entry matches on id plus either the same variant or variant -1 as a wildcard.
				// Later matches overwrite earlier ones, so the last matching entry wins.
				for (int i = 0; i < this.listModels[row].getNumEntries(); ++i) {
					if (id == this.listModels[row].getEntry(i).id &&
							(variant == this.listModels[row].getEntry(i).variant
							|| this.listModels[row].getEntry(i).variant == -1)) {
						this.combos[row].setSelected(i);
					}
				}
			}
		}
	}

	/**
	 * Commits the pending color for selectedSlot into selectedColors and the preview, shows the
	 * option list and save button again, and clears the panel state.
	 */
	private void hideColorPanel() {
		if (this.colorPanel != null) {
			colorPanel.setVisible(false);
			this.backButton.setVisible(false);
			if (!this.mainLayout.isVisible()) {
				this.mainLayout.setVisible(true);
			}
			if (!this.saveButton.isVisible()) {
				this.saveButton.setVisible(true);
			}

			// selectedSlot is -1 when no slot panel was opened, so nothing is committed in that
			// case.
			if (this.selectedSlot >= 0) {
				this.selectedColors[this.selectedSlot] = this.highlightValue;
				this.preview.setSlot(this.selectedIds[this.selectedSlot],
						this.highlightValue, ClothingSlot.fromIndex(this.selectedSlot));
			}
			this.selectedSlot = -1;
			this.highlightColor = null;
			this.highlightValue = 0;
			this.positionPreviews();
		}
	}

	/**
	 * Wraps the page within 0..3 in both directions: page 0 with delta -1 gives 3, and page 3 with
	 * delta 1 gives (3 + 1) % 4 = 0. Page 3 shows the profile sprite at a smaller scale, and pages
	 * 0 to 2 show the overworld sprite.
	 */
	private void changePage(int delta) {
		// Java's % keeps the sign of the left operand, so 0 - 1 is handled separately instead of
		// giving -1.
		if (this.page == 0 && delta < 0) {
			this.page = 3;
		} else {
			this.page = (this.page + delta) % 4;
		}

		if (this.page == 3) {
			this.preview.scale = Globals.isTouchInput() ? 4 : 3;
			this.preview.viewMode = SpriteKind.PROFILE;
		} else {
			this.preview.scale = Globals.isTouchInput() ? 6 : 4;
			this.preview.viewMode = SpriteKind.OW;
		}
	}

	/**
	 * Clamps focusIndex into 0..combos.length - 1 and stores it back before returning the combo,
	 * so repeated up or down presses stop at the ends.
	 */
	private ComboBox<Option> currentCombo() {
		if (this.focusIndex < 0) {
			this.focusIndex = 0;
		}
		if (this.focusIndex >= this.combos.length) {
			this.focusIndex = this.combos.length - 1;
		}

		return this.combos[this.focusIndex];
	}

	/**
	 * Places the prev/next buttons px apart at height py, relative to the dialog's position. The
	 * values depend on input type and mode.
	 */
	private void positionPreviews() {
		int	px = 200;
		int py = 265;
		int x;

		if (Globals.isTouchInput()) {
			px = 520;
			if (this.isCustomization || this.isUseItem) {
				x = 640;
				py = 415;
			} else {
				x = 640;
			}
		} else {
			if (this.colorPanel.isVisible()) {
				px = 350;
				x = (int) (getWidth() / 2 - px / 2);
				py = 315;
			} else {
				if (this.isCustomization) {
					x = 410;
					py = 315;
				} else {
					if (this.colorPanel.isVisible()) {
						x = 390;
					} else {
						px = 120;
						py = 415;
						x = 390;
					}
				}
			}
		}

		if (this.colorPanel.isVisible()) {
			// When the color panel is open, the pair is centered. For example, with width 800, px
			// 350 and a 64-wide button: x = 400 - 175 - 32 = 193, and next sits at 543.
			x = (int) (getWidth() / 2 - px / 2 - prevButton.getWidth() / 2);
		}

		this.prevButton.setPosition(getX() + x + 0, getY() + py);
		this.nextButton.setPosition(getX() + x + px, getY() + py);
	}

	/**
	 * Returns the stored color only when the slot's selected form has hasBit16. Otherwise, or when
	 * the id matches no form (such as -1), it returns -1, which the save record sends as the
	 * variant.
	 */
	private byte getSelectedVariant(ClothingSlot clothing) {
		for (Form form : clothing.forms.getAll()) {
			if (form.index == this.selectedIds[clothing.index]) {
				return form.hasBit16() ? this.selectedColors[clothing.index] : ((byte) -1);
			}
		}
		return (byte) -1;
	}

	/**
	 * Builds the sorted entries for one slot's combo. Every entry built from an outfit form
	 * carries the slot's current color as its variant.
	 */
	private Option[] buildOptions(ClothingSlot clothing) {
		List<Option> options = new ArrayList<Option>();
		// Optional slots get a none entry outside item use. Custom-optional slots get one in final
		// and item modes.
		if ((clothing.optional && !this.isUseItem)
				|| (clothing.customOptional && (this.isFinal || this.isUseItem))) {
			Option option = new Option(Messages.get(2803), (byte) -1);
			options.add(option);
		}

		if (this.isFinal || this.isCustomization || this.isUseItem) {
			for (Form form : clothing.forms.getAll()) {
				// Outside item use, any unselected form is skipped here or by the dex > 0 check
				// below, so the list holds at most the current form. With an item, unselected
				// forms pass only when dex is negative.
				if (this.selectedIds[clothing.index] != form.index
						&& (form.dex <= 0 || this.isUseItem) && (form.dex >= 0 || !this.isUseItem)) {
					continue;
				}

				if (form.getGender() < 0 || form.getGender() == this.selectedSex) {
					if (form.dex > 0) {
						continue;
					}

					// Special forms are left out in item and customization modes, including a
					// selected special form.
					if ((this.isUseItem || this.isCustomization) && form.isSpecial()) {
						continue;
					}

					Option option = new Option(form.getDisplayName(), form.index,
							this.selectedColors[clothing.index]);
					options.add(option);
				}
			}
		} else {
			// Plain mode lists the current form normally and every other special form as locked.
			for (Form form : clothing.forms.getAll()) {
				if (this.selectedIds[clothing.index] == form.index) {
					Option option = new Option(form.getDisplayName(), form.index,
							this.selectedColors[clothing.index]);
					options.add(option);
					continue;
				}

				if (form.isSpecial()) {
					Option option = new Option(form.getDisplayName(), form.index);
					option.isLocked = true;
					options.add(option);
				}
			}

			// Retrieve any cosmetics that may be available:
			for (ItemSlot itemSlot : Globals.session.getWindowSlot(StorageLocation.INVENTORY).items.values()) {
				if (itemSlot.data.category == ItemCategory.COSMETICS
						&& itemSlot.data.form.species == clothing) {
					Option option = new Option(Messages.get(itemSlot.data.nameKey),
							itemSlot.data.form.index, itemSlot.item.extra, itemSlot.item.width);
					options.add(option);
				}
			}
		}

		Option[] mutableOptions = new Option[options.size()];
		// The unset id sorts first. Everything else is ordered by label using case-sensitive
		// String.compareTo.
		Collections.sort(options, new Comparator<Option>() {
			public int compare(Option o1, Option o2) {
				if (o1.id == Form.UNSET) { return -1; }
				if (o2.id == Form.UNSET) { return 1; }
				int result = o1.label.compareTo(o2.label);
				return result;
			}
		});

		// Passing a presized array makes toArray fill it in place.
		return options.toArray(mutableOptions);
	}

	@Override
	public final boolean handleEvent(Event event) {
		// Key presses drive row focus and selection so the dialog works without a mouse.
		if (event.isKeyEvent() && event.isKeyPressedEvent()) {
			// Skip the shortcuts while editing an EditField
			if ((this.nameField != null && this.nameField.hasKeyboardFocus())
					|| (this.passwordField != null && this.passwordField.hasKeyboardFocus())) {
				return super.handleEvent(event);
			}

			// Prevent user input on the color dialog
			if (this.colorPanel.isVisible()) {
				// With the color panel open, every key press is consumed and ignored.
				return true;
			}

			int keyCode = event.getKeyCode();
			if (GameSettings.keysMatch(keyCode, GameSettings.keyUp)) {
				--this.focusIndex;
				this.refresh();
				// Up and down skip rows whose combo reports itself invisible. refresh moves
				// keyboard focus to the new row each time.
				while (currentCombo() != null && !currentCombo().isVisible()) { --this.focusIndex; this.refresh(); }
				return true;
			} else if (GameSettings.keysMatch(keyCode, GameSettings.keyDown)) {
				++this.focusIndex;
				this.refresh();
				while (currentCombo() != null && !currentCombo().isVisible()) { ++this.focusIndex; this.refresh(); }
				return true;
			} else if (GameSettings.keysMatch(keyCode, GameSettings.keyLeft)) {
				// Left and right step one entry within range, firing the row callback just like a
				// mouse selection.
				if (currentCombo().isEnabled() && currentCombo().getSelected() > 0) {
					currentCombo().setSelected(currentCombo().getSelected() - 1);
				}
				return true;
			} else if (GameSettings.keysMatch(keyCode, GameSettings.keyRight)) {
				if (currentCombo().isEnabled()
						&& currentCombo().getSelected() + 1 < currentCombo().getModel().getNumEntries()) {
					currentCombo().setSelected(currentCombo().getSelected() + 1);
				}
				return true;
			} else if (GameSettings.keysMatch(keyCode, GameSettings.keyA)) {
				// A saves only in plain and item modes. Final and customization need the button
				// itself.
				if (!this.isCustomization && !this.isFinal) {
					this.saveButton.getModel().fireActionCallback();
				}
				return true;
			} else if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
				// B uses the cancel button in customization mode and otherwise closes the popup
				// directly.
				if (this.cancelButton != null && this.isCustomization) {
					this.cancelButton.getModel().fireActionCallback();
				} else {
					GameScreen.getInstance().closePopup();
				}
				return true;
			}
		}

		return super.handleEvent(event);
	}

	@Override
	protected final void layout() {
		// Pseudo-fullscreen for touchscreen users
		if (Globals.isTouchInput()) {
			// Touch input fills the whole host screen.
			this.setPosition(0, 0);
			this.setSize(Globals.screenHost.getWidth(), Globals.screenHost.getHeight());
		}

		// The main layout is sized before super.layout so the options width used below for the
		// save button is current.
		this.mainLayout.adjustSize();
		super.layout();
		if (this.isCustomization || this.isUseItem) {
			if (Globals.isTouchInput()) {
				this.colorPanel.setSize(Globals.screenHost.getWidth(), Globals.screenHost.getHeight());
			} else if (this.colorPanel.isVisible()) {
				this.colorPanel.setSize(getWidth(), getHeight());
			} else {
				if (!Globals.isTouchInput()) {
					// On desktop with the panel closed, the dialog gets a 500x540 minimum and is
					// centered on the host screen.
					this.setMinSize(500, 540);
					setPosition(Globals.screenHost.getWidth() / 2 - (getWidth() / 2),
							Globals.screenHost.getHeight() / 2 - (getHeight() / 2));
				}
			}

			this.backButton.setSize(150, 50);
			// The back button is 150x50, centered horizontally and 200 pixels below the dialog's
			// top.
			this.backButton.setPosition(getX() + getWidth() / 2 - (this.backButton.getWidth() / 2),
					getY() + 200);
		}

		if (Globals.isTouchInput()) {
			this.saveButton.adjustSize();
			this.saveButton.setPosition(Alignment.TOPRIGHT, -68, 0);
		} else {
			// On desktop the save button spans the width right of the option rows, 50 tall along
			// the inner bottom.
			this.saveButton.setSize(getInnerWidth() - optionsLayout.getWidth(), 50);
			this.saveButton.setPosition(getX() + optionsLayout.getWidth(),
					getInnerBottom() - this.saveButton.getHeight());
		}

		this.positionPreviews();

		if (!Globals.isTouchInput()) {
			this.setPositionFullScreen(Alignment.CENTER);
		}
	}

	/**
	 * Requests focus for the current row. Through currentCombo this also clamps focusIndex.
	 */
	public final void refresh() {
		/* Focus the current combo box */
		FocusManager.tryRequestFocus(currentCombo());
	}

	/**
	 * Draws three animated preview columns each frame from the live selection, or only the middle
	 * column on page 3.
	 */
	@Override
	protected final void paintOverlay(GUI gui) {
		int cx = 640;
		int cy = 40;

		if (Globals.isTouchInput()) {
			if (this.isCustomization || this.isUseItem) {
				cy = 190;

			}
		} else {
			cy = 90;
			if (this.isCustomization || this.colorPanel.isVisible()) {
				cy = 200;
			} else {
				cx = 570;
			}
		}

		if (this.colorPanel.isVisible()) {
			cx = 310;
		}

		for (int column = 0; column < 3; ++column) {
			int x = cx;
			int y = cy;
			if (this.colorPanel.isVisible()) {
				// With the panel open, columns are 100 apart starting 210 left of center, at cy +
				// 50.
				x = (int) (getWidth() / 2 - 105 * 2 + column * 100);
				y = cy + 50;
			} else {
				// Without the panel, columns share x = cx - 200 and are stacked 120 apart. For
				// example, desktop plain mode gives x 370 and y 10, 130 and 250.
				x -= 200;
				y = cy - 80 + column * 120;
			}

			if (Globals.isTouchInput()) {
				x = cx + column * 160;
				y = cy + 80;
				if (this.colorPanel.isVisible()) {
					x = (int) (getWidth() / 2 - 160 * 2 + column * 160);
				}
			}

			int[] frames;
			// page * 3 + column selects nine frame sets for pages 0 to 2. For example, page 1,
			// column 2 gives case 5, {15, 16, 15, 17}, where the first id returns on every other
			// step.
			switch (this.page * 3 + column) {
				case 0:
					frames = new int[] { 0, 3, 0, 4 };
					break;
				case 1:
					frames = new int[] { 1, 5, 1, 6 };
					break;
				case 2:
					frames = new int[] { 2, 7, 2, 8 };
					break;
				case 3:
					frames = new int[] { 9, 10, 9, 11 };
					break;
				case 4:
					frames = new int[] { 12, 13, 12, 14 };
					break;
				case 5:
					frames = new int[] { 15, 16, 15, 17 };
					break;
				case 6:
					frames = new int[] { 18, 21, 18, 22 };
					break;
				case 7:
					frames = new int[] { 19, 23, 19, 24 };
					break;
				case 8:
					frames = new int[] { 20, 25, 20, 26 };
					break;
				default:
					frames = new int[] { 0, 3, 0, 4 };
					break;
			}

			int frameIndex;
			switch (column) {
				case 1:
					frameIndex = this.sliderOne.currentIndex();
					break;
				case 2:
					frameIndex = this.sliderTwo.currentIndex();
					break;
				default:
					frameIndex = this.sliderZero.currentIndex();
			}

			int spriteId = frames[frameIndex];
			// Page 3 draws only column 1 and uses selectedSex as the sprite id instead of a frame.
			if (this.page == 3) {
				if (column != 1) {
					continue;
				} else {
					spriteId = this.selectedSex;
				}
			}

			byte gender = (byte) this.combos[0].getSelected();
			byte[] ids = this.selectedIds;
			byte[] colors = this.selectedColors;

			this.preview.tintMode = gender;
			// The renderer gets the live arrays by reference, which is why color-button writes to
			// preview.slotColors reach selectedColors.
			this.preview.slotIds = ids;
			this.preview.slotColors = colors;

			this.preview.drawAll(
					(byte) spriteId, x, y);
		}

		// Repositioned every paint so the buttons follow dialog moves and panel changes.
		this.positionPreviews();
	}
	
	/**
	 * One combo entry. The combo displays label through toString, id is the form index, and
	 * variant is the color code. itemId is -1 unless the entry comes from inventory, and isLocked
	 * marks special forms in plain mode.
	 */
	private final class Option {
		public String label;
		public byte id;
		public byte variant;
		public int itemId;
		public boolean isLocked = false;

		/**
		 * Entries built with this constructor get variant 0 and itemId -1. It is used for the row
		 * 0 choices, none entries and locked special forms.
		 */
		public Option(String label, byte id) {
			this.label = label;
			this.id = id;
			this.variant = (byte) 0;
			this.itemId = -1;
		}

		public Option(String label, byte id, byte variant) {
			this.label = label;
			this.id = id;
			this.variant = variant;
			this.itemId = -1;
		}
		
		public Option(String label, byte id, byte variant, int itemId) {
			this.label = label;
			this.id = id;
			this.variant = variant;
			this.itemId = itemId;
		}

		@Override
		public final String toString() {
			return this.label;
		}
	}
}
