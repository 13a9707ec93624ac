/*
 * Decodes one skill-effect record from an inbound message into an Item-typed effect object. The
 * record starts with a type byte and a flag byte, then up to two optional ints that the flag bits
 * announce, then a body whose layout depends on the type. parse reads these parts in that fixed
 * order, picks the effect class from the type in one switch, and copies the optional ints onto the
 * new effect afterwards. Some bodies also depend on the client-wide ClientFlags.byteSetting, so
 * the reads only line up when that setting matches the sender's layout.
 */
package com.dortarix.switch_.strictfp_.net.client.handlers;

import com.dortarix.ax.battle.Clause;
import com.dortarix.client.config.ClientFlags;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.battle.Weather;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.effect.RangeMessageEffect;
import com.dortarix.switch_.battle.effect.DefaultMessageEffect;
import com.dortarix.switch_.battle.effect.ElementMessageEffect;
import com.dortarix.switch_.battle.effect.LongValueEffect;
import com.dortarix.switch_.battle.effect.ItemNameEffect;
import com.dortarix.switch_.battle.effect.SwitchInEffect;
import com.dortarix.switch_.battle.effect.StatStageEffect;
import com.dortarix.switch_.battle.effect.FlagChangeEffect;
import com.dortarix.switch_.battle.effect.TimedEffect;
import com.dortarix.switch_.battle.effect.ToggleMessageEffect;
import com.dortarix.switch_.battle.effect.ClearEffect;
import com.dortarix.switch_.battle.effect.ConditionalVolatileEffect;
import com.dortarix.switch_.battle.effect.GuardedStatusEffect;
import com.dortarix.switch_.battle.effect.MultiStepEffect;
import com.dortarix.switch_.battle.effect.BattleStartEffect;
import com.dortarix.switch_.battle.effect.ChainedEffect;
import com.dortarix.switch_.battle.effect.ConditionalMessage;
import com.dortarix.switch_.battle.effect.NumberedEffect;
import com.dortarix.switch_.battle.effect.StatEffect;
import com.dortarix.switch_.battle.effect.ReturnEffect;
import com.dortarix.switch_.battle.effect.ReturnEffect2;
import com.dortarix.switch_.battle.effect.PlainMessageEffect;
import com.dortarix.switch_.battle.effect.SwapEffect2;
import com.dortarix.switch_.battle.effect.SwitchMessage;
import com.dortarix.switch_.battle.effect.SwapOrderMessage;
import com.dortarix.switch_.battle.effect.ItemUseEffect;
import com.dortarix.switch_.battle.effect.AttackEffect;
import com.dortarix.switch_.battle.effect.SwitchMessageEffect;
import com.dortarix.switch_.battle.effect.ConditionalMessageEffect;
import com.dortarix.switch_.battle.effect.StatusTextMessage;
import com.dortarix.switch_.battle.effect.AmountMessage;
import com.dortarix.switch_.battle.effect.SwapItemEffect;
import com.dortarix.switch_.battle.effect.StatusMessageEffect;
import com.dortarix.switch_.battle.effect.NameIndexMessageEffect;
import com.dortarix.switch_.battle.effect.BasicMessageEffect;
import com.dortarix.switch_.battle.effect.ToggleFlagEffect;
import com.dortarix.switch_.battle.effect.NamedMessageEffect;
import com.dortarix.switch_.battle.effect.SimpleMessageEffect;
import com.dortarix.switch_.battle.effect.SimpleMessageEffect2;
import com.dortarix.switch_.battle.effect.ForcedSwitchEffect;
import com.dortarix.switch_.battle.effect.NoOpEffect;
import com.dortarix.switch_.battle.effect.SwapEffect;
import com.dortarix.switch_.battle.effect.SpecialMessageEffect;
import com.dortarix.switch_.battle.effect.ReturnToggleEffect;
import com.dortarix.switch_.battle.effect.SwitchPageEffect;
import com.dortarix.switch_.battle.effect.ToggleCounterFlagEffect;
import com.dortarix.switch_.battle.effect.SetCounterEffect;
import com.dortarix.switch_.battle.effect.SetStateEffect;
import com.dortarix.switch_.battle.effect.MultiMessageEffect;
import com.dortarix.switch_.battle.effect.FaintMessageEffect;
import com.dortarix.switch_.battle.effect.SlotMessageEffect;
import com.dortarix.switch_.battle.effect.FlagGatedMessageEffect;
import com.dortarix.switch_.battle.effect.FlagClearMessage;
import com.dortarix.switch_.battle.effect.AbilityMessageEffect;
import com.dortarix.switch_.battle.effect.AbilityEffect;
import com.dortarix.switch_.battle.effect.RelocateMessage;
import com.dortarix.switch_.battle.effect.AbilityNameEffect;
import com.dortarix.switch_.battle.effect.VolatileStatusEffect;
import com.dortarix.switch_.battle.effect.ChoiceMessage;
import com.dortarix.switch_.battle.effect.SetTargetsEffect;
import com.dortarix.switch_.battle.effect.OptionMessageEffect;
import com.dortarix.switch_.battle.effect.FlagMessageEffect;
import com.dortarix.switch_.battle.effect.ItemMessageEffect2;
import com.dortarix.switch_.battle.effect.OwnerMessageEffect;
import com.dortarix.switch_.battle.effect.ShowPairEffect;
import com.dortarix.switch_.battle.effect.MessageOnlyEffect;
import com.dortarix.switch_.battle.effect.ShowTwoNamesEffect;
import com.dortarix.switch_.battle.effect.StoreValueMessage;
import com.dortarix.switch_.battle.effect.LookupMessageEffect;
import com.dortarix.switch_.battle.effect.ShowNameEffect;
import com.dortarix.switch_.battle.effect.BannerMessageEffect;
import com.dortarix.switch_.battle.effect.LongValueMessageEffect;
import com.dortarix.switch_.battle.effect.SlotMessage;
import com.dortarix.switch_.battle.effect.StatusSetEffect;
import com.dortarix.switch_.battle.effect.ResetMessage;
import com.dortarix.switch_.battle.effect.BoostMessageEffect;
import com.dortarix.switch_.battle.effect.AlphaMessage;
import com.dortarix.switch_.battle.effect.ModeEffect;
import com.dortarix.switch_.battle.effect.SwitchPairEffect;
import com.dortarix.switch_.battle.effect.CaseMessageEffect;
import com.dortarix.switch_.battle.effect.SetGFlagEffect;
import com.dortarix.switch_.battle.effect.NameMessage;
import com.dortarix.switch_.battle.effect.FlagToggleEffect;
import com.dortarix.switch_.battle.effect.ToggleFlagEffect2;
import com.dortarix.switch_.battle.effect.ReturnSwitchEffect;
import com.dortarix.switch_.battle.effect.TargetMessage;
import com.dortarix.switch_.battle.effect.TargetMessageEffect;
import com.dortarix.switch_.battle.effect.HeldItemMessageEffect;
import com.dortarix.switch_.battle.effect.StatusMessage;
import com.dortarix.switch_.battle.effect.AbilityActivationEffect;
import com.dortarix.switch_.battle.effect.ItemMessageEffect;
import com.dortarix.switch_.battle.effect.ShowStringEffect;
import com.dortarix.switch_.battle.effect.SwapPositionsEffect;
import com.dortarix.switch_.battle.effect.WeatherChangeEffect;
import com.dortarix.switch_.battle.effect.WeatherEffect;
import com.dortarix.switch_.battle.effect.basic.StatComparisonEffect;
import com.dortarix.client.battle.context.effect.command.CommandEffect;
import com.dortarix.client.battle.context.effect.command.TextBlockEffect;
import com.dortarix.switch_.battle.effect.item.MoveMessageEffect;
import com.dortarix.switch_.battle.effect.item.ItemNameMessageEffect;
import com.dortarix.switch_.battle.effect.item.SpeciesMessageEffect;
import com.dortarix.switch_.battle.effect.item.MoveTypeMessageEffect;
import com.dortarix.switch_.battle.effect.message.BattleMessageEffect;
import com.dortarix.switch_.battle.effect.message.TargetedMessageEffect;
import com.dortarix.client.battle.context.effect.message.value.ValueMessageEffect;
import com.dortarix.switch_.battle.message.while_.MoveMessage;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply only construction; the decoding lives in the final parse method, so every
 * subclass shares the same wire layout.
 */
