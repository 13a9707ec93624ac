/*
 * Client-side session callbacks: each override takes a decoded server message and routes it to the
 * matching window of the MainGui singleton, or to gameContainer for login-level changes. Work that
 * creates or swaps widgets is mostly wrapped in Gdx.app.postRunnable so it runs on the render
 * thread, while several handlers call an open window directly on the calling thread. Nearly every
 * handler first checks that MainGui exists and that the target panel is open, and drops the
 * message silently otherwise. account, player, dialog, roster, mailCount and connection are
 * inherited from BaseSession.
 */
package com.dortarix.switch_.movement;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.core.model.shop.ItemInfo;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.RegistrationResult;
import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.game.model.market.Category;
import com.dortarix.game.model.market.Search;
import com.dortarix.game.model.shop.ItemSpec;
import com.dortarix.game.state.result.MailResult;
import com.dortarix.game.state.result.MarketResult;
import com.dortarix.switch_.battle.model.position.PositionKey;
import com.dortarix.switch_.final_.guild.ui.GuildWindow;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.u.final_.dialog.SeedPlantDialog3;
import com.dortarix.switch_.u.final_.dialog.SeedPlantDialog4;
import com.dortarix.switch_.u.final_.matchmaking.BattleListUpdate;
import com.dortarix.switch_.u.final_.matchmaking.MatchmakingFrame;
import com.dortarix.switch_.u.final_.matchmaking.RebuildTask;
import com.dortarix.switch_.u.final_.matchmaking.RefreshTask;
import com.dortarix.switch_.u.final_.matchmaking.RentalWindow;
import com.dortarix.ax.try_.party.PokemonSlot;
import com.dortarix.game.state.result.CreateCharacterResult;
import com.dortarix.switch_.strictfp_.bw.outgoing.ShortIntBytePacket;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.CharacterSelectWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.try_.pokemon.data.IndexCache;
import com.dortarix.ax.try_.av.package_.data.BaseStats;
import com.dortarix.ax.try_.zone.LocationType;
import com.dortarix.switch_.inventory.Recipe;
import com.dortarix.switch_.inventory.Shop;
import com.dortarix.switch_.network.view.short_.boolean_.IdMap;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.packet.handler.GmToolPacket;
import com.dortarix.switch_.u.final_.bX.bM.instance.RefreshTableTask;
import com.dortarix.switch_.u.final_.bX.bM.panels.LinkSlot;
import com.dortarix.switch_.u.final_.bX.bM.panels.LinkStatusPanel;
import com.dortarix.switch_.u.final_.battle.GameMenuAction10;
import com.dortarix.switch_.u.final_.battle.GameMenuAction18;
import com.dortarix.switch_.u.final_.battle.GameMenuAction19;
import com.dortarix.switch_.u.final_.battle.ItemShopDialog;
import com.dortarix.switch_.u.final_.battle.PrizeCornerFrame;
import com.dortarix.switch_.u.final_.matchmaking.StatsWindow2;

import java.util.List;

/**
 * The game-server session the login screen creates once a server entry is chosen: BaseSession
 * with the screen it returns to.
 */
public final class GameEventHandler extends BaseSession {

    /**
     * Set from outside; while it is null, the character list and disconnect handlers skip their
     * screen steps.
     */
    public GameScreen gameContainer;

    public GameEventHandler(final ItemEntry server, final int n, final int slot, final int sessionId, final int instanceCount) {
        super(server, n, slot, sessionId, instanceCount);
    }

    /**
     * Nothing in the client ticks the session; its work is driven by the received messages.
     */
    @Override
    public void onTick() {
    }

    /**
     * A created character joins the character list; a refused one is reported by its error text.
     */
    @Override
    public void onCreateCharacter(final CreateCharacterResult result, final PokemonSlot slot) {
        // Only SUCCESS adds the slot; any other result shows the text for its errorCode and
        // ignores the slot.
        if (result == CreateCharacterResult.SUCCESS) {
            this.account.addSlot(slot);
        }
        else {
            this.showNotification(com.dortarix.ax.super_.text.Messages.get(result.errorCode));
        }
    }

