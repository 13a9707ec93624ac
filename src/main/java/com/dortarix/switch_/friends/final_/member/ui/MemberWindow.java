/*
 * Builds the social window, a tab pane with two tabs. The first tab holds a MemberTable with a
 * search field, an online-only toggle and an add-by-name row. The second holds a FriendTable with
 * a search field and a name-and-reason removal row. Right-clicking a row in either table opens a
 * popup menu, and removals from the friends side pass through removeMember's confirmation dialog
 * first. Buttons pass field text to Globals.session methods, the tables rebuild themselves when
 * painted, and refresh rebuilds both on demand. The B key and the close button both call
 * toggleTooltipPanel on MainGui.
 */
package com.dortarix.switch_.friends.final_.member.ui;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.av.package_.data.NameRecord;
import com.dortarix.ax.try_.av.package_.data.Slot;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuAction;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.TableBase;
import de.matthiasmann.twl.ToggleButton;

public final class MemberWindow extends ManagedWidget implements FocusMarker
{
	/**
	 * Mirrors the online toggle's last state; its initial false sets the toggle at construction.
	 */
	private boolean   onlineOnly       = false;

	private TabbedPane		  tabs;
	private DialogLayout      rootLayout;
	private DialogLayout      memberListLayout;
	private final MemberTable memberTable;
	private ScrollPane        memberScroll;
	private final Button      addButton;
	private final EditField   addNameField;
	private EditField         memberSearchField;

	private DialogLayout    friendsLayout;
	private final FriendTable friendsTable;
	private ScrollPane        friendsScroll;
	private final Button      removeButton;
	private final EditField   removeNameField;
	private final EditField   removeReasonField;
	private EditField         friendSearchField;

