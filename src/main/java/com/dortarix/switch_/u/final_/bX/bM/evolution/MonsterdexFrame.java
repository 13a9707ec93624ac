/*
 * Shows a species catalogue window with two modes: a grid of species buttons and a five-tab detail
 * view for one species. updateList rebuilds the grid from PokemonTable, filtered by search text,
 * tier and the active toggle, and recounts the three progress bars from ownership bit layers 0, 1
 * and 2. setSpecies fills every tab for one species: the summary, the move table, the stat bars,
 * the encounter rows and the evolution columns. How much it reveals depends on the same ownership
 * layers. handleEvent moves the selection through the grid or scrolls and switches tabs, depending
 * on whether the tabs are visible. The grid and key navigation share the entries array and
 * selectedIndex.
 */
package com.dortarix.switch_.u.final_.bX.bM.evolution;

import com.dortarix.client.sound.SfxPlayer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.ClientFlags;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.appearance.FadingFrame;
import com.dortarix.switch_.final_.ui.widgets.WrappedLabel;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.ax.battle.EggGroup;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.MoveLearnMethod;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.battle.Tier;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.species.Evolution;
import com.dortarix.ax.super_.species.LevelMove;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.try_.av.package_.data.BitSet2;
import com.dortarix.ax.try_.aF.attribute.Attribute2;
import com.dortarix.ax.try_.aF.attribute.AttributeRegistry;
import com.dortarix.ax.util.BufferUtils2;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ProgressBar;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.SimpleChangableListModel;

import gnu.trove.set.hash.TShortHashSet;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The frame builds all widgets once in the constructor. Later calls only refill labels and clear
 * and re-add layout groups, so widgets created per species are replaced on each setSpecies call.
 */
public final class MonsterdexFrame extends FadingFrame implements FocusMarker {
    /**
     * Caps for the stat bars, indexed in parallel with statBars and statValueLabels. The last
     * entry is the cap for the total row, so a species whose six stats sum to 340 fills 340 / 680
     * = 0.5 of that bar.
     */
    private static final int[] maxStats = new int[]{255, 160, 230, 154, 230, 160, 680};
    private DialogLayout movesPanel;
    /**
     * Per-species bit layers. Layer 0 controls the name, sprite tint, sound button and search
     * visibility. Layer 1 controls the revealed details and the caught count. Layer 2 is counted
     * only for species that also have layer 1.
     */
    final BitSet2 ownership;
    /**
     * Index into entries for keyboard selection. updateList resets it to 0, and selectedButton
     * returns null when it points past the end.
     */
    private int selectedIndex = 0;
    /**
     * Grid width used both to wrap buttons into rows in updateList and as the step for up and down
     * keys. It is 11, or 3 on touch input.
     */
    private int columns = 11;
    /**
     * Passed unchanged to species ordering, record ids and every SpeciesButton. It is never
     * reassigned here.
     */
    private byte currentForm = -1;
    private Species species;
    private MoveTable movesList;
    private EditField searchField;
    private ComboBox<String> formCombo;
    private Button showButton;
    /**
     * Buttons of the current grid in reading order, so index i sits at row i / columns and column
     * i % columns.
     */
    private SpeciesButton[] entries = new SpeciesButton[0];
    private Label abilitiesValue = new Label("");
    private Label weightValue = new Label("");
    private Label eggGroupsValue = new Label("");
    private Label typesValue = new Label("");
    private Label speciesLabel;
    private SpriteLabel picture;
    private DialogLayout mainPanel;
    private DialogLayout detailsPanel;
    private ToggleButton activeToggle;
    private Label ownedLabel;
    private ProgressBar ownedBar;
    private Label caughtLabel;
    private ProgressBar caughtBar;
    private Label shinyLabel;
    private ProgressBar shinyBar;
    private SpriteLabel frontPicture;
    private SpriteLabel backPicture;
    private final DialogLayout listPanel;
    private DialogLayout statsPanel;
    /**
     * One bar per base stat plus one for the total, which is why the arrays are one longer than
     * Stat.BASE_STATS.
     */
    private ProgressBar[] statBars = new ProgressBar[Stat.BASE_STATS.length + 1];
    private Label[] statValueLabels = new Label[Stat.BASE_STATS.length + 1];
    private final ScrollPane entryScroll;
    private ScrollPane movesScroll;
    private TabbedPane tabs;
    private DialogLayout evolutionPanel;
    private ScrollPane evolutionScroll;
    private DialogLayout infoRowsPanel;
    private ScrollPane infoScroll;

