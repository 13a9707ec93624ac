/*
 * Tooltip listing an item's name, details and stats, with the item drawn in a given color by the
 * inherited renderer. The constructor fills a RowDialogLayout with an optional title row, then one
 * row per stat widget paired with its value label. paintOverlay places the renderer relative to
 * the last value label, or the title when there are no stats. It draws either the body frames, in
 * the OW view, or the primary entity's sprite variant.
 */
package com.dortarix.switch_.ui.final_.appearance.preview;

import com.dortarix.ax.sprites.SpriteKind;
import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.RowDialogLayout;
import de.matthiasmann.twl.theme.ThemeManager;

/**
 * Makes use of {@link PlayerSpriteRenderer} and {@link ClothesPreviewWidget}
 */
public final class TooltipPreviewWidget extends ClothesPreviewWidget {

    /**
     * Empty until the constructor replaces them; paintOverlay uses valueLabels' length to choose
     * its anchor label.
     */
    private SpriteLabel[] statWidgets = new SpriteLabel[0];
    private Label[] valueLabels = new Label[0];
    private final Label titleLabel2;

    public TooltipPreviewWidget(Item item, byte color) {
        this(item, color, true, true);
    }

    public TooltipPreviewWidget(Item item, byte color, boolean normalTheme, boolean showTitle) {
        super(item.form.species, item.form.index);
        setTheme("tooltip-preview-widget");

        RowDialogLayout rowLayout = new RowDialogLayout();
        layout = rowLayout;
        add(rowLayout);

        // Item name plus, for hasBit16 forms, the color name from key color + 32000. On touch
        // input the text is cleared first.
        titleLabel2 = new Label(Messages.get(item.nameKey) + (item.form.hasBit16() ? " (" + Messages.get(color + 32000) + ")" : ""));
        if (Globals.isTouchInput())
            titleLabel2.setText("");

        // When showTitle is false the label is hidden, and paintOverlay then anchors at -10 if
        // there are no stats.
        if (showTitle)
            rowLayout.addRow(titleLabel2);
        titleLabel2.setVisible(showTitle);

        StringBuilder builder = TextFormatter.buildItemDetails(item);
        if (builder.length() > 0)
            titleLabel2.setText(titleLabel2.getText() + " - " + builder.toString().trim());

        renderer.setColor(color);

        statWidgets = WidgetHelper.createTooltipButtons(item.form);
        valueLabels = WidgetHelper.createLabels(item.form);
        // Uses statWidgets' length to index valueLabels, so WidgetHelper must return at least as
        // many labels as widgets.
        for (int i = 0; i < statWidgets.length; i++) {
            rowLayout.addRow(statWidgets[i], valueLabels[i]);
            if (!normalTheme)
                valueLabels[i].setTheme("label-normal");
        }

        // Keeps the rows at least 120 pixels tall in total.
        rowLayout.getVerticalGroup().addMinGap(120);
    }

    @Override
    public void applyTheme(ThemeManager themeManager) {
        super.applyTheme(themeManager);
        // Laying out right after the theme is applied lets the sizes follow the new theme before
        // the first paint.
        layout();
    }

    @Override
    protected boolean handleEvent(Event evt) {
        return false;
    }

    @Override
    protected void layout() {

        layout.adjustSize();
        adjustSize();
    }

    @Override
    protected void paintOverlay(GUI gui) {

        // labY is the anchor label's top relative to this widget. If the label is hidden, labY
        // becomes -10, which gives a renderer y offset of -20.
        Label lab = valueLabels.length > 0 ? valueLabels[valueLabels.length - 1] : titleLabel2;
        int labY = lab.getY() - getY();

        if (!lab.isVisible()) {
            labY = -10;
        }

        // The x offset is 0 in the OW view and 80 otherwise.
        renderer.setOffset(renderer.viewMode == SpriteKind.OW ? 0 : 80, labY - 10);
        if (renderer.viewMode == SpriteKind.OW)
            renderer.drawBodyFrames();
        else {
            EntityManager man = Globals.world;
            // In the non-OW view nothing is drawn while the world or its primary entity is null.
            if (man != null) {
                Avatar pl = man.primaryEntity;
                if (pl != null)
                    renderer.drawSprite(pl.variant);
            }
        }

    }

}
