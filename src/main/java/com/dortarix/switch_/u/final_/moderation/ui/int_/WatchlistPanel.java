/*
 * Shows one account's watchlist state; whether watchEntry is null decides which of two layouts the
 * constructor builds. With no entry, it offers an abuse-type combo box and a button that sends a
 * watchlist add for account.speciesId with the chosen type's code. With an entry, it shows reason,
 * issuer and date labels and a button that sends a removal by reportId. After a click, each button
 * disables itself and the combo and changes its label, so it cannot be clicked again.
 */
package com.dortarix.switch_.u.final_.moderation.ui.int_;

import com.dortarix.ax.try_.av.pokemon.package_.Pokemon;
import com.dortarix.client.game.support.AbuseType;
import com.dortarix.client.game.support.GmToolAction;
import com.dortarix.client.game.support.Report;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.model.ListModel;
import de.matthiasmann.twl.model.SimpleChangableListModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class WatchlistPanel extends DialogLayout {
    Pokemon account;
    /**
     * Null means the account has no watchlist entry; this selects the add layout instead of the
     * remove layout.
     */
    private Report watchEntry;
    final ComboBox<AbuseType> reasonCombo;
    final ListModel<AbuseType> reasonModel;
    private List<Object> items = new ArrayList<>();

    public WatchlistPanel(Pokemon account, Report watchEntry) {
        this.setTheme("dialoglayout");
        this.watchEntry = watchEntry;
        this.account = account;
        if (this.watchEntry==null) {
        	Label addLabel = new Label("Reason: ");
            Label noteLabel = new Label("Note: ");
            // Lists every AbuseType in declaration order; setSelected(0) preselects the first, so
            // the add button always has a selection to send.
            this.reasonModel = new SimpleChangableListModel<AbuseType>(AbuseType.values());
            this.reasonCombo = new ComboBox<AbuseType> (this.reasonModel);
            this.reasonCombo.setSelected(0);
            DialogLayout dialogLayout = new DialogLayout();
            final Button addButton = new Button("Add to watchlist");
            addButton.addCallback(new Runnable() {
                @Override
                public final void run() {
                    WatchlistPanel.this.reasonCombo.setEnabled(false);
                    addButton.setEnabled(false);
                    addButton.setText("Added");
                    // Maps the selected combo row back to its AbuseType and sends that type's
                    // code.
                    Globals.session.sendWatchlistAdd(WatchlistPanel.this.account.speciesId, WatchlistPanel.this.reasonModel.getEntry(WatchlistPanel.this.reasonCombo.getSelected()).code);
                }
            });
            this.setHorizontalGroup(this.createParallelGroup().addGroup(this.createSequentialGroup().addWidgets(addLabel)).addGroup(this.createSequentialGroup().addWidgets(this.reasonCombo).addGap(250)).addGroup(this.createSequentialGroup().addWidgets(addButton).addGap(5)));
            this.setVerticalGroup(this.createSequentialGroup().addGroup(this.createParallelGroup().addWidgets(addLabel)).addGroup(this.createParallelGroup().addWidgets(this.reasonCombo)).addGroup(this.createParallelGroup().addWidgets(addButton)));
        }
        else {
        	this.reasonModel = new SimpleChangableListModel<AbuseType>(AbuseType.values());
            this.reasonCombo = new ComboBox<AbuseType> (this.reasonModel);
            this.reasonCombo.setSelected(this.watchEntry.reporterId);
            final Button removeButton = new Button("Remove from watchlist");
            removeButton.addCallback(new Runnable() {
                @Override
                public final void run() {
                    WatchlistPanel.this.reasonCombo.setEnabled(false);
                    removeButton.setEnabled(false);
                    removeButton.setText("Removed");
                    if (watchEntry!=null) {
                        Globals.session.sendWatchlistRemove(watchEntry.reportId);
                    }
                }
            });
            // The remove button starts disabled when the player's tier is below the points of
            // GM_TOOL_WATCHLIST_REMOVE; for example, tier 2 against 3 points disables it.
            if (Globals.session.getPlayerTier()<GmToolAction.GM_TOOL_WATCHLIST_REMOVE.points)
            	removeButton.setEnabled(false);
            // reporterId is cast to byte before fromCode, so only its low 8 bits count; for
            // example, 300 becomes 44.
            Label addLabel = new Label("Reason: "+AbuseType.fromCode((byte)this.watchEntry.reporterId));
            Label issuerLabel = new Label("Issuer: "+this.watchEntry.reason);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
            Date date = new Date();
            // severity is treated as seconds and converted to milliseconds in long arithmetic for
            // Date.
            date.setTime(this.watchEntry.severity*1000L);
            Label dateLabel = new Label("Date: "+format.format(date));
            // Stacks reason, issuer, date and the remove button in one column; the 250 gap after
            // the button widens the column.
            this.setHorizontalGroup(this.createParallelGroup().addGroup(this.createSequentialGroup().addWidgets(addLabel)).addGroup(this.createSequentialGroup().addWidgets(issuerLabel)).addGroup(this.createSequentialGroup().addWidgets(dateLabel)).addGroup(this.createSequentialGroup().addWidgets(removeButton).addGap(250)));
            this.setVerticalGroup(this.createSequentialGroup().addGroup(this.createParallelGroup().addWidgets(addLabel)).addGroup(this.createParallelGroup().addWidgets(issuerLabel)).addGroup(this.createParallelGroup().addWidgets(dateLabel)).addGroup(this.createParallelGroup().addWidgets(removeButton)));
        }
    }

    @Override
    protected final boolean handleEvent(Event evt) {
        return super.handleEvent(evt);
    }

    @Override
    public final boolean hasKeyboardFocus() {
        return super.hasKeyboardFocus();
    }
}