    /**
     * Builds the list panel, the five tab pages and their layouts, then calls updateList once so
     * the grid is filled before the frame is shown. The tabs start hidden, so the frame opens in
     * list mode.
     */
    public MonsterdexFrame(final MainGui mainGui, BitSet2 owner) {
        super(Globals.isTouchInput());
        this.ownership = owner;
        addCloseCallback(new Runnable() {
            @Override
            public final void run() {
                mainGui.clearTargetPanel();
            }
        });
        // Touch input uses a narrower grid, matching the 400 pixel list width set in layout().
        if (Globals.isTouchInput()) {
            columns = 3;
        }
        setTheme("monsterdex-frame");
        setTitle(Messages.get(1));
        setResizableAxis(ResizableFrame.ResizableAxis.NONE);

        this.entryScroll = new ScrollPane();
        this.entryScroll.setFixed(ScrollPane.Fixed.HORIZONTAL);

        this.speciesLabel = new WrappedLabel();
        // The picture box is 155 square, or 200 on touch input. setSpecies centres sprites against
        // an 80 pixel midpoint and shifts them further on touch input.
        this.picture = new SpriteLabel(Globals.isTouchInput() ? 200 : 155, Globals.isTouchInput() ? 200 : 155);
        this.picture.setTheme("monstergear-pic");
        this.showButton = new Button(Messages.get(1727));
        this.showButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // The sound plays only for a species with ownership layer 0 set. This matches the
                // enabled state setSpecies gives the button, and also guards key A, which fires
                // this callback directly.
                if (species != null && owner.isSet((byte) 0, species.id)) {
                    SfxPlayer.playSfx(species.id);
                }
            }
        });
        this.listPanel = new DialogLayout();
        this.mainPanel = new DialogLayout();
        Button detailsButton = new Button(Messages.get(58));
        detailsButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // This button is added to the layout only off touch input. On touch input the list
                // stays visible beside the tabs, so it is not needed.
                showListPanel();
            }
        });
        this.detailsPanel = new DialogLayout();
        this.detailsPanel.setTheme("label-area-monsterdex");

        this.speciesLabel.setTheme("label-value-dex2");
        this.abilitiesValue.setTheme("label-value-dex2");
        this.weightValue.setTheme("label-value-dex2");
        this.eggGroupsValue.setTheme("label-value-dex2");
        this.typesValue.setTheme("label-value-dex2");

        Label titleLabel = new Label(Messages.get(1706));
        Label speciesTitle = new Label(Messages.get(1707));
        Label abilitiesTitle = new Label(Messages.get(1708));
        Label weightTitle = new Label(Messages.get(1709));
        Label eggGroupsTitle = new Label(Messages.get(1710));
        Label typesTitle = new Label(Messages.get(1730));
        titleLabel.setTheme("label-title-dex");
        speciesTitle.setTheme("label-title-dex");
        abilitiesTitle.setTheme("label-title-dex");
        weightTitle.setTheme("label-title-dex");
        eggGroupsTitle.setTheme("label-title-dex");
        typesTitle.setTheme("label-title-dex");
        this.activeToggle = new ToggleButton();
        this.activeToggle.setActive(false);
        // Flipping the toggle rebuilds the grid. When active, updateList keeps only species with
        // ownership layer 0 set.
        this.activeToggle.addCallback(new Runnable() {
            @Override
            public final void run() {
                updateList();
            }
        });
        Label activeLabel = new Label(Messages.get(1700));
        activeLabel.setLabelFor(this.activeToggle);
        this.ownedBar = new ProgressBar();
        this.ownedBar.setValue(0.0F);
        this.ownedBar.setTheme("progressbar-white");
        this.caughtBar = new ProgressBar();
        this.caughtBar.setValue(0.0F);
        this.caughtBar.setTheme("progressbar-blue");
        this.shinyBar = new ProgressBar();
        this.shinyBar.setValue(0.0F);
        this.shinyBar.setTheme("progressbar-green");
        // The two type sprites sit side by side. setSpecies moves the front one to x 260 when the
        // species has a single type, and back to 205 when it has two.
        this.frontPicture = new SpriteLabel(315, Globals.isTouchInput() ? 40 : 24);
        this.frontPicture.sprite.setOffset(205, 5);
        this.backPicture = new SpriteLabel(0, Globals.isTouchInput() ? 40 : 24);
        this.backPicture.sprite.setOffset(-60, 5);
        this.frontPicture.setTheme("label-value-dex2");
        this.detailsPanel
           .setHorizontalGroup(this.detailsPanel.createParallelGroup()
            .addGroups(
               detailsPanel.createSequentialGroup(titleLabel)
                  .addGroup(detailsPanel.createSequentialGroup(this.frontPicture, this.backPicture)),
               detailsPanel.createSequentialGroup(speciesTitle, this.speciesLabel),
               detailsPanel.createSequentialGroup(abilitiesTitle, this.abilitiesValue),
               detailsPanel.createSequentialGroup(typesTitle, this.typesValue),
               detailsPanel.createSequentialGroup(weightTitle, this.weightValue),
               detailsPanel.createSequentialGroup(eggGroupsTitle, this.eggGroupsValue)
            )
         );
        this.detailsPanel
           .setVerticalGroup(this.detailsPanel.createSequentialGroup()
            .addGroups(
               detailsPanel.createParallelGroup(titleLabel)
                  .addGroup(detailsPanel.createParallelGroup(this.frontPicture, this.backPicture)),
               detailsPanel.createParallelGroup(speciesTitle, this.speciesLabel),
               detailsPanel.createParallelGroup(abilitiesTitle, this.abilitiesValue),
               detailsPanel.createParallelGroup(typesTitle, this.typesValue),
               detailsPanel.createParallelGroup(weightTitle, this.weightValue),
               detailsPanel.createParallelGroup(eggGroupsTitle, this.eggGroupsValue)
            )
         );
        // The picture column and the details column sit side by side. Off touch input, the button
        // that returns to the list sits under the details.
        DialogLayout.Group mainVGroup = this.mainPanel.createParallelGroup()
         .addGroups(
            this.mainPanel.createSequentialGroup(this.picture, this.showButton),
            Globals.isTouchInput()
               ? this.mainPanel.createSequentialGroup(this.detailsPanel)
               : this.mainPanel.createSequentialGroup(this.detailsPanel, detailsButton)
         );
        DialogLayout.Group mainHGroup = this.mainPanel.createSequentialGroup()
         .addGap(5)
         .addGroups(
            this.mainPanel.createParallelGroup(this.picture, this.showButton),
            Globals.isTouchInput()
               ? this.mainPanel.createParallelGroup(this.detailsPanel)
               : this.mainPanel.createParallelGroup(this.detailsPanel, detailsButton)
         )
         .addGap(5);
        this.mainPanel.setVerticalGroup(mainVGroup);
        this.mainPanel.setHorizontalGroup(mainHGroup);
        this.ownedLabel = new Label(Messages.get(1701));
        this.caughtLabel = new Label(Messages.get(1702));
        this.shinyLabel = new Label(Messages.get(1728));
        this.searchField = new EditField();
        this.searchField.setTheme("editfield-search");
        // The callback fires for every key handled by the field, so the whole grid is rebuilt on
        // each edit.
        this.searchField.addCallback(new EditField.Callback() {
            @Override
            public final void callback(int key) {
                updateList();
            }
        });
        // Entry 0 means no tier filter. Entry n + 1 is the nth Tier in values() order, and
        // updateList subtracts one before calling Tier.fromId.
        SimpleChangableListModel<String> formModel = new SimpleChangableListModel<>();
        formModel.addElement(Messages.get(5749));

        for (Tier tier : Tier.values()) {
            formModel.addElement(Messages.get(tier.displayId));
        }

        this.formCombo = new ComboBox<>(formModel);
        this.formCombo.setSelected(0);
        this.formCombo.addCallback(new Runnable() {
            @Override
            public final void run() {
                updateList();
            }
        });
        DialogLayout.Group searchRow = this.listPanel.createSequentialGroup();
        DialogLayout.Group searchGroup = this.listPanel.createParallelGroup();
        // The search row joins the list layout only off touch input. On touch the two widgets are
        // added to the frame directly and placed in layout().
        if (!Globals.isTouchInput()) {
            searchGroup.addWidgets(this.searchField, this.formCombo);
            searchRow.addWidgets(this.searchField, this.formCombo);
        }

        // The 24 pixel top gap leaves room above the grid. On touch input the search row is empty
        // here, and layout() places the search field and combo at the top of the frame.
        this.listPanel
           .setVerticalGroup(this.listPanel.createSequentialGroup()
            .addGap(24)
            .addGroup(searchGroup)
            .addWidget(this.entryScroll)
            .addGroup(
               this.listPanel.createParallelGroup(
                  listPanel.createSequentialGroup(this.ownedLabel, this.ownedBar),
                  listPanel.createSequentialGroup(this.caughtLabel, this.caughtBar),
                  listPanel.createSequentialGroup(this.shinyLabel, this.shinyBar)
               )
            )
            .addGap(5)
         );
        this.listPanel
           .setHorizontalGroup(this.listPanel.createParallelGroup()
            .addGroup(searchRow)
            .addWidget(this.entryScroll)
            .addGroup(
               this.listPanel.createSequentialGroup(
                  this.listPanel.createParallelGroup(this.ownedLabel, this.ownedBar),
                  this.listPanel.createParallelGroup(this.caughtLabel, this.caughtBar),
                  this.listPanel.createParallelGroup(this.shinyLabel, this.shinyBar)
               )
            )
         );
        // On touch input the search field and combo become direct children of the frame rather
        // than of listPanel, so layout() has to position them by hand.
        this.add(this.listPanel);
        if (Globals.isTouchInput()) {
            this.add(this.searchField);
            this.add(this.formCombo);
        }

        // The moves, encounter and evolution pages share a pattern: an outer layout holding a
        // ScrollPane whose content is a themed inner layout. setSpecies resets each scroll
        // position to 0 when the species changes.
        DialogLayout movesFrame = new DialogLayout();
        this.movesPanel = new DialogLayout();
        this.movesPanel.setTheme("label-area-monsterdex");
        this.movesScroll = new ScrollPane();
        this.movesScroll.setContent(this.movesPanel);
        this.movesList = new MoveTable();
        movesFrame.setVerticalGroup(movesFrame.createParallelGroup().addWidget(this.movesScroll));
        movesFrame.setHorizontalGroup(movesFrame.createSequentialGroup().addWidget(this.movesScroll));
        this.movesPanel.setHorizontalGroup(this.movesPanel.createParallelGroup(this.movesList));
        this.movesPanel.setVerticalGroup(this.movesPanel.createSequentialGroup(this.movesList));
        this.statsPanel = new DialogLayout();
        this.statsPanel.setTheme("label-area-monsterdex");

        // The bars are created before their themes are set. Indices 0 to 5 follow the base stat
        // order, and index 6 is the total.
        for (int i = 0; i < this.statBars.length; i++) {
            this.statBars[i] = new ProgressBar();
        }

        this.statBars[0].setTheme("progressbar-hp");
        this.statBars[1].setTheme("progressbar-attack");
        this.statBars[2].setTheme("progressbar-defense");
        this.statBars[3].setTheme("progressbar-spatk");
        this.statBars[4].setTheme("progressbar-spdef");
        this.statBars[5].setTheme("progressbar-speed");
        this.statBars[6].setTheme("progressbar-total");
        Label[] statLabels = new Label[this.statBars.length];
        Widget[] statWidgets = new Widget[this.statBars.length];
        DialogLayout.Group statsHGroup = this.statsPanel.createParallelGroup();
        DialogLayout.Group statsVGroup = this.statsPanel.createSequentialGroup();

        for (int i = 0; i < this.statBars.length; i++) {
            // the last row is the total of all stats
            if (i + 1 < this.statBars.length) {
                statLabels[i] = new Label(Messages.get(Stat.BASE_STATS[i].id + 1720));
            } else {
                statLabels[i] = new Label(Messages.get(Stat.BASE_STATS.length + 1720));
            }

            // Each bar is wrapped in a plain Widget, so the layout sizes the wrapper and the bar
            // keeps the fixed 250 by 8 size set in layout().
            this.statValueLabels[i] = new Label("-");
            statWidgets[i] = new Widget();
            statWidgets[i].add(this.statBars[i]);
            statsHGroup.addGroup(this.statsPanel.createSequentialGroup(statLabels[i], this.statValueLabels[i], statWidgets[i]));
            statsVGroup.addGroup(this.statsPanel.createParallelGroup(statLabels[i], this.statValueLabels[i], statWidgets[i]));
        }

        this.statsPanel.setHorizontalGroup(statsHGroup);
        this.statsPanel.setVerticalGroup(statsVGroup);
        DialogLayout evolutionFrame = new DialogLayout();
        this.evolutionPanel = new DialogLayout();
        this.evolutionPanel.setTheme("label-area-monsterdex");
        this.evolutionScroll = new ScrollPane();
        this.evolutionScroll.setContent(this.evolutionPanel);
        evolutionFrame.setVerticalGroup(evolutionFrame.createParallelGroup().addWidget(this.evolutionScroll));
        evolutionFrame.setHorizontalGroup(evolutionFrame.createSequentialGroup().addWidget(this.evolutionScroll));
        // The evolution layout starts with empty groups. setSpecies clears them and adds one
        // column per tree level, and arrow columns between levels.
        this.evolutionPanel.setHorizontalGroup(this.evolutionPanel.createSequentialGroup());
        this.evolutionPanel.setVerticalGroup(this.evolutionPanel.createParallelGroup());
        DialogLayout infoFrame = new DialogLayout();
        this.infoRowsPanel = new DialogLayout();
        this.infoRowsPanel.setTheme("label-area-monsterdex");
        this.infoScroll = new ScrollPane();
        this.infoScroll.setContent(this.infoRowsPanel);
        infoFrame.setVerticalGroup(infoFrame.createParallelGroup().addWidget(this.infoScroll));
        infoFrame.setHorizontalGroup(infoFrame.createSequentialGroup().addWidget(this.infoScroll));
        // The encounter rows start empty. addInfoRow appends to these groups, so setSpecies clears
        // them before adding its header row.
        this.infoRowsPanel.setHorizontalGroup(this.infoRowsPanel.createParallelGroup());
        this.infoRowsPanel.setVerticalGroup(this.infoRowsPanel.createSequentialGroup());
        // Tab order fixes the indices handleEvent relies on: 0 summary, 1 moves, 2 stats, 3
        // encounter rows, 4 evolution.
        this.tabs = new TabbedPane();
        this.tabs.addTab(Messages.get(1703), this.mainPanel);
        this.tabs.addTab(Messages.get(1704), movesFrame);
        this.tabs.addTab(Messages.get(1717), this.statsPanel);
        this.tabs.addTab(Messages.get(1775), infoFrame);
        this.tabs.addTab(Messages.get(2550), evolutionFrame);
        this.tabs.setVisible(false);
        this.add(this.tabs);
        this.updateList();
    }

    /**
     * Returns null when entries is empty or the index is past its end, so callers check before
     * focusing or firing the button.
     */
    private Button selectedButton() {
        return this.selectedIndex >= this.entries.length ? null : this.entries[this.selectedIndex];
    }

    /**
     * Returns to list mode. On touch input the list never hides, so this only hides the tabs and
     * restores the plain title.
     */
    private void showListPanel() {
        this.tabs.setVisible(false);
        this.listPanel.setVisible(true);
        this.setTitle(Messages.get(1));
    }

    /**
     * Appends one five-column row to infoRowsPanel, so rows appear in call order. When known is
     * false every cell shows the same placeholder, hiding the values while keeping the row count.
     */
    private void addInfoRow(boolean known, String learnMode, String levelText, String powerText, String rateText, String notesText, boolean isHeader) {
        Label modeLabel = new Label(!known ? "???" : learnMode);
        Label levelLabel = new Label(!known ? "???" : levelText);
        Label powerLabel = new Label(!known ? "???" : powerText);
        Label rateLabel = new Label(!known ? "???" : rateText);
        Label notesLabel = new Label(!known ? "???" : notesText);
        modeLabel.setTheme(isHeader ? "label-title-dex-medium" : "label-value-dex-medium");
        levelLabel.setTheme(isHeader ? "label-title-dex-small" : "label-value-dex-small");
        powerLabel.setTheme(isHeader ? "label-title-dex-name" : "label-value-dex-name");
        rateLabel.setTheme(isHeader ? "label-title-dex-smallest" : "label-value-dex-smallest");
        notesLabel.setTheme(isHeader ? "label-title-dex-medium" : "label-value-dex-medium");
        this.infoRowsPanel
           .getVerticalGroup()
           .addGroup(this.infoRowsPanel.createParallelGroup(modeLabel, levelLabel, powerLabel, rateLabel, notesLabel));
        this.infoRowsPanel
           .getHorizontalGroup()
           .addGroup(this.infoRowsPanel.createSequentialGroup(modeLabel, levelLabel, powerLabel, rateLabel, notesLabel));
    }

    /**
     * Turns one encounter record into a row. Columns are the trait text, the step message, the
     * rarity, the level range and the flag text, in the order of the header built in setSpecies.
     */
    private void addLocationRow(boolean caught, Attribute2 record) {
        String trait = Messages.get(record.trait.encounterId);
        // Levels show as a range, or a single number when both ends match. For example min 3 and
        // max 7 give "3 - 7", while min 5 and max 5 give "5".
        String levels = (int) record.min + " - " + (int) record.max;
        if (record.min == record.max) {
            levels = (int) record.min + "";
        }

        // The flag bits are tested in the order 1, 2, 4, 16 and the first match wins. A record
        // with none of them keeps the placeholder.
        String flags = "???";
        if (record.hasFlag((byte) 1)) {
            flags = Messages.get(1782);
        } else if (record.hasFlag((byte) 2)) {
            flags = Messages.get(1783);
        } else if (record.hasFlag((byte) 4)) {
            flags = Messages.get(1784);
        } else if (record.hasFlag((byte) 16)) {
            flags = Messages.get(1795);
        }

        // The rarity message id combines step and power. For example step 2 and power 30 give
        // 140000 + 2000 + 30 = 142030. Masking with 255 keeps power in 0 to 255 even if the field
        // is signed. Flag 8 replaces this text whatever the id resolves to.
        String rarity = Messages.getOrDefault(140000 + record.step * 1000 + (record.power & 255), "???");
        if (record.hasFlag((byte) 8)) {
            rarity = Messages.get(1790);
        }

        // Two traits override the text set from encounterId. GRASS swaps it only for type 1 or 2.
        // FISHING_ROD always swaps it, treating a negative type as 2, so type 0 gives message
        // 245445.
        switch (record.trait) {
            case GRASS:
                switch (record.type) {
                    case 1:
                        trait = Messages.get(1792);
                        break;
                    case 2:
                        trait = Messages.get(1793);
                }
                break;
            case FISHING_ROD:
                trait = Messages.get((record.type < 0 ? (byte) 2 : record.type) + 245445);
        }

        // The encounter details are hidden behind the placeholder unless layer 0 is set for the
        // species. The rows themselves are always added.
        this.addInfoRow(caught, trait, Messages.get(250000 + record.step), rarity, levels, flags, false);
    }

    /**
     * Moves keyboard focus to the selected grid button, scrolls it into view and shows its
     * tooltip. With no selection it only hides the tooltip.
     */
    private void focusSelected() {
        Button selected = this.selectedButton();
        if (selected != null) {
            FocusManager.tryRequestFocus(selected);
            if (this.selectedButton() != null) {
                int scrollTop = this.entryScroll.getInnerY();
                int scrollPos = this.entryScroll.getScrollPositionY();
                // This converts the button's screen y into content coordinates by removing the
                // pane's inner y and adding the current scroll offset.
                int targetY = this.selectedButton().getInnerY() - scrollTop + scrollPos;
                // scroll only when the selection leaves the visible area
                if (targetY - scrollPos > 150 || targetY < scrollPos) {
                    // The selection is placed 100 pixels below the top of the view. For example, a
                    // button at content y 220 with scroll 0 is 220 below the top, past 150, so the
                    // scroll becomes 120.
                    this.entryScroll.setScrollPositionY(this.selectedButton().getInnerY() - scrollTop + scrollPos - 100);
                }
            }

            // A SpeciesButton may have no tooltip content, and then any tooltip left from a
            // previous selection is hidden instead.
            if (selected.getTooltipContent() != null) {
                GameScreen.getInstance()
                   .showTooltip(selected, selected.getTooltipContent(), Alignment.BOTTOM);
            } else {
                GameScreen.getInstance().hideTooltip();
            }
        } else {
            GameScreen.getInstance().hideTooltip();
        }
    }

    /**
     * Switches to detail mode and fills all five tabs for the given species. It must not be given
     * null, because species.id is read without a check. Layer 0 decides the sprite and name, layer
     * 1 decides the details, and the move, encounter and evolution tabs are rebuilt every time.
     */
    public final void setSpecies(Species species) {
        this.species = species;
        // When the tabs are already open, another species resets to the summary tab. The first
        // call opens the tabs and, off touch input, hides the grid they replace.
        if (this.tabs.isVisible()) {
            this.tabs.setActiveTab(this.tabs.getTab(0));
        } else {
            this.tabs.setVisible(true);
            if (!Globals.isTouchInput()) {
                this.listPanel.setVisible(false);
            }
        }

        this.movesScroll.setScrollPositionY(0);
        this.infoScroll.setScrollPositionY(0);
        this.evolutionScroll.setScrollPositionY(0);
        // Record ids are zero-padded to three digits, so 7 shows as 007 and 152 as 152. Longer ids
        // show in full.
        NumberFormat format = new DecimalFormat("000");
        boolean caught = this.ownership.isSet((byte) 0, species.id);
        this.showButton.setEnabled(caught);
        // The first frame is taken before the readiness check because the centring below always
        // needs its size. When the cache is not ready, only that single frame is shown.
        TextureRegionHandle[] frames = SpriteCache2.getInstance().getSprites(species.id, false, false, (byte) 0, false);
        TextureRegionHandle firstFrame = frames[0];
        int[] offsets;
        if (SpriteCache2.getInstance().isReady(species.id, false, (byte) 0, false)) {
            offsets = SpriteCache2.getInstance().getFrameOffsets(species.id, false, (byte) 0, false);
        } else {
            frames = null;
            offsets = null;
        }

        // Centres the frame around point 80, 80. For example, a region 64 wide gives cx = 80 - 32
        // = 48.
        int cx = 80 - firstFrame.getTextureRegion().getRegionWidth() / 2;
        int cy = 80 - firstFrame.getTextureRegion().getRegionHeight() / 2;
        // Only sequences longer than two frames are animated, with the offsets array used as frame
        // durations. Anything else shows the first frame alone.
        if (frames != null && frames.length > 2) {
            this.picture.sprite.setFrames(frames);
            this.picture.sprite.setFrameDurations(offsets);
            this.picture.sprite.hoverAnimated = true;
        } else {
            this.picture.sprite.setFrames(firstFrame);
        }

        // At scale 2 the offset is pulled back by half the sprite size, less 20 horizontally and
        // 40 vertically, to fit the larger touch picture box.
        if (Globals.isTouchInput()) {
            this.picture.sprite.scale = 2.0F;
            cx = (int) (cx - (this.picture.sprite.width / 2.0F - 20.0F));
            cy = (int) (cy - (this.picture.sprite.height / 2.0F - 40.0F));
        }

        this.picture.sprite.setOffset(cx, cy);
        // Without layer 0 the sprite is drawn in black at alpha 127 of 255, about half opacity,
        // and the name is replaced by question marks in both the label and the window title.
        if (caught) {
            this.picture.sprite.setTint(null);
            this.picture.setText(Messages.get(1705) + " " + format.format(species.getRecordId(this.currentForm)) + " " + species.getName());
            this.setTitle(Messages.get(1705) + " " + format.format(species.getRecordId(this.currentForm)) + " " + species.getName());
        } else {
            this.picture.sprite.setTint(new Color((byte) 0, (byte) 0, (byte) 0, (byte) 127));
            this.picture.setText(Messages.get(1705) + " " + format.format(species.getRecordId(this.currentForm)) + " ???");
            this.setTitle(Messages.get(1705) + " " + format.format(species.getRecordId(this.currentForm)) + " ???");
        }

        this.movesList.clearEntries();

        // Every stat row is reset to an unknown value and an empty bar first, so a species that
        // fails the reveal check below shows no values left from the previous one.
        for (int i = 0; i < this.statBars.length; i++) {
            this.statValueLabels[i].setText("? / " + maxStats[i]);
            this.statBars[i].setValue(0.0F);
        }

        // Details, stats and move reveal need both flag 1 and a non-null
        // Globals.errorHandler.extraSlot. errorHandler.extraSlot also picks message 235 or 236 for the
        // species text.
        if (this.ownership.isSet((byte) 1, species.id) && Globals.errorHandler.extraSlot != null) {
            this.speciesLabel
               .setText(Messages.format(MessageMode.MESSAGES, 235 + (Globals.errorHandler.extraSlot.isAlternateFormat() ? 1 : 0), species.id));
            this.speciesLabel.adjustSize();
            this.frontPicture.setText(Messages.format(MessageMode.MESSAGES, 260, species.id));
            this.frontPicture.sprite.setImage(
               Skin.getInstance().getTypeImage(species.primaryGrowth.code)
            );
            // With one type only the front image is shown, moved right to x 260. With two types
            // both images are shown and the front one moves back to x 205.
            if (species.primaryGrowth == species.secondaryGrowth) {
                this.backPicture.sprite.clear();
                this.frontPicture.sprite.setOffset(260, 5);
            } else {
                this.backPicture.sprite.setImage(
                  Skin.getInstance().getTypeImage(species.secondaryGrowth.code)
               );
                this.frontPicture.sprite.setOffset(205, 5);
            }

            // Each bar is the stat divided by its cap in maxStats. For example, a base stat of 80
            // against a cap of 160 fills half the bar.
            for (int i = 0; i < Stat.BASE_STATS.length; i++) {
                this.statValueLabels[i].setText(species.getStat(Stat.BASE_STATS[i]) + " / " + maxStats[i]);
                this.statBars[i].setValue((float) species.getStat(Stat.BASE_STATS[i]) / maxStats[i]);
            }

            // The total row adds the six stat fields directly rather than looping over BASE_STATS.
            // Its bar uses the same sum over maxStats[6].
            this.statValueLabels[6]
               .setText(
                  species.hp
                     + species.attack
                     + species.defense
                     + species.speed
                     + species.spAttack
                     + species.spDefense
                     + " / "
                     + maxStats[6]
               );
            this.statBars[6]
               .setValue(
                  (float)
                        (
                           species.hp
                              + species.attack
                              + species.defense
                              + species.speed
                              + species.spAttack
                              + species.spDefense
                        )
                     / maxStats[6]
               );

            // Builds the EV yield text from every non-derived stat with a positive yield, joined
            // by a comma and a space. For example, yields of 1 and 2 give "+1 A, +2 B", where A
            // and B are the stats' own string forms. The text goes into abilitiesValue.
            String evYieldText = "";
            for (Stat stat : Stat.ALL) {
                if (!stat.derived && species.getEvYield(stat) > 0) {
                    if (!evYieldText.isEmpty()) {
                        evYieldText = evYieldText + ", ";
                    }

                    evYieldText = evYieldText + "+" + (int) species.getEvYield(stat) + " " + stat;
                }
            }

            this.abilitiesValue.setText(evYieldText.isEmpty() ? "None" : evYieldText);
            this.weightValue.setText(Messages.format(MessageMode.MESSAGES, 245, species.id));
            this.eggGroupsValue.setText(Messages.format(MessageMode.MESSAGES, 268, species.id));
            // The egg group names are joined the same way and shown in typesValue. An empty array
            // leaves that label blank rather than showing a placeholder.
            EggGroup[] eggGroups = species.getEggGroups();
            String groupText = "";

            for (EggGroup eggGroup : eggGroups) {
                if (!groupText.isEmpty()) {
                    groupText = groupText + ", ";
                }

                groupText = groupText + eggGroup.getName();
            }

            this.typesValue.setText(groupText);
            // enabled is set on both branches because the same movesList is reused across
            // species.
            this.movesList.model.enabled = true;
        } else {
            // This branch hides everything revealed above behind question marks and clears both
            // type images. The move entries below are still added, with the model's enabled flag
            // turned off.
            this.speciesLabel.setText("?????");
            this.frontPicture.setText("????? " + Messages.get(0));
            this.frontPicture.sprite.clear();
            this.backPicture.sprite.clear();
            this.abilitiesValue.setText("?????");
            this.typesValue.setText("?????");
            this.weightValue.setText("?????");
            this.eggGroupsValue.setText("?????");
            this.movesList.model.enabled = false;
        }

        // Moves are added by source: level-up moves, item-taught moves, pre-evolution moves, egg
        // moves, tutor moves and special moves. sortEntries then orders the whole table at the
        // end.
        for (LevelMove data : species.learnableMoves) {
            this.movesList.addEntry(new MoveTable.MoveEntry(data.moveId, data.level, null, null));
        }

        // Items are sorted by their natural order, and only the first item with each display name
        // is tested. Later duplicates are skipped even if they teach a different move.
        ArrayList<Item> items = new ArrayList<>(ItemRegistry.getInstance().getAllItems());
        Collections.sort(items);
        HashSet<String> seenNames = new HashSet<>();

        for (Item item : items) {
            String itemname = item.getDisplayName();
            if (!seenNames.contains(itemname)) {
                seenNames.add(itemname);
                // Items with a mapId of 0 or less never add an entry. Otherwise the item's mapId
                // doubles as the move id checked against the species and stored in the entry.
                if (item.mapId > 0 && species.hasTypeMove(MoveLearnMethod.MOVE_LEARNER_TOOLS, item.mapId)) {
                    this.movesList.addEntry(new MoveTable.MoveEntry(item.mapId, (byte) 0, null, item));
                }
            }
        }

        for (short move : species.getTypeMoves(MoveLearnMethod.PREVO_MOVES)) {
            this.movesList.addEntry(new MoveTable.MoveEntry(move, (byte) 0, MoveLearnMethod.PREVO_MOVES, null));
        }

        TShortHashSet visited = new TShortHashSet();
        TShortHashSet added = new TShortHashSet();

        // egg moves of all pre-evolutions, each move once
        for (Species current = species; current != null && !visited.contains(current.id); current = current.preEvolution) {
            // visited stops the walk if the preEvolution chain loops back on itself. added keeps a
            // move shared by several ancestors from appearing more than once.
            visited.add(current.id);

            for (short move : current.getTypeMoves(MoveLearnMethod.EGG_MOVES)) {
                if (!added.contains(move)) {
                    added.add(move);
                    this.movesList.addEntry(new MoveTable.MoveEntry(move, (byte) 0, MoveLearnMethod.EGG_MOVES, null));
                }
            }
        }

        for (short move : species.getTypeMoves(MoveLearnMethod.MOVE_TUTOR)) {
            this.movesList.addEntry(new MoveTable.MoveEntry(move, (byte) 0, MoveLearnMethod.MOVE_TUTOR, null));
        }

        for (short move : species.getTypeMoves(MoveLearnMethod.SPECIAL_MOVES)) {
            this.movesList.addEntry(new MoveTable.MoveEntry(move, (byte) 0, MoveLearnMethod.SPECIAL_MOVES, null));
        }

        this.movesList.sortEntries();
        // Clearing both groups removes the previous species' rows before the header is added. The
        // header uses known set to true so its titles are never hidden.
        this.infoRowsPanel.getHorizontalGroup().clear(true);
        this.infoRowsPanel.getVerticalGroup().clear(true);
        this.addInfoRow(
           true,
           Messages.get(1776),
           Messages.get(1777),
           Messages.get(1778),
           Messages.get(1779),
           Messages.get(1781),
           true
        );
        // A species without records gets one placeholder row showing message 1791. Otherwise
        // records are listed in the registry's iteration order.
        boolean hasRecords = !AttributeRegistry.getInstance().getOrCreate(species.id).attributes.isEmpty();
        if (!hasRecords) {
            this.addInfoRow(true, "--", "--", Messages.get(1791), "--", "--", false);
        } else {
            Iterator<Attribute2> recordIterator = AttributeRegistry.getInstance().getOrCreate(species.id).attributes.iterator();

            while (recordIterator.hasNext()) {
                this.addLocationRow(caught, recordIterator.next());
            }
        }

        // Each level adds columns to the horizontal sequential group. The gaps added before and
        // after the columns centre them horizontally.
        this.evolutionPanel.getHorizontalGroup().clear(true);
        this.evolutionPanel.getVerticalGroup().clear(true);
        this.evolutionPanel.getHorizontalGroup().addGap();
        EvolutionTree tree = new EvolutionTree(species);
        boolean firstLevel = true;

        // Levels are taken in the map's value order. Every level after the first gets an arrow
        // column first, then its own column. Each column is a parallel group horizontally and a
        // gap-padded sequence vertically.
        for (SpeciesLevel level : tree.levels.values()) {
            SizedButton[] buttons = new SizedButton[0];

            // pass 0 adds the arrow column before a level, pass 1 the level itself
            for (int pass = 0; pass < 2; pass++) {
                if (pass == 0) {
                    if (firstLevel) {
                        firstLevel = false;
                        continue;
                    }

                    // The arrow column is as tall as the larger of the level's species and
                    // evolution lists, so it lines up with the column that follows.
                    buttons = new SizedButton[Math.max(level.getSpecies().length, level.getLearns().length)];

                    for (int i = 0; i < buttons.length; i++) {
                        buttons[i] = new SizedButton("\u2500\u27a4", 46, 46);
                        buttons[i].setTheme("monsterdex-button-evo-tree");
                    }
                } else if (level.getSpecies().length > 0) {
                    Species[] speciesLevel = level.getSpecies();
                    SizedButton[] speciesButtons = new SizedButton[speciesLevel.length];

                    for (int i = 0; i < speciesButtons.length; i++) {
                        speciesButtons[i] = new SpeciesButton(this, speciesLevel[i], this.currentForm);
                        speciesButtons[i].setText("");
                        speciesButtons[i].overlay.setOffset(5, 2);
                    }

                    // The wider layout applies only when the level flags exceed the species count
                    // rounded up to odd. For example, with 2 species and flags 3, 3 is not more
                    // than 3, so the two buttons are used as they are and later padded to 3.
                    if (tree.getLevelFlags(level.generation) > (speciesButtons.length | 1)) {
                        buttons = new SizedButton[tree.getLevelFlags(level.generation)];

                        for (int i = 0; i < buttons.length; i++) {
                            buttons[i] = new SizedButton("\u2500\u27a4", 46, 46);
                            buttons[i].setTheme("monsterdex-button-evo-tree");
                        }

                        // Species are centred among the arrow slots. For example, flags 5 and one
                        // species give free 4 and start index 2. The species goes in slot 2, slots
                        // 0 and 4 are relabelled, and so are slots 1 and 3.
                        int freeSlots = buttons.length - speciesButtons.length;
                        int startIndex = (buttons.length - speciesButtons.length) / 2;

                        for (int i = 0; i < speciesButtons.length; i++) {
                            buttons[i + startIndex] = speciesButtons[i];
                        }

                        // The outer slots get different text only when the species leave at least
                        // two, or four, slots free. With one free slot all the arrows keep their
                        // original text.
                        if (freeSlots >= 2) {
                            buttons[0].setText("\u250c\u2500");
                            buttons[buttons.length - 1].setText("\u2514\u2500");
                            if (freeSlots >= 4) {
                                buttons[1].setText("\u251c\u2500");
                                buttons[buttons.length - 2].setText("\u251c\u2500");
                            }
                        }
                    } else {
                        buttons = speciesButtons;
                    }
                } else if (level.getLearns().length > 0) {
                    // This branch runs only when the level has no species. The level's evolutions
                    // are then shown as buttons that also read the ownership bits.
                    Evolution[] evolutions = level.getLearns();
                    buttons = new SizedButton[evolutions.length];

                    for (int i = 0; i < buttons.length; i++) {
                        buttons[i] = new EvolutionButton(evolutions[i], this.ownership);
                    }
                }

                // an even count gets an invisible middle slot so the column stays centered
                if (buttons.length > 0 && buttons.length % 2 == 0) {
                    // The second half moves down by one slot. For example, 4 buttons go to indices
                    // 0, 1, 3 and 4 with the hidden spacer at 2, so the column keeps an odd count
                    // and a true middle.
                    SizedButton[] paddedButtons = new SizedButton[buttons.length + 1];

                    for (int i = 0; i < buttons.length; i++) {
                        paddedButtons[i + (i >= buttons.length / 2 ? 1 : 0)] = buttons[i];
                    }

                    paddedButtons[buttons.length / 2] = new SizedButton("", 46, 46);
                    paddedButtons[buttons.length / 2].setVisible(false);
                    buttons = paddedButtons;
                }

                // Gaps on both sides centre each column vertically, so columns of different
                // heights line up on their middle slot.
                this.evolutionPanel.getVerticalGroup()
                   .addGroup(this.evolutionPanel.createSequentialGroup().addGap().addWidgets(buttons).addGap());
                this.evolutionPanel.getHorizontalGroup().addGroup(this.evolutionPanel.createParallelGroup(buttons));
            }
        }

        // This closing gap pairs with the one added after the clear, giving equal space on both
        // sides of the tree.
        this.evolutionPanel.getHorizontalGroup().addGap();
    }

    /**
     * After the fade-out finishes the frame asks for focus back, so key handling returns to
     * handleEvent.
     */
    @Override
    protected final void onFadeOut() {
        super.onFadeOut();
        FocusManager.tryRequestFocus(this);
    }

    /**
     * The empty override skips the base handling of the theme's minimum size for this frame.
     */
    @Override
    protected final void applyThemeMinSize(ThemeInfo themeInfo) {
    }

    /**
     * Hides any tooltip opened by focusSelected, so it does not remain on screen after the frame
     * is gone.
     */
    @Override
    protected final void beforeRemoveFromGUI(GUI gui) {
        super.beforeRemoveFromGUI(gui);
        GameScreen.getInstance().hideTooltip();
    }

    /**
     * Key presses are handled in two modes. With the tabs visible, up and down scroll the current
     * page, left and right switch tabs, A plays the sound on the summary tab and B returns to the
     * list. Otherwise the keys move through the grid, A opens the selected entry and B closes the
     * frame. Unmatched keys and all other events go to the base handler.
     */
    @Override
    public final boolean handleEvent(Event evt) {
        boolean consumed = true;
        // Any mouse event hides the tooltip first. The event itself still falls through to the
        // base handler because it is not a key event.
        if (evt.isMouseEvent()) {
            GameScreen.getInstance().hideTooltip();
        }

        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            // While GameScreen blocks input to this window, key presses go straight to the base
            // handling.
            if (GameScreen.isInputBlocked(this)) {
                return super.handleEvent(evt);
            }

            int keyId = evt.getKeyCode();
            if (this.tabs.isVisible()) {
                GameScreen.getInstance().hideTooltip();
                // Only tabs 1, 3 and 4 scroll, by 20 pixels per press. On tabs 0 and 2 the key is
                // consumed with no effect.
                if (GameSettings.keysMatch(keyId, GameSettings.keyUp)) {
                    if (this.tabs.getActiveTabIndex() == 1) {
                        this.movesScroll.setScrollPositionY(this.movesScroll.getScrollPositionY() - 20);
                    } else if (this.tabs.getActiveTabIndex() == 3) {
                        this.infoScroll.setScrollPositionY(this.infoScroll.getScrollPositionY() - 20);
                    } else if (this.tabs.getActiveTabIndex() == 4) {
                        this.evolutionScroll.setScrollPositionY(this.evolutionScroll.getScrollPositionY() - 20);
                    }
                } else if (GameSettings.keysMatch(keyId, GameSettings.keyDown)) {
                    if (this.tabs.getActiveTabIndex() == 1) {
                        this.movesScroll.setScrollPositionY(this.movesScroll.getScrollPositionY() + 20);
                    } else if (this.tabs.getActiveTabIndex() == 3) {
                        this.infoScroll.setScrollPositionY(this.infoScroll.getScrollPositionY() + 20);
                    } else if (this.tabs.getActiveTabIndex() == 4) {
                        this.evolutionScroll.setScrollPositionY(this.evolutionScroll.getScrollPositionY() + 20);
                    }
                } else if (GameSettings.keysMatch(keyId, GameSettings.keyLeft)) {
                    this.tabs.cycleTabs(-1);
                } else if (GameSettings.keysMatch(keyId, GameSettings.keyRight)) {
                    this.tabs.cycleTabs(1);
                } else if (GameSettings.keysMatch(keyId, GameSettings.keyA)) {
                    // A on the summary tab runs the sound button's callback, which plays only for
                    // a species with layer 0 set. On other tabs A is consumed without effect.
                    if (this.tabs.getActiveTabIndex() == 0) {
                        this.showButton.getModel().fireActionCallback();
                    }
                } else if (GameSettings.keysMatch(keyId, GameSettings.keyB)) {
                    this.showListPanel();
                } else {
                    consumed = super.handleEvent(evt);
                }
            } else if (GameSettings.keysMatch(keyId, GameSettings.keyUp)) {
                // Up moves one row back only when a row exists above, and refocuses only after a
                // move. For example, index 5 with 11 columns stays put.
                if (this.selectedIndex >= this.columns) {
                    this.selectedIndex -= this.columns;
                    this.focusSelected();
                }
            } else if (GameSettings.keysMatch(keyId, GameSettings.keyDown)) {
                // Down moves only if a button exists one row below, but always refocuses. For
                // example, index 5 in a grid of 14 with 11 columns stays at 5, and its tooltip is
                // shown again.
                if (this.selectedIndex + this.columns < this.entries.length) {
                    this.selectedIndex += this.columns;
                }

                this.focusSelected();
            } else if (GameSettings.keysMatch(keyId, GameSettings.keyLeft)) {
                if (this.selectedIndex > 0) {
                    this.selectedIndex--;
                    this.focusSelected();
                }
            } else if (GameSettings.keysMatch(keyId, GameSettings.keyRight)) {
                // Right stops at the last button but still refocuses. Left, above, refocuses only
                // after a move, and it wraps to the previous row because the index is linear.
                if (this.selectedIndex + 1 < this.entries.length) {
                    this.selectedIndex++;
                }

                this.focusSelected();
            } else if (GameSettings.keysMatch(keyId, GameSettings.keyA)) {
                // A fires the selected button's action and then hides the tooltip that
                // focusSelected showed for it.
                Button selected = this.selectedButton();
                if (selected != null) {
                    selected.getModel().fireActionCallback();
                    GameScreen.getInstance().hideTooltip();
                }
            } else if (GameSettings.keysMatch(keyId, GameSettings.keyB)) {
                // B in list mode closes the frame through the shared MainGui instance, the same
                // action as the close callback set in the constructor.
                MainGui.instance.clearTargetPanel();
            } else {
                consumed = super.handleEvent(evt);
            }
        } else {
            consumed = super.handleEvent(evt);
        }

        return consumed;
    }

    @Override
    protected final void layout() {
        // The bars get a fixed size before the base layout runs, so their wrapper widgets do not
        // resize them.
        for (int i = 0; i < this.statBars.length; i++) {
            this.statBars[i].setSize(250, 8);
        }

        super.layout();
        if (Globals.isTouchInput()) {
            // The touch layout fills the Globals.screenHost area: a list 400 pixels wide at the left,
            // and the tabs in the remaining width, 120 pixels shorter than the area.
            this.setSize(Globals.screenHost.getWidth(), Globals.screenHost.getHeight());
            this.setPosition(0, 0);
            this.listPanel.setSize(400, Globals.screenHost.getHeight());
            this.listPanel.setPosition(Alignment.LEFT);
            // The tabs take the width left after the 400 pixel list and are 120 pixels shorter
            // than the area, aligned to the right edge.
            this.tabs.setSize(Globals.screenHost.getWidth() - this.listPanel.getWidth(), Globals.screenHost.getHeight() - 120);
            this.tabs.setPosition(Alignment.RIGHT);
            this.searchField.adjustSize();
            this.formCombo.adjustSize();
            this.searchField.setPosition(Alignment.TOP, 0, 0);
            // The combo sits 10 pixels to the right of the search field and 10 pixels lower.
            // adjustSize runs first, so getRight reflects the field's preferred width.
            this.formCombo.setPosition(this.searchField.getRight() + 10, this.searchField.getY() + 10);
        }
    }

    /**
     * Rebuilds the grid and the three progress bars in one pass over the species list. The counts
     * include species that the search, toggle or tier filter hides from the grid. It replaces
     * entries, resets the selection to 0 and hides any tooltip, so it can run on every keystroke
     * or filter change.
     */
    public final void updateList() {
        DialogLayout entryLayout = new DialogLayout();
        DialogLayout.Group entryHGroup = entryLayout.createSequentialGroup();
        DialogLayout.Group entryVGroup = entryLayout.createParallelGroup();
        // One reusable row buffer. After each full row is added, filling starts again at slot 0,
        // so slots beyond buttonCount may still hold buttons from an earlier row.
        SpeciesButton[] buttonRow = new SpeciesButton[this.columns];
        int buttonCount = 0;
        int cat = 0;
        int caught = 0;
        int shiny = 0;
        int totalCaught = 0;
        int totalSeen = 0;
        Tier tier = null;
        // Combo index 0 leaves tier null, and then the tier test below accepts every species.
        if (this.formCombo.getSelected() > 0) {
            tier = Tier.fromId((byte) (this.formCombo.getSelected() - 1));
        }

        List<SpeciesButton> buttons = new ArrayList<>();
        // The search text is normalized once here. Each name is then tested with containsText
        // against this value.
        String search = BufferUtils2.normalize(this.searchField.getText());

        for (Species column : PokemonTable.getInstance().getSpeciesSortedByIndex(this.currentForm)) {
            // A species with layer 1 counts toward every total. Its layer 2 bit adds to the third
            // count.
            if (this.ownership.isSet((byte) 1, column.id)) {
                caught++;
                cat++;
                if (this.ownership.isSet((byte) 2, column.id)) {
                    shiny++;
                }

                totalCaught++;
                totalSeen++;
            } else if (this.ownership.isSet((byte) 0, column.id)) {
                cat++;
                totalSeen++;
                if (!column.enabled) {
                    totalCaught++;
                }
            } else {
                // An enabled species with neither layer is left out of every count and the grid. A
                // disabled one adds to both denominators only, and can still become a button when
                // no search text is entered.
                if (column.enabled) {
                    continue;
                }

                totalSeen++;
                totalCaught++;
            }

            // With search text, a species needs both a matching name and layer 0 to stay. So
            // unnamed species never show up in search results, even ones with layer 1.
            if (this.searchField.getTextLength() > 0) {
                if (!BufferUtils2.containsText(column.getName(), search)) {
                    continue;
                }

                if (!this.ownership.isSet((byte) 0, column.id)) {
                    if (GameSettings.verboseDebugs) {
                    }

                    continue;
                }
            }

            // The active toggle keeps only layer 0 species. The tier test accepts a match on
            // either the species' main rarity or its rarityTags.
            if ((!this.activeToggle.isActive() || this.ownership.isSet((byte) 0, column.id))
                && (tier == null || column.rarity == tier || column.rarityTags.contains(tier))) {
                SpeciesButton button = new SpeciesButton(this, column, this.currentForm);
                buttonCount++;
                buttonRow[buttonCount - 1] = button;
                buttons.add(button);
                // A full row is added to both groups at once. The group named H collects rows and
                // the one named V lays out buttons in a row; they are assigned to the opposite
                // axes below.
                if (buttonCount % this.columns == 0) {
                    buttonCount = 0;
                    entryHGroup.addGroup(entryLayout.createParallelGroup().addWidgets(buttonRow));
                    entryVGroup.addGroup(entryLayout.createSequentialGroup().addWidgets(buttonRow));
                }
            }
        }

        // entries keeps every button in insertion order, independent of row breaks, for the index
        // arithmetic in handleEvent.
        this.entries = (SpeciesButton[]) buttons.toArray(new SpeciesButton[buttons.size()]);
        // The last partial row is copied into an array of exactly buttonCount, so buttons left in
        // buttonRow from the previous full row are not added a second time.
        if (buttonCount > 0) {
            SpeciesButton[] lastRow = new SpeciesButton[buttonCount];

            for (int i = 0; i < buttonCount; i++) {
                lastRow[i] = buttonRow[i];
            }

            entryHGroup.addGroup(entryLayout.createParallelGroup().addWidgets(lastRow));
            entryVGroup.addGroup(entryLayout.createSequentialGroup().addWidgets(lastRow));
        }

        // Each bar is a float ratio. For example, 30 of 120 gives 0.25. A zero denominator gives
        // NaN or infinity in Java float division rather than an exception.
        this.ownedBar.setValue((float) cat / totalSeen);
        this.caughtBar.setValue((float) caught / totalCaught);
        this.shinyBar.setValue((float) shiny / totalCaught);
        this.ownedLabel.setText(Messages.get(1701) + " " + cat + " / " + totalSeen);
        this.caughtLabel.setText(Messages.get(1702) + " " + caught + " / " + totalCaught);
        this.shinyLabel.setText(Messages.get(1728) + " " + shiny + " / " + totalCaught);
        // The group built as a sequence of rows is set as the vertical group, and the per-row
        // sequences as the horizontal group. Rows therefore stack top to bottom and each row runs
        // left to right.
        entryLayout.setVerticalGroup(entryHGroup);
        entryLayout.setHorizontalGroup(entryVGroup);
        this.entryScroll.setContent(entryLayout);
        // layout() is called directly so the touch positions and bar sizes are applied again right
        // after the new content is set.
        this.layout();
        this.selectedIndex = 0;
        GameScreen.getInstance().hideTooltip();
    }
}
