/*
 * Builds a fixed-size game master frame. Its first tab holds buttons for server chat commands and
 * tool windows, and three more tabs hold data panels. Each command button passes a command name
 * and parallel arrays of argument labels and argument types to sendCommand. That method either
 * chats the command at once when no types are given, or opens a CommandRequest form on the game
 * frame. Tool buttons open frames stored in fields of the owning GameFrame, creating each one only
 * while that field is null. Widgets sit in nested DialogLayout groups, and layout() shrinks the
 * frame to its preferred size on every pass.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameFrame;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.wardrobe.ui.shop.abstract_.WardrobeDialog;
import com.dortarix.switch_.ui.windows.BattleDebugFrame;
import com.dortarix.switch_.ui.windows.BulkCommandFrame;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.TabbedPane;

public final class GmMenu extends ResizableFrame {
    /**
     * Content of the Commands tab; it is created first because layout() calls adjustSize on it as
     * well as on the frame.
     */
    private final DialogLayout mainLayout;
    /**
     * Each of these three panels backs one tab and is assigned exactly once, inline where its tab
     * is added near the end of the constructor.
     */
    public ActionLogPanel captchaHistory;
    public ReportTable watchList;
    public SupportRequestListPanel supportArchives;
    /**
     * Assigned as the last constructor step; the callbacks capture the constructor parameter
     * rather than reading this field.
     */
    private GameFrame owner;

    public GmMenu(final GameFrame owner) {
        this.mainLayout = new DialogLayout();
        // Size is set only by adjustSize in layout(), so the frame cannot be dragged larger or
        // smaller on either axis.
        this.setResizableAxis(ResizableAxis.NONE);
        this.setTheme("adminframe");
        this.setTitle("GM Menu");
        // Closing detaches the frame from the owner passed in; showing it again needs another add
        // on that owner.
        this.addCloseCallback(new Runnable() {
            @Override
            public final void run() {
                owner.removeChild(GmMenu.this);
            }
        });
        final Label characterCommandsLabel = new Label("Character Related Commands:");
        final Label generalGmCommandsLabel = new Label("GM Commands:");
        final Label adminToolsLabel = new Label("Admin Commands:");
        final Button teleportButton = new Button("Teleport To");
        teleportButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Single-argument shape: one label paired with TYPE_PLAYER; a non-empty types
                // array makes sendCommand open an input form instead of chatting.
                sendCommand("//teleportto", new String[]{"Player Name"}, new int[]{ArgType.TYPE_PLAYER});
            }
        });
        final Button recallButton = new Button("Recall");
        recallButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//recall", new String[]{"Player Name"}, new int[]{ArgType.TYPE_PLAYER});
            }
        });
        final Button playerInfoButton = new Button("Player Info");
        playerInfoButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//playerinfo", new String[]{"Player Name"}, new int[]{ArgType.TYPE_PLAYER});
            }
        });
        final Button kickButton = new Button("Kick");
        kickButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//kick", new String[]{"Player Name"}, new int[]{ArgType.TYPE_PLAYER});
            }
        });
        final Button muteButton = new Button("Mute");
        muteButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Labels and types are parallel by index: index 0 is the player, 1 the time in
                // seconds with -1 for permanent per the label, and 2 the reason.
                sendCommand("//mute", new String[]{"Player Name", "Time (In Seconds. -1 for Perma)", "Reason"}, new int[]{ArgType.TYPE_PLAYER, ArgType.TYPE_TIME, ArgType.TYPE_REASON});
            }
        });
        final Button unmuteButton = new Button("Unmute");
        unmuteButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//unmute", new String[]{"Player Name"}, new int[]{ArgType.TYPE_PLAYER});
            }
        });
        final Button banButton = new Button("Ban Character");
        banButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Same three-argument shape as mute; only the time label differs, by holding a
                // line break.
                sendCommand("//ban_character", new String[]{"Player Name", "Time\n(In Seconds. -1 for Perma)", "Reason"}, new int[]{ArgType.TYPE_PLAYER, ArgType.TYPE_TIME, ArgType.TYPE_REASON});
            }
        });
        final Button unbanButton = new Button("Unban Character");
        unbanButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//unban_character", new String[]{"Player Name"}, new int[]{ArgType.TYPE_PLAYER});
            }
        });
        final Button unstuckButton = new Button("Force Unstuck");
        unstuckButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//unstuck", new String[]{"Player Name"}, new int[]{ArgType.TYPE_PLAYER});
            }
        });
        final Button captchaButton = new Button("Captcha");
        captchaButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//captcha", new String[]{"Player Name"}, new int[]{ArgType.TYPE_PLAYER});
            }
        });
        final Button spectateButton = new Button("Spectate");
        spectateButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//spectate", new String[]{"Player Name"}, new int[]{ArgType.TYPE_PLAYER});
            }
        });
        final Button gmModeButton = new Button("GM Mode");
        gmModeButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Empty arrays make sendCommand send the text "//gmmode" as ordinary chat at once,
                // with no form.
                sendCommand("//gmmode", new String[0], new int[0]);
            }
        });
        final Button hideButton = new Button("Hide");
        hideButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//hide", new String[0], new int[0]);
            }
        });
        final Button healButton = new Button("Heal");
        healButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//heal", new String[0], new int[0]);
            }
        });
        final Button getOnlineCountButton = new Button("Online Count");
        getOnlineCountButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//online", new String[0], new int[0]);
            }
        });
        final Button endBattleButton = new Button("End Battle");
        endBattleButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//endbattle", new String[0], new int[0]);
            }
        });
        final Button gmSpritesButton = new Button("Character Sprites");
        gmSpritesButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Collects the forms of every clothing slot into one libGDX Array, in slot
                // declaration order and then each slot's own order.
                final Array<Form> a = new Array<Form>();
                for (final ClothingSlot cs : ClothingSlot.values()) {
                    for (final Form f2 : cs.forms.getAll()) {
                        a.add(f2);
                    }
                }
                // toArray(Form.class) builds a Form[] of exactly the collected size for the
                // dialog.
                GameScreen.getInstance().add(new WardrobeDialog((Form[]) a.toArray(Form.class)));
            }
        });
        final Button clearFlagsButton = new Button("Clear Flags");
        clearFlagsButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//clearflags", new String[0], new int[0]);
            }
        });
        final Button unlockGmButton = new Button("Unlock Self");
        unlockGmButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//unlock", new String[0], new int[0]);
            }
        });
        final Button openGmPc = new Button("Open PC");
        openGmPc.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//pc", new String[0], new int[0]);
            }
        });
        final Button viewSystemInfo = new Button("System Info");
        viewSystemInfo.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//sysinfo", new String[0], new int[0]);
            }
        });
        final Button viewTaskInfo = new Button("Task Info");
        viewTaskInfo.addCallback(new Runnable() {
            @Override
            public final void run() {
                sendCommand("//taskinfo", new String[0], new int[0]);
            }
        });
        final Button bulkCommands = new Button("Bulk Commands");
        bulkCommands.addCallback(new Runnable() {
            @Override
            public final void run() {
                // At most one bulk command frame exists per owner; while the field is non-null,
                // clicking does nothing and does not refocus it.
                if (owner.bulkCommandFrame == null) {
                    owner.bulkCommandFrame = new BulkCommandFrame(owner);
                    owner.add(owner.bulkCommandFrame);
                    FocusManager.tryRequestFocus(owner.bulkCommandFrame);
                }
            }
        });
        final Button crashClientButton = new Button("Crash");
        crashClientButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Only confirming the dialog runs the inner runnable, which throws an unchecked
                // RuntimeException from the UI callback.
                GameScreen.getInstance().showDialog(new ConfirmWidget("Really?", new Runnable() {
                    @Override
                    public final void run() {
                        throw new RuntimeException();
                    }
                }, null));
            }
        });
        final Button teleportMenuButton = new Button("Teleport Menu");
        teleportMenuButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Opening and any reuse are handled by the owner rather than by this frame.
                owner.openTeleportMenu();
            }
        });
        final Button idSearchButton = new Button("ID Search");
        idSearchButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                owner.openIdSearch();
            }
        });
        final Button soundDebuggerButton = new Button("Sound Debugger");
        soundDebuggerButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Same single-instance guard as bulk commands, but with no focus request after
                // adding.
                if (owner.soundDebugger == null) {
                    owner.soundDebugger = new SoundDebugger(owner);
                    owner.add(owner.soundDebugger);
                }
            }
        });
        final Button captchaHistoryButton = new Button("Captcha History");
        captchaHistoryButton.addCallback(new Runnable() {
            @Override
            public final void run() {
            }
        });
        final Button battleDebugsButton = new Button("Battle Debugs");
        battleDebugsButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Single-instance guard; the new frame is added to the owner and then asked for
                // focus.
                if (owner.battleDebugFrame == null) {
                    owner.battleDebugFrame = new BattleDebugFrame(owner);
                    owner.add(owner.battleDebugFrame);
                    FocusManager.tryRequestFocus(owner.battleDebugFrame);
                }
            }
        });
        final Button supportArchivesButton = new Button("");
        supportArchivesButton.addCallback(new Runnable() {
            @Override
            public final void run() {
            }
        });
        final Button extraButtonOne = new Button("");
        extraButtonOne.addCallback(new Runnable() {
            @Override
            public final void run() {
            }
        });
        // The horizontal group lists each row as a sequential group, and the vertical group stacks
        // those same rows, so a button moved in one group must be moved in the other. The fourth
        // row holds only two buttons.
        final DialogLayout characterCommands = new DialogLayout();
        characterCommands.setTheme("/adminframe-dialog");
        characterCommands.setHorizontalGroup(characterCommands.createParallelGroup().addGroup(characterCommands.createSequentialGroup().addWidget(teleportButton).addGap(5).addWidget(recallButton).addGap(5).addWidget(playerInfoButton)).addGroup(characterCommands.createSequentialGroup().addWidget(kickButton).addGap(5).addWidget(muteButton).addGap(5).addWidget(unmuteButton)).addGroup(characterCommands.createSequentialGroup().addWidget(banButton).addGap(5).addWidget(unbanButton).addGap(5).addWidget(unstuckButton)).addGroup(characterCommands.createSequentialGroup().addWidget(captchaButton).addGap(5).addWidget(spectateButton).addGap(5)));
        // The trailing gap of 15 pads the bottom of the grid before the admin label in the main
        // layout.
        characterCommands.setVerticalGroup(characterCommands.createSequentialGroup().addGroup(characterCommands.createParallelGroup().addWidgets(teleportButton, recallButton, playerInfoButton)).addGap(5).addGroup(characterCommands.createParallelGroup().addWidgets(kickButton, muteButton, unmuteButton)).addGap(5).addGroup(characterCommands.createParallelGroup().addWidgets(banButton, unbanButton, unstuckButton)).addGap(5).addGroup(characterCommands.createParallelGroup().addWidgets(captchaButton, spectateButton)).addGap(15));
        final DialogLayout generalCommands = new DialogLayout();
        generalCommands.setTheme("/adminframe-dialog");
        // General commands form a 3×3 grid: mode, hide and heal; count, battle end and sprites;
        // flags, unlock and PC.
        generalCommands.setHorizontalGroup(generalCommands.createParallelGroup().addGroup(generalCommands.createSequentialGroup().addWidget(gmModeButton).addGap(5).addWidget(hideButton).addGap(5).addWidget(healButton)).addGroup(generalCommands.createSequentialGroup().addWidget(getOnlineCountButton).addGap(5).addWidget(endBattleButton).addGap(5).addWidget(gmSpritesButton)).addGroup(generalCommands.createSequentialGroup().addWidget(clearFlagsButton).addGap(5).addWidget(unlockGmButton).addGap(5).addWidget(openGmPc)));
        generalCommands.setVerticalGroup(generalCommands.createSequentialGroup().addGroup(generalCommands.createParallelGroup().addWidgets(gmModeButton, hideButton, healButton)).addGap(5).addGroup(generalCommands.createParallelGroup().addWidgets(getOnlineCountButton, endBattleButton, gmSpritesButton)).addGap(5).addGroup(generalCommands.createParallelGroup().addWidgets(clearFlagsButton, unlockGmButton, openGmPc)));
        // Rows from top to bottom: the four tool buttons, the two section labels spaced 220 apart,
        // the two command grids side by side, the admin label, and the four admin buttons.
        this.mainLayout.setHorizontalGroup(this.mainLayout.createParallelGroup().addGroup(this.mainLayout.createSequentialGroup().addWidget(teleportMenuButton).addGap(5).addWidget(idSearchButton).addGap(5).addWidget(soundDebuggerButton).addGap(5).addWidget(battleDebugsButton).addGap(5)).addGroup(this.mainLayout.createSequentialGroup().addWidget(characterCommandsLabel).addGap(220).addWidget(generalGmCommandsLabel)).addGroup(this.mainLayout.createSequentialGroup().addWidgets(characterCommands, generalCommands)).addGroup(this.mainLayout.createSequentialGroup().addWidget(adminToolsLabel).addGap(5)).addGroup(this.mainLayout.createSequentialGroup().addWidget(viewSystemInfo).addGap(5).addWidget(viewTaskInfo).addGap(5).addWidget(bulkCommands).addGap(5).addWidget(crashClientButton)));
        // The vertical order must mirror the horizontal rows; each widget appears once in each
        // group.
        this.mainLayout.setVerticalGroup(this.mainLayout.createSequentialGroup().addGroup(this.mainLayout.createParallelGroup().addWidgets(teleportMenuButton, idSearchButton, soundDebuggerButton, battleDebugsButton)).addGap(5).addGroup(this.mainLayout.createParallelGroup().addWidgets(characterCommandsLabel, generalGmCommandsLabel)).addGap(10).addGroup(this.mainLayout.createParallelGroup().addWidgets(characterCommands, generalCommands)).addGroup(this.mainLayout.createParallelGroup().addWidgets(adminToolsLabel)).addGap(10).addGroup(this.mainLayout.createParallelGroup().addWidgets(viewSystemInfo, viewTaskInfo, bulkCommands, crashClientButton)).addGap(5));
        // Commands is the first tab; the three panel fields are created and assigned inside the
        // addTab calls.
        final TabbedPane tabbedPane = new TabbedPane();
        tabbedPane.addTab("Commands", this.mainLayout);
        tabbedPane.addTab("Captcha History", this.captchaHistory = new ActionLogPanel());
        tabbedPane.addTab("Watch List", this.watchList = new ReportTable());
        tabbedPane.addTab("Support Archives", this.supportArchives = new SupportRequestListPanel());
        this.add(tabbedPane);
        this.owner = owner;
    }

    // commands without arguments are sent directly, others open an input form first
    private static void sendCommand(final String commandName, final String[] argumentNames, final int[] requiredArgumentTypes) {
        // Only the types array decides the path; names are not checked. For example, "//heal" with
        // empty arrays goes straight out as chat text, while "//kick" with one type opens a form.
        if (requiredArgumentTypes.length <= 0) {
            Globals.session.sendNormalChat(commandName);
        } else {
            // The form is added to the GameFrame singleton, not to this menu's owner.
            GameFrame.getInstance().add(new CommandRequest(commandName, argumentNames, requiredArgumentTypes));
        }
    }

    @Override
    protected final void layout() {
        // The frame and its main layout are sized to their preferred sizes before super.layout
        // positions the children within that size.
        this.adjustSize();
        this.mainLayout.adjustSize();
        super.layout();
    }
}
