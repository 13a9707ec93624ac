/*
 * Shows the local player's guild in a framed window with three tabs: the notice with guild chat, a
 * filterable member table, and a grid of per-rank permission toggles. All tabs read one roster
 * object taken from the session. The constructor builds the widgets and fills them once, then
 * clears the roster's dirty flag; after that, each paint checks the flag and refills the status
 * text, members, notice and toggles. Player actions go to the session's send methods, most of them
 * behind a ConfirmWidget. The first tab's rows are rebuilt on the render thread from the local
 * player's permission bits 1, 4 and 255.
 */
package com.dortarix.switch_.final_.guild.ui;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.try_.guild.static_.GuildMember;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.ax.try_.guild.static_.Rank;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuAction;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.RowDialogLayout;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.TableBase;
import de.matthiasmann.twl.TextArea;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.textarea.SimpleTextAreaModel;

/**
 * Tab contents are laid out once in the constructor and only refreshed after that, except the
 * first tab, whose groups rebuildMotdLayout throws away and rebuilds each time it runs.
 */
public final class GuildWindow extends ManagedWidget implements FocusMarker {
    /**
     * Static, so every GuildWindow instance shares it: the online-only choice made in one window
     * is the starting state of the next window opened.
     */
    private static boolean showOnlineOnly = false;

    private TabbedPane tabs;
    private DialogLayout tabsLayout;

    private DialogLayout motdLayout;
    private SimpleTextAreaModel motdModel;
    /**
     * Opens the notice editing dialog; rebuildMotdLayout shows it only to players holding
     * permission bit 4.
     */
    private final SizedButton editMotdButton;
    /**
     * Built once in the constructor with a callback that depends on whether the player was leader
     * at that moment; refreshAll later changes only its text, and only for a leader.
     */
    private Button leaderActionButton;
    /**
     * Shows either the guild's remaining-time text or the member count, depending on
     * viewer.guild.isTimed().
     */
    private Label statusLabel;
    private ScrollPane motdScroll;

    /**
     * Guild chat input; it shares the first tab with sendButton, and the pair is shown only when
     * the player holds permission bit 1.
     */
    private final EditField chatField;
    private final Button sendButton;

    private DialogLayout membersLayout;
    private MemberTable membersTable;
    private ScrollPane membersScroll;
    private EditField searchField;

    /**
     * Package-private and read by the anonymous callbacks; MemberTable is also handed this same
     * reference.
     */
    MemberList viewer;

    private DialogLayout permissionsLayout;
    private ScrollPane permissionsScroll;
    private final SizedButton savePermissionsButton;
    /**
     * One row per rank except the leader and three columns, one per permission bit (1, 2, 4). Rows
     * are indexed by rank.code, so every non-leader rank needs a code below Rank.values().length -
     * 1.
     */
    private ToggleButton[][] permissionToggles
            = new ToggleButton[Rank.values().length - 1][3];
    /**
     * A single field reused by every edit dialog; the dialog's buttons detach it from its
     * ScrollPane so the next dialog can wrap it again.
     */
    final EditField motdField;

