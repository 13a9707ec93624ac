/*
 * Decodes a server dialog request and shows it on the client. readBody reads a dialog id and a
 * GameSession type, then a body whose layout depends on the type, then a list of option constants
 * that every layout ends with. process either hands the decoded fields to a dedicated session or
 * screen callback, or passes the whole packet to the generic dialog host, which can call
 * resolveText to build the text. A second constructor builds a dialog locally from ready text with
 * no buffer. While the session is busy, process reschedules itself on a timer instead of showing
 * anything.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.badlogic.gdx.utils.Timer;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.Currency;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.game.graphics.math.ByteStrings;
import com.dortarix.ax.super_.aM.tilemap.TileFrame;
import com.dortarix.ax.super_.aM.tilemap.TileGroup;
import com.dortarix.ax.super_.aM.tilemap.TileTable;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.text.TextResolver;
import com.dortarix.ax.util.Description;
import com.dortarix.client.display.text.MoveTargetUtils;
import com.dortarix.switch_.inventory.Recipe;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.u.final_.view.window.Handler;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * readBody fills the fields for the given GameSession type. process routes the dialog to a
 * dedicated screen or to the generic dialog.
 */
public final class DialogPacket extends InboundMessage {
    /**
     * Chooses both the wire layout in readBody and the route in process, so a new type needs
     * matching cases in both switches.
     */
    public GameSession type;
    private String text = null;
    /**
     * Passed to every callback and sent back in sendEmptyReply. NDS_SHOW_AT and NDS_CLOSE_SHOW_AT
     * cast it to short and use it as the label key, so the same id both adds and removes a label.
     */
    public byte dialogId;
    /**
     * Filled for every wire type after the type-specific body, including types whose body is
     * empty.
     */
    public Description[] options;
    /**
     * Its meaning depends on the type. MOVE_RETEACHER and MOVE_TUTOR_COST use it as a party slot,
     * BRAILLE uses it as a lookup key, and the default text path uses it as the selected option.
     */
    public int argument;
    /**
     * Holds a wire int for most layouts, or the priority given to the local constructor.
     */
    public int number;
    private String message;
    private byte extraChoice;
    private byte choice;
    private byte flag1;
    private BattleType request;
    private boolean hasExtra;
    private byte secondLength;
    private byte pageIndex;
    private byte flag2;
    private String secondary;
    private byte menuId;
    private short monsterRef;
    private byte itemIndex;
    /**
     * Empty defaults keep resolveText and process from seeing null arrays for types that read no
     * shorts.
     */
    public short[] shortsA = new short[0];
    public short[] shortsB = new short[0];
    public short[] shortsC = new short[0];
    public byte speaker;
    public byte promptStyle;
    public byte confirm;
    /**
     * Only the local constructor sets it. Packets decoded from the wire keep null.
     */
    public Handler reply = null;

    public DialogPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    /**
     * Passes null buffer and connection to the superclass. Because text is non-null, resolveText
     * returns it unchanged and skips the type switch.
     */
    public DialogPacket(String text, GameSession type, int priority, Handler handler) {
        super(null, null);
        this.text = text;
        this.type = type;
        this.number = priority;
        this.reply = handler;
    }

    /**
     * Replies with the dialog id and a zero byte. It is used when the party slot named by argument
     * is empty.
     */
    private void sendEmptyReply() {
        this.getSession().sendBytePairB(this.dialogId, (byte)0);
    }

    /**
     * A selection of 0 yields an empty string without calling the formatter, for example
     * formatOptions(0, opts) returns "".
     */
    public static String formatOptions(int selected, Description... options) {
        return selected == 0 ? "" : MoveTargetUtils.format(selected, options);
    }

    public final String resolveText() {
        // Text from the local constructor wins. Otherwise the type chooses how the text is built
        // from fields filled by readBody.
        String msg = this.text != null ? this.text : switch (this.type) {
            case MSG_SELECT_PARTY_MONSTER, MOVE_TUTOR, MOVE_TUTOR_FIRST_IN_PARTY, MSG_SELECT_MONSTER_SKILL -> "";
            // Looks up in two steps, group by menuId and then frame by monsterRef, and yields
            // "ERROR" if either is missing. Only after both succeed does itemIndex pick the text.
            case BF_DIALOG -> {
                TileGroup group = TileTable.getInstance().getGroup(this.menuId);
                if (group == null) {
                    yield "ERROR";
                }
                TileFrame frame = group.getFrame(this.monsterRef);
                yield frame == null ? "ERROR" : frame.getText(this.itemIndex);
            }
            // Formats the short codes in shortsA with speaker.
            case EASY_CHAT -> TextResolver.getInstance().formatCodes(this.speaker, this.shortsA);
            // Looks up by argument together with two values held by the global error handler.
            case BRAILLE -> ByteStrings.lookup(this.argument, true, Globals.errorHandler.primary, Globals.errorHandler.secondary);
            // Any type not listed above, including CLOSE and the request types, formats argument
            // against options.
            default -> formatOptions(this.argument, this.options);
        };
        return msg;
    }