	public MemberWindow(final MainGui window)
	{
		super(Globals.isTouchInput());

		setTheme("social-window");
		setTitle(Messages.get(1649));
		setResizableAxis(ResizableFrame.ResizableAxis.NONE);
		// Closing hands control back to the MainGui passed in, through its toggleTooltipPanel.
		addCloseCallback(new Runnable()
		{
			@Override
			public void run()
			{
				window.toggleTooltipPanel();
			}
		});

		tabs = new TabbedPane();
		tabs.setScrollTabs(false);

		this.rootLayout = new DialogLayout();
		// The root layout is only the tab pane, with a gap of 10 on its left.
		this.rootLayout.setHorizontalGroup(this.rootLayout
				.createParallelGroup()
				.addGroups(
						this.rootLayout.createSequentialGroup().addGap(10).addWidgets(this.tabs)));
		this.rootLayout.setVerticalGroup(this.rootLayout.createSequentialGroup().addGroups(
				this.rootLayout.createParallelGroup().addWidgets(this.tabs)));
		
		// Friends page
		this.friendsLayout = new DialogLayout();

		// Table
		this.friendsTable = new FriendTable(this);
		// Filled once right away; after that the table rebuilds itself from paint and from header
		// clicks.
		this.friendsTable.refresh();
		this.friendsTable.addCallback(new TableBase.Callback()
		{

			@Override
			public void columnHeaderClicked(int column)
			{
			}

			@Override
			public void mouseDoubleClicked(int row, int column)
			{
			}

			@Override
			public void mouseRightClick(int row, int column, Event evt)
			{
				// The bounds check keeps clicks that map to no row from indexing the model array.
				if (row >= 0 && row < MemberWindow.this.friendsTable.getNumRows())
				{
					// Reads the row straight from the model, which holds the same sorted and
					// filtered order that the table shows.
					final NameRecord record = MemberWindow.this.friendsTable.model.rows[row];

					Menu fav = new ScrollableMenu();

					MenuAction playerRemove = new MenuAction(Messages.get(1663));
					playerRemove.setCallback(new Runnable()
					{
						@Override
						public void run()
						{
							MemberWindow.this.removeMember(record);
						}
					});
					fav.add(playerRemove);
					MenuPopupManager.openMenuAt(fav, MemberWindow.this, evt.getMouseX(), evt.getMouseY());
				}
			}

		});
		this.friendsScroll = new ScrollPane(this.friendsTable);
		this.friendsScroll.setFixed(ScrollPane.Fixed.HORIZONTAL);
		this.friendsScroll.setExpandContentSize(true);

		// Remove friend
		this.removeButton = new Button(Messages.get(1665));
		this.removeNameField = new EditField();
		this.removeNameField.setTheme("editfield-fancy");

		Label removeNameLabel = new Label(Messages.get(1661));
		this.removeReasonField = new EditField();
		this.removeReasonField.setTheme("editfield-fancy");
		this.removeReasonField.setMaxTextLength(10);

		this.removeButton.addCallback(new Runnable()
		{
			@Override
			public void run()
			{
				// An empty name sends nothing. Otherwise the name and reason go to
				// sendCredentials, and both fields are cleared for the next entry.
				if (MemberWindow.this.removeNameField.getText().isEmpty())
				{
					return;
				}
				Globals.session.sendCredentials(MemberWindow.this.removeNameField.getText(), MemberWindow.this.removeReasonField.getText());
				MemberWindow.this.removeNameField.setText("");
				MemberWindow.this.removeReasonField.setText("");
				MemberWindow.this.removeButton.giveupKeyboardFocus();
			}
		});

		this.friendSearchField = new EditField();
		this.friendSearchField.setTheme("editfield-search");
		this.friendSearchField.addCallback(new EditField.Callback()
		{
			@Override
			public void callback(int key)
			{
				// FriendTable has no applyFilter, so the filter text is set directly before the
				// rebuild; because this runs on each key, the list narrows as the user types.
				MemberWindow.this.friendsTable.filter.text = MemberWindow.this.friendSearchField.getText();
				MemberWindow.this.friendsTable.refresh();
			}
		});

		// Setup group layout
		this.friendsLayout.setHorizontalGroup(this.friendsLayout
				.createParallelGroup()
				.addGroups(this.friendsLayout.createSequentialGroup(this.friendSearchField),
						this.friendsLayout.createSequentialGroup(this.friendsScroll),
						this.friendsLayout.createSequentialGroup(this.removeNameField,
								removeNameLabel, this.removeReasonField, this.removeButton)));

		// The horizontal and vertical groups list the same three rows (search, scrolling table and
		// removal controls), so each widget sits in one group of each axis as DialogLayout
		// requires.
		this.friendsLayout.setVerticalGroup(this.friendsLayout
				.createSequentialGroup()
				.addGroups(this.friendsLayout.createParallelGroup(this.friendSearchField),
						this.friendsLayout.createParallelGroup(this.friendsScroll),
						this.friendsLayout.createParallelGroup(this.removeNameField,
								removeNameLabel, this.removeReasonField, this.removeButton)));

		//Member list page

		this.memberListLayout = new DialogLayout();

		// Table
		this.memberTable = new MemberTable();
		this.memberTable.refresh();
		this.memberTable.addCallback(new TableBase.Callback()
		{

			@Override
			public void columnHeaderClicked(int column)
			{
			}

			@Override
			public void mouseDoubleClicked(int row, int column)
			{
			}

			@Override
			public void mouseRightClick(int row, int column, Event evt)
			{
				if (row >= 0 && row < MemberWindow.this.memberTable.getNumRows())
				{
					// The menu is built for the clicked slot's bundle text and opened at the mouse
					// position.
					final Slot bundle = MemberWindow.this.memberTable.model.rows[row];

					Menu fav = GameScreen.getInstance().buildPlayerMenu(bundle.bundle.text, evt.getMouseX(), evt.getMouseY());
					MenuPopupManager.openMenuAt(fav, MemberWindow.this, evt.getMouseX(), evt.getMouseY());
				}
			}

		});
		this.memberScroll = new ScrollPane(this.memberTable);
		this.memberScroll.setFixed(ScrollPane.Fixed.HORIZONTAL);
		this.memberScroll.setExpandContentSize(true);

		// Add member
		this.addButton = new Button(Messages.get(1653));
		this.addNameField = new EditField();
		this.addNameField.setTheme("editfield-fancy");
		this.addButton.addCallback(new Runnable()
		{
			@Override
			public void run()
			{
				// An empty name sends nothing; otherwise the name goes to sendLabel and the field
				// is cleared.
				if (MemberWindow.this.addNameField.getText().isEmpty())
				{
					return;
				}
				Globals.session.sendLabel(MemberWindow.this.addNameField.getText());
				MemberWindow.this.addNameField.setText("");
				MemberWindow.this.addButton.giveupKeyboardFocus();
			}
		});

		this.memberSearchField = new EditField();
		this.memberSearchField.setTheme("editfield-search");
		// Declared before the search callback because both callbacks read its state.
		final ToggleButton onlineToggle = new ToggleButton();
		this.memberSearchField.addCallback(new EditField.Callback()
		{
			@Override
			public void callback(int key)
			{
				// Both controls pass the toggle state and search text together, since applyFilter
				// replaces both filter fields.
				MemberWindow.this.memberTable.applyFilter(onlineToggle.isActive(), MemberWindow.this.memberSearchField.getText());
			}
		});
		onlineToggle.addCallback(new Runnable()
		{
			@Override
			public void run()
			{
				MemberWindow.this.memberTable.applyFilter(onlineToggle.isActive(), MemberWindow.this.memberSearchField.getText());
				MemberWindow.this.onlineOnly = onlineToggle.isActive();
			}
		});
		// Starts the toggle from the stored onlineOnly value, which is false on a new window.
		onlineToggle.setActive(this.onlineOnly);
		Label onlineOnlyLabel = new Label(Messages.get(1682));
		onlineOnlyLabel.setLabelFor(onlineToggle);

		this.memberListLayout.setHorizontalGroup(this.memberListLayout.createParallelGroup().addGroups(this.memberListLayout.createSequentialGroup(this.memberSearchField, onlineToggle, onlineOnlyLabel), this.memberListLayout.createSequentialGroup(this.memberScroll), this.memberListLayout.createSequentialGroup(this.addNameField, this.addButton)));
		this.memberListLayout.setVerticalGroup(this.memberListLayout.createSequentialGroup().addGroups(this.memberListLayout.createParallelGroup(this.memberSearchField, onlineToggle, onlineOnlyLabel),this.memberListLayout.createParallelGroup(this.memberScroll), this.memberListLayout.createParallelGroup(this.addNameField, this.addButton)));

		this.tabs.addTab(Messages.get(1650), this.memberListLayout);
		this.tabs.addTab(Messages.get(1660), this.friendsLayout);


		// Add widgets
		this.add(this.rootLayout);
	}

