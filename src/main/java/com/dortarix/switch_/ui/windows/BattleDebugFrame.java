/*
 * Builds a fixed-size admin window with one "Main" tab of rows stacked top to bottom: a filter
 * field, status buttons per team and per battle slot, and toggles for debug filters. Every button
 * sends a "//" chat command through Globals.session, with the current filter text appended where
 * it applies. paint compares the battle state with the last one it saw and calls buildTabs again
 * when it changes, so rows and slot counts follow the current battle.
 */
package com.dortarix.switch_.ui.windows;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.util.BitSet;

/**
 * Battle debug window, rebuilt whenever Globals.battleState changes; debugFlags carries the toggle
 * states across rebuilds.
 */
public final class BattleDebugFrame extends ResizableFrame {
	private EditField filterField;
	private DialogLayout contentLayout;
	/**
	 * Starts null, so the first paint rebuilds again only if a battle already exists at that
	 * moment.
	 */
	private BattleState lastBattle = null;
	/**
	 * Indexed by filter id (1, 2, 3, 10, 11); a set bit means that toggle was on.
	 */
	private BitSet debugFlags = new BitSet();
	private TabbedPane tabs;

	public BattleDebugFrame(final Widget parent) {
		setResizableAxis(ResizableAxis.NONE);
		setTheme("adminframe");
		setTitle("Battle Debugs");
		
		addCloseCallback(new Runnable() {
			@Override public final void run() { parent.removeChild(BattleDebugFrame.this); }
		});

		tabs = new TabbedPane();
		add(tabs);

		buildTabs();
	}

	private static Button createButton(String title, Runnable callback) {
		Button b = new SizedButton(title, 200, 28);
		b.addCallback(callback);
		return b;		
	}
	