    @Override
    protected final void readBody() {
        int i = 0;
        boolean yes = true;
        // Wire order is dialog id byte, type byte, type body, option count byte, options. Reading
        // out of order shifts every later field.
        this.dialogId = this.readByte();
        this.type = GameSession.fromId(this.readByte());
        switch (this.type) {
            case REQUEST_BATTLE -> {
                this.message = this.readString();
                this.extraChoice = this.readByte();
                this.choice = this.readByte();
                this.flag1 = this.readByte();
                this.request = BattleType.fromId(this.readByte());
                // Only a byte of exactly 1 gives true. Any other value, such as 2, gives false.
                this.hasExtra = this.readUnsignedByte() == 1 ? yes : false;
                this.secondLength = this.readByte();
                this.pageIndex = this.readByte();
                this.flag2 = this.readByte();
            }
            case REQUEST_FRIEND -> this.message = this.readString();
            case REQUEST_GUILD_INVITE -> {
                this.message = this.readString();
                this.secondary = this.readString();
            }
            case REQUEST_TRADE -> this.message = this.readString();
            case REQUEST_LINK -> this.message = this.readString();
            case NDS_INPUT_MULTICHOICE -> {
                this.argument = this.readInt();
                this.confirm = this.readByte();
                this.shortsA = new short[this.readUnsignedByte()];
                for (int j = 0; j < this.shortsA.length; ++j) {
                    this.shortsA[j] = this.readShort();
                }
            }
            case MSG_SELECT_DAYCARE_MONSTER -> {
                this.shortsA = new short[this.readUnsignedByte()];
                for (int j = 0; j < this.shortsA.length; ++j) {
                    this.shortsA[j] = this.readShort();
                }
            }
            // These five types share one layout: two ints, an unsigned count byte, then that many
            // shorts.
            case VENDING_MACHINE, MAP_SELECTOR, MOVE_RETEACHER, ITEM_SELECTION, STARTER_SELECT_DIALOG -> {
                this.argument = this.readInt();
                this.number = this.readInt();
                this.shortsA = new short[this.readUnsignedByte()];
                for (int j = 0; j < this.shortsA.length; ++j) {
                    this.shortsA[j] = this.readShort();
                }
            }
            case COINS_SHOP_MONSTERS -> {
                this.argument = this.readInt();
                this.number = this.readInt();
                this.shortsA = new short[this.readUnsignedByte()];
                for (int j = 0; j < this.shortsA.length; ++j) {
                    this.shortsA[j] = this.readShort();
                }
                // Unlike in MOVE_TUTOR_COST, shortsB has its own count here. process indexes it at
                // every shortsA position, so it must be at least as long.
                this.shortsB = new short[this.readUnsignedByte()];
                for (int j = 0; j < this.shortsB.length; ++j) {
                    this.shortsB[j] = this.readShort();
                }
            }
            // One count governs three parallel arrays. A count of 2 is followed by 2 shorts for
            // shortsA, 2 for shortsB and 2 for shortsC, six shorts in all.
            case MOVE_TUTOR_COST -> {
                this.argument = this.readInt();
                this.number = this.readInt();
                this.shortsA = new short[this.readUnsignedByte()];
                for (int j = 0; j < this.shortsA.length; ++j) {
                    this.shortsA[j] = this.readShort();
                }
                this.shortsB = new short[this.shortsA.length];
                for (int j = 0; j < this.shortsB.length; ++j) {
                    this.shortsB[j] = this.readShort();
                }
                this.shortsC = new short[this.shortsA.length];
                for (int j = 0; j < this.shortsC.length; ++j) {
                    this.shortsC[j] = this.readShort();
                }
            }
            // Reads no short list, so all three short arrays keep their empty defaults.
            case MULTICHOICE -> {
                this.argument = this.readInt();
                this.number = this.readInt();
                this.speaker = this.readByte();
                this.promptStyle = this.readByte();
                this.confirm = this.readByte();
            }
            case NDS_SHOW_AT -> {
                this.argument = this.readInt();
                this.shortsA = new short[this.readUnsignedByte()];
                for (int j = 0; j < this.shortsA.length; ++j) {
                    this.shortsA[j] = this.readShort();
                }
            }
            // No body at all, so only the option list follows the type byte.
            case MSG_SELECT_PARTY_MONSTER, NDS_CLOSE_SHOW_AT -> {
            }
            case BF_DIALOG -> {
                this.number = this.readInt();
                this.menuId = this.readByte();
                this.monsterRef = this.readShort();
                this.itemIndex = this.readByte();
            }
            case EASY_CHAT -> {
                this.number = this.readInt();
                this.speaker = this.readByte();
                this.shortsA = new short[this.readUnsignedByte()];
                for (int j = 0; j < this.shortsA.length; ++j) {
                    this.shortsA[j] = this.readShort();
                }
                // followed by the same two ints as the default layout
                this.argument = this.readInt();
                this.number = this.readInt();
            }
            // Unlisted types read two ints, so an unlisted type with a different real layout would
            // misread the option list.
            default -> {
                this.argument = this.readInt();
                this.number = this.readInt();
            }
        }
        // The option count is an unsigned byte, so there are 0 to 255 options.
        this.options = new Description[this.readUnsignedByte()];
        while (i < this.options.length) {
            this.options[i] = this.readConstant();
            ++i;
        }
    }