    public GuildWindow(final MainGui mainGui) {
        // Touch input is passed on to ManagedWidget, and layout() makes the frame fullscreen in
        // that mode.
        super(Globals.isTouchInput());
        // Held by reference; the UI reads viewer.guild and rank data from it on every refresh.
        viewer = Globals.session.getRoster();
        setTheme("guildwindow");
        setTitle(viewer.guild.name);
        setResizableAxis(ResizableFrame.ResizableAxis.NONE);

        motdField = new EditField();
        // The close button goes through mainGui rather than removing this widget directly, so the
        // panel's shown state stays in step with the GUI that toggles it.
        this.addCloseCallback(new Runnable() {
            @Override
            public final void run() {
                mainGui.toggleGuildPanel(false);
            }
        });

        tabs = new TabbedPane();
        tabs.setScrollTabs(false);
        tabsLayout = new DialogLayout();

        tabsLayout.setHorizontalGroup(tabsLayout.createParallelGroup()
                .addGroups(tabsLayout.createSequentialGroup()
                        .addWidgets(tabs))
        );
        tabsLayout.setVerticalGroup(tabsLayout.createSequentialGroup()
                .addGroups(tabsLayout.createParallelGroup()
                        .addWidgets(tabs))
        );

        //*** Message of the day tab ***
        motdLayout = new DialogLayout();

        motdModel = new SimpleTextAreaModel();
        final TextArea area = new TextArea(motdModel);
        // The notice is only copied in here and again in paint when the roster is dirty; the text
        // area does not follow viewer.guild on its own.
        motdModel.setText(viewer.guild.notice);

        this.editMotdButton = new SizedButton(Messages.get(66));
        this.editMotdButton.overlay.setRegions(Skin.getInstance().getEditIcon());
        this.editMotdButton.overlay.setOffset(5, 7);

        this.editMotdButton.addCallback(new Runnable() {
            public final void run() {
                final GuildWindow window = GuildWindow.this;
                final SizedButton motdButton = editMotdButton;

                // The dialog is built in a posted runnable, so it is created on the next frame on
                // the render thread, not inside the button event.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        // The permission is checked again when the click is handled, not when the
                        // button was laid out, so a player who lost bit 4 after the layout was
                        // built gets no dialog.
                        if (window.viewer.hasPermission(
                                Globals.world.primaryEntity.index, (short) 4)) {

                            final ResizableFrame dialog = new ResizableFrame();
                            dialog.setTitle(Messages.get(2718));
                            dialog.setTheme("settings-frame");

                            DialogLayout layout = new DialogLayout();
                            layout.setTheme("changemotd");
                            dialog.add(layout);

                            window.motdField.setMultiLine(true);
                            // The editor caps the notice at 500 characters before it is sent.
                            window.motdField.setMaxTextLength(500);
                            window.motdField.setText(window.viewer.guild.notice);

                            final ScrollPane scrollPane = new ScrollPane(window.motdField);
                            scrollPane.setExpandContentSize(true);

                            Button change = new Button(Messages.get(54));
                            change.addCallback(new Runnable() {
                                @Override
                                public final void run() {
                                    dialog.removeAllChildren();
                                    // Detaching motdField from the old ScrollPane before the frame
                                    // is dropped lets the next dialog wrap the same field in a new
                                    // pane.
                                    scrollPane.setContent(null);
                                    window.removeChild(dialog);

                                    // The typed text is sent through the session; the local notice
                                    // changes only when the roster later reports new data and
                                    // paint copies viewer.guild.notice.
                                    Globals.session.sendFilter(window.motdField.getText());
                                }
                            });

                            Button cancel = new Button(Messages.get(53));
                            cancel.addCallback(new Runnable() {
                                @Override
                                public final void run() {
                                    dialog.removeAllChildren();
                                    scrollPane.setContent(null);
                                    window.removeChild(dialog);
                                    // Unlike the change path, cancel also destroys the frame after
                                    // removing it.
                                    dialog.destroy();
                                }
                            });

                            layout.setVerticalGroup(layout.createSequentialGroup()
                                    // allow it to grow in the middle if the window is bigger
                                    .addWidget(scrollPane).addGap()
                                    .addGroup(layout.createParallelGroup(change, cancel))
                            );
                            layout.setHorizontalGroup(layout.createParallelGroup()
                                    .addWidget(scrollPane)
                                    .addGroup(layout.createSequentialGroup()
                                            .addGap().addWidgets(change, cancel).addGap())
                            );

                            window.add(dialog);
                        }
                    }
                });
            }
        });

        // The rank is read once here to choose the button's callback; a later rank change switches
        // the text through refreshAll but not the callback.
        if (viewer.getRank(Globals.world.primaryEntity.index) == Rank.LEADER) {
            // Label 2716 is used while the guild is timed and 2713 otherwise; refreshAll repeats
            // the same choice after each roster change.
            this.leaderActionButton = new Button(Messages.get(viewer.guild.isTimed()
                    ? 2716 : 2713));
            this.leaderActionButton.addCallback(new Runnable() {
                @Override
                public final void run() {
                    // Rank and timed state are checked again at click time, so the confirm dialog
                    // matches the guild's current state: a timed guild is offered sendGuildDisable
                    // (text 2732), any other guild sendGuildEnable (text 2731).
                    if (viewer != null && viewer.getRank(Globals.world.primaryEntity.index) == Rank.LEADER) {
                        if (viewer.guild.isTimed()) {
                            GameScreen.getInstance().showDialog(new ConfirmWidget(
                                    Messages.get(2732),
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            Globals.session.sendGuildDisable();
                                        }
                                    },
                                    GuildWindow.this));
                        } else {
                            GameScreen.getInstance().showDialog(new ConfirmWidget(
                                    Messages.get(2731),
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            Globals.session.sendGuildEnable();
                                        }
                                    },
                                    GuildWindow.this));
                        }
                    }
                }
            });
        } else {
            this.leaderActionButton = new Button(Messages.get(2709));
            this.leaderActionButton.addCallback(new Runnable() {
                @Override
                public final void run() {
                    if (viewer != null) {
                        // Reached when the player became leader after this window was built:
                        // instead of the confirm flow, a plain dialog with message 2728 is shown.
                        if (viewer.getRank(Globals.world.primaryEntity.index) == Rank.LEADER) {
                            GameScreen.getInstance().showDialog(
                                    Messages.get(2728),
                                    null
                            );
                        } else {
                            GameScreen.getInstance().showDialog(new ConfirmWidget(
                                    Messages.get(2727),
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Sends the player's own entity index and then closes
                                            // the guild panel, so the window does not stay open
                                            // after the request.
                                            Globals.session.sendIntValue(Globals.world.primaryEntity.index);
                                            mainGui.toggleGuildPanel(false);
                                        }
                                    },
                                    GuildWindow.this
                            ));
                        }
                    }
                }
            });
        }

        this.statusLabel = new Label("");

        this.motdScroll = new ScrollPane(area);
        this.motdScroll.setTheme("motdscroll");

        this.chatField = new EditField();
        this.sendButton = new Button(Messages.get(2711));
        this.sendButton.addCallback(new Runnable() {
            public final void run() {
                // Sent on the guild channel with an empty third argument, and the field is cleared
                // right after so the same text is not sent twice.
                Globals.session.sendChatMessage(ChatType.GUILD, chatField.getText(), "");
                chatField.setText("");
            }
        });

        // This first layout only lasts until the runnables posted by rebuildMotdLayout replace its
        // groups on a later frame.
        motdLayout.setHorizontalGroup(
                motdLayout.createParallelGroup()
                        .addGroups(motdLayout.createSequentialGroup(motdScroll),
                                motdLayout.createSequentialGroup(editMotdButton, leaderActionButton).addGap().addWidget(statusLabel),
                                motdLayout.createSequentialGroup(chatField, sendButton)
                        ));
        motdLayout.setVerticalGroup(
                motdLayout.createSequentialGroup()
                        .addGroups(motdLayout.createParallelGroup(motdScroll),
                                motdLayout.createParallelGroup(editMotdButton, leaderActionButton, statusLabel),
                                motdLayout.createParallelGroup(chatField, sendButton)
                        ));


        //*** Members tab ***
        membersLayout = new DialogLayout();

        this.membersTable = new MemberTable(this.viewer, this);
        // Starts from the shared online-only state with an empty search string, matching the
        // toggle state set just below.
        this.membersTable.setFilter(showOnlineOnly, "");
        this.membersTable.addCallback(new TableBase.Callback() {
            @Override
            public final void mouseRightClick(int row, int column, Event evt) {
                // The row from the table is bounds-checked against the model first, because a
                // click below the last row or on the header can give an index outside the rows
                // array.
                if (row >= 0 && row < membersTable.model.getNumRows()) {
                    GuildMember member = membersTable.model
                            .rows[row];

                    // A null root widget makes showRosterMenu anchor the menu to this window at
                    // the mouse position.
                    GuildWindow.this.showRosterMenu(member, null,
                            evt.getMouseX(), evt.getMouseY());
                }
            }

            @Override
            public final void mouseDoubleClicked(int row, int column) {

            }

            @Override
            public final void columnHeaderClicked(int column) {

            }
        });

        this.membersScroll = new ScrollPane(this.membersTable);
        this.membersScroll.setFixed(ScrollPane.Fixed.HORIZONTAL);

        this.searchField = new EditField();
        this.searchField.setTheme("editfield-search");

        // these must be defined before the callback
        final ToggleButton searchToggle = new ToggleButton();
        this.searchField.addCallback(new EditField.Callback() {
            @Override
            public final void callback(int evt) {
                // Each edit of the search text filters again, using the online-only state together
                // with the current text.
                membersTable.setFilter(searchToggle.isActive(), searchField.getText());
            }
        });
        searchToggle.addCallback(new Runnable() {
            @Override
            public final void run() {
                membersTable.setFilter(
                        searchToggle.isActive(), searchField.getText());

                // The choice is stored in the static field only after the filter has been applied,
                // so the next window opens with the same filter.
                showOnlineOnly = searchToggle.isActive();
            }
        });

        // Restores the toggle to the choice remembered from an earlier window.
        searchToggle.setActive(showOnlineOnly);

        Label toggleOnline = new Label(Messages.get(1682));
        toggleOnline.setLabelFor(searchToggle);

        // In touch mode an extra 80-pixel gap is added to the right of the search row.
        membersLayout.setHorizontalGroup(membersLayout.createParallelGroup()
                .addGroups(membersLayout.createSequentialGroup(
                        this.searchField, searchToggle, toggleOnline)
                            .addGap(Globals.isTouchInput() ? 80 : 0),
                        membersLayout.createSequentialGroup(membersScroll)));
        membersLayout.setVerticalGroup(membersLayout.createSequentialGroup()
                .addGroups(membersLayout.createParallelGroup(this.searchField,
                                searchToggle, toggleOnline),
                        membersLayout.createParallelGroup(membersScroll)));


        //*** tab 3: permissions panel ***
        permissionsLayout = new DialogLayout();

        permissionsScroll = new ScrollPane();
        permissionsScroll.setExpandContentSize(true);
        permissionsScroll.setFixed(ScrollPane.Fixed.VERTICAL);

        // header of the rank name column
        Label permRank = new Label(Messages.get(2749));

        // Column headers use messages 2750, 2751 and 2752, in the same order as toggle columns 0,
        // 1 and 2 and bits 1, 2 and 4.
        Label[] permElements = new Label[3];
        for (int i = 0; i < permElements.length; i++) {
            permElements[i] = new Label(Messages.get(2750 + i));
            permElements[i].setTheme("label-title-perm");
        }

        permRank.setTheme("label-title-perm");

        RowDialogLayout rowLayout = new RowDialogLayout();
        rowLayout.addRowCludge(permRank, permElements);

        // Rows follow the order of Rank.values(); the leader is skipped here, in
        // refreshPermissions, and in getPermissionBits, which is never called with LEADER.
        for (Rank rank : Rank.values()) {
            // the leader gets no permission row
            if (rank == Rank.LEADER) {
                continue;
            }

            Label rankElement = new Label(Messages.get(rank.gameId));
            rankElement.setTheme("label-title-perm");

            for (int i = 0; i < 3; i++) {
                permissionToggles[rank.code][i] = new ToggleButton();

                // Bit 255 is checked once, so the toggles stay disabled or enabled for the life of
                // this window even if the player's rank changes; refreshPermissions only updates
                // which toggles are active.
                if (!viewer.hasPermission(
                        Globals.world.primaryEntity.index, (short) 255)) {

                    permissionToggles[rank.code][i].setEnabled(false);
                }
            }

            rowLayout.addRowCludge(rankElement, permissionToggles[rank.code]);
        }

        permissionsScroll.setContent(rowLayout);

        savePermissionsButton = new SizedButton(Messages.get(54));
        savePermissionsButton.overlay.setRegions(
                Skin.getInstance().getEditIcon());
        savePermissionsButton.overlay.setOffset(5, 7);

        // Reads the five non-leader rows into bit masks and sends them in one call, in the fixed
        // order executive, commander, officer, member, grunt. A grunt row with only columns 0 and
        // 2 checked sends 1 | 4 = 5.
        savePermissionsButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                final short executiveBits = getPermissionBits(Rank.EXECUTIVE);
                final short commanderBits = getPermissionBits(Rank.COMMANDER);
                final short officerBits = getPermissionBits(Rank.OFFICER);
                final short memberBits = getPermissionBits(Rank.MEMBER);
                final short gruntBits = getPermissionBits(Rank.GRUNT);

                Globals.session.sendRect(executiveBits, commanderBits,
                        officerBits, memberBits, gruntBits);
            }
        });

        permissionsLayout.setHorizontalGroup(permissionsLayout.createParallelGroup()
                .addGroups(permissionsLayout.createSequentialGroup(permissionsScroll),
                        permissionsLayout.createSequentialGroup().addGap().addWidget(savePermissionsButton))
        );
        // In touch mode a 60-pixel gap sits above the permission grid, the same gap the first tab
        // keeps above its content when the chat row is hidden.
        permissionsLayout.setVerticalGroup(permissionsLayout.createSequentialGroup()
                .addGap(Globals.isTouchInput() ? 60 : 0)
                .addGroups(permissionsLayout.createParallelGroup(permissionsScroll),
                        permissionsLayout.createParallelGroup(savePermissionsButton))
        );

        // update the motd status label
        this.refreshAll();
        // Fills the toggles from the guild's stored bits, so the permissions tab starts out
        // matching the roster and not all unchecked.
        this.refreshPermissions();
        this.rebuildMotdLayout();

        // The tab order follows these calls: notice and chat first, members second, permissions
        // third.
        tabs.addTab(Messages.get(2700), motdLayout);
        tabs.addTab(Messages.get(2701), membersLayout);
        tabs.addTab(Messages.get(2710), permissionsLayout);

        this.add(tabsLayout);

        // reset the dirty flag
        viewer.consumeDirty();
    }

    /**
     * Changes the status label only while the guild is timed; otherwise refreshAll's member count
     * stays shown.
     */
    private void updateMotdText() {
        if (viewer.guild.isTimed()) {
            statusLabel.setText(viewer.guild.timeRemainingText());
        }
    }

    private final void refreshAll() {
        if (this.viewer.guild.isTimed()) {
            updateMotdText();
        } else {
            // With 12 members this is Messages.format(2712, "12", "150"); the count is turned into
            // a string by concatenating it with an empty string.
            statusLabel.setText(Messages.format(2712, "" + viewer.size(), "150"));
        }

        // Only a leader's button text is switched between 2716 and 2713, which keeps it in step
        // with the timed check that runs when it is clicked.
        if (viewer.getRank(Globals.world.primaryEntity.index) == Rank.LEADER) {
            leaderActionButton.setText(Messages.get(viewer.guild.isTimed()
                    ? 2716 : 2713));
        }
        // Rebuilds the member rows from the roster, so members who joined, left or changed rank
        // show up after a dirty refresh.
        membersTable.rebuildRows();
        rebuildMotdLayout();
    }

    /**
     * Keeps the toggle grid equal to viewer.guild's stored bits, so any unsaved changes in the
     * grid are lost each time the roster turns dirty.
     */
    private final void refreshPermissions() {
        if (viewer != null) {
            for (Rank rank : Rank.values()) {
                if (rank == Rank.LEADER) {
                    continue;
                }

                // DO NOT CHANGE THE ARRANGEMENT OF THESE STATEMENTS
                permissionToggles[rank.code][0].setActive(viewer.guild.hasPermission(rank, (short) 1));
                // Column 1 mirrors bit 2 and column 2 mirrors bit 4, the same order in which
                // getPermissionBits builds the mask again.
                permissionToggles[rank.code][1].setActive(viewer.guild.hasPermission(rank, (short) 2));
                permissionToggles[rank.code][2].setActive(viewer.guild.hasPermission(rank, (short) 4));
            }
            // Called because a change in permissions can change which rows of the first tab the
            // local player may see.
            rebuildMotdLayout();
        }
    }

    private void rebuildMotdLayout() {
        // With no primary entity there is no index to check permissions against, so the layout
        // stays as it is.
        final Avatar pl = Globals.world.primaryEntity;
        if (pl == null) {
            return;
        }

        // The rebuild is posted rather than run at once, so children are removed and groups
        // replaced on the render thread in a later frame; each call posts a separate rebuild.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                // All children are removed because the groups below add again only the widgets the
                // player may use; a widget left out stays detached until the next rebuild.
                motdLayout.removeAllChildren();

                DialogLayout.Group horizontal = motdLayout.createParallelGroup();
                DialogLayout.Group vertical = motdLayout.createSequentialGroup();

                // On touch input the chat row is put above the notice, with an 80-pixel gap on its
                // right; without bit 1, a 60-pixel gap takes its place so the notice does not move
                // to the top.
                if (Globals.isTouchInput()) {
                    if (viewer.hasPermission(pl.index, (short) 1)) {
                        horizontal.addGroup(
                                motdLayout.createSequentialGroup(chatField, sendButton)
                                        .addGap(80)
                        );
                        vertical.addGroup(
                                motdLayout.createParallelGroup(chatField, sendButton)
                        );
                    } else {
                        // keep the top space when the chat row is hidden
                        vertical.addGap(60);
                    }
                }
                horizontal.addGroup(motdLayout.createSequentialGroup(motdScroll));
                vertical.addGroup(motdLayout.createParallelGroup(motdScroll));

                // On other input the chat row goes below the notice and is left out without bit 1,
                // with no gap in its place.
                if (!Globals.isTouchInput()) {
                    if (viewer.hasPermission(pl.index, (short) 1)) {
                        horizontal.addGroup(
                                motdLayout.createSequentialGroup(chatField, sendButton)
                        );
                        vertical.addGroup(
                                motdLayout.createParallelGroup(chatField, sendButton)
                        );
                    }
                }


                // With bit 4 the edit button is shown beside the leader action button; without it
                // only the action button and the status label remain.
                if (viewer.hasPermission(pl.index, (short) 4)) {
                    horizontal.addGroup(
                            motdLayout.createSequentialGroup(editMotdButton, leaderActionButton)
                                    .addGap().addWidget(statusLabel)
                    );
                    vertical.addGroup(
                            motdLayout.createParallelGroup(editMotdButton,
                                    leaderActionButton, statusLabel)
                    );
                } else {
                    horizontal.addGroup(
                            motdLayout.createSequentialGroup(leaderActionButton)
                                    .addGap().addWidget(statusLabel)
                    );
                    vertical.addGroup(
                            motdLayout.createParallelGroup(leaderActionButton, statusLabel)
                    );
                }
                motdLayout.setHorizontalGroup(horizontal);
                motdLayout.setVerticalGroup(vertical);

                // The save button is shown only with bit 255, the same bit that enables the
                // toggles in the constructor.
                savePermissionsButton.setVisible(
                        viewer.hasPermission(pl.index, (short) 255));
            }
        });
    }

    @Override
    protected final void onFadeOut() {
        super.onFadeOut();
        // Once the fade-out has run, focus is requested for this window through FocusManager.
        FocusManager.tryRequestFocus(this);
    }

    public final void showRosterMenu(final GuildMember member,
                               Widget rootWidget, int posX, int posY) {
        // With no anchor, the caller's coordinates are used relative to this window; with an
        // anchor, its position replaces them and posX and posY are ignored.
        if (rootWidget == null) {
            rootWidget = this;
        } else {
            posX = rootWidget.getX();
            posY = rootWidget.getY();
        }

        // Starts from the shared player menu built for the member's name; the guild entries below
        // are appended to it.
        final Menu menu = GameScreen.getInstance().buildPlayerMenu(member.bundle.text, posX, posY);

        // The spacer is added only when at least one guild entry follows it, that is when the
        // target is not leader and the viewer has bit 2 or bit 255.
        if ((member.rank != Rank.LEADER && viewer.hasPermission(Globals.world.primaryEntity.index,
                (short) 2))
                || (member.rank != Rank.LEADER && viewer.hasPermission(
                Globals.world.primaryEntity.index, (short) 255))) {
            menu.addSpacer();
        }

        // A leader never gets this entry; confirming it sends the target member's player id
        // through sendIntValue.
        if (member.rank != Rank.LEADER
                && viewer.hasPermission(Globals.world.primaryEntity.index,
                (short) 2)) {
            MenuAction act = new MenuAction(Messages.get(2706));
            act.setCallback(new Runnable() {
                public final void run() {
                    GameScreen.getInstance().showDialog(new ConfirmWidget(
                            Messages.format(2720, member.bundle.text),
                            new Runnable() {
                                public final void run() {
                                    Globals.session.sendIntValue(member.playerId);
                                }
                            },
                            GuildWindow.this
                    ));
                }
            });
            act.setTheme("popup-button");
            menu.add(act);
        }

        if (member.rank != Rank.LEADER
                && viewer.hasPermission(Globals.world.primaryEntity.index,
                (short) 255)) {
            // The rank submenu needs bit 255, the same bit that controls the permission grid.
            Menu sub = new ScrollableMenu(Messages.get(2707));

            for (final Rank rank : Rank.values()) {
                // Ranks are compared by code, and the member's own rank is left out of the list,
                // so the list always offers a change.
                if (member.rank.code == rank.code) {
                    continue;
                }

                MenuAction act = new MenuAction(Messages.get(rank.gameId));
                act.setCallback(new Runnable() {
                    public final void run() {
                        // Only a choice of LEADER asks for confirmation with message 2724 before
                        // sending; any other rank is sent right away.
                        if (rank.code == Rank.LEADER.code) {
                            GameScreen.getInstance().showDialog(new ConfirmWidget(
                                    Messages.format(2724, member.bundle.text),
                                    new Runnable() {
                                        public final void run() {
                                            Globals.session.sendIntAndTarget(member.playerId, rank);
                                        }
                                    },
                                    GuildWindow.this
                            ));
                        } else {
                            Globals.session.sendIntAndTarget(member.playerId, rank);
                        }
                    }
                });
                sub.add(act);
            }

            menu.add(sub);
        }

        MenuPopupManager.openMenuAt(menu, rootWidget, posX, posY);
    }

    /**
     * Builds the mask from the three toggles of one rank row: column 0 gives 1, column 1 gives 2
     * and column 2 gives 4, so the result is from 0 to 7. With columns 1 and 2 checked it returns
     * 2 | 4 = 6.
     */
    final short getPermissionBits(Rank rank) {
        short permissions = 0;
        if (permissionToggles[rank.code][0].isActive()) {
            // A plain assignment is enough here because permissions is still 0 at this point.
            permissions = 1;
        }
        if (permissionToggles[rank.code][1].isActive()) {
            permissions |= 2;
        }
        if (permissionToggles[rank.code][2].isActive()) {
            permissions |= 4;
        }
        return permissions;
    }

    @Override
    public final boolean handleEvent(Event evt) {
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            // When GameScreen reports input blocked for this window, the key is passed to the base
            // handler instead of being used as the close key.
            if (GameScreen.isInputBlocked(this)) {
                return super.handleEvent(evt);
            }

            // The key that matches keyB closes the panel through MainGui and is consumed, so it
            // does not reach the base handler.
            if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB)) {
                MainGui.instance.toggleGuildPanel(false);

                return true;
            }
        }

        return super.handleEvent(evt);
    }

    @Override
    protected final void layout() {
        // On touch input the frame is made fullscreen before the base layout runs, so the base
        // layout uses the fullscreen size.
        if (Globals.isTouchInput()) {
            this.setFullscreen();
        }

        super.layout();
    }

    @Override
    protected final void paint(GUI gui) {
        // Runs every frame so the disband status text follows viewer.guild without waiting for the
        // dirty flag.
        this.updateMotdText();

        // check for changes
        if (viewer.consumeDirty()) {
            refreshAll();

            // The notice text is refreshed only here; refreshAll does not update it.
            motdModel.setText(viewer.guild.notice);
            refreshPermissions();
        }

        // Painting happens after the refresh, so this same frame already shows the new values.
        super.paint(gui);
    }
}