	private void buildTabs() {
		// The old tab is dropped first, so a rebuild replaces the content instead of adding a
		// second "Main" tab.
		tabs.removeAllTabs();

		contentLayout = new DialogLayout();
		contentLayout.setHorizontalGroup(contentLayout.createParallelGroup());
		contentLayout.setVerticalGroup(contentLayout.createSequentialGroup());
		
		tabs.addTab("Main", contentLayout);
		
		// Each row uses a sequential horizontal group and a parallel vertical group, so its
		// widgets sit side by side, while the main groups stack the rows.
		DialogLayout.Group horizontalRow = contentLayout.createSequentialGroup();
		DialogLayout.Group verticalRow = contentLayout.createParallelGroup();

		DialogLayout.Group mainHGruop = contentLayout.getHorizontalGroup();
		DialogLayout.Group mainVGruop = contentLayout.getVerticalGroup();
		
		// The old field's text is read before the field is replaced, so the filter survives a
		// rebuild; on the first build there is no field yet, so it starts empty.
		String filterDefault = filterField == null ? "" : filterField.getText();
		
		Label label = new Label("Filter:");
		filterField = new EditField();
		filterField.setText(filterDefault);
		
		mainHGruop.addGroup(contentLayout.createSequentialGroup(label, filterField));
		mainVGruop.addGroup(contentLayout.createParallelGroup(label, filterField).addGap(5));
		
		label = new Label("Team Battle Status:");
		
		mainHGruop.addGroup(contentLayout.createSequentialGroup(label));
		mainVGruop.addGroup(contentLayout.createParallelGroup(label).addGap(5));

		for (byte team = 0; team < 2; team++) {
			final byte teamId = team;
			Button b = createButton("Team #" + team, new Runnable() {
				@Override public void run() {
					// The filter is read at click time. Team 1 with filter "hp" sends
					// "//teambattlestatus 1 hp", and an empty filter leaves a trailing space.
					Globals.session.sendNormalChat("//teambattlestatus " + teamId + " " + filterField.getText());
				}
			});
			horizontalRow.addWidget(b);
			verticalRow.addWidget(b);
		}

		mainHGruop.addGroup(horizontalRow);
		mainVGruop.addGroup(verticalRow).addGap(5);

		horizontalRow = contentLayout.createSequentialGroup();
		verticalRow = contentLayout.createParallelGroup();
		
		label = new Label("Battle Status:");
		mainHGruop.addGroup(contentLayout.createSequentialGroup(label));
		mainVGruop.addGroup(contentLayout.createParallelGroup(label).addGap(5));
		
		for (byte team = 0; team < 2; team++) {
			// without a battle, a single slot per team is shown
			byte teamSize = Globals.battleState == null ? (byte) 1 : Globals.battleState.getRowLength(team);
			// With row lengths 3 and 2, team 0 gets Slot #0 to #2 and team 1 gets Slot #0 and #1.
			// Clicking team 1, slot 1 sends "//battlestatus 1 1 " followed by the filter.
			for (int slot = 0; slot < teamSize; slot++) {
				final byte t = team;
				final int s = slot;
				Button b = createButton("Slot #" + slot, new Runnable() {
					@Override public void run() {
						Globals.session.sendNormalChat("//battlestatus " + t + " " + s + " " + filterField.getText());
					}
				});
				horizontalRow.addWidget(b);
				verticalRow.addWidget(b);
			}
			
			mainHGruop.addGroup(horizontalRow);
			mainVGruop.addGroup(verticalRow).addGap(5);

			horizontalRow = contentLayout.createSequentialGroup();
			verticalRow = contentLayout.createParallelGroup();
		}
		
		label = new Label("Debug Filters:");
		
		mainHGruop.addGroup(contentLayout.createSequentialGroup(label));
		mainVGruop.addGroup(contentLayout.createParallelGroup(label).addGap(5));
		
		final TIntObjectHashMap<String> filters = new TIntObjectHashMap<String>();
		filters.put(1, "AI Move Selection");
		filters.put(2, "AI Switch");
		filters.put(3, "AI Swap Out");
		filters.put(10, "AI Overall Harm");
		filters.put(11, "Misc Move");
		
		// The array fixes the display order, because iterating the hash map would not give a
		// defined order.
		final int filterList[] = new int[] { 1, 2, 3, 10, 11 };
		
		int col = 0;
		for (int index = 0; index < filterList.length; index++) {
			final int filter = filterList[index];

			if (col != 0)
				horizontalRow.addGap(5);
			
			final ToggleButton toggle = new ToggleButton(filters.get(filter));
			toggle.addCallback(new Runnable() {
				@Override public void run() {
					// The flag is stored before the command is sent, so the next rebuild can
					// restore this toggle.
					debugFlags.set(filter, toggle.isActive());
					if (toggle.isActive())
						Globals.session.sendNormalChat("//battledebugenable " + filter);
					else
						Globals.session.sendNormalChat("//battledebugdisable " + filter);
				}
			});
			
			// filters that were already on are enabled again after a rebuild
			toggle.setActive(debugFlags.get(filter));
			// Firing the callback sends "//battledebugenable" again for each filter that was on
			// before the rebuild.
			if (toggle.isActive())
				toggle.getModel().fireActionCallback();
			
			horizontalRow.addWidget(toggle);
			verticalRow.addWidget(toggle);
			
			col++;
			
			// Three toggles fit on a row, so the five filters give one row of 3 followed by one
			// row of 2.
			if (col == 3) {
				mainHGruop.addGroup(horizontalRow);
				mainVGruop.addGroup(verticalRow).addGap(5);

				horizontalRow = contentLayout.createSequentialGroup();
				verticalRow = contentLayout.createParallelGroup();

				col = 0;
			}
		}

		// Adds the last, partly filled row, which holds the two remaining toggles here.
		mainHGruop.addGroup(horizontalRow);
		mainVGruop.addGroup(verticalRow).addGap(10);
	}
	
	@Override protected final void layout() {
		// The frame is sized to its content before it lays out, which is what keeps it at a fixed
		// size.
		adjustSize();
		super.layout();
	}
	
	@Override protected final void paint(GUI gui) {
		// This is a reference comparison, so any new battle state object, or a switch to or from null,
		// triggers a rebuild.
		if (lastBattle != Globals.battleState) {
			// lastBattle is updated before the rebuild, so each change causes only one rebuild.
			lastBattle = Globals.battleState;
			buildTabs();
		}
		super.paint(gui);
	}
}