public abstract class SkillEffectParser extends InboundMessage {

	/**
	 * Used only to report type bytes that parse does not recognise.
	 */
	private static final Logger log = LoggerFactory.getLogger(SkillEffectParser.class);

	/**
	 * Hands the buffer and connection to InboundMessage, whose read methods parse calls in
	 * sequence.
	 */
	protected SkillEffectParser(ByteBuffer data, GameConnection connection)
	{
		super(data, connection);
	}

	/**
	 * Consumes one record and returns its effect, or null for an unknown type. The order of the
	 * read calls is the wire layout: Java evaluates constructor arguments left to right, so new
	 * AttackEffect(readByte(), readByte()) takes the first byte as its first argument. Reordering
	 * arguments or splitting a read into a local variable in a different order would shift every
	 * later field.
	 */
	public final Item parse() {
		Item effect;
		// Both start at zero, so the |= below acts as a plain assignment and an absent value stays
		// 0.
		int duration = 0;
		int chance = 0;

		byte type = readByte();
		byte flags = readByte();

		// Optional values announced by the flag bits precede the effect body
		if ((flags | 0x01) == flags) {
			duration |= (readInt());
		}

		if ((flags | 0x02) == flags) {
			chance |= (readInt());
		}

		// The type is a signed byte, so values from 128 upward arrive negative and, like 9, 102 to
		// 109, 117 and anything above 120, fall through to the default branch.
		switch(type) {
		case 0:
			effect = new SwitchInEffect(readShort());
			break;
		case 1:
		{
			final byte statByte = readByte();
			// The high bit carries a flag, the low seven bits the stat
			final boolean highBitClear = (statByte & 0x80) == 0;
			final Stat stat = Stat.fromId((byte) (statByte & 0x7f));
			effect = new StatStageEffect(stat, readByte(), readByte(), highBitClear);
			break;
		}
		case 2:
			effect = new FlagChangeEffect(readByte(), readShort());
			break;
		case 3:
			effect = new TimedEffect(readShort());
			break;
		case 4:
			effect = DefaultMessageEffect.INSTANCE;
			break;
		case 5:
			effect = new ToggleMessageEffect(readUnsignedByte() == 1);
			break;
		case 6:
			effect = new ClearEffect(readShort());
			break;
		case 7:
			effect = new ConditionalVolatileEffect(readUnsignedByte() == 1);
			break;
		case 8:
			effect = new GuardedStatusEffect(readUnsignedByte() == 1);
			break;
		case 10:
			effect = new MultiStepEffect(readByte());
			break;
		case 11:
			effect = new BattleStartEffect(readByte());
			break;
		case 12:
			effect = new WeatherChangeEffect(Weather.fromId(readByte()), readByte());
			break;
		case 13:
			effect = new WeatherEffect(Weather.fromId(readByte()), readShort());
			break;
		case 14:
			// The fourth argument is always 0 and is never read from the record.
			effect = new ChainedEffect(readShort(), Pair.fromByte(readByte()), readShort(), (byte) 0);
			break;
		case 15:
			// Only a byte equal to 1 gives true. Any other value, such as 2, gives false. The same
			// holds for every == 1 test in this switch.
			effect = new ConditionalMessage(readByte() == 1);
			break;
		case 16:
			effect = new NumberedEffect(readByte());
			break;
		case 17:
			effect = new StatEffect(readShort());
			break;
		case 18:
			effect = new ReturnEffect(readShort());
			break;
		case 19:
			effect = new ReturnEffect2(readShort());
			break;
		case 20:
			effect = new PlainMessageEffect();
			break;
		case 21:
			effect = new SwapEffect2(readByte());
			break;
		case 22:
			// Below setting 2 the record carries no byte here and the message gets 0. At 2 or
			// above one byte is read, so the setting decides how many bytes this case consumes.
			if (ClientFlags.byteSetting < 2) {
				effect = new SwitchMessage((byte) 0);
			}
			else {
				effect = new SwitchMessage(readByte());
			}
			break;
		case 23:
			effect = new SwapOrderMessage(readByte(), readShort());
			break;
		case 24:
		{
			final byte mode = readByte();
			final short value = readShort();
			// The extra short is present only when mode is 1. Mode 1 reads byte, short, short; any
			// other mode reads byte, short and passes 0.
			final short extra = mode == 1 ? readShort() : 0;
			effect = new ItemUseEffect(mode, value, extra);
			break;
		}
		case 25:
			effect = new AttackEffect(readByte(), readByte());
			break;
		case 26:
			effect = new SwitchMessageEffect(readShort());
			break;
		case 27:
			effect = new ConditionalMessageEffect(readUnsignedByte() == 1);
			break;
		case 28:
			effect = new StatusTextMessage(readByte(), readByte());
			break;
		case 29:
			effect = new ElementMessageEffect(PokemonType.fromCode(readByte()));
			break;
		case 30:
			effect = new AmountMessage(readShort(), readByte());
			break;
		case 31:
		{
			final short id = readShort();
			// A zero or negative id ends the body at once: no mode and no values are read, and the
			// effect gets mode 0 and a null array.
			if (id <= 0) {
				effect = new SwapItemEffect(id, (byte) 0, null);
				break;
			}
			// The mode byte exists only when byteSetting is 3 or more. Below that it is not read
			// and 0 is used. Four shorts always follow for a positive id.
			final byte mode = ClientFlags.byteSetting < 3 ? (byte) 0 : readByte();
			final short[] values = new short[4];
			for (int i = 0; i < 4; i++) {
				values[i] = readShort();
			}
			effect = new SwapItemEffect(id, mode, values);
			break;
		}
		case 32:
			effect = new StatusMessageEffect(readByte());
			break;
		case 33:
			effect = new NameIndexMessageEffect(readShort());
			break;
		case 34:
			effect = new BasicMessageEffect();
			break;
		case 35:
			effect = new ToggleFlagEffect(readUnsignedByte() == 1);
			break;
		case 36:
			effect = new NamedMessageEffect(readShort());
			break;
		case 37:
			effect = new SimpleMessageEffect();
			break;
		case 38:
			effect = new SimpleMessageEffect2();
			break;
		case 39:
			effect = new ForcedSwitchEffect(readShort());
			break;
		case 40:
			effect = new NoOpEffect();
			break;
		case 41:
			effect = new SwapEffect(readShort());
			break;
		case 42:
			effect = new SpecialMessageEffect(readShort());
			break;
		case 43:
			effect = new ReturnToggleEffect(readShort(), readUnsignedByte() == 1, readShort());
			break;
		case 44:
			effect = new SwitchPageEffect(readByte());
			break;
		case 45:
			effect = new ToggleCounterFlagEffect(readByte());
			break;
		case 46:
			effect = new SetCounterEffect(readByte(), readShort());
			break;
		case 47:
			effect = new SetStateEffect(readByte());
			break;
		case 48:
			effect = new MultiMessageEffect(readByte());
			break;
		case 49:
			effect = new FaintMessageEffect(readShort());
			break;
		case 50:
			effect = new SlotMessageEffect(readByte(), readShort());
			break;
		case 51:
		{
			// The mask bits decide which of the optional fields follow
			final byte mask = readByte();
			final short id = readShort();
			final int amount = readInt();
			// The id and amount are always read. Then, in this order, bit 1 adds an int, bit 2 or
			// bit 8 adds a short, and bit 4 adds a second short. Mask 0x05 reads extra and third
			// but not second; mask 0x08 reads only second; absent fields stay 0.
			final int extra = (mask & 1) != 0 ? readInt() : 0;
			final short second = (mask & 2) == 0 && (mask & 8) == 0 ? (short) 0 : readShort();
			final short third = (mask & 4) != 0 ? readShort() : (short) 0;
			effect = new FlagGatedMessageEffect(mask, id, amount, extra, second, third);
			break;
		}
		case 52:
			effect = new FlagClearMessage(readShort());
			break;
		case 53:
			effect = new AbilityMessageEffect(readShort());
			break;
		case 54:
			effect = new AbilityEffect(readShort(), readShort());
			break;
		case 55:
			effect = new RelocateMessage(readShort(), readShort());
			break;
		case 56:
			// The first byte after the short is looked up as a Stat. The next two bytes are passed
			// through raw.
			effect = new RangeMessageEffect(readShort(), Stat.fromId(readByte()), readByte(), readByte());
			break;
		case 57:
			effect = new AbilityNameEffect(readShort());
			break;
		case 58:
			effect = new VolatileStatusEffect(readByte());
			break;
		case 59:
			effect = new ChoiceMessage(readByte());
			break;
		case 60:
		{
			// The count is read unsigned, 0 to 255. A count of 0 gives an empty array and reads
			// nothing more.
			final short[] values = new short[readUnsignedByte()];
			for (int i = 0; i < values.length; i++) {
				values[i] = readShort();
			}
			effect = new SetTargetsEffect(values);
			break;
		}
		case 61:
		{
			final byte mode = readByte();
			// A short follows only when mode is 1. Case 93 below uses mode 2 for the same pattern,
			// so the trigger values differ between the two cases.
			effect = new OptionMessageEffect(mode, mode == 1 ? readShort() : (short) 0);
			break;
		}
		case 62:
			effect = new LongValueEffect(PokemonType.fromCode(readByte()));
			break;
		case 63:
			effect = new FlagMessageEffect();
			break;
		case 64:
			effect = new ItemMessageEffect2(readShort());
			break;
		case 65:
			effect = new OwnerMessageEffect();
			break;
		case 66:
			effect = new ShowPairEffect(readShort());
			break;
		case 67:
			effect = new MessageOnlyEffect();
			break;
		case 68:
			effect = new ShowTwoNamesEffect(readShort(), readShort());
			break;
		case 69:
			effect = new StoreValueMessage(readByte(), readShort(), readByte());
			break;
		case 70:
			effect = new LookupMessageEffect(readShort());
			break;
		case 71:
			effect = new ShowNameEffect(readShort());
			break;
		case 72:
			effect = new BannerMessageEffect();
			break;
		case 73:
			effect = new LongValueMessageEffect(readShort(), PokemonType.fromCode(readByte()));
			break;
		case 74:
			effect = new ItemNameEffect(Clause.fromCode(readByte()));
			break;
		case 75:
			effect = new SlotMessage(readShort(), readShort());
			break;
		case 76:
			effect = new TargetedMessageEffect(readByte(), readShort(), readShort());
			break;
		case 77:
			effect = new ValueMessageEffect(readByte());
			break;
		case 78:
			effect = new BattleMessageEffect(readByte());
			break;
		case 79:
			effect = new StatusSetEffect(readByte());
			break;
		case 80:
			// Written with its full name because the imported SimpleMessageEffect is a different
			// class. The same applies to the other fully qualified effects in this switch.
			effect = new com.dortarix.switch_.battle.effect.basic.SimpleMessageEffect(readByte());
			break;
		case 81:
		{
			final byte comparisonMode = readByte();
			// Any non-zero mode ends the body after the mode byte.
			if (comparisonMode != 0) {
				effect = new StatComparisonEffect(comparisonMode);
				break;
			}
			// Mode 0 carries a nested byte matrix
			final byte[][] matrix = new byte[readUnsignedByte()][];
			for (int i = 0; i < matrix.length; i++) {
				matrix[i] = new byte[readUnsignedByte()];
				for (int j = 0; j < matrix[i].length; j++) {
					matrix[i][j] = readByte();
				}
			}
			effect = new StatComparisonEffect(comparisonMode, matrix);
			break;
		}
		case 82:
			effect = new MoveMessageEffect(readShort());
			break;
		case 83:
			effect = new com.dortarix.switch_.battle.effect.item.AbilityMessageEffect(readShort());
			break;
		case 84:
			effect = new ResetMessage(readByte());
			break;
		case 85:
			effect = new com.dortarix.switch_.battle.message.while_.StatusMessage(readByte());
			break;
		case 86:
			effect = new MoveMessage(readByte());
			break;
		case 87:
			effect = new com.dortarix.switch_.battle.effect.item.FlagMessageEffect();
			break;
		case 88:
			effect = new ItemNameMessageEffect();
			break;
		case 89:
			effect = new BoostMessageEffect(readShort());
			break;
		case 90:
			effect = new SpeciesMessageEffect(readShort());
			break;
		case 91:
			effect = new MoveTypeMessageEffect(readShort());
			break;
		case 92:
			effect = new AlphaMessage(readByte() == 1);
			break;
		case 93:
		{
			final byte mode = readByte();
			effect = new ModeEffect(mode, mode == 2 ? readShort() : (short) 0);
			break;
		}
		case 94:
			effect = new SwitchPairEffect(readByte());
			break;
		case 95:
			effect = new CaseMessageEffect(readByte());
			break;
		case 96:
			effect = new com.dortarix.switch_.battle.effect.item.HeldItemMessageEffect(readShort());
			break;
		case 97:
			effect = new SwapPositionsEffect(Pair.fromByte(readByte()), readByte());
			break;
		case 98:
			effect = new SetGFlagEffect(readByte(), readShort());
			break;
		case 99:
			effect = new NameMessage(readShort());
			break;
		case 100:
		{
			final short globalEffectIndex = readShort();
			// An unsigned count, 0 to 255, of the shorts that follow the index.
			final int secondSuffixLength = readUnsignedByte();
			final short[] secondaryParameters = new short[secondSuffixLength];
			for (int i = 0; i < secondaryParameters.length; i++)
			{
				secondaryParameters[i] = readShort();
			}
			effect = new CommandEffect(globalEffectIndex, secondaryParameters);
			break;
		}
		case 101:
		{
			final byte mode = readByte();
			// Same nesting as case 81 but with shorts: the mode byte, a row count, then for each
			// row a length and that many shorts.
			final short[][] rows = new short[readUnsignedByte()][];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = new short[readUnsignedByte()];
				for (int j = 0; j < rows[i].length; j++) {
					rows[i][j] = readShort();
				}
			}
			effect = new TextBlockEffect(mode, rows);
			break;
		}
		case 110:
			effect = new FlagToggleEffect(readByte());
			break;
		case 111:
			effect = new ToggleFlagEffect2(readByte());
			break;
		case 112:
			effect = new ReturnSwitchEffect(readShort());
			break;
		case 113:
			effect = new TargetMessage(readShort());
			break;
		case 114:
			effect = new TargetMessageEffect(readByte(), readShort());
			break;
		case 115:
			effect = new HeldItemMessageEffect(readShort());
			break;
		case 116:
			effect = new StatusMessage(readShort());
			break;
		case 118:
			// This is the only body that starts with an int; a short follows it.
			effect = new AbilityActivationEffect(readInt(), readShort());
			break;
		case 119:
			effect = new ItemMessageEffect(readShort());
			break;
		case 120:
			effect = new ShowStringEffect(readShort());
			break;
		default:
			// The RuntimeException is created only to log a stack trace and is not thrown. The
			// body bytes for this type are left unread, and the caller receives null.
			log.error("Unsupported skilleffecttype " + type, new RuntimeException());
			effect = null;
			break;
		}

		// When effect is null, the optional ints read at the start are dropped. Only a built
		// effect gets them.
		if (effect == null) {
			effect = null;
		}
		else {
			// Apply the optional values read before the effect body
			if ((flags | 0x01) == flags)
			{
				effect.cost = duration;
				effect.addFlag((byte) 1);
			}

			if ((flags | 0x02) == flags)
			{
				effect.power = chance;
				effect.addFlag((byte) 2);
			}
		}
		return effect;
	}

}
