/*
 * Holds one player's client-side session: the player's Pokemon, the world's entities and map
 * objects, party and storage containers, item bags, a trade-or-battle SideState and the chat tab
 * masks, and turns UI and input actions into outgoing packets on a GameConnection. Server events
 * arrive through overridable on-methods; most are empty here, and a few give default behaviour for
 * money changes, trade state, language and chat history. Several methods read or replace shared
 * Globals such as screenHost, battleState, world and session, so battle start, battle end, map
 * loading and reset all change state outside this object. setConnection must run before most send
 * methods, because they use connection without a null check; only getConnectionState,
 * returnToLogin and sendPlayerState allow a null connection. Map loading is driven by loadMap's
 * flag byte: bit 0 clears the sprite caches for a full reload, and bit 1 finishes the load and
 * tells the server the client is ready.
 */
package com.dortarix.switch_.movement;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.util.ThreadGuard;
import com.dortarix.ax.bytes.Bytes;
import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.battle.Language;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.ax.battle.TradeState;
import com.dortarix.ax.battle.RegistrationResult;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.OperatingSystem;
import com.dortarix.game.state.result.ExitMode;
import com.dortarix.game.state.result.MailResult;
import com.dortarix.game.state.result.MarketResult;
import com.dortarix.game.state.result.CreateCharacterResult;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.map.MapBlock;
import com.dortarix.ax.super_.map.MapRegistry;
import com.dortarix.ax.super_.map.MapHeader;
import com.dortarix.ax.super_.graphics.SpriteTable;
import com.dortarix.ax.super_.graphics.TileGrid;
import com.dortarix.game.graphics.math.ByteStrings;
import com.dortarix.ax.try_.party.PokemonBox;
import com.dortarix.ax.try_.party.PokemonSlot;
import com.dortarix.ax.try_.zone.LocationType;
import com.dortarix.ax.try_.zone.EntryTable;
import com.dortarix.game.model.header.Header;
import com.dortarix.game.model.market.Category;
import com.dortarix.game.model.market.Search;
import com.dortarix.game.model.market.condition.Condition;
import com.dortarix.game.model.shop.ItemSpec;
import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.ax.try_.pokemon.data.IndexCache;
import com.dortarix.ax.try_.av.pokemon.package_.Pokemon;
import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.dortarix.client.game.pokemon.info.entries.Payload;
import com.dortarix.ax.try_.av.package_.data.BaseStats;
import com.dortarix.ax.try_.av.package_.data.BitSet2;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.try_.guild.static_.Rank;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.client.game.support.GmToolAction;
import com.dortarix.client.game.support.Petition;
import com.dortarix.core.model.shop.ItemInfo;
import com.dortarix.ax.try_.block.Bundle2;
import com.dortarix.client.movement.cache.Caches;
import com.dortarix.switch_.gamepad.ToggleHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.sound.SfxPlayer;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.game.entity.player.parts.SideState;
import com.dortarix.client.game.entity.player.parts.NotificationQueue;
import com.dortarix.client.game.entity.player.parts.PartCatalog;
import com.dortarix.client.game.entity.player.parts.AccessoryList;
import com.dortarix.client.game.entity.player.parts.ItemFlags;
import com.dortarix.switch_.network.view.short_.boolean_.IdMap;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.network.chat.ChatMessage;
import com.dortarix.switch_.network.chat.Channel;
import com.dortarix.switch_.network.chat.ChatHistory;
import com.dortarix.switch_.tileset.map.TmxMapCache;
import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.client.world.inventory.InventoryRequest;
import com.dortarix.switch_.inventory.Shop;
import com.dortarix.switch_.inventory.PokemonStorage;
import com.dortarix.switch_.inventory.Recipe;
import com.dortarix.switch_.battle.context.ReplayRunner;
import com.dortarix.switch_.battle.model.position.PositionKey;
import com.dortarix.client.social.filter.ChatFilter;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.MapChunk;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.config.ClientFlags;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.HotbarConfig;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.packet.handler.MapDataPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.TripleValuePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ConditionalPayloadPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntOnlyPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.TripleIdPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ReadyPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ByteAndStringPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.SingleBytePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntByteShortPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.TimePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.EntryFlagsPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.StringPairPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.RegionPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntShortPacketB;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntBooleanPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntPairPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.TextPacket2;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntOnlyThreePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ByteIntFlagPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ByteOnlyTwoPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntAndTargetPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ShortPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.HeartbeatPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntArrayPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.FlagPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.LogoutPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.SetIntValueTwoPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.EmptyPacket54;
import com.dortarix.switch_.strictfp_.bw.outgoing.FlaggedPairPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.LabelPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntAndShortPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.EmptyPacket5;
import com.dortarix.switch_.strictfp_.bw.outgoing.EmptyPacket148;
import com.dortarix.switch_.strictfp_.bw.outgoing.StringPairWithSuffixPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.CodePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.EmptyPacket23;
import com.dortarix.switch_.strictfp_.bw.outgoing.StringPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.MessagePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.EntryArrayPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.SetIntValuePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ByteBooleanPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.BytePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ScorePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ShortStringsPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.NestedPayloadPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.EmptyPacketE;
import com.dortarix.switch_.strictfp_.bw.outgoing.EmptyPacketA;
import com.dortarix.switch_.strictfp_.bw.outgoing.EmptyPacketF;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntShortPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.SourceBytePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ByteBooleanShortPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.StringOnlyThreePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntArrayPacket2;
import com.dortarix.switch_.strictfp_.bw.outgoing.ReferencePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.StringOnlyTwoPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ZeroShortPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.BooleanShortPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.EmptyPacketC;
import com.dortarix.switch_.strictfp_.bw.outgoing.ShortAndTwoBytesPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntBoolAndPayloadPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntAndTwoBytesPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntAndStringPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.StringOnlyPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.BytePairPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntOnlyTwoPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.StatePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.SingleStringPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.AccountPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.PlayerStatePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntValuePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.BooleanIntPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.TextPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ConditionalIntPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ByteStringPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.NamedValuePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.MultiFieldPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntKeyPairPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.CountPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.SlotPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.AmountPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ShortValuePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ChatPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.RectPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.BytePairPacketB;
import com.dortarix.switch_.strictfp_.bw.outgoing.BytePacketB;
import com.dortarix.switch_.strictfp_.bw.outgoing.ByteArrayPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.IdPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.LevelPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.TradePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.ValuePacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.EmptyPacketB;
import com.dortarix.switch_.fishing.BattleSceneTask;
import com.dortarix.switch_.fade.FadeController;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.view.Provider;
import com.dortarix.switch_.u.final_.view.window.Handler;
import com.dortarix.switch_.u.l.animation.overlay.ChargeEffect;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.u.native_.native_.scene.ModelScene;
import com.dortarix.switch_.u.native_.native_.scene.ResizableLayer;
import com.dortarix.client.ui.settings.Prefs;

import gnu.trove.map.hash.TByteObjectHashMap;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses must supply onTick, onCreateCharacter, warpToMap and isLoaded; every other member
 * either has a body here or is an empty method they may override.
 */
public abstract class BaseSession
{
    /**
     * Used only when loadMap catches an exception, so the full stack trace reaches the log while
     * the player sees a short message.
     */
    private static Logger logger = LoggerFactory.getLogger(BaseSession.class);
    public static byte statusCode = 0;
    public short windowScale;
    /**
     * Null until setConnection runs, including while the constructor executes; getConnectionState
     * reports DISCONNECTED in that case, but most send methods dereference this directly and would
     * throw.
     */
    protected GameConnection connection;
    
    /**
     * Stored by onAuthKey; openDonatePage does nothing while it is null, and requestShopItems
     * passes it back together with shopItems.
     */
    private byte[] authKey;
    /**
     * The item array from the last onAuthKey call; requestShopItems replays it only when it is
     * non-null.
     */
    private ItemInfo[] shopItems;
    public byte[] hash;
    public int mapIndex;
    /**
     * Null until setPlayer. getPlayerTier and sendShortIfChanged check for null, but onBattleEnd
     * and sendChatHeaders' callers rely on a player being present or return early.
     */
    protected Pokemon player;
    /**
     * Created once in the constructor and never reassigned here, so methods read
     * world.primaryEntity and world.getPrimaryObject without checking world itself; the primary
     * entity and object can still be null.
     */
    protected EntityManager world;
    /**
     * Indexed by BoxType.index through setTeamSlot and getContainer; the TRADE type is never
     * served from this array, because getContainer answers it from the SideState instead.
     */
    protected PokemonContainer[] teamSlots;
    /**
     * Indexed by StorageLocation.id; onBattleEnd reads the INVENTORY entry, so that bag must be
     * stored before the check there runs.
     */
    protected ItemBag[] windowSlots;
    protected InventoryRequest pendingRequest;
    /**
     * Indexed by LocationType.code; an entry stays null until setTable stores one.
     */
    private EntryTable[] tileSets;
    protected BitSet2 parentScreen;
    protected Shop lobby;
    /**
     * The open SideState, or null when none exists. createBattle creates it, onTradeStateChanged
     * drops it on CANCEL or COMPLETE, and most methods that touch it are skipped while it is null.
     */
    protected SideState battle;
    protected ItemFlags sessionData;
    protected AccessoryList returnState;
    protected NotificationQueue menuState;
    protected Caches chatState;
    protected MemberList roster;
    protected IdMap dialog;
    /**
     * Written only through setBusy; isBusy also reports true while the screen host holds a pending
     * battle, even when this flag is false.
     */
    protected boolean busy;
    /**
     * Set by a full reload in loadMap and cleared in the shown code only by setBusy(false);
     * refreshCurrentTile does nothing while it is set.
     */
    public boolean mapLoading;
    /**
     * Set while a warp's movement runs; the entity's reset at the destination clears it.
     */
    public boolean transitionPending;
    /**
     * Mails in the player's mailbox, as the last mailbox page reported.
     */
    public short mailCount;
    /**
     * tryInteract and tryMoveTo offer each input to this task first. If onToggle(false, 0) returns
     * true the input is consumed; otherwise the task is dropped and the input is handled normally.
     */
    public ToggleHandler pendingTask;
    /**
     * Written through setDataLockedState, which also resets the primary entity's movement
     * timestamps when locking.
     */
    public boolean dataLocked;
    public final PartCatalog eventQueue;
    public short sceneId = 0;
    public short layer = 0;
    protected boolean ready;
    /**
     * Starts as ExitMode.NONE and changes only through setExitMode.
     */
    protected ExitMode state;
    protected boolean actionDone;
    /**
     * Written by setRoom, which can also flag the primary map object.
     */
    public int roomId = 0;
    /**
     * Bit set of ChatType.bitMask values, rebuilt from scratch by every updateChannelFilter call;
     * only types whose slot is below 16 can appear, because the mask is a short.
     */
    public short ignoreMask = 0;
    /**
     * Derived from ignoreMask: every ChatType bit that is not ignored, so the two masks never
     * share a bit.
     */
    public short mutedMask = 0;
    /**
     * pollMessage reads this map under its own monitor; code that writes to it should lock the
     * same object so that the read does not overlap a change.
     */
    public TByteObjectHashMap<Header> lastMessages;
    public static short tickRate = 95;
    /**
     * Supplied by the constructor and only handed out by getClock.
     */
    protected ItemEntry clock;
    /**
     * Starts as the constructor's n, which is also the PokemonBox account id. setPlayer replaces
     * it with the player's trainerId only when it is 0 or negative, and openDonatePage sends it.
     */
    protected int baseId;
    protected int slot;
    protected int sessionId;
    protected int instanceCount;
    /**
     * Holds the character slots filled by setSlots and read by resumeGame, plus the money value
     * that onMoneyChange compares against.
     */
    protected PokemonBox account;
    protected PokemonStorage storage;
    protected final Countdown timer = new Countdown();
    /**
     * One shared record: getWallet, getCoinCase, getPlayerData, getTrainerInfo and getProgress all
     * return this instance, so a write through one getter shows through every other.
     */
    protected final PlayerRecord record = new PlayerRecord();
    /**
     * Set when the game server is entered by resuming a login session (keyIndex > 0): the
     * ClientInfoPacket then sends keyIndex and sessionKey instead of the four identity values.
     */
    public int keyIndex;
    public byte[] sessionKey;
    