	/**
	 * Rebuilds both tables from current session state, friends first.
	 */
	public void refresh()
	{
		this.friendsTable.refresh();
		this.memberTable.refresh();
	}

	/**
	 * Shows a confirmation dialog naming the record's category. Only on confirm is the category
	 * sent through sendMessage and the record's id removed from the menu state.
	 */
	public void removeMember(final NameRecord record)
	{
		GameScreen.getInstance().showDialog(
				new ConfirmWidget(Messages.format(
						1664, record.category), new Runnable()
				{
					@Override
					public void run()
					{
						Globals.session.sendMessage(record.category);
						Globals.session.getMenuState().removeNotification(record.id);
					}
				}, this));
	}

	@Override
	protected void onFadeOut()
	{
		super.onFadeOut();
		FocusManager.tryRequestFocus(this);
	}

	@Override
	public boolean handleEvent(Event evt)
	{
		// Only key-press events are inspected. When GameScreen reports input blocked for this
		// window, the key goes to the superclass untouched, so B does not toggle the panel.
		if (evt.isKeyEvent() && evt.isKeyPressedEvent())
		{
			if (GameScreen.isInputBlocked(this))
			{
				return super.handleEvent(evt);
			}

			if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB))
			{
				MainGui.instance.toggleTooltipPanel();
				return true;
			}
		}

		return super.handleEvent(evt);
	}

	@Override
	protected void layout()
	{
		// On touch input the window is made fullscreen before the superclass lays it out, so the
		// layout works with the full-screen size.
		if (Globals.isTouchInput())
		{
			this.setFullscreen();
		}
		super.layout();
	}

}