    @Override
    protected final void process() {
        int i = 0;
        // The same packet object is retried, so its decoded fields are still there when process
        // runs again 0.1 seconds later. The retries go on as long as the session reports busy.
        if (this.getSession().isBusy()) {
            // retry shortly while the client cannot show a dialog
            Timer.schedule(new Timer.Task(){

                @Override
                public final void run() {
                    DialogPacket.this.process();
                }
            }, 0.1f);
        } else if (this.type == GameSession.CLOSE) {
            // CLOSE only clears the components. It reads no other field.
            Globals.componentHost.clearAll();
        } else {
            // Cases that return are fully handled by their callback. A break, or any type not
            // listed, falls through to the generic handleDialog below.
            switch (this.type) {
                case REQUEST_BATTLE: {
                    this.getSession().onBattleStart(this.dialogId, this.message, this.extraChoice, this.choice, this.flag1, this.request, this.hasExtra, this.secondLength, this.pageIndex, this.flag2);
                    return;
                }
                case REQUEST_FRIEND: {
                    this.getSession().onChatRequest(this.dialogId, this.message);
                    return;
                }
                case REQUEST_TRADE: {
                    this.getSession().onStatusText(this.dialogId, this.message);
                    return;
                }
                case REQUEST_LINK: {
                    this.getSession().showLinkRequest(this.dialogId, this.message);
                    return;
                }
                case REQUEST_GUILD_INVITE: {
                    this.getSession().onTextPair(this.dialogId, this.message, this.secondary);
                    return;
                }
                case MOVE_RETEACHER: {
                    // argument is read as a party slot. An empty slot gets the empty reply instead
                    // of a screen.
                    PartyPokemon member = this.getSession().getContainer(BoxType.PARTY).getSlot(this.argument);
                    if (member == null) {
                        this.sendEmptyReply();
                        return;
                    }
                    // Passes null for the two cost arrays, unlike MOVE_TUTOR_COST, which passes
                    // shortsB and shortsC.
                    this.getSession().onPokemonStats(this.dialogId, member, this.shortsA, null, null);
                    return;
                }
                case STARTER_SELECT_DIALOG: {
                    // Reads shortsA[0], so it needs at least one short. Only the value 495 opens
                    // the starter screen; any other value breaks to the generic dialog.
                    if (this.shortsA[0] != 495) break;
                    Globals.screenHost.openStarterSelect(this.dialogId);
                    return;
                }
                case COINS_SHOP_MONSTERS: {
                    // Builds one Recipe per shortsA entry, pairing the species with the same-index
                    // shortsB value, Currency.MONEY and its position i. So shortsB must be at
                    // least as long as shortsA.
                    ArrayList<Recipe> entries = new ArrayList<Recipe>();
                    while (i < this.shortsA.length) {
                        entries.add(new Recipe(PokemonTable.getInstance().getSpecies(this.shortsA[i]), Currency.MONEY, this.shortsB[i], i));
                        ++i;
                    }
                    this.getSession().onRecipeList(this.type, this.dialogId, entries);
                    return;
                }
                case MOVE_TUTOR_COST: {
                    PartyPokemon member = this.getSession().getContainer(BoxType.PARTY).getSlot(this.argument);
                    if (member == null) {
                        this.sendEmptyReply();
                        return;
                    }
                    this.getSession().onPokemonStats(this.dialogId, member, this.shortsA, this.shortsB, this.shortsC);
                    return;
                }
                case NDS_SHOW_AT: {
                    // Needs at least two shorts in shortsA. The first two are passed with the
                    // resolved text and the label key.
                    Globals.componentHost.addLabel(this.resolveText(), (short)this.dialogId, this.shortsA[0], this.shortsA[1]);
                    return;
                }
                case NDS_CLOSE_SHOW_AT: {
                    Globals.componentHost.removeLabel((short)this.dialogId);
                    return;
                }
                case MSG_BREED_DIALOG: {
                    this.getSession().onSimpleAction(this.dialogId);
                    return;
                }
                case BERRY_PLANTING_DIALOG: {
                    this.getSession().onAction(this.dialogId);
                    return;
                }
                case BERRY_BLEND_DIALOG: {
                    this.getSession().onByteEvent(this.dialogId);
                    return;
                }
            }
            // The generic host receives the whole packet and reads its public fields and
            // resolveText itself.
            Globals.componentHost.handleDialog(this);
        }
    }
}