    /**
     * n becomes baseId and the account id. The slot arrays are sized by the enum counts that
     * index them. The final call loads the saved chat tab filter into ignoreMask and mutedMask
     * while connection is still null.
     */
    public BaseSession(final ItemEntry clock, final int n, final int slot, final int sessionId, final int instanceCount) {
        this.player = null;
        // Built eagerly so that world is never null, which the many unchecked world.primaryEntity
        // reads depend on.
        this.world = new EntityManager();
        this.teamSlots = new PokemonContainer[BoxType.values().length];
        this.windowSlots = new ItemBag[StorageLocation.values().length];
        this.pendingRequest = null;
        // LocationType.VALUES is used here, while the other two arrays use values(), so each array
        // has exactly one cell per constant of its enum.
        this.tileSets = new EntryTable[LocationType.VALUES.length];
        this.parentScreen = null;
        this.lobby = null;
        this.battle = null;
        this.sessionData = new ItemFlags();
        this.returnState = new AccessoryList();
        this.menuState = new NotificationQueue();
        this.chatState = new Caches();
        this.roster = null;
        this.dialog = null;
        this.busy = false;
        this.mapLoading = false;
        this.pendingTask = null;
        this.dataLocked = false;
        this.eventQueue = new PartCatalog();
        this.ready = false;
        this.state = ExitMode.NONE;
        this.actionDone = false;
        this.sceneId = 0;
        this.layer = 0;
        this.roomId = 0;
        this.ignoreMask = 0;
        this.mutedMask = 0;
        this.lastMessages = new TByteObjectHashMap<Header>();
        this.clock = clock;
        this.baseId = n;
        this.slot = slot;
        this.sessionId = sessionId;
        this.instanceCount = instanceCount;
        // The box receives n rather than baseId, so a later change of baseId in setPlayer does not
        // change the box's own id.
        this.account = new PokemonBox(n);
        this.updateChannelFilter(null, true);
    }
    
    /**
     * Empty inbound handler; like the other empty on-methods it does nothing unless a subclass
     * overrides it.
     */
    public void onBundleUpdate(final int n, final Bundle2[] array) {
    }
    
    /**
     * array must have at least one NPC, and its first NPC's index and position (x before y) are
     * sent. The battle is stored in pendingBattle, which the screen host runs each frame, so isBusy
     * reports true from then on.
     */
    public final void startNpcBattle(final WanderingNpc[] array, final Avatar avatar) {
        final BattleSceneTask b2 = new BattleSceneTask(array, avatar);
        // Setting the pending battle before sending makes isBusy true at once, before any reply
        // from the server arrives.
        Globals.screenHost.pendingBattle = b2;
        this.connection.sendPacket(new TripleValuePacket(array[0].index, array[0].position.localX, array[0].position.localY));
    }
    
