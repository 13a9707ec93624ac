/*
 * Static helpers that turn item, move and party data into display strings, mostly localized
 * through Messages keys and joined with newlines. getItemDescription builds the item tooltip from
 * buildItemDetails, getItemStats and the item's own text. For move-teaching items that map to a
 * known move, it uses getMoveDescription instead of the item text. getMoveSummary gives a one-line
 * form of accuracy and priority. getPartyMemberInfo gives a short or full party entry depending on
 * egg and battle state.
 */
package com.dortarix.switch_.ui.text;

import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.Stat;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.effect.ListEffect;
import com.dortarix.client.display.text.MoveTargetUtils;
import com.dortarix.switch_.display.StringWrap;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class TextFormatter {

	 public static String getItemStats(Item item, boolean renderEvNames) {

		 // Items without evolutions produce an empty string, and getItemDescription uses the same
		 // check to skip this section.
		 if (!item.hasEvolutions()) {
			 return "";
		 }

		 final StringBuilder sb = new StringBuilder();

		 if (renderEvNames) {
			 final int[] evolutions = item.evolutions;
			 boolean wroteEntry = false;
			 for (int i = 0; i < evolutions.length; i++) {
				 // Only positive entries are listed, comma-separated. Each index owns two message
				 // keys, chosen by whether the value exceeds 9: index 2 with value 12 gives 100100
				 // + 4 + 1 = 100105, and with value 5 it gives 100104.
				 if (evolutions[i] > 0) {
					 if (wroteEntry) {
						 sb.append(", ");
					 }

					 sb.append(Messages.get(
							 100100 + (i * 2) + ((evolutions[i] > 9) ? 1 : 0)
							));
					 wroteEntry = true;
				 }
			 }
			 sb.append("\n");
		 }

		 // Both values are divided by 60: order with integer division (150 gives 2), and
		 // effectValue as a float formatted in the default locale with at most two decimals (100
		 // gives 1.67).
		 int minutes = item.order / 60;
		 // shown with at most two decimals
		 float evValue = item.effectValue / 60f;
		 DecimalFormat df = new DecimalFormat();
		 df.setMaximumFractionDigits(2);
		 final String fmtEvValue = df.format(evValue);

		 // Each key here is a base plus the item's flags, attribute or effect value, so those
		 // fields must stay within the keys defined for them.
		 sb.append(Messages.get(100120 + item.flags)).append(" ");
		 sb.append(Messages.format(100119, String.valueOf(minutes))).append("\n");
		 sb.append(Messages.get(100125 + item.attribute)).append("\n");
		 sb.append(Messages.get(100130 + item.effect)).append(" ");
		 sb.append(Messages.format(100119, fmtEvValue)).append("\n");

		 return sb.toString();
	 }

	 public static String getMoveDescription(Move move, boolean renderName) {
		 if (move == null) {
			 return "";
		 }
		 StringBuilder sb = new StringBuilder();

		 if (renderName) {
			 sb.append(Messages.get(move.nameKey)).append("\n\n");
		 }

		 // |br| markers become newlines before the text is wrapped.
		 sb.append(StringWrap.wrapDefault(Messages.get(move.descKeyValue).replace("|br|", "\n")));
		 sb.append("\n\n");
		 sb.append(Messages.get(1850)).append(" ");
		 // Accuracy 0, and priority 0 or 101, print as dashes instead of a number.
		 sb.append((move.accuracy == 0) ? "---" : move.accuracy).append("\n");
		 sb.append(Messages.get(1851)).append(" ");
		 sb.append((move.priority == 0 || move.priority == 101) ? "---" : move.priority).append("\n");
		 sb.append(Messages.get(1852)).append(" ");
		 sb.append(move.target).append("\n");
		 sb.append(Messages.get(1861)).append(" ");
		 // Zero power prints a message instead of a number; positive power gets an explicit plus,
		 // and negative power keeps its own minus sign.
		 if (move.power == 0) {
			 sb.append(Messages.get(1862));
		 } else {
			 if (move.power > 0) {
				 sb.append("+");
			 }
			 sb.append(move.power);
		 }
		 sb.append("\n");
		 sb.append(Messages.get(3300)).append(" ");
		 // Damage class 0 without flag 2048 gets its own key; every other case, including class 0
		 // with the flag, uses 3350 + damageClass.
		 if (move.damageClass == 0 && !move.hasFlag((short) 2048)) {
			 sb.append(Messages.get(3349));
		 } else {
			 sb.append(Messages.get(3350 + move.damageClass));
		 }
		 // This newline plus each effect's leading one leave a blank line before the effect list,
		 // and nothing is added when there are no effects.
		 if (move.effects.length > 0) {
			 sb.append("\n");
		 }
		 for (ListEffect r : move.effects) {
			 sb.append("\n");
			 sb.append("\u25B6 ");
			 // Effect text wraps at 46 characters, with continuation lines indented three spaces
			 // under the marker.
			 sb.append(StringWrap.wrap(MoveTargetUtils.format(r.getPriority(), r.getEffects()),
					 46, "\n   "));
		 }

		 // contest data may be missing
		 if (move.getMoveData() != null && move.getMoveData().getCatchEntry() != null) {
			 sb.append("\n\n");
			 sb.append(Messages.get(310418 + (move.getMoveData().category.code))).append("\n");
			 final String appealDesc = Messages.get(310200 + move.getMoveData().getCatchEntry().index)
					 .replace("|br|", "\n");
			 sb.append(StringWrap.wrapDefault(appealDesc)).append("\n\n");
			 // Level and weight are cast to int before printing.
			 sb.append("Appeal: " + (int) move.getMoveData().getCatchEntry().level).append("\n");
			 sb.append("Jam: " + (int) move.getMoveData().getCatchEntry().weight).append("\n");
		 }

		 return sb.toString();
	 }

	 public static String getItemDescription(final Item item, final boolean renderName) {

		 // The description read with key -1 is used as-is. For move-teaching items with mapId
		 // above 0, a known move's description replaces it, while an unknown move keeps the item
		 // text.
		 String properDescription = item.getDescription((byte) -1).replace("|br|", "\n");
		 if (item.category == ItemCategory.MOVE_LEARNER_TOOLS && item.mapId > 0) {
			 Move move = MoveRepository.getInstance().getMove(item.mapId);
			 if (move != null) {
				 properDescription = getMoveDescription(move, false);
			 }
		 }

		 // Sections follow in a fixed order: name, details, stats, description (never for
		 // cosmetics) and a closing message for items with evolutions. Each section after the name
		 // starts with a dashed line, and empty sections are skipped.
		 StringBuilder itemDetails = buildItemDetails(item);
		 StringBuilder sb = new StringBuilder();

		 if (renderName) {
			 sb.append(Messages.get(item.nameKey));
			 // The numeric id is appended only when Globals.meetsVersion(3) holds.
			 if (Globals.meetsVersion(3)) {
				 sb.append(" (").append(item.id).append(")");
			 }
			 sb.append("\n");
		 }
		 if (itemDetails.length() > 0) {
			 sb.append("--------\n");
			 sb.append(itemDetails);
		 }
		 if (item.hasEvolutions()) {
			 sb.append("--------\n");
			 sb.append(TextFormatter.getItemStats(item, true));
		 }
		 if (properDescription.length() > 0 && item.category != ItemCategory.COSMETICS) {
			 sb.append("--------\n");
			 sb.append(properDescription);
		 }
		 if (item.hasEvolutions()) {
			 sb.append("\n--------\n");
			 sb.append(Messages.get(100150)).append("\n");
		 }

		 // trim drops the trailing newline left by the last section.
		 return sb.toString().trim();
	 }

	 public static String getMoveSummary(Move move) {
		 if (move == null) {
			 return "";
		 }

		 StringBuilder sb = new StringBuilder();

		 sb.append(Messages.get(1850)).append(" ");
		 // Single dashes and a pipe separator keep the summary on one line; the zero rules match
		 // getMoveDescription.
		 sb.append((move.accuracy == 0) ? "-" : move.accuracy).append(" | ");
		 sb.append(Messages.get(1857)).append(" ");
		 sb.append((move.priority == 0 || move.priority == 101) ? "-" : move.priority);

		 return sb.toString();
	 }

	 public static String getPartyMemberInfo(PartyPokemon pp, boolean isBattle) {
		 if (pp == null) {
			 return "";
		 } else if (pp.data.egg) {
			 return pp.getName();
		 } else if (isBattle) {
			 return pp.getName() + "\n" +
					 Messages.get(1840) + " " + (int) pp.data.level + "\n" +
					 Messages.get(1809) + " " + (int) pp.data.currentHp + " / " + (int) pp.stats.getStat(Stat.HP);
		 }

		 // Looked up even when no item is held, but its name is shown only when heldItem is
		 // above 0.
		 Item heldItem = ItemRegistry.getInstance().getOrCreateItem(pp.data.heldItem);

		 // moves needs at least four entries; a slot with no known move is shown as "-".
		 return pp.getName() + "\n" +
				 Messages.get(1840) + " " + pp.data.level +
				 ((pp.data.heldItem > 0) ? "\n" + Messages.get(1842) + " " + Messages.get(heldItem.nameKey) : "") + "\n" +
				 Messages.get(1809) + " " + pp.data.currentHp + " / " + pp.stats.getStat(Stat.HP) + "\n" +
				 Messages.get(1805) + " " + pp.data.nature.getName() + "\n\n" +
				 Messages.get(1843) + " \n" +
				 ((MoveRepository.getInstance().getMove(pp.data.moves[0]) == null) ? "-" : Messages.get(MoveRepository.getInstance().getMove(pp.data.moves[0]).nameKey)) + "\n" +
				 ((MoveRepository.getInstance().getMove(pp.data.moves[1]) == null) ? "-" : Messages.get(MoveRepository.getInstance().getMove(pp.data.moves[1]).nameKey)) + "\n" +
				 ((MoveRepository.getInstance().getMove(pp.data.moves[2]) == null) ? "-" : Messages.get(MoveRepository.getInstance().getMove(pp.data.moves[2]).nameKey)) + "\n" +
				 ((MoveRepository.getInstance().getMove(pp.data.moves[3]) == null) ? "-" : Messages.get(MoveRepository.getInstance().getMove(pp.data.moves[3]).nameKey)) + "\n\n" +
				 Messages.get(1824) + " " + Messages.get(210000 + pp.getAbilityId());
	 }

	 public static StringBuilder buildItemDetails(Item item) {
		 StringBuilder sb = new StringBuilder();
		 // Returned as a builder that is empty when nothing applies, so callers can test its
		 // length before adding a separator. The hidden-item note is shown for every category.
		 if (!item.isVisible()) {
			 sb.append(Messages.get(1425)).append("\n");
		 }
		 // Cosmetics and key items skip all value, cap, count and hold lines.
		 if (item.category != ItemCategory.COSMETICS && item.category != ItemCategory.KEY_ITEMS) {
			 if (item.value != 0) {
				 // Numbers go through NumberFormat in the default locale, so 12345 shows as 12,345
				 // under an English locale.
				 sb.append(Messages.format(1926, NumberFormat.getInstance().format(item.value))).append("\n");
			 }
			 if (item.getCapLevel() != 0) {
				 sb.append(Messages.format(1930, NumberFormat.getInstance().format(item.getCapLevel()))).append("\n");
			 }
			 if (item.pocket > 0) {
				 // isHeavyCount picks the next key, 1427 instead of 1426.
				 sb.append(Messages.format(1426 + ((item.isHeavyCount) ? 1 : 0), NumberFormat.getInstance().format(item.pocket))).append("\n");
			 }
			 if (item.hold != null && item.holdValue != 0) {
				 // The hold line needs both a hold and a nonzero amount; positive amounts get a
				 // plus sign.
				 sb.append(Messages.format(1428,
						 item.hold.toString(),
						 (item.holdValue > 0 ? "+" : "") + NumberFormat.getInstance().format(item.holdValue)
						)).append("\n");
			 }
		 }
		 return sb;
	 }

}
