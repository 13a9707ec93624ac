/*
 * Builds a detail tab for one tournament in a StatsWindow and makes it active. One DialogLayout
 * collects rows in order: info rows, one row per trainer, rewards sorted by nature and kind, a
 * button that opens the tournament's web page, then one row per battle grouped under round
 * headings. Each battle row ends with a status label or a join button; the button's callback sends
 * a request through the session and closes the panel. The tab removes itself once another tab is
 * chosen.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.try_.av.package_.data.Envelope;
import com.dortarix.ax.try_.av.package_.data.ImportHolder;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.tournament.Battle;
import com.dortarix.ax.try_.model.tournament.Reward;
import com.dortarix.ax.try_.model.tournament.Slot;
import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.ax.try_.model.tournament.Trainer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.SpriteLabel;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.TextWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class RebuildTask implements Runnable {

    /**
     * The owner window; its tabs receive the new page and its screen is closed after a join.
     */
    final StatsWindow window;
    final Tournament tournament;

    public RebuildTask(StatsWindow window, final Tournament tournament) {
        this.window = window;
        this.tournament = tournament;
    }

    public final void run() {
        final ScrollPane scroll = new ScrollPane();
        scroll.setTheme("stats");

        // The outer layout holds only the scroll pane and becomes the tab's pane. ilayout2 carries
        // the rows and becomes the scroll content at the end.
        DialogLayout ilayout = new DialogLayout();
        ilayout.setHorizontalGroup(ilayout.createParallelGroup(scroll));
        ilayout.setVerticalGroup(ilayout.createSequentialGroup(scroll));

        DialogLayout ilayout2 = new DialogLayout();
        // Both groups start empty. Every later row appends a sequential horizontal group and a
        // parallel vertical group, so rows stack top to bottom in the order they are added.
        ilayout2.setHorizontalGroup(ilayout2.createParallelGroup());
        ilayout2.setVerticalGroup(ilayout2.createSequentialGroup());

        StatsWindow.addInfoRow(Messages.get(9159), Messages.localize(tournament.name), ilayout2);

        if (Globals.isBaseVersion()) {
            StatsWindow.addInfoRow(Messages.get(9160), tournament.tournamentId + "", ilayout2);
        }

        // The difficulty is an offset into consecutive message ids, so difficulty 2 reads message
        // 9227.
        StatsWindow.addInfoRow(Messages.get(9161), Messages.get(9225 + tournament.difficulty), ilayout2);
        StatsWindow.addInfoRow(Messages.get(9162), (int) tournament.roundCount + "", ilayout2);
        StatsWindow.addInfoRow(Messages.get(9163), tournament.typeNames(), ilayout2);
        StatsWindow.addInfoRow(Messages.get(9172), Messages.get(tournament.battleMode.nameId), ilayout2);
        StatsWindow.addInfoRow(Messages.get(9164), StatsWindow.dateFormat.format(tournament.createdTime), ilayout2);
        StatsWindow.addInfoRow(Messages.get(9165), tournament.getName(), ilayout2);
        StatsWindow.addInfoRow(Messages.get(9166), tournament.describePrize(), ilayout2);

        // With an empty trainer array, a single placeholder row is shown instead.
        if (tournament.trainers.length == 0) {
            StatsWindow.addInfoRow(Messages.get(9167), Messages.get(83), ilayout2);
        } else {
            // show trainers
            byte leadCount = 0;

            for (Trainer t : tournament.trainers) {
                if (t == null) continue;

                final Label nameLabel = new Label(Messages.get(9167));
                nameLabel.setTheme("label-title");
                // Only the first non-null trainer shows the section title; later rows keep a
                // hidden title label in the same position.
                nameLabel.setVisible(leadCount == 0);
                leadCount = 1;

                String role = "???";
                // trainerClass 0 and 1 get a role name; any other value keeps "???".
                switch (t.trainerClass) {
                    case 0:
                        role = "Organizer";
                        break;
                    case 1:
                        role = "Referee";
                        break;
                }
                final Label nameLabel0 = new Label(role);
                nameLabel0.setTheme("label-name-value");

                final Label showLabel = new SpriteLabel(24, 24, t.bundle);
                final Label showLabel0 = new Label(t.bundle.text);
                showLabel0.setTheme("label-name-icon-value");

                ilayout2.getHorizontalGroup().addGroup(ilayout2.createSequentialGroup().addWidgets(nameLabel, showLabel, showLabel0, nameLabel0));
                ilayout2.getVerticalGroup().addGroup(ilayout2.createParallelGroup().addWidgets(nameLabel, showLabel, showLabel0, nameLabel0));
            }
        }

        if (tournament.rewardValues().size() == 0) {
            StatsWindow.addInfoRow(Messages.get(9168), "--", ilayout2);
        } else {
            // The rewards are copied into a new list so they can be sorted here.
            List<Reward> inventory = new ArrayList<Reward>(tournament.rewardValues());
            Collections.sort(inventory, new Comparator<Reward>() {

                public int compare(final Reward g, final Reward g0) {
                    // Sorts by nature, then by kind within the same nature. For example, (2,0),
                    // (1,5) and (1,3) sort to (1,3), (1,5), (2,0).
                    return g.nature != g0.nature ? g.nature - g0.nature : g.kind - g0.kind;
                }

            });

            byte leadCount = 0;
            // Holds the nature of the previous row. -1 matches no listed nature, so the first
            // reward shows its placement label.
            byte leads = -1;
            for (Reward g : inventory) {
                if (g == null) continue;

                final Label nameLabel = new Label(Messages.get(9168));
                nameLabel.setTheme("label-title");
                nameLabel.setVisible(leadCount == 0);
                leadCount = 1;

                String label = "???";
                // Natures 1 to 6 map to placement ranges; any other value shows "???".
                switch (g.nature) {
                    case 1:
                        label = "#1";
                        break;
                    case 2:
                        label = "#2";
                        break;
                    case 3:
                        label = "#3 - 4";
                        break;
                    case 4:
                        label = "#5 - 8";
                        break;
                    case 5:
                        label = "#9 - 16";
                        break;
                    case 6:
                        label = "#17 - 32";
                        break;
                }

                final Label nameLabel0 = new Label(label);
                nameLabel0.setTheme("label-value-smallest");
                // The placement label appears only on the first reward of each nature: natures 1,
                // 1, 2 show it, hide it, then show it.
                nameLabel0.setVisible(leads != g.nature);
                leads = g.nature;

                final Label showLabel0 = new Label(g.describe());
                showLabel0.setTheme("label-name-icon-value");
                showLabel0.setTheme("label-value-large");
                ilayout2.getHorizontalGroup().addGroup(ilayout2.createSequentialGroup().addWidgets(nameLabel, nameLabel0, showLabel0));
                ilayout2.getVerticalGroup().addGroup(ilayout2.createParallelGroup().addWidgets(nameLabel, nameLabel0, showLabel0));
            }
        }

        Button clickableButton = new Button(Messages.get(9173));
        clickableButton.addCallback(new Runnable() {

            @Override
            public final void run() {
                Gdx.net.openURI("https://games.example/tournament/?id=" + tournament.tournamentId);
            }

        });

        // A gap comes before the button horizontally, and 10 units of space separate it vertically
        // from the rows above.
        ilayout2.getHorizontalGroup().addGroup(ilayout2.createSequentialGroup().addGap().addWidget(clickableButton));
        ilayout2.getVerticalGroup().addGap(10).addGroup(ilayout2.createParallelGroup(clickableButton));

        // lastRound starts at -1, so the first battle always opens with a round heading.
        short lastRound = -1;
        short round = 0;

        // Walks battle indices 0 to roundCount - 2, and roundOf maps each index to its round.
        while (round < tournament.roundCount - 1) {
            short nr = tournament.roundOf(round);

            // A heading is added only when the round differs from the previous battle's, so
            // consecutive battles in one round share a heading.
            if (nr != lastRound) {

                String roundLead = "";
                // The last two rounds get an extra suffix. With log2Size 5, round 4 gets message
                // 9170 and round 3 gets 9171; earlier rounds get an empty suffix.
                if (nr + 1 == tournament.log2Size())
                    roundLead = Messages.get(9170);

                if (nr + 2 == tournament.log2Size())
                    roundLead = Messages.get(9171);

                final Label roundLabel = new Label(Messages.format(9169, (nr + 1) + "", roundLead));
                roundLabel.setTheme("label-title");

                ilayout2.getHorizontalGroup().addGroup(ilayout2.createSequentialGroup(roundLabel));
                // Every round after round 0 gets 20 units of space above its heading.
                if (nr > 0)
                    ilayout2.getVerticalGroup().addGap(20);

                ilayout2.getVerticalGroup().addGroup(ilayout2.createParallelGroup(roundLabel));
            } else
                nr = lastRound;

            // getBattlePair gives the two sides of this battle. A null side is shown as "???" with
            // an empty icon label.
            Battle[] brackets = tournament.getBattlePair(round);

            // Display fighters
            final Label[] trainerNamesLabels = new Label[2];
            // The third entry is filled below with the icon of the entry from getBattleAt; it
            // stays an empty label unless the slot level is 2 or 3.
            final Label[] trainerIconsLabels = new Label[3];
            for (int k = 0; k < 2; k++) {
                final String trainerName = brackets[k] == null ? "???" : brackets[k].bundle.text;

                trainerNamesLabels[k] = new Label(trainerName);
                trainerNamesLabels[k].setTheme("label-name-icon-value");

                final Envelope p = (brackets[k] == null ? null : brackets[k].bundle);
                trainerIconsLabels[k] = brackets[k] != null ? new SpriteLabel(24, 24, p) : new Label();
                trainerIconsLabels[k].setTheme("label-value-icon");
            }

            final Label vsLabel = new Label(Messages.get(5024));
            vsLabel.setTheme("label-value-smallest");

            final ImportHolder bundle = tournament.getBattleAt(round);

            final Label stateLabel = new Label();
            final Button joinButton = new Button();
            stateLabel.setTheme("label-name-value");
            trainerIconsLabels[2] = new Label("");

            // A battle index outside the slots array yields no slot, which is handled as level 0.
            final Slot slot = round >= 0 && round < tournament.slots.length ? tournament.slots[round] : null;

            // The slot level picks how the row ends: 0 shows nothing, 1 offers a join button, and
            // 2 names the entry from getBattleAt. Level 3 adds a tooltip and then falls through
            // into the level 2 handling.
            switch (slot == null ? 0 : slot.level) {
                case 0:
                    stateLabel.setText("");
                    break;

                case 1:
                    stateLabel.setText(Messages.get(9175));
                    joinButton.setText(Messages.get(9175));
                    joinButton.setTheme("label-name-value-button");
                    break;

                case 3:
                    stateLabel.setTooltipContent(Messages.get(9176));
                    stateLabel.setTooltipDelay(100);

                case 2:
                    joinButton.setText(Messages.format(9177, bundle == null || bundle.bundle == null ? "???" : bundle.bundle.text));
                    joinButton.setTheme("label-name-value-button");

                    stateLabel.setText(Messages.format(9177, bundle == null || bundle.bundle == null ? "???" : bundle.bundle.text));

                    final Envelope rpkg = (bundle == null || bundle.bundle == null) ? null : bundle.bundle;
                    trainerIconsLabels[2] = new SpriteLabel(24, 24, rpkg);
                    trainerIconsLabels[2].setVisible(bundle != null && bundle.bundle != null);

                    // Level 3 without a battle entry replaces the texts just set. slot is non-null
                    // here because a null slot only reaches case 0.
                    if (slot.level == 3 && bundle == null) {
                        joinButton.setText(Messages.get(9178));

                        stateLabel.setText(Messages.get(9178));
                        stateLabel.setTooltipContent(Messages.get(9179));
                    }
                    break;

            }

            trainerIconsLabels[2].setTheme("label-value-icon");

            // Picks the widget placed at the row's end. It is the button for level 2 with positive
            // experience or for level 1, the same cases that get a callback below, and the status
            // label otherwise.
            final TextWidget addListener = slot == null ? stateLabel : slot.level == 2 && slot.experience > 0 ? joinButton : slot.level == 1 ? joinButton : stateLabel;

            if (slot != null && slot.level == 2 && slot.experience > 0) {
                // Sends the slot's experience value through the session, then closes the panel.
                joinButton.addCallback(new Runnable() {

                    public final void run() {
                        Globals.session.sendValue(slot.experience);
                        window.screen.toggleSettingsPanel(false);
                    }

                });
            } else if (slot != null && slot.level == 1) {
                // Sends the tournament id with the slot's species, then closes the panel.
                joinButton.addCallback(new Runnable() {

                    public final void run() {
                        Globals.session.sendConditionalIntShort(tournament.tournamentId, slot.species);
                        window.screen.toggleSettingsPanel(false);
                    }

                });
            }

            ilayout2.getHorizontalGroup().addGroup(ilayout2.createSequentialGroup(
                    trainerIconsLabels[0], trainerNamesLabels[0], vsLabel, trainerIconsLabels[1], trainerNamesLabels[1], trainerIconsLabels[2], addListener));

            ilayout2.getVerticalGroup().addGroup(ilayout2.createParallelGroup(
                    trainerIconsLabels[0], trainerNamesLabels[0], vsLabel, trainerIconsLabels[1], trainerNamesLabels[1], trainerIconsLabels[2], addListener));

            round += 1;
            // After a heading, nr is the new round; otherwise it was reset to lastRound. Either
            // way, lastRound tracks the round of the last heading shown.
            lastRound = nr;
        }

        scroll.setContent(ilayout2);
        // The tab is titled with the localized tournament name and shows the outer layout.
        final TabbedPane.Tab tab = window.tabs.addTab(Messages.localize(tournament.name), ilayout);
        tab.addCallback(new Runnable() {

            // Drops this tab once it is no longer the active one
            public final void run() {
                // Once this tab is no longer the active one and still has its pane, it is removed,
                // so a detail tab lasts only while selected.
                if (tab != window.tabs.getActiveTab() && tab.getPane() != null) {
                    window.tabs.removeTab(tab);

                    // After removal, an active index above 2 falls back to the first tab.
                    if (window.tabs.getActiveTabIndex() > 2) {
                        window.tabs.setActiveTab(window.tabs.getTab(0));
                    }
                }
            }

        });

        // Selects the new tab only after its callback is registered.
        window.tabs.setActiveTab(tab);
    }

}