    /**
     * Every GM tool request is wrapped in a ConditionalPayloadPacket with its GmToolAction,
     * followed by zero or more arguments such as ids, a Petition or text.
     */
    public final void requestPetitionList() {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_PETITION_LIST));
    }
    
    public final void sendItemUse(final int n) {
        this.connection.sendPacket(new IntOnlyPacket(n));
    }

    public void onStatsUpdate(final byte b, final BaseStats[] array) {
    }
    
    /**
     * Dropped silently while no SideState exists, so callers get no error when the packet is not
     * sent.
     */
    public final void sendTripleId(final short n, final int n2, final short n3) {
        if (this.battle != null) {
            this.connection.sendPacket(new TripleIdPacket(n, n2, n3));
        }
    }

    public void onTextRecords(final short n, final TextRecord[] array) {
    }
    
    /**
     * b is a flag byte. Bit 0 (value 1) starts a full reload: it sets mapLoading, flushes Prefs
     * and disposes every cached sprite tile. Bit 1 (value 2) finishes the load: it notifies the
     * current screen, sends ReadyPacket, clears the load status and refreshes. For example, b = 3
     * does both, and b = 0 only builds and adds the map object.
     */
    public void loadMap(final MapDataPacket mapDataPacket, final byte b) {
        boolean b2;
        // OR-ing a bit that is already set leaves b unchanged: b = 3 gives 3 | 1 = 3, so the test
        // is true; b = 2 gives 3, which differs from 2, so it is false.
        if ((b | 0x1) == b) {
            b2 = true;
        }
        else {
            b2 = false;
        }
        if (b2) {
            this.mapLoading = true;
            if (Globals.prefs != null) {
                Globals.prefs.flush();
            }
            final SpriteTable instance = SpriteTable.getInstance();
            // Each Pixmap holds native memory that the garbage collector does not free, so every
            // tile is disposed before its grid is dropped; clearing the cache alone would leave
            // that memory allocated.
            for (int i = 0; i < instance.slots.length; ++i) {
                final SpriteTable.SpriteSlot spriteSlot = instance.slots[i];
                final Iterator<TileGrid> iterator = spriteSlot.cache.values().iterator();
                while (iterator.hasNext()) {
                    final Pixmap[][] tiles = iterator.next().tiles;
                    for (int j = 0; j < tiles.length; ++j) {
                        for (int k = 0; k < tiles[j].length; ++k) {
                            tiles[j][k].dispose();
                        }
                    }
                }
                spriteSlot.cache.clear();
            }
        }
        try {
            MapObject mapObject;
            // Mode 2 builds a GameContext straight from the packet, with the two header bytes
            // combined into one short by Bytes.toShort; no registry footer is looked up on this
            // path.
            if (mapDataPacket.mode == 2) {
                final GameContext gameContext = new GameContext(Globals.errorHandler.extraSlot, Bytes.toShort(mapDataPacket.headerA, mapDataPacket.headerB), mapDataPacket.headerC, mapDataPacket.mapId, mapDataPacket.metaTable);
                mapObject = gameContext;
                gameContext.setStateInfo(mapDataPacket.blockType);
            }
            else {
                // An uncompressed packet gets its cell data and TMX map from the registry footer
                // keyed by headerA and headerB; a compressed packet keeps the cellData and
                // tiledMap it already carries.
                if (!mapDataPacket.compressed) {
                    final MapRegistry instance2 = MapRegistry.getInstance();
                    final byte mapGroup = mapDataPacket.mode;
                    byte blockIndex = mapDataPacket.headerA;
                    byte subIndex = mapDataPacket.headerB;
                    // Some block/sub-index pairs share the footer of another map
                    if (blockIndex == 99) {
                        // The remaps run in order: (99, s) becomes (2, s), (50, 100) becomes (50,
                        // 1) and (3, 100) becomes (3, 5). A pair such as (99, 100) ends as (2,
                        // 100), because the later tests see 2 rather than 50 or 3.
                        blockIndex = 2;
                    }
                    if (blockIndex == 50 && subIndex == 100) {
                        subIndex = 1;
                    }
                    if (blockIndex == 3 && subIndex == 100) {
                        subIndex = 5;
                    }
                    MapBlock footer;
                    // Any index outside the registry, a null row or a null header leaves footer
                    // null, which leads to the exception below and so into the catch block, like
                    // every other failure in this try.
                    if (blockIndex >= instance2.blocks.length) {
                        footer = null;
                    }
                    else if (instance2.blocks[blockIndex] == null || subIndex >= instance2.blocks[blockIndex].length) {
                        footer = null;
                    }
                    else {
                        final MapHeader mapHeader = instance2.blocks[blockIndex][subIndex];
                        if (mapHeader == null) {
                            footer = null;
                        }
                        else {
                            // The footer is fetched from the layer of the packet's mode by the
                            // header's blockId, so the same block and sub-index can resolve to a
                            // different footer in each map group.
                            footer = instance2.layers[mapGroup].blocksById.get(mapHeader.blockId);
                        }
                    }
                    if (footer == null) {
                        // The message reports the packet's original header bytes, not the remapped
                        // indexes that were actually looked up.
                        throw new RuntimeException("Missing MapFooter " + mapDataPacket.headerA + " " + mapDataPacket.headerB);
                    }
                    mapDataPacket.cellData = footer.tiles;
                    mapDataPacket.tiledMap = TmxMapCache.getInstance().loadMap(footer.index);
                }
                // Created only when absent, because a full reload above merely flushes an existing
                // Prefs.
                if (Globals.prefs == null) {
                    Globals.prefs = new Prefs();
                }
                // Both the uncompressed and the compressed path reach this point, so every map
                // object other than mode 2 is a MapChunk.
                final MapChunk mapChunk = new MapChunk(mapDataPacket.mode, mapDataPacket.headerA, mapDataPacket.headerB, mapDataPacket.headerC, mapDataPacket.originX, mapDataPacket.originY, mapDataPacket.originZ, mapDataPacket.originW, mapDataPacket.gridWidth, mapDataPacket.gridHeight);
                mapObject = mapChunk;
                mapChunk.tiledMap = mapDataPacket.tiledMap;
                mapChunk.setup(mapDataPacket.spawnCount, mapDataPacket.ambientLevel, mapDataPacket.actionMode, mapDataPacket.blockType, mapDataPacket.owner, mapDataPacket.region);
                // The grid tiles from the packet are loaded first, then the cell data taken from
                // the footer or carried by the packet.
                mapChunk.loadInitialCells(mapDataPacket.gridTiles);
                mapChunk.loadCells(mapDataPacket.cellData);
                mapChunk.links = mapDataPacket.links;
                // Owner fields are written only for variant maps; other chunks keep hasOwner at
                // its default.
                if (mapDataPacket.hasVariant) {
                    mapChunk.hasOwner = true;
                    mapChunk.ownerId = mapDataPacket.mapVariant;
                    mapChunk.ownerName = mapDataPacket.mapName;
                }
            }
            // b2 tells the world whether this object arrives as part of a full reload.
            Globals.world.addObject(mapObject, b2);
            if ((b | 0x2) == b) {
                if (Globals.screenHost.getCurrentScreen() != null) {
                    Globals.screenHost.getCurrentScreen().onMapLoaded();
                }
                // ReadyPacket goes out only after the object has been added and the screen
                // notified, and never when an exception was caught, so the server is not told the
                // client is ready with a map that failed to build.
                this.connection.sendPacket(new ReadyPacket());
                this.onLoadStatus(false, null);
                this.onRefresh();
            }
        }
        catch (Exception ex) {
            // Any failure in this try, including a missing footer, a failed TMX load or a bad
            // index, ends here: the player sees message 89, or the fallback text when that message
            // is missing, and the exception is logged.
            this.onFatalError(Messages.getOrDefault(89, "Error loading rom resources, possible rom corruption.\nPlease contact support."));
            BaseSession.logger.error("Error loading map data, possible corrupt rom", ex);
        }
    }
    
    public final EntityManager getWorld() {
        return this.world;
    }
    
    public void onMessageFailed(final MailResult mailResult) {
        // The shown text is the message whose id is the result's code, with no arguments.
        this.showNotification(Messages.get(mailResult.code));
    }
    
    /**
     * The player cache is restarted before the packet goes out, the same step that sendBytePairB
     * and sendByteArray take.
     */
    public final void sendCommand(final byte b, final String s) {
        this.chatState.playerCache.restart();
        this.connection.sendPacket(new ByteAndStringPacket(b, s));
    }
    
    /**
     * sendSimpleAction1, sendSimpleAction2 and sendBattleKey all send SingleBytePacket and differ
     * only in the byte: 1, 2 and 0.
     */
    public final void sendSimpleAction2() {
        this.connection.sendPacket(new SingleBytePacket((byte)2));
    }
    
    public void onSimpleAction(final byte b) {
    }
    
    /**
     * Nothing is shown on RESULT_SUCCESS. A failure with a clause formats code2 with the text of
     * the clause's extra message; a failure without one shows code2 alone.
     */
    public void onBattleResult(final BattleFormat battleFormat, final int n, final RegistrationResult registrationResult, final Clause clause) {
        if (registrationResult != RegistrationResult.RESULT_SUCCESS) {
            if (clause != null) {
                this.showNotification(Messages.format(registrationResult.code2, Messages.get(clause.extra)));
            }
            else {
                this.showNotification(Messages.get(registrationResult.code2));
            }
        }
    }
    
    public final void sendFloatUpdate(final int n, final byte b, final short n2) {
        this.connection.sendPacket(new IntByteShortPacket(n, b, n2));
    }
    
    /**
     * The default answer sends b back with a zero byte through sendBytePairB; the short is ignored
     * unless a subclass overrides this.
     */
    public void onWarp(final byte b, final short n) {
        this.sendBytePairB(b, (byte)0);
    }
    
    public void onLoadStatus(final boolean b, final Runnable runnable) {
    }
    
    public final void sendKeyPress(final int n) {
        this.connection.sendPacket(new TimePacket(n));
    }
    
    public final void sendSimpleAction1() {
        this.connection.sendPacket(new SingleBytePacket((byte)1));
    }
    
    /**
     * CANCEL and COMPLETE drop the SideState. LOCKED sets the dirty entry of the SideState's own
     * side, and FINAL_CONFIRM sets its changed entry; those two cases expect a SideState to exist.
     * Other states change nothing.
     */
    public void onTradeStateChanged(final TradeState tradeState) {
        switch (tradeState) {
            case CANCEL:
            case COMPLETE: {
                this.battle = null;
                break;
            }
            case LOCKED: {
                final SideState battle = this.battle;
                final byte side = this.battle.side;
                battle.dirty[side] = true;
                break;
            }
            case FINAL_CONFIRM: {
                final SideState battle2 = this.battle;
                final byte side2 = this.battle.side;
                battle2.changed[side2] = true;
                break;
            }
            default: {
                break;
            }
        }
    }
    
    public final ItemFlags getSessionData() {
        return this.sessionData;
    }
    
    /**
     * Both flags are always false here; tryMoveTo instead sends the flags that the movement
     * behaviour may have changed.
     */
    public final void sendEntryFlags(final MapPosition m) {
        this.connection.sendPacket(new EntryFlagsPacket(m, false, false));
    }
    
    public final void sendCredentials(final String s, final String s2) {
        this.connection.sendPacket(new StringPairPacket(s, s2));
    }
    
    public void onNatureUpdate(final int[] array, final boolean b, final short n, final byte b2, final IndexCache[] array2, final Nature[] array3, final short[] array4, final byte[] array5, final byte b3) {
    }
    
    /**
     * The packet is built from the item's id, its price and b; sendItemTransfer is the case where
     * b is 0.
     */
    public final void sendTransfer(final ItemInfo itemInfo, final byte b) {
        this.connection.sendPacket(new RegionPacket(itemInfo.itemId, itemInfo.price, b));
    }
    
    public final void setPendingRequest(final InventoryRequest pendingRequest) {
        this.pendingRequest = pendingRequest;
    }
    
    public final void sendSwapSlot(final int n, final short n2) {
        this.connection.sendPacket(new IntShortPacketB(n, n2));
    }
    
    public final void sendIntBoolean(final int n, final boolean b) {
        this.connection.sendPacket(new IntBooleanPacket(n, b));
    }
    
    public void onRefresh() {
    }
    
    /**
     * An id of 0 or below stands for the player: for example, n = 0 with world.primaryId = 25
     * sends the pair (25, n2).
     */
    public final void sendPartyOrder(final int n, final int n2) {
        int primaryId = n;
        if (n <= 0) {
            primaryId = this.world.primaryId;
        }
        this.connection.sendPacket(new IntPairPacket(primaryId, n2));
    }
    
    public void onRecipeList(final GameSession gameSession, final byte b, final List<Recipe> list) {
    }
    
    public final AccessoryList getReturnState() {
        return this.returnState;
    }
    
    public void onFatalError(final String s) {
    }
    
    public void onActivate(final boolean b) {
    }
    
    public final void sendAction(final String s) {
        this.connection.sendPacket(new TextPacket2(s));
    }
    
    public final MemberList getRoster() {
        return this.roster;
    }
    
    public void onPartyChanged(final byte b, final byte b2, final byte b3, final byte b4, final PartyPokemon[] array) {
    }
    
    /**
     * Does nothing without a connection. resetSession clears the Globals at once, while the
     * disconnect is posted with Gdx.app.postRunnable and so runs on the render thread at the start
     * of a later frame; the connection field itself is kept.
     */
    public final void returnToLogin() {
        if (this.connection != null) {
            this.resetSession();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    BaseSession.this.connection.disconnect();
                }
            });
        }
    }
    
    public final PokemonBox getAccount() {
        return this.account;
    }
    
    public final void sendIntOnlyThree(final int n) {
        // Sent only while the connection is AUTHED, not IN_GAME or DISCONNECTED; resumeGame relies
        // on this call.
        if (this.getConnectionState() == GameConnection.ConnectionState.AUTHED) {
            this.connection.sendPacket(new IntOnlyThreePacket(n));
        }
    }
    
    /**
     * Returns 0 before setPlayer has run, so callers need not check for a missing player.
     */
    public final byte getPlayerTier() {
        return (this.player == null) ? 0 : this.player.stage;
    }
    
    public final void sendByteIntFlag(final byte b, final int n, final byte b2, final boolean b3) {
        this.connection.sendPacket(new ByteIntFlagPacket(b, n, b2, b3));
    }
    
    /**
     * The turn is sent only when the direction differs and the behaviour accepts it; because of
     * the short-circuit, tryTurn is not even called when the entity already faces b.
     */
    public final void sendByteOnly(final byte b) {
        if (this.world.primaryEntity.position.flags != b && this.world.primaryEntity.behavior.tryTurn(b)) {
            this.connection.sendPacket(new ByteOnlyTwoPacket(b));
        }
    }
    
    public final void sendIntAndTarget(final int n, final Rank rank) {
        this.connection.sendPacket(new IntAndTargetPacket(n, rank));
    }
    
    /**
     * Stores n into the player's evSpeed and sends it only when it differs: with evSpeed 3, n = 3
     * does nothing, while n = 5 stores 5 and sends it. Without a player nothing happens.
     */
    public final void sendShortIfChanged(final short n) {
        if (this.player != null) {
            boolean b = false;
            if (this.player.evSpeed != n) {
                this.player.evSpeed = n;
                b = true;
            }
            if (b) {
                this.connection.sendPacket(new ShortPacket(n));
            }
        }
    }
    
    public final void sendNoop() {
        this.connection.sendPacket(new HeartbeatPacket());
    }
    
    /**
     * The result's message is formatted with the fixed argument "4".
     */
    public void onBadRequest(final MarketResult marketResult) {
        this.showNotification(Messages.format(marketResult.code, "4"));
    }
    
    /**
     * Returns null for a location type whose table has not been stored with setTable.
     */
    public final EntryTable getTable(final LocationType locationType) {
        return this.tileSets[locationType.code];
    }
    
    public void onTileUpdate(final boolean b) {
    }
    
    public final void sendWatchlistRemove(final int n) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_WATCHLIST_REMOVE, n));
    }
    
    public final void sendPetitionArchiveList(final short n) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_PETITION_ARCHIVE_LIST, n));
    }
    
    public void onOptionsChanged(final boolean b, final boolean b2, final boolean b3, final boolean b4, final boolean b5, final int n) {
    }
    
    public void onChatRequest(final byte b, final String s) {
    }
    
    /**
     * A non-null language is saved as the manually chosen current language. b2 suppresses both
     * notifications; b picks the message pair: 6070 and 6071 when b is false, 6072 and 6073 when
     * it is true. A null chatType skips the second message.
     */
    public void onLanguageInfo(final Language language, final ChatType chatType, final boolean b, final boolean b2) {
        if (language != null) {
            GameSettings.languageSelectedManually = true;
            GameSettings.currentLanguage = language.code;
            GameSettings.saveMainProperties();
            if (!b2) {
                this.showNotification(Messages.format(6070 + ((!b) ? 0 : 2), language.nativeName));
            }
        }
        if (chatType != null && !b2) {
            this.showNotification(Messages.format(6071 + ((!b) ? 0 : 2), Messages.get(chatType.identifier)));
        }
    }
    
    public final SideState getBattle() {
        return this.battle;
    }
    
    public final void sendNoteRemove(final int n, final int n2) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_NOTE_REMOVE, n, n2));
    }
    
    public final Pokemon getPlayer() {
        return this.player;
    }
    
    /**
     * A dialog must have been stored with setDialog first; otherwise this throws.
     */
    public void onDialogIndex(final int n) {
        this.dialog.index = n;
    }
    
    public final void setTeamSlot(final PokemonContainer container) {
        // A later container of the same type replaces the earlier one, since the slot is chosen by
        // the container's own type.
        this.teamSlots[container.type.index] = container;
        // The server sends the party after the enter-game message: with it the game is entered,
        // and the HUD, which shows the party, comes up.
        if (container.type == BoxType.PARTY && this.getConnectionState() == GameConnection.ConnectionState.IN_GAME) {
            GameScreen.getInstance().setLoading(false);
        }
    }
    
    /**
     * Returns sendChatInternal's code with the filter enabled: 0 when nothing was sent, 1 when the
     * filter blocked the text, 2 when it was sent.
     */
    public final int sendChatMessage(final ChatType chatType, final String s, final String s2) {
        return this.sendChatInternal(chatType, s, s2, true);
    }
    
    /**
     * Order matters: player is stored before sendChatHeaders, which returns early while player is
     * null, and the character slots are cleared once a character is in play. The hotbar layout is
     * then loaded by the player's nickname.
     */
    public final void setPlayer(final Pokemon player) {
        this.player = player;
        if (this.baseId <= 0) {
            this.baseId = player.trainerId;
        }
        this.world.primaryId = player.speciesId;
        this.account.slots.clear();
        this.sendChatHeaders();
        HotbarConfig.load(player.nickname);
    }
    
    /**
     * sendIdList and sendIntArray both take int varargs but build different packet classes, so the
     * two are not interchangeable.
     */
    public final void sendIdList(final int... array) {
        this.connection.sendPacket(new IntArrayPacket(array));
    }
    
    public void onSettingsChanged() {
    }

    /**
     * The game connection closed after the handshake.
     */
    public void onDisconnected() {
    }

    /**
     * Ends the client, as when the server's map needs a region whose data is missing.
     */
    public final void exit() {
        Gdx.app.exit();
    }

    public final PokemonStorage getStorage() {
        return this.storage;
    }

    public final void setStorage(final PokemonStorage storage) {
        this.storage = storage;
    }

    /**
     * Ends the battle once its scene has run every event: the battle view goes, the scene is
     * cleared and the battle state dropped.
     */
    public final void finishBattle() {
        // A battle scene must exist. Its message log is disposed before the scene is cleared,
        // because once setBattleScene(null) runs the log is no longer reachable through the host.
        Globals.screenHost.getBattleScene().getMessageLog().dispose();
        Globals.screenHost.setBattleScene(null);
        Globals.battleState = null;
    }

    /**
     * The server closes the window kept under this id.
     */
    public void closeWindow(final int id) {
    }

    /**
     * The countdown the server runs for the player; endTime is in absolute Unix seconds.
     */
    public final Countdown getTimer() {
        return this.timer;
    }

    public static final class Countdown {
        /**
         * Zero until something stores an end time.
         */
        public int endTime;
    }

    /**
     * The mail window closed.
     */
    public final void onClose() {
        this.connection.sendPacket(new EmptyPacket148());
    }

    /**
     * The shop catalogue is the item list of the last profile update; a window asking for it gets
     * that list again (nothing in the tree requests it from the server).
     */
    public final void requestShopItems() {
        // Does nothing until onAuthKey has stored a list; the replay goes through onAuthKey
        // itself, so a subclass override receives the cached list as if it had just arrived.
        if (this.shopItems != null) {
            this.onAuthKey(this.authKey, this.shopItems);
        }
    }









    /**
     * The seed item ids (1030 and up) go out as ids less 1000, as the planting dialog sends them.
     */
    public final void sendSeedPlant(final byte slotIndex, final short[] itemIds) {
        // Each id is reduced by 1000 and cast to a byte: for example, 1030 becomes 30, and ids
        // from 1030 to 1127 map to 30 through 127.
        final byte[] seeds = new byte[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            seeds[i] = (byte) (itemIds[i] - 1000);
        }
        // Goes through sendByteArray, so the player cache is restarted before the send as well.
        this.sendByteArray(slotIndex, seeds);
    }

    /**
     * Continues with the first character of the list.
     */
    public final void resumeGame() {
        // Only the first slot is used, since the loop returns after one pass; an empty account
        // sends nothing, and the send itself happens only in the AUTHED state.
        for (final PokemonSlot slot : this.account) {
            this.sendIntOnlyThree(slot.instance.trainerId);
            return;
        }
    }

    /**
     * The appearance editing ended: the session is no longer held busy by it.
     */
    public final void endSession() {
        // Clearing busy also delays idle on blocking NPCs and clears mapLoading, as setBusy(false)
        // always does.
        this.setBusy(false);
    }


    /**
     * Five getters share one record, so callers that treat them as separate objects are still
     * reading and writing the same fields.
     */
    public final PlayerRecord getWallet() {
        return this.record;
    }

    public final PlayerRecord getCoinCase() {
        return this.record;
    }

    public final PlayerRecord getPlayerData() {
        return this.record;
    }

    public final PlayerRecord getTrainerInfo() {
        return this.record;
    }

    public final PlayerRecord getProgress() {
        return this.record;
    }

    /**
     * The player's money, points and coins and the trainer card values; no packet of the tree
     * fills them, so they keep their defaults until one does.
     */
    public static final class PlayerRecord {
        public int money;
        public int battlePoints;
        public short coins;
        public int points;
        public int timestamp;
        public int playTime;
        public int badges;
        /**
         * Keyed by an integer id; getValue turns an id with no entry into 0.
         */
        public final java.util.Map<Integer, Integer> values = new java.util.HashMap<Integer, Integer>();

        /** One payout coin goes into the coin case. */
        public final void dispenseCoin() {
            ++this.coins;
        }

        /**
         * For example, with values holding {7=12}, getValue(7) returns 12 and getValue(8) returns
         * 0; a missing id never yields null.
         */
        public final int getValue(final int id) {
            final Integer value = this.values.get(id);
            return value == null ? 0 : value;
        }
    }

    public void refreshEffects() {
    }

    public void refreshInventory() {
    }

    /** The member lists and the guild window redraw by themselves from their lists' changed flags. */
    public void refreshLists() {
    }

    public void refreshPanels() {
    }

    /** The party frame redraws by itself from its box's changed flag; the record's byte shows in no window. */
    public void refreshParty() {
    }

    /** No window reads the storage list; the PC shows its box, which redraws by itself from its changed flag. */
    public void refreshStorage() {
    }

    public void updateInventory() {
    }

    public void onIdMapChanged() {
    }

    public void clearImage() {
    }

    public void showLinkRequest(final byte b, final String s) {
    }

    public void showWatchList(final com.dortarix.switch_.strictfp_.packet.handler.EntryListPacket watchList) {
    }

    public void apply(final com.dortarix.switch_.strictfp_.packet.handler.GmToolPacket gmTool) {
    }

    public void apply(final com.dortarix.switch_.strictfp_.packet.handler.ServerInfoPacket serverInfo) {
    }

    public void setFlag(final byte b, final boolean b2) {
    }
    
    public final void setExitMode(final ExitMode state) {
        this.state = state;
    }
    
    /**
     * Locking zeroes the primary entity's last attempt and last action times; unlocking leaves
     * them as they are. Without a primary entity only the flag changes.
     */
    public final void setDataLockedState(final boolean dataLocked) {
        this.dataLocked = dataLocked;
        if (dataLocked) {
            final Avatar primaryEntity = this.world.primaryEntity;
            if (primaryEntity != null) {
                final MovementController behavior = primaryEntity.behavior;
                behavior.lastAttemptTime = 0L;
                behavior.lastActionTime = 0L;
            }
        }
    }
    
    public final void sendFlag(final boolean b) {
        this.connection.sendPacket(new FlagPacket(b));
    }
    
    public final void sendBreak() {
        this.connection.sendPacket(new LogoutPacket());
    }
    
    public void onItemSpecs(final short n, final ItemSpec[] array) {
    }
    
    /**
     * A subclass that overrides this must still store both values through this body, or
     * requestShopItems and openDonatePage will find nothing stored.
     */
    public void onAuthKey(final byte[] authKey, final ItemInfo[] array) {
        this.authKey = authKey;
        this.shopItems = array;
    }
    
    public final ExitMode getState() {
        return this.state;
    }
    
    public final void markReady() {
        this.ready = true;
    }
    
    /**
     * Stores the new money and reports the difference. A drop uses message 3008 and a rise uses
     * 3018, so 500 to 450 shows 3008 with "50". Unchanged money shows nothing.
     * onSettingsChanged runs either way.
     */
    public void onMoneyChange(final int money) {
        // The old value is read before it is overwritten. The difference is formatted with the
        // default locale's NumberFormat, so in an English locale a change of 1500 shows as
        // "1,500".
        final int oldMoney = this.account.money;
        this.account.money = money;
        if (oldMoney > money) {
            this.showNotification(Messages.format(3008, NumberFormat.getInstance().format(oldMoney - money)));
        }
        else if (money > oldMoney) {
            this.showNotification(Messages.format(3018, NumberFormat.getInstance().format(money - oldMoney)));
        }
        this.onSettingsChanged();
    }
    
    public final int getInstanceCount() {
        return this.instanceCount;
    }
    
    public void onBattleStart(final byte b, final String s, final int n, final int n2, final int n3, final BattleType battleType, final boolean b2, final byte b3, final byte b4, final byte b5) {
    }
    
    public final void sendSetIntTwo(final int n) {
        this.connection.sendPacket(new SetIntValueTwoPacket(n));
    }
    
    /**
     * Acts only while a battle state exists. takeBreakFlag is read before the battle state is cleared. The
     * replay runner is finished and released only when that flag is set.
     */
    public final void endBattleRequest() {
        if (Globals.battleState != null) {
            final boolean takeBreakFlag = Globals.battleState.isAutoPlaying();
            Globals.battleState = null;
            if (takeBreakFlag && Globals.replayRunner != null) {
                final ReplayRunner replayRunner = Globals.replayRunner;
                replayRunner.finished = true;
                if (Globals.replayRunner == replayRunner) {
                    Globals.replayRunner = null;
                }
            }
            // EmptyPacket54 is sent whether or not a replay was running, and the party container
            // is invalidated afterwards; a party must already have been stored through
            // setTeamSlot, or this dereferences null.
            this.connection.sendPacket(new EmptyPacket54());
            this.getContainer(BoxType.PARTY).invalidate();
        }
    }
    
    public void onTextPair(final byte b, final String s, final String s2) {
    }
    
    public final void sendFlaggedPair(final short n, final short n2) {
        this.connection.sendPacket(new FlaggedPairPacket(n, n2, (byte)0));
    }
    
    public final void sendLabel(final String s) {
        this.connection.sendPacket(new LabelPacket(s));
    }
    
    public final void sendWatchlistAdd(final int n, final int n2) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_WATCHLIST_ADD, n, n2));
    }
    
    /**
     * Chat history size: chatBufferSize 1 gives 250, 2 gives 1000 and anything else gives 100; a
     * positive GameConfig.messageHistorySize overrides all three. The new message is appended and
     * the oldest ones are removed while the size is at least that limit.
     */
    public void addChatMessage(final ChatMessage chatMessage) {
        final ChatHistory instance = ChatHistory.getInstance();
        int n = 0;
        switch (GameSettings.chatBufferSize) {
            case 1: {
                n = 250;
                break;
            }
            case 2: {
                n = 1000;
                break;
            }
            default: {
                n = 100;
                break;
            }
        }
        if (GameConfig.messageHistorySize > 0) {
            n = GameConfig.messageHistorySize;
        }
        // The list is locked while the message is added and trimmed and while the whisper history
        // changes, so readers locking the same list never see a half-trimmed history.
        synchronized (instance.messages) {
            instance.messages.add(chatMessage);
            // The loop removes while size >= n, so with n = 100, adding the 100th message removes
            // the oldest and leaves 99.
            while (instance.messages.size() >= n) {
                instance.messages.remove(0);
            }
            // Remember recent whisper partners, most recent first
            if (chatMessage.source == ChatType.WHISPER && chatMessage.channelId > 0) {
                // The sender is skipped when empty, when no world exists, or when the channel id
                // is the player's own primary id. Removing before inserting at the front keeps
                // each name in the list once.
                if (!chatMessage.sender.isEmpty() && Globals.world != null && chatMessage.channelId != Globals.world.primaryId) {
                    instance.history.remove(chatMessage.sender);
                    instance.history.add(0, chatMessage.sender);
                    // The same >= test as above: after the 10th distinct name is inserted, the
                    // oldest one is dropped and nine names remain.
                    while (instance.history.size() >= 10) {
                        instance.history.remove(instance.history.size() - 1);
                    }
                }
            }
        }
        // Logging happens outside the lock, so writing the log does not hold up other users of the
        // message list.
        if (GameConfig.logChat) {
            ChatHistory.log(chatMessage);
        }
    }
    
    public final void sendIntAndShort(final int n, final short n2) {
        this.connection.sendPacket(new IntAndShortPacket(n, n2));
    }
    
    public void onEnter() {
    }
    
    public void onAction(final byte b) {
    }
    
    /**
     * Unlike getTable this method is not final, so a subclass may change how tables are stored.
     */
    public void setTable(final LocationType locationType, final EntryTable entryTable) {
        this.tileSets[locationType.code] = entryTable;
    }
    
    public final void sendAck() {
        this.connection.sendPacket(new EmptyPacket5());
    }
    
    /**
     * Like onWarp, the default answer sends b back with a zero byte and ignores both shorts.
     */
    public void onPrompt(final byte b, final short n, final short n2) {
        this.sendBytePairB(b, (byte)0);
    }
    
    public final Caches getChatState() {
        return this.chatState;
    }
    
    public void onPokemonUpdate(final PartyPokemon partyPokemon) {
    }
    
    public final void sendAuditView(final int n, final int n2) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_AUDIT_VIEW, n, n2));
    }
    
    public final void closePetition(final Petition petition) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_PETITION_CLOSE, petition));
    }
    
    /**
     * With b true the saved tabs are loaded and the tab named by currentlyActiveTab (ignoring
     * case) is used, falling back to the first tab; no saved tabs leaves both masks unchanged.
     * With b false the given channel is used and must be non-null.
     */
    public final void updateChannelFilter(final Channel channel, final boolean b) {
        Channel channel2 = null;
        if (b) {
            final List<Channel> loadChatTabs = GameSettings.loadChatTabs();
            if (loadChatTabs.isEmpty()) {
                return;
            }
            channel2 = loadChatTabs.get(0);
            for (final Channel channel3 : loadChatTabs) {
                if (GameSettings.currentlyActiveTab.equalsIgnoreCase(channel3.name)) {
                    channel2 = channel3;
                    break;
                }
            }
        }
        else {
            channel2 = channel;
        }
        final Set<ChatType> set = new HashSet<ChatType>();
        final Set<ChatType> set2 = new HashSet<ChatType>();
        // Every type the chosen tab does not list goes into the ignore set; the next loop also
        // adds any type that is not enabled by default, and WHISPER, GUILD, SHOUT and NORMAL in
        // every case.
        for (final ChatType chatType : ChatType.values()) {
            if (!channel2.members.contains(chatType)) {
                set.add(chatType);
            }
        }
        short n = 0;
        for (final ChatType chatType2 : ChatType.values()) {
            if (!chatType2.defaultEnabled || chatType2 == ChatType.WHISPER || chatType2 == ChatType.GUILD || chatType2 == ChatType.SHOUT || chatType2 == ChatType.NORMAL) {
                set.add(chatType2);
            }
            // n collects the bits of all ChatTypes, so mutedMask below can only hold bits that
            // some type uses.
            n |= chatType2.bitMask;
        }
        // The old mask is kept so that a type ignored both before and after this call does not
        // count as newly ignored.
        final short previousMask = this.ignoreMask;
        this.ignoreMask = 0;
        for (final ChatType chatType3 : set) {
            // Only types with slot below 16 fit into the short mask. A bit that was already set
            // before this call is not new, so set2 receives only newly ignored types.
            if (chatType3.slot < 16) {
                // ignoreMask is rebuilt from this tab, so types the tab shows are cleared.
                this.ignoreMask |= chatType3.bitMask;
                if ((previousMask & chatType3.bitMask) == 0x0) {
                    set2.add(chatType3);
                }
            }
        }
        // For example, if n is 0x00FF and ignoreMask is 0x0005, mutedMask becomes 0x00FA.
        this.mutedMask = (short)(~this.ignoreMask & n);
        // The constructor calls with b true, so loading saved tabs never posts messages or sends a
        // packet while no connection exists. A user change posts message 1523 into each newly
        // ignored type's own chat stream, and sends the player state once if any type changed.
        if (!b) {
            for (final ChatType chatType4 : set2) {
                this.addChat(Messages.format(1523, Messages.get(chatType4.identifier)), chatType4);
            }
            if (!set2.isEmpty()) {
                this.sendPlayerState();
            }
        }
    }
    
    public final void sendStringPairSuffix(final String s, final String s2) {
        this.connection.sendPacket(new StringPairWithSuffixPacket(s, s2));
    }
    
    /**
     * Input first goes to a pending task. Otherwise the tile the player faces is found on the map
     * object at the player's map coordinates, and NPCs on that tile are checked for a talk target;
     * if none answers, EmptyPacket23 is sent instead, provided the player's current tile resolved.
     */
    public final void tryInteract() {
        if (this.pendingTask != null) {
            if (this.pendingTask.onToggle(false, 0)) {
                return;
            }
            this.pendingTask = null;
        }
        final Avatar primaryEntity = this.world.primaryEntity;
        if (primaryEntity != null) {
            final MapObject object = this.world.getObject(primaryEntity.position.mapGroup, primaryEntity.position.mapX, primaryEntity.position.mapY);
            if (object != null) {
                final Tile resolveNative = primaryEntity.position.resolveNative();
                if (resolveNative != null) {
                    // Starts one step from the player's current tile in the facing direction.
                    Tile tile = object.stepAlong(resolveNative, primaryEntity.position.flags, 1);
                    // Look at the faced tile, stepping past blocked tiles, for an NPC to talk to
                    for (boolean stepped = false; !stepped || tile != null && tile.getRules().isSpecial(); stepped = true) {
                        if (stepped && tile.getRules().isSpecial()) {
                            tile = object.stepAlong(tile, primaryEntity.position.flags, 1);
                        }
                        // Volatile tiles and null tiles are not searched for NPCs, but the loop
                        // can still step past them when they are special.
                        if (tile != null && !tile.getRules().isVolatile()) {
                            boolean b2 = false;
                            for (final MapEntity mapEntity : this.world) {
                                // An entity is skipped unless it is a WanderingNpc that can turn
                                // and is triggered by this tile at its priority. On map kinds 0
                                // and 1 it is also skipped when both forms are non-negative, their
                                // form / 3 groups differ (form 1 and form 4 give groups 0 and 1)
                                // and the current tile's priority is not -1. On other kinds it is
                                // skipped when the tile's priority differs from the NPC's form,
                                // unless the form is negative and the priority 0, or when the two
                                // tiles' depths are more than 1.27 apart.
                                if (mapEntity == null || !mapEntity.isTriggeredBy(tile, tile.getPriority())
                                        || ((object.getKind() != 0 && object.getKind() != 1)
                                            ? tile.getPriority() != mapEntity.position.form && (mapEntity.position.form >= 0 || tile.getPriority() != 0)
                                                || Math.abs(resolveNative.getDepth() - tile.getDepth()) > 1.27f
                                            : mapEntity.position.form >= 0 && primaryEntity.position.form >= 0
                                                && primaryEntity.position.form / 3 != mapEntity.position.form / 3
                                                && (primaryEntity.position.form != 0 || mapEntity.position.form != 2) && resolveNative.getPriority() != -1)
                                        || (!(mapEntity instanceof WanderingNpc) || !((WanderingNpc)mapEntity).canTurn)) {
                                    continue;
                                }
                                ((WanderingNpc)mapEntity).delayIdle();
                                ((WanderingNpc)mapEntity).setCondition(com.dortarix.common.battle.Condition.NONE);
                                // Only the first matching NPC is used: it stops idling, its
                                // condition is cleared, and its index is sent.
                                this.connection.sendPacket(new CodePacket(mapEntity.index));
                                b2 = true;
                                break;
                            }
                            if (b2) {
                                return;
                            }
                        }
                    }
                    // tile is the last tile examined and may be null. The body reacts only when it
                    // is active, stands on that tile and belongs to the local player.
                    if (primaryEntity.body != null && primaryEntity.body.isActive() && primaryEntity.body.position.resolveNative() == tile && primaryEntity.body.owner.isLocalPlayer()) {
                        final short slotId = primaryEntity.slotId;
                        if (slotId > 0) {
                            // A slotId of 0 or below plays no sound.
                            SfxPlayer.playSfx(slotId);
                        }
                        // The body is turned to the opposite of the player's facing, so it faces
                        // the player; no turn is attempted when it already does.
                        if (primaryEntity.body.position.flags != BufferUtils2.opposite(primaryEntity.position.flags)) {
                            primaryEntity.body.behavior.tryTurn(BufferUtils2.opposite(primaryEntity.position.flags));
                        }
                    }
                    // Sent whenever no NPC matched and the current tile resolved, whether or not
                    // the body reacted.
                    this.connection.sendPacket(new EmptyPacket23());
                    return;
                }
            }
        }
    }
    
    public final void sendPetitionChat(final Petition petition, final String s) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_PETITION_CHAT_MESSAGE, petition, s));
    }
    
    public void setDialog(final IdMap dialog) {
        this.dialog = dialog;
    }
    
    /**
     * Notifications use channel 0 and an empty sender, so the whisper history in addChatMessage
     * never records them.
     */
    public void showNotification(final String s) {
        this.addChatMessage(new ChatMessage(ChatType.GAME_NOTIFICATIONS, 0, "", null, (byte)0, s));
    }
    
    public void onRosterUpdate(final boolean b, final byte b2, final boolean b3, final String[] array, final int[] array2) {
    }
    
    public final void sendPetitionStartChat(final Petition petition) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_PETITION_START_CHAT, petition));
    }
    
    public final void sendString(final String s) {
        this.connection.sendPacket(new StringPacket(s));
    }
    
    public final boolean hasFlagSet() {
        return (this.world.primaryEntity != null) && this.world.primaryEntity.hasFlag((byte)(-128));
    }
    
    public void setLobby(final Shop lobby, final int n, final int n2) {
        this.lobby = lobby;
    }
    
    public void onBusyChange(final boolean b) {
    }
    
    public final BitSet2 getParentScreen() {
        return this.parentScreen;
    }
    
    /**
     * Does nothing until onAuthKey has stored a key; the page address carries baseId, the key as
     * hex, the current language and the detected OS identifier.
     */
    public final void openDonatePage() {
        if (this.authKey != null) {
            Gdx.net.openURI("https://games.example/donate/?account_id=" + this.baseId + "&key=" + BufferUtils2.toHexString(this.authKey) + "&local=" + GameSettings.currentLanguage + "&os=" + OperatingSystem.detect().identifier);
        }
    }
    
    public final void sendMessage(final String s) {
        this.connection.sendPacket(new MessagePacket(s));
    }
    
    public final void sendPetitionSend(final Petition petition) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_PETITION_SEND, petition));
    }
    
    public final void sendPetitionCancel(final Petition petition) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_PETITION_CANCEL, petition));
    }
    
    public final void sendEntryArray(final byte b, final Category category, final byte b2, final short n, final Condition... array) {
        this.connection.sendPacket(new EntryArrayPacket(b, category, b2, n, array));
    }
    
    public final void sendSetIntValue(final int n) {
        this.connection.sendPacket(new SetIntValuePacket(n));
    }
    
    /**
     * Only a true flag reaches the primary map object; passing false leaves an earlier true there
     * as it is.
     */
    public final void setRoom(final int roomId, final boolean flagged) {
        this.roomId = roomId;
        if (flagged) {
            final MapObject primaryObject = this.world.getPrimaryObject();
            if (primaryObject != null) {
                primaryObject.flagged = flagged;
            }
        }
    }
    
    public final boolean isReady() {
        return this.ready;
    }
    
    public void onMuteChanged(final boolean b) {
    }
    
    public final void sendByteBoolean(final byte b, final boolean b2) {
        this.connection.sendPacket(new ByteBooleanPacket(b, b2));
    }
    
    public final GameConnection getConnection() {
        return this.connection;
    }
    
    public final void sendByte(final byte b) {
        this.connection.sendPacket(new BytePacket(b));
    }
    
    /**
     * Ignored while no SideState exists.
     */
    public final void setBattleCount(final byte b, final int n) {
        if (this.battle != null) {
            this.battle.setCount(b, n);
        }
    }
    
    /**
     * b picks the side and n the entry; both must be within the SideState's arrays. The entry is
     * replaced and the dirty flag set, and only a change to the own side calls
     * onBattleSideChanged.
     */
    public final void setBattleEntry(final byte b, final short n, final int n2, final short n3, final short n4, final byte b2) {
        if (this.battle != null) {
            final SideState battle = this.battle;
            battle.entries[b][n] = new com.dortarix.client.game.entity.player.parts.ItemEntry(n2, n3, n4, b2);
            battle.dirtyFlag = true;
            if (b == this.battle.side) {
                this.onBattleSideChanged();
            }
        }
    }
    
    /**
     * Requires a primary object and entity, and does nothing while a map is loading. It shows the
     * entity, highlights map-entity tiles, then applies the tile's rule.
     */
    public final void refreshCurrentTile() {
        final Avatar primaryEntity = this.world.primaryEntity;
        if (this.world.getPrimaryObject() != null && primaryEntity != null && !this.mapLoading) {
            primaryEntity.renderer.setEnabled(true);
            final Tile resolveNative = primaryEntity.position.resolveNative();
            if (resolveNative != null) {
                // This test uses the map package's MapEntity tile class, not the pokemon-package
                // MapEntity that the imports name.
                if (resolveNative instanceof com.dortarix.switch_.map.MapEntity) {
                    Globals.screenHost.getCurrentScreen().handleEvent(resolveNative, false, true);
                }
                // The tile's rules are applied even when the tile is not a map entity.
                resolveNative.getRules().canEscape(resolveNative, primaryEntity, true);
            }
        }
    }
    
    public final void sendShortStrings(final short n, final String s, final String s2) {
        this.connection.sendPacket(new ShortStringsPacket(n, s, s2));
    }
    
    public final void sendNestedPayload(final int n, final byte b, final Payload payload) {
        this.connection.sendPacket(new NestedPayloadPacket(n, b, payload));
    }
    
    public final void sendReturn() {
        this.connection.sendPacket(new EmptyPacketE());
    }
    
    public final void sendItemTransfer(final ItemInfo itemInfo) {
        this.sendTransfer(itemInfo, (byte)0);
    }
    
    public final void sendPublic() {
        this.connection.sendPacket(new EmptyPacketA());
    }
    
    /**
     * Returns one stored header without removing it; which one comes first follows the hash
     * table's iteration order, not the order in which headers were added. An empty map gives null.
     */
    public final Header pollMessage() {
        synchronized (this.lastMessages) {
            final Iterator<Header> iterator = this.lastMessages.valueCollection().iterator();
            return iterator.hasNext() ? iterator.next() : null;
        }
    }
    
    public void onByteEvent(final byte b) {
    }
    
    public final void sendFlagW() {
        this.connection.sendPacket(new EmptyPacketF());
    }
    
    public void setRoster(final MemberList roster) {
        this.roster = roster;
    }
    
    public final void sendFlaggedPairOne(final short n, final byte b) {
        this.connection.sendPacket(new FlaggedPairPacket(n, (short)1, b));
    }
    
    public final void sendIntShort(final int n, final short n2) {
        this.connection.sendPacket(new IntShortPacket(n, n2));
    }
    
    public final void sendBattleFormat(final BattleFormat obj) {
        this.connection.sendPacket(new SourceBytePacket(obj));
    }
    
    public void onHashUpdate(final byte[] hash) {
    }
    
    public abstract void onTick();
    
    /**
     * Every solid entity is cast to Avatar, so solid entities must be Avatars; the view handler is
     * refreshed after all of them.
     */
    public final void refreshChats() {
        for (final MapEntity mapEntity : this.world) {
            if (mapEntity.isSolid()) {
                ((Avatar)mapEntity).refreshMatches();
            }
        }
        Globals.viewHandler.refresh();
    }
    
    public final void sendByteBoolShort(final byte b, final boolean b2, final short n) {
        this.connection.sendPacket(new ByteBooleanShortPacket(b, b2, n));
    }
    
    public final void sendStringOnlyThree(final String s) {
        this.connection.sendPacket(new StringOnlyThreePacket(s));
    }
    
    public final void sendIntArray(final int... array) {
        this.connection.sendPacket(new IntArrayPacket2(array));
    }
    
    public void onBattleSideChanged() {
    }
    
    public final void sendReference(final BattleFormat battleFormat, final Tournament entry) {
        this.connection.sendPacket(new ReferencePacket(battleFormat, entry));
    }
    
    public void onChatText(final String s) {
    }
    
    public final ItemBag getWindowSlot(final StorageLocation storageLocation) {
        return this.windowSlots[storageLocation.id];
    }
    
    public void onReset() {
    }
    
    public final void sendStringOnlyTwo(final String s) {
        this.connection.sendPacket(new StringOnlyTwoPacket(s));
    }
    
    public final void sendDefault() {
        this.connection.sendPacket(new ZeroShortPacket());
    }
    
    public final void sendBooleanShort(final boolean b, final short n) {
        this.connection.sendPacket(new BooleanShortPacket(b, n));
    }
    
    public void onNameUpdate(final byte b, final String s) {
    }
    
    public abstract void onCreateCharacter(final CreateCharacterResult p0, final PokemonSlot p1);
    
    public void onTournamentUpdate(final byte b, final boolean b2, final short n, final int n2, final Tournament[] array) {
    }
    
    public final void sendBoolean() {
        this.connection.sendPacket(new EmptyPacketC());
    }
    
    /**
     * Both ints are narrowed to bytes, keeping the low 8 bits: 300 becomes 44.
     */
    public final void sendShortAndTwoBytes(final short n, final int n2, final int n3) {
        this.connection.sendPacket(new ShortAndTwoBytesPacket(n, (byte)n2, (byte)n3));
    }
    
    public final void sendIntBoolPayload(final int n, final boolean b, final ByteRecord byteRecord) {
        this.connection.sendPacket(new IntBoolAndPayloadPacket(n, b, byteRecord));
    }
    
    public void onPokemonStats(final byte b, final PartyPokemon partyPokemon, final short[] array, final short[] array2, final short[] array3) {
    }
    
    public final void sendIntAndTwoBytes(final int n, final byte b, final byte b2) {
        this.connection.sendPacket(new IntAndTwoBytesPacket(n, b, b2));
    }
    
    public final void sendPetitionEndChat(final Petition petition) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_PETITION_END_CHAT, petition));
    }
    
    public final IdMap getDialog() {
        return this.dialog;
    }
    
    public final void sendIntAndString(final int n, final String s) {
        this.connection.sendPacket(new IntAndStringPacket(n, s));
    }
    
    public void onTextRecord(final TextRecord textRecord) {
    }
    
    /**
     * Fades out, then drops the battle state, session and world from Globals before clearing the
     * screen host's stack, current screen and overlay, and finally resets the host and input.
     * returnToLogin calls this before it disconnects.
     */
    public void resetSession() {
        FadeController.getInstance().setFaded(true);
        Globals.battleState = null;
        Globals.session = null;
        Globals.world = null;
        Globals.screenHost.clear();
        Globals.screenHost.setCurrent(null);
        Globals.screenHost.setOverlay(null);
        Globals.screenHost.reset();
        Globals.inputHandler.reset();
    }
    
    /**
     * The own side's count is updated locally before the packet is sent, so the local view does
     * not wait for the server; nothing happens without a SideState.
     */
    public final void sendBattleOrder(final int count) {
        if (this.battle != null) {
            this.battle.setCount(this.battle.side, count);
            this.connection.sendPacket(new ScorePacket(count));
        }
    }
    
    public final void sendFilter(final String s) {
        this.connection.sendPacket(new StringOnlyPacket(s));
    }
    
    public final void sendWatchlistView() {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_WATCHLIST_VIEW));
    }
    
    /**
     * Both ints are narrowed to bytes before packing, as in sendShortAndTwoBytes.
     */
    public final void sendBytePair(final int n, final int n2) {
        this.connection.sendPacket(new BytePairPacket((byte)n, (byte)n2));
    }
    
    public final void sendIntOnlyTwo(final int n) {
        this.connection.sendPacket(new IntOnlyTwoPacket(n));
    }
    
    public void onIntByte(final int n, final byte b) {
    }
    
    public final void addChat(final String s, final ChatType chatType) {
        this.addChatMessage(new ChatMessage(chatType, 0, "", null, (byte)0, s));
    }
    
    public final void sendState(final String s, final BattleType battleType, final boolean b, final byte b2, final byte b3, final byte b4) {
        this.connection.sendPacket(new StatePacket(s, battleType, b, b2, b3, b4));
    }
    
    /**
     * Replaces the whole character list, keeping the order of the array; an empty array leaves the
     * account with no slots.
     */
    public void setSlots(final PokemonSlot[] array) {
        this.account.slots.clear();
        for (int length = array.length, i = 0; i < length; ++i) {
            this.account.addSlot(array[i]);
        }
    }
    
    public final void sendProceed() {
        this.connection.sendPacket(new EmptyPacketB());
    }
    
    /**
     * Replaces any earlier SideState without notifying anything.
     */
    public void createBattle(final byte b, final String s) {
        this.battle = new SideState(b, s);
    }
    
    public void onBattleReset() {
    }
    
    public final GameConnection.ConnectionState getConnectionState() {
        return (this.connection == null) ? GameConnection.ConnectionState.DISCONNECTED : this.connection.state;
    }
    
    public final void sendSingleString(final String s) {
        this.connection.sendPacket(new SingleStringPacket(s));
    }
    
    /**
     * Sent only while the connection is AUTHED; at any other state the call does nothing.
     */
    public final void sendAccount(final String s, final byte b, final byte b2, final String s2, final ByteRecord byteRecord) {
        if (this.getConnectionState() == GameConnection.ConnectionState.AUTHED) {
            this.connection.sendPacket(new AccountPacket(s, b, b2, s2, byteRecord));
        }
    }
    
    /**
     * One of the few senders that tolerates a missing connection, which lets updateChannelFilter
     * call it at any time.
     */
    public final void sendPlayerState() {
        if (this.connection != null) {
            this.connection.sendPacket(new PlayerStatePacket());
        }
    }
    
    public final void sendNoteAdd(final int n, final String s) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_NOTE_ADD, n, s));
    }
    
    public void onGuiVisible(final boolean b) {
    }
    
    public final NotificationQueue getMenuState() {
        return this.menuState;
    }
    
    public final int getSlot() {
        return this.slot;
    }
    
    public final int getBaseId() {
        return this.baseId;
    }
    
    public final void sendIntValue(final int n) {
        this.connection.sendPacket(new IntValuePacket(n));
    }
    
    public abstract void warpToMap(final short p0, final int p1, final int p2, final byte p3);
    
    public void onPixmap(final Pixmap pixmap, final byte b) {
    }
    
    public void onLocationChanged(final boolean b, final LocationType locationType) {
    }
    
    /**
     * Requires a roster whose guild is set; sendGuildDisable differs only in sending false.
     */
    public final void sendGuildEnable() {
        this.connection.sendPacket(new BooleanIntPacket(true, this.roster.guild.id));
    }
    
    public final void setWindowSlot(final StorageLocation storageLocation, final ItemBag itemBag) {
        this.windowSlots[storageLocation.id] = itemBag;
    }
    
    public final void sendText(final String s) {
        this.connection.sendPacket(new TextPacket(s));
    }
    
    public void onFormatChange(final BattleFormat battleFormat, final int n, final short n2) {
    }
    
    public final void sendPetitionArchiveView(final Petition petition) {
        this.connection.sendPacket(new ConditionalPayloadPacket(GmToolAction.GM_TOOL_PETITION_ARCHIVE_VIEW, petition));
    }
    
    public void onRegionChange(final short n, final short n2, final short n3) {
    }
    
    /**
     * The same packet as sendNestedPayload with no payload attached.
     */
    public final void sendIntByte(final int n, final byte b) {
        this.sendNestedPayload(n, b, null);
    }
    
    public final void sendConditionalInt(final int n) {
        this.connection.sendPacket(new ConditionalIntPacket(n));
    }
    
    public final void sendByteString(final byte b, final String s) {
        this.connection.sendPacket(new ByteStringPacket(b, s));
    }
    
    public final void requestMove(final byte b, final boolean b2, final boolean b3) {
        this.tryMoveTo(b, b2, b3);
    }
    
    public final void sendNamedValue(final int n, final String s) {
        this.connection.sendPacket(new NamedValuePacket(n, s));
    }
    
    /**
     * Clearing busy delays idle on every blocking entity, each cast to WanderingNpc, and is the
     * only place in this class that clears mapLoading.
     */
    public final void setBusy(final boolean busy) {
        this.busy = busy;
        if (!busy) {
            for (final MapEntity mapEntity : this.world.entities.values()) {
                if (mapEntity.isBlocking()) {
                    ((WanderingNpc)mapEntity).delayIdle();
                }
            }
            this.mapLoading = false;
        }
    }
    
    public void sendBattleKey() {
        this.connection.sendPacket(new SingleBytePacket((byte)0));
    }
    
    public final void sendNormalChat(final String s) {
        this.sendChatInternal(ChatType.NORMAL, s, "", true);
    }
    
    public final void sendMultiField(final String s, final String s2, final String s3, final int n, final int n2, final byte b, final int n3) {
        this.connection.sendPacket(new MultiFieldPacket(s, s2, s3, n, n2, b, n3));
    }
    
    public final Shop getLobby() {
        return this.lobby;
    }
    
    /**
     * b = -1 keeps the current facing: no turn is tried and no EntryFlagsPacket is sent even if
     * the entity moves. Otherwise a turn is tried first when the facing differs, the behaviour is
     * ready and its queue is empty; after a turn the method returns unless value2 is set. For
     * example, facing 2 and pressing 3 with value2 false sends only the turn.
     */
    public final void tryMoveTo(final byte b, final boolean value, final boolean value2) {
        if (this.pendingTask != null) {
            if (this.pendingTask.onToggle(false, 0)) {
                return;
            }
            this.pendingTask = null;
        }
        if (this.world.primaryEntity.position.flags != b && b != -1 && this.world.primaryEntity.behavior.isReady() && this.world.primaryEntity.behavior.isQueueEmpty() && this.world.primaryEntity.behavior.tryTurn(b)) {
            this.connection.sendPacket(new ByteOnlyTwoPacket(b));
            if (!value2) {
                return;
            }
        }
        // The position is copied before tryMove, so the packet carries the starting position with
        // the new facing.
        final MapPosition m = new MapPosition(this.world.primaryEntity.position);
        if (b != -1) {
            m.flags = b;
        }
        // The flags are wrapped so that tryMove can change them; the packet sends the values as
        // tryMove left them.
        final AtomicBoolean atomicBoolean = new AtomicBoolean(value);
        final AtomicBoolean atomicBoolean2 = new AtomicBoolean(value2);
        if (this.world.primaryEntity.behavior.tryMove(b, atomicBoolean, atomicBoolean2)) {
            if (b != -1) {
                this.connection.sendPacket(new EntryFlagsPacket(m, atomicBoolean.get(), atomicBoolean2.get()));
            }
        }
    }
    
    public final void sendProviderChange(final Provider current, final Provider previous) {
        // Sent only when the data or the code differs between the two providers.
        if (current.getData() != previous.getData() || current.getCode() != previous.getCode()) {
            this.connection.sendPacket(new IntKeyPairPacket(current, previous));
        }
    }
    
    public final void sendConditionalIntShort(final int n, final short n2) {
        this.connection.sendPacket(new ConditionalIntPacket(n, n2));
    }
    
    /**
     * Sets string slot 1 to the nickname and slot 6 to the OT name. On a primary map object of
     * kind 1, slot 6 is replaced and slot 2 set: form 0 uses messages 260001 and 260003, and any
     * other form uses 260000 and 260002. Without a player nothing changes.
     */
    public final void sendChatHeaders() {
        if (this.player != null) {
            ByteStrings.setString((byte)1, this.player.nickname);
            ByteStrings.setString((byte)6, this.player.otName);
            final MapObject primaryObject = this.world.getPrimaryObject();
            if (primaryObject != null && primaryObject.getKind() == 1) {
                if (this.player.form == 0) {
                    ByteStrings.setString((byte)6, Messages.get(260001));
                }
                else {
                    ByteStrings.setString((byte)6, Messages.get(260000));
                }
                if (this.player.form == 0) {
                    ByteStrings.setString((byte)2, Messages.get(260003));
                }
                else {
                    ByteStrings.setString((byte)2, Messages.get(260002));
                }
            }
        }
    }
    
    public final void sendCount(final int n) {
        this.connection.sendPacket(new CountPacket(n));
    }
    
    public boolean isTransitioning() {
        return false;
    }
    
    /**
     * n2 equal to 19 sends nothing and raises the local load status instead; every other value
     * sends the slot packet.
     */
    public final void sendSlotOrMove(final int n, final short n2) {
        if (n2 == 19) {
            this.onLoadStatus(true, null);
        }
        else {
            this.connection.sendPacket(new SlotPacket(n, n2));
        }
    }
    
    public final void sendAmount(final int n) {
        this.connection.sendPacket(new AmountPacket(n));
    }
    
    public final void sendShortValue(final short n) {
        this.connection.sendPacket(new ShortValuePacket(n));
    }
    
    public final InventoryRequest getPendingRequest() {
        return this.pendingRequest;
    }
    
    public final int getSessionId() {
        return this.sessionId;
    }
    
    public void onLobbyUpdate(final short n) {
    }
    
    /**
     * The text is trimmed first, so "  hi  " goes out as "hi" and blank text returns 0. With b
     * set, filtered text returns 1 and is not sent. GUILD without a roster shows message 1531 and
     * returns 0; otherwise the packet is sent and 2 is returned.
     */
    public final int sendChatInternal(final ChatType chatType, String trim, final String s, final boolean b) {
        int n = 0;
        trim = trim.trim();
        if (trim.length() > 0) {
            final boolean chatFilterEnabled = ClientFlags.chatFilterEnabled;
            if (b && ChatFilter.getInstance().isFiltered(trim)) {
                n = 1;
            }
            else if (chatType == ChatType.GUILD && this.roster == null) {
                this.showNotification(Messages.get(1531));
            }
            else {
                this.connection.sendPacket(new ChatPacket(chatType, trim, s));
                n = 2;
            }
        }
        return n;
    }
    
    /**
     * When no layer can be created the reply goes out at once; otherwise the same reply is sent
     * only when the layer is disposed, so the server gets its answer once the player has left the
     * layer.
     */
    public final void sendAfterLayer(final byte b, final short n, final short n2) {
        final ResizableLayer create = ResizableLayer.create(n, n2, false);
        if (create == null) {
            this.sendBytePairB(b, (byte)0);
        }
        else {
            final ScreenHost screenHost = Globals.screenHost;
            create.onDispose = new Runnable() {
                @Override
                public final void run() {
                    BaseSession.this.sendBytePairB(b, (byte)0);
                }
            };
            screenHost.setCurrent(create);
        }
    }
    
    public final void sendGuildDisable() {
        this.connection.sendPacket(new BooleanIntPacket(false, this.roster.guild.id));
    }
    
    public void onBattleRecords(final int n, final BattleFormat battleFormat, final com.dortarix.game.domain.pokemon.entity.info.ItemEntry[] array) {
    }
    
    public void onLeave() {
    }
    
    public final ItemEntry getClock() {
        return this.clock;
    }
    
    public void onDestroy() {
    }
    
    public void onStatusText(final byte b, final String s) {
    }
    
    public final void sendRect(final short n, final short n2, final short n3, final short n4, final short n5) {
        this.connection.sendPacket(new RectPacket(n, n2, n3, n4, n5));
    }
    
    public void onCategoryUpdate(final byte b, final Category category, final int n, final int n2, final Search[] array) {
    }
    
    /**
     * Resets chatState.playerCache before sending, as sendCommand and sendByteArray do.
     */
    public final void sendBytePairB(final byte b, final byte b2) {
        this.chatState.playerCache.restart();
        this.connection.sendPacket(new BytePairPacketB(b, b2));
    }
    
    public final void setParentScreen(final BitSet2 parentScreen) {
        this.parentScreen = parentScreen;
    }
    
    public void onTournamentRecord(final Tournament entry) {
    }
    
    public void putDialogEntry(final IdMap.Entry entry) {
        this.dialog.put(entry);
    }
    
    public void onTournamentSetup(final boolean b, final boolean b2, final Tournament[] array, final Clause[] array2, final PositionKey[] array3) {
    }
    
    /**
     * True while the busy flag is set or while a battle waits in the screen host's pendingBattle,
     * which startNpcBattle fills.
     */
    public final boolean isBusy() {
        return this.busy || Globals.screenHost.pendingBattle != null || Globals.screenHost.pendingBattle != null;
    }
    
    public final void sendBytePacket(final byte b) {
        this.connection.sendPacket(new BytePacketB(b));
    }
    
    public final void markActionDone() {
        this.actionDone = true;
    }
    
    public void onLoadFlag(final boolean b) {
    }
    
    /**
     * Restarts the player cache before sending, as sendBytePairB and sendCommand do; sendSeedPlant
     * also goes through here.
     */
    public final void sendByteArray(final byte b, final byte... array) {
        this.chatState.playerCache.restart();
        this.connection.sendPacket(new ByteArrayPacket(b, array));
    }
    
    public final void sendId(final int n) {
        this.connection.sendPacket(new IdPacket(n));
    }
    
    public abstract boolean isLoaded();
    
    /**
     * Requires a player. evAttack drops by one but not below zero. catchRate counts down by one
     * when positive, and only the step from 2 to 1 continues: a rate of 1 becomes 0 without a
     * prompt.
     */
    public final void onBattleEnd() {
        final Pokemon player = this.player;
        --player.evAttack;
        if (player.evAttack < 0) {
            player.evAttack = 0;
        }
        final int catchRate = this.player.catchRate;
        if (catchRate > 0) {
            final Pokemon player2 = this.player;
            if (player2.catchRate > 0) {
                --player2.catchRate;
            }
            if (catchRate - 1 == 1) {
                final short happiness = this.player.happiness;
                // happiness serves as the item checked in the inventory, the offset of its name
                // message and the first argument of warpToMap; a value of 0 or below uses message
                // 240086 and skips the inventory check.
                final boolean b = happiness > 0 && this.getWindowSlot(StorageLocation.INVENTORY).hasEnough(happiness, (short)1, (byte)(-1));
                String text;
                if (happiness <= 0) {
                    text = Messages.get(240086);
                }
                else {
                    text = Messages.get(240000 + happiness);
                }
                if (b) {
                    // With the item present, a yes/no dialog with message 6012 is shown; without
                    // it, message 6011 is only posted to chat.
                    Globals.componentHost.showMessage(Messages.format(6012, text), GameSession.MSG_YESNO, new Handler() {
                        @Override
                        public final void handle(final byte result) {
                            if (result == 1) {
                                // Only the answer 1 warps, and the warp is posted to run on the
                                // render thread rather than inside the dialog handler.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public final void run() {
                                        BaseSession.this.warpToMap(happiness, 0, 0, (byte)0);
                                    }
                                });
                            }
                        }
                    });
                }
                else {
                    this.showNotification(Messages.format(6011, text));
                }
            }
        }
    }
    
    public void onItemUpdate(final PartyPokemon partyPokemon) {
    }
    
    public final PokemonContainer getContainer(final BoxType boxType) {
        // TRADE comes from the SideState's current slot, or null without one; every other type is
        // read from teamSlots by its index.
        return (boxType == BoxType.TRADE) ? ((this.battle == null) ? null : this.battle.getCurrentSlot()) : this.teamSlots[boxType.index];
    }
    
    /**
     * The model scene is shown as an overlay, and b is answered with a zero byte only when the
     * scene is disposed.
     */
    public final void showModelScene(final byte b, final short n, final short n2, final short n3) {
        final ScreenHost screenHost = Globals.screenHost;
        final ModelScene modelScene = new ModelScene(n, n2, n3);
        modelScene.onDispose = new Runnable() {
            @Override
            public final void run() {
                BaseSession.this.sendBytePairB(b, (byte)0);
            }
        };
        screenHost.setOverlay(modelScene);
    }
    
    public final void sendBattleItem(final int n) {
        this.connection.sendPacket(new LevelPacket(n));
    }
    
    public final void setConnection(final GameConnection connection) {
        this.connection = connection;
    }
    
    public void onPacket(final InboundMessage inboundMessage) {
    }
    
    public final boolean isActionDone() {
        return this.actionDone;
    }
    
    public final void sendTrade(final Category category, final int n, final int n2, final short n3) {
        this.connection.sendPacket(new TradePacket(category, n, n2, n3));
    }
    
    /**
     * The effect goes on the primary object's tile at (n, n2) on layer 0. With b true it is added
     * beside any existing effects; with b false the owner thread is asserted, existing effects are
     * cleared, and the effect is added with its two flags reversed.
     */
    public final void playChargeEffect(final short n, final short n2, final boolean b) {
        final MapObject primaryObject = this.world.getPrimaryObject();
        if (primaryObject != null) {
            final Tile nativeAt = primaryObject.getNativeAt(n, n2, 0);
            if (nativeAt != null) {
                if (b) {
                    nativeAt.addEffect(new ChargeEffect(primaryObject, nativeAt, nativeAt.getTileInfo(), false, true));
                }
                else {
                    // The owner-thread check comes before the effects list is cleared, so clearing
                    // from another thread fails the assertion instead of changing the list.
                    ThreadGuard.assertOwnerThread();
                    if (nativeAt.effects != null) {
                        nativeAt.effects.clear();
                    }
                    nativeAt.addEffect(new ChargeEffect(primaryObject, nativeAt, nativeAt.getTileInfo(), true, false));
                }
            }
        }
    }
    
    public final void sendValue(final int n) {
        this.connection.sendPacket(new ValuePacket(n));
    }
}