    /**
     * The character list of the account arrived: the root shows it to choose from.
     */
    @Override
    public void setSlots(final PokemonSlot[] array) {
        // BaseSession's handling runs first, before any widget is built.
        super.setSlots(array);
        // The screen is copied into a final local so the posted runnable uses the screen set at
        // arrival, even if gameContainer changes before it runs.
        final GameScreen screen = this.gameContainer;
        if (screen != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Input is unblocked before the select widget is added.
                    screen.setInputBlocked(false);
                    screen.add(new CharacterSelectWidget(screen, GameEventHandler.this));
                }
            });
        }
    }

    @Override
    public void warpToMap(final short mapId, final int x, final int y, final byte direction) {
        // The warp request goes out on the session connection as a ShortIntBytePacket built from
        // mapId, x and direction.
        this.connection.sendPacket(new ShortIntBytePacket(mapId, x, direction));
    }

    /**
     * True once the server has sent the player record.
     */
    @Override
    public boolean isLoaded() {
        return this.player != null;
    }

    /**
     * Market search results go to the broker window when it is open.
     */
    @Override
    public void onCategoryUpdate(final byte b, final Category category, final int page, final int total, final Search[] listings) {
        // This runs on the calling thread, unlike the posted handlers, and the listings are
        // dropped when hintPanel is closed.
        if (MainGui.getInstance() != null && MainGui.getInstance().hintPanel != null) {
            MainGui.getInstance().hintPanel.populateListings(b, category, page, total, listings);
        }
    }

    @Override
    public void onBadRequest(final MarketResult result) {
        // The base class reacts first, and then an open broker window gets the same result.
        super.onBadRequest(result);
        if (MainGui.getInstance() != null && MainGui.getInstance().hintPanel != null) {
            MainGui.getInstance().hintPanel.handleResult(result);
        }
    }

    /**
     * The breeding dialog the server opened.
     */
    @Override
    public void onSimpleAction(final byte dialogId) {
        // MainGui is checked when the runnable runs on the render thread, not when the message
        // arrives.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (MainGui.getInstance() != null) {
                    MainGui.getInstance().toggleHintPanel(true, dialogId);
                }
            }
        });
    }

    /**
     * The berry planting dialog the server opened.
     */
    @Override
    public void onAction(final byte dialogId) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (MainGui.getInstance() != null) {
                    // Each call adds a fresh dialog built for the given id.
                    MainGui.getInstance().add(new SeedPlantDialog4(dialogId));
                }
            }
        });
    }

    /**
     * The rental party choice the server offers.
     */
    @Override
    public void onPartyChanged(final byte mode, final byte box, final byte count, final byte flags, final PartyPokemon[] rentals) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final MainGui gui = MainGui.getInstance();
                if (gui != null) {
                    // The rental window is kept in contextMenu before it is added, so other code
                    // can reach it there.
                    gui.contextMenu = new RentalWindow(gui, mode, box, count, flags, rentals);
                    gui.add(gui.contextMenu);
                }
            }
        });
    }

    /**
     * Matchmaking: the frame opens with the formats and clauses the server sends; leaderboards,
     * the battle list and challenge results go to it while it is open.
     */
    @Override
    public void onTournamentSetup(final boolean enabled, final boolean single, final Tournament[] tournaments, final Clause[] clauses, final PositionKey[] keys) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final MainGui gui = MainGui.getInstance();
                // When enabled is false, nothing opens; the frame is kept in npcDialog, which the
                // leaderboard, battle list and challenge handlers below look up.
                if (gui != null && enabled) {
                    gui.npcDialog = new MatchmakingFrame(gui, single, tournaments, clauses, keys);
                    gui.add(gui.npcDialog);
                }
            }
        });
    }

    @Override
    public void onBattleRecords(final int time, final BattleFormat format, final com.dortarix.game.domain.pokemon.entity.info.ItemEntry[] records) {
        // The leaderboard is loaded directly on the calling thread, whereas the battle list update
        // below is posted as a task.
        if (MainGui.getInstance() != null && MainGui.getInstance().npcDialog != null) {
            MainGui.getInstance().npcDialog.loadLeaderboard(time, format, records);
        }
    }

    @Override
    public void onItemSpecs(final short n, final ItemSpec[] specs) {
        if (MainGui.getInstance() != null && MainGui.getInstance().npcDialog != null) {
            // npcDialog is read now, so the task updates the frame that was open at arrival even
            // if another frame replaces it before the task runs.
            Gdx.app.postRunnable(new BattleListUpdate(MainGui.getInstance().npcDialog, specs));
        }
    }

    @Override
    public void onBattleResult(final BattleFormat format, final int n, final RegistrationResult result, final Clause clause) {
        // Base handling comes first, then the frame's challenge result; the clause reaches only
        // the base class.
        super.onBattleResult(format, n, result, clause);
        if (MainGui.getInstance() != null && MainGui.getInstance().npcDialog != null) {
            MainGui.getInstance().npcDialog.onChallengeResult(format, n, result);
        }
    }

    /**
     * Tournament pages and records go to the stats window.
     */
    @Override
    public void onTournamentUpdate(final byte type, final boolean history, final short index, final int count, final Tournament[] tournaments) {
        if (MainGui.getInstance() != null && MainGui.getInstance().settingsPanel != null) {
            // settingsPanel holds the stats window; both tournament handlers post prepared tasks
            // so the update runs on the render thread.
            Gdx.app.postRunnable(new RefreshTask(MainGui.getInstance().settingsPanel, index, count, history, tournaments));
        }
    }

    @Override
    public void onTournamentRecord(final Tournament tournament) {
        if (MainGui.getInstance() != null && MainGui.getInstance().settingsPanel != null) {
            Gdx.app.postRunnable(new RebuildTask(MainGui.getInstance().settingsPanel, tournament));
        }
    }

    /**
     * The profile update's item list (the shop offers) goes to the PC frame's purchase tab and the shop window.
     */
    @Override
    public void onAuthKey(final byte[] authKey, final ItemInfo[] items) {
        // The base handling runs immediately, and the posted runnable sends the same item array to
        // each panel that is open; either panel may be closed independently.
        super.onAuthKey(authKey, items);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (MainGui.getInstance() != null && MainGui.getInstance().trackPanel != null) {
                    MainGui.getInstance().trackPanel.setPartyData(items);
                }
                if (MainGui.getInstance() != null && MainGui.getInstance().sidePanel != null) {
                    MainGui.getInstance().sidePanel.setItems(items);
                }
            }
        });
    }

    /**
     * A mailbox page arrived: the mail count and the page's headers go to the mail window.
     */
    @Override
    public void onTextRecords(final short count, final TextRecord[] headers) {
        // mailCount is updated whether or not the mail window is open, but the headers are kept
        // only by an open window.
        this.mailCount = count;
        if (MainGui.getInstance() != null && MainGui.getInstance().friendsPanel != null) {
            MainGui.getInstance().friendsPanel.mailHeaders = headers;
            MainGui.getInstance().friendsPanel.refreshMailList();
        }
    }

    /**
     * Instance expiries and levels changed: the open instance window rebuilds its rows.
     */
    @Override
    public void refreshEffects() {
        final MainGui gui = MainGui.getInstance();
        if (gui != null && gui.mapPanel != null) {
            // mapPanel holds the instance window, and the rebuild is posted as a task.
            Gdx.app.postRunnable(new RefreshTableTask(gui.mapPanel));
        }
    }

    /**
     * The player's side of a petition: its id once sent, the answer that closes it, and the
     * support chat the GM starts, its lines and its end.
     */
    @Override
    public void apply(final GmToolPacket gmTool) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final MainGui gui = MainGui.getInstance();
                // A null subType is ignored, and so is any subtype not listed below.
                if (gui == null || gmTool.subType == null) {
                    return;
                }
                switch (gmTool.subType) {
                    case GM_TOOL_PETITION_SEND:
                        if (gui.bankPanel != null && gui.bankPanel.petition != null) {
                            // The id is stored only when a petition form is open to take it.
                            gui.bankPanel.petition.id = gmTool.petitionId;
                        }
                        break;
                    case GM_TOOL_PETITION_CLOSE:
                        if (gui.bankPanel != null) {
                            gui.bankPanel.showAnswer(gmTool.closer, gmTool.closeReason);
                        }
                        break;
                    case GM_TOOL_PETITION_START_CHAT:
                        // Starting a chat calls openItemDialog with the petition id whether or not
                        // the petition panel is open.
                        gui.openItemDialog(gmTool.petitionId, false);
                        break;
                    case GM_TOOL_PETITION_CHAT_MESSAGE:
                        if (gui.itemDialog != null) {
                            // Chat lines and the end of a chat are dropped when no chat window is
                            // open.
                            gui.itemDialog.appendMessage(gmTool.chatId, gmTool.author, gmTool.chatText);
                        }
                        break;
                    case GM_TOOL_PETITION_END_CHAT:
                        if (gui.itemDialog != null) {
                            gui.itemDialog.endChat();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * An NPC shop the server opened: its offers show in the shop dialog.
     */
    @Override
    public void setLobby(final Shop lobby, final int dialogId, final int shopId) {
        // The base handling runs even for a null lobby, which then opens no dialog.
        super.setLobby(lobby, dialogId, shopId);
        if (lobby == null) {
            return;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final MainGui gui = MainGui.getInstance();
                if (gui != null) {
                    // Any earlier shop dialog is removed before the new one takes its place in
                    // bubblePanel, so only one is shown.
                    if (gui.bubblePanel != null) {
                        gui.removeChild(gui.bubblePanel);
                    }
                    gui.bubblePanel = new ItemShopDialog(gui, dialogId, shopId);
                    gui.add(gui.bubblePanel);
                }
            }
        });
    }

    /**
     * A player's requests: the battle challenge with its rules, and the trade, friend, guild
     * invitation and link requests, each in its answer dialog.
     */
    @Override
    public void onBattleStart(final byte dialogId, final String name, final int a, final int b, final int c, final BattleType battleType, final boolean flag, final byte x, final byte y, final byte z) {
        // This and the request handlers below run on the calling thread and hand their fields to
        // MainGui unchanged; each one does nothing while MainGui is absent.
        if (MainGui.getInstance() != null) {
            MainGui.getInstance().queueRequestDialog(dialogId, name, a, b, c, battleType, flag, x, y, z);
        }
    }

    @Override
    public void onStatusText(final byte dialogId, final String name) {
        if (MainGui.getInstance() != null) {
            MainGui.getInstance().showAlertDialog(dialogId, name);
        }
    }

    @Override
    public void onChatRequest(final byte dialogId, final String name) {
        if (MainGui.getInstance() != null) {
            MainGui.getInstance().showConfirmDialog(dialogId, name);
        }
    }

    @Override
    public void onTextPair(final byte dialogId, final String guild, final String name) {
        if (MainGui.getInstance() != null) {
            MainGui.getInstance().showInputRequest(dialogId, guild, name);
        }
    }

    @Override
    public void showLinkRequest(final byte dialogId, final String name) {
        if (MainGui.getInstance() != null) {
            MainGui.getInstance().showMessageDialog(dialogId, name);
        }
    }

    /**
     * The move reteacher and tutor offer a party member's moves in the move tutor window.
     */
    @Override
    public void onPokemonStats(final byte dialogId, final PartyPokemon member, final short[] slotsA, final short[] slotsB, final short[] slotsC) {
        if (MainGui.getInstance() != null) {
            // The three move arrays are passed through as received, without a copy or a check
            // here.
            MainGui.getInstance().showBattleWindow(dialogId, member, slotsA, slotsB, slotsC);
        }
    }

    /**
     * The channel list the server sends opens the channel window.
     */
    @Override
    public void onRosterUpdate(final boolean show, final byte mode, final boolean notify, final String[] names, final int[] ids) {
        // Like the town map and arranging toggles below, this is posted to the render thread with
        // the arguments captured at arrival.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (MainGui.getInstance() != null) {
                    MainGui.getInstance().toggleServerList(show, mode, notify, names, ids);
                }
            }
        });
    }

    /**
     * The town map opens (with what runs once it closes) and closes again.
     */
    @Override
    public void onLoadStatus(final boolean show, final Runnable onClose) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (MainGui.getInstance() != null) {
                    MainGui.getInstance().toggleQuestPanel(show, onClose);
                }
            }
        });
    }

    /**
     * Arranging a secret base or house starts and ends with the panel that ends it.
     */
    @Override
    public void onLocationChanged(final boolean arranging, final LocationType location) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (MainGui.getInstance() != null) {
                    MainGui.getInstance().toggleConfirmPanel(arranging, location);
                }
            }
        });
    }

    /**
     * The party changed: the HUD's party panel shows its members, the one whose id the party
     * message names marked.
     */
    @Override
    public void onIdMapChanged() {
        // dialog is read before posting, so the runnable uses the party as it was when the change
        // arrived, even if it is replaced before the runnable runs.
        final IdMap party = this.dialog;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (MainGui.getInstance() == null) {
                    return;
                }
                final LinkStatusPanel panel = MainGui.getInstance().friendsChatPanel;
                // Every slot widget is removed and the map cleared before rebuilding, so no stale
                // member stays; with a null party, the panel ends up empty.
                for (final LinkSlot slot : panel.slots.values()) {
                    panel.removeChild(slot);
                }
                panel.slots.clear();
                if (party != null) {
                    // selectedId takes the party's index, which marks the named member; entries
                    // are then added in toArray order.
                    panel.selectedId = party.index;
                    for (final IdMap.Entry entry : party.toArray()) {
                        panel.addLink(entry);
                    }
                }
            }
        });
    }

    /**
     * The server closes the window kept under this id: a party member's summary.
     */
    @Override
    public void closeWindow(final int id) {
        if (MainGui.getInstance() != null) {
            MainGui.getInstance().closeWindowById(id);
        }
    }

    /**
     * The guild changed: an open guild window shows the list it opened on, so it opens again on
     * a list it has not shown (and closes when the player has no guild). The member lists redraw
     * by themselves from their changed flags.
     */
    @Override
    public void refreshPanels() {
        final MainGui gui = MainGui.getInstance();
        // This acts only when the player has no guild or the roster is flagged dirty; otherwise
        // the member lists update through their own flags.
        if (gui != null && (this.roster == null || this.roster.dirty)) {
            // Scans MainGui's direct children for an open GuildWindow; if none is open, nothing
            // changes.
            for (int i = 0; i < gui.getNumChildren(); i++) {
                if (gui.getChild(i) instanceof GuildWindow) {
                    // Close, then reopen: the reopen happens only with a roster, so leaving a
                    // guild just closes the window, and return stops after the first match.
                    gui.toggleGuildPanel(false);
                    gui.toggleGuildPanel(this.roster != null);
                    return;
                }
            }
        }
    }

    /**
     * Items in a bag changed (used, removed, flagged): the open bag rebuilds its tabs, and the
     * shop dialog its sell list.
     */
    @Override
    public void refreshInventory() {
        final MainGui gui = MainGui.getInstance();
        if (gui != null) {
            // Either the bag or the dialog slots refresh, never both, and an open bag takes
            // priority.
            if (gui.chatLogPanel != null) {
                gui.chatLogPanel.refresh();
            }
            else {
                gui.refreshDialogSlots();
            }
        }
    }

    /**
     * An item came into a bag.
     */
    @Override
    public void updateInventory() {
        // An added item takes the same path as any other bag change.
        this.refreshInventory();
    }

    /**
     * The prize corner the server opened, with its prizes.
     */
    @Override
    public void onRecipeList(final GameSession type, final byte dialogId, final List<Recipe> prizes) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final MainGui gui = MainGui.getInstance();
                if (gui != null) {
                    // Any open bubble panel closes first, and the prize corner is then held in
                    // mailPanel.
                    gui.closeBubblePanel();
                    gui.mailPanel = new PrizeCornerFrame(gui, type, dialogId, prizes);
                    gui.add(gui.mailPanel);
                }
            }
        });
    }

    /**
     * A party member's data changed: its open summary window is rebuilt on it.
     */
    @Override
    public void onPokemonUpdate(final PartyPokemon pokemon) {
        if (MainGui.getInstance() != null) {
            // This and the two image handlers below post prepared tasks built with the MainGui
            // instance current at arrival.
            Gdx.app.postRunnable(new GameMenuAction10(MainGui.getInstance(), pokemon));
        }
    }

    /**
     * The server's image check: the image shows in its answer dialog, and goes again.
     */
    @Override
    public void onPixmap(final Pixmap pixmap, final byte number) {
        if (MainGui.getInstance() != null) {
            Gdx.app.postRunnable(new GameMenuAction18(MainGui.getInstance(), pixmap, number));
        }
    }

    @Override
    public void clearImage() {
        if (MainGui.getInstance() != null) {
            Gdx.app.postRunnable(new GameMenuAction19(MainGui.getInstance()));
        }
    }

    /**
     * Battle facility records open in the records window.
     */
    @Override
    public void onStatsUpdate(final byte facility, final BaseStats[] records) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final MainGui gui = MainGui.getInstance();
                if (gui != null) {
                    // npcDialog closes before the records window opens; the window is then sized
                    // and centred on screenHost, so a 1280×720 host and a 400×300 window give
                    // position 440, 210.
                    gui.closeNpcDialog();
                    gui.packagePanel = new StatsWindow2(gui, facility, records);
                    gui.add(gui.packagePanel);
                    gui.packagePanel.adjustSize();
                    gui.packagePanel.setPosition(Globals.screenHost.getWidth() / 2 - gui.packagePanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - gui.packagePanel.getHeight() / 2);
                }
            }
        });
    }

    /**
     * The server closed the game connection: the session ends and the login screen comes back.
     */
    @Override
    public void onDisconnected() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The session reset comes first, on the render thread, then the login screen is
                // restored if a screen is set.
                resetSession();
                if (gameContainer != null) {
                    gameContainer.restoreLogin();
                }
            }
        });
    }

    /**
     * The berry blend dialog: the four-slot seed window.
     */
    @Override
    public void onByteEvent(final byte dialogId) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (MainGui.getInstance() != null) {
                    // Like onAction, each call adds a new window for the given id.
                    MainGui.getInstance().add(new SeedPlantDialog3(dialogId));
                }
            }
        });
    }

    /**
     * The server's answer to a sent mail: besides the notice, the open mail window takes it (a
     * success clears the form) and enables Send again.
     */
    @Override
    public void onMessageFailed(final MailResult result) {
        // The base handling runs immediately, while the mail window's update is posted to the
        // render thread.
        super.onMessageFailed(result);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (MainGui.getInstance() != null && MainGui.getInstance().friendsPanel != null) {
                    MainGui.getInstance().friendsPanel.showError(result);
                }
            }
        });
    }

    /**
     * An opened mail: the mail window shows it.
     */
    @Override
    public void onTextRecord(final TextRecord mail) {
        // A null mail is ignored, and this runs on the calling thread.
        if (mail != null && MainGui.getInstance() != null && MainGui.getInstance().friendsPanel != null) {
            MainGui.getInstance().friendsPanel.showMail(mail);
        }
    }

    /**
     * The egg odds of the pair in the daycare: the breeding window's egg column shows them.
     */
    @Override
    public void onNatureUpdate(final int[] pair, final boolean enabled, final short level, final byte variant,
            final IndexCache[] caches, final Nature[] natures, final short[] stats, final byte[] flags, final byte mode) {
        // Odds that are not enabled are ignored; the window gets only the caches, natures, stats
        // and mode.
        if (enabled && MainGui.getInstance() != null && MainGui.getInstance().chatPanel != null) {
            MainGui.getInstance().chatPanel.showEggOdds(caches, natures, stats, mode);
        }
    }

    /**
     * The server shows or hides the HUD.
     */
    @Override
    public void onGuiVisible(final boolean visible) {
        if (MainGui.getInstance() != null) {
            // This shows or hides the whole MainGui widget, not individual panels.
            MainGui.getInstance().setVisible(visible);
        }
    }

    /**
     * A map that could not be built: the listener shows the text in place of the game.
     */
    @Override
    public void onFatalError(final String message) {
        // Nothing is posted and no UI code runs here: the message is only stored in Globals.config
        // for whatever reads errorMessage.
        Globals.config.errorMessage = message;
    }
}
