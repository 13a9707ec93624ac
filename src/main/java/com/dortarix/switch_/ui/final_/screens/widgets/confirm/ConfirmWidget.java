/*
 * Lays out a three-column, five-row panel. The left and right columns each hold a label, three
 * 16x16 sprite icons and a count label, and the middle column holds five fixed message labels. The
 * counts array, icons and count labels are public for callers to fill; nothing here copies counts
 * into the labels.
 */
package com.dortarix.switch_.ui.final_.screens.widgets.confirm;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

/**
 *
 * Panel comparing two sides, each with a title, three icons and a count.
 *
 */

public final class ConfirmWidget extends Widget {

	private final DialogLayout layout;
	private final Label titleLabel;
	private final Label valueLabel;
	public final Label countLabel;
	public final Label totalLabel;
	/**
	 * Index 0 is the left side and 1 the right. Both start at zero, matching the "0" text of the
	 * two count labels.
	 */
	public final int[] counts;

	/**
	 * Indexed as icons[side][row]. Side 0 is the left column and 1 the right; rows 0 to 2 share
	 * rows with the strategy, choose and used labels.
	 */
	public final SpriteLabel[][] icons;

	public ConfirmWidget(String title, String value) {

		setTheme("confirm-widget");

		layout = new DialogLayout();
		layout.setTheme("confirm-panel");

		titleLabel = new Label(title);
		valueLabel = new Label(value);
		countLabel = new Label("0");
		totalLabel = new Label("0");

		Label estimateLabel = new Label(Messages.get(206101));
		Label strategyLabel = new Label(Messages.get(206103));
		Label chooseLabel = new Label(Messages.get(206104));
		Label usedLabel = new Label(Messages.get(206105));
		byte[] cardIndices = {0, 1};
		String[] cardIndices_Obj = {"", ""};
		Label previewLabel = new Label(Messages.getFormatted(206106, cardIndices, cardIndices_Obj));

		counts = new int[2];
		counts[0] = 0;
		counts[1] = 0;

		icons = new SpriteLabel[2][3];

		for (int r = 0; r < 3; r++) {
			icons[0][r] = new SpriteLabel(16, 16);
			icons[1][r] = new SpriteLabel(16, 16);
		}

		// Each parallel group is one column. The sequential group places the left, middle and
		// right columns side by side.
		layout.setHorizontalGroup(
			layout.createSequentialGroup()
				.addGroups(
					layout.createParallelGroup()
						.addWidgets(titleLabel,
								icons[0][0],
								icons[0][1],
								icons[0][2],
								countLabel),
					layout.createParallelGroup()
						.addWidgets(estimateLabel,
								strategyLabel,
								chooseLabel,
								usedLabel,
								previewLabel),
					layout.createParallelGroup()
						.addWidgets(valueLabel,
								icons[1][0],
								icons[1][1],
								icons[1][2],
								totalLabel)
				)
		);
		// Each parallel group is one row, pairing a left widget, a middle label and a right
		// widget. A widget must sit in the same row here as its column slot above, or the layout
		// will misalign.
		layout.setVerticalGroup(
			layout.createSequentialGroup()
				.addGroups(
					layout.createParallelGroup()
						.addWidgets(titleLabel, estimateLabel, valueLabel),
					layout.createParallelGroup()
						.addWidgets(icons[0][0], strategyLabel, icons[1][0]),
					layout.createParallelGroup()
						.addWidgets(icons[0][1], chooseLabel, icons[1][1]),
					layout.createParallelGroup()
						.addWidgets(icons[0][2], usedLabel, icons[1][2]),
					layout.createParallelGroup()
						.addWidgets(countLabel, previewLabel, totalLabel)
				)
		);

		add(layout);

		// TOP alignment lines up widgets of different heights along the top edge of their shared
		// row.
		layout.setWidgetAlignment(estimateLabel, Alignment.TOP);
		layout.setWidgetAlignment(strategyLabel, Alignment.TOP);
		layout.setWidgetAlignment(chooseLabel, Alignment.TOP);
		layout.setWidgetAlignment(usedLabel, Alignment.TOP);
		layout.setWidgetAlignment(previewLabel, Alignment.TOP);

		layout.setWidgetAlignment(countLabel, Alignment.TOP);
		layout.setWidgetAlignment(totalLabel, Alignment.TOP);

		for (int r = 0; r < 3; r++) {
			layout.setWidgetAlignment(icons[0][r], Alignment.TOP);
			layout.setWidgetAlignment(icons[1][r], Alignment.TOP);
		}
	}

	@Override
	protected final void layout() {
		super.layout();

		// After the base layout, the inner DialogLayout is resized to its preferred size.
		layout.adjustSize();
	}
}
