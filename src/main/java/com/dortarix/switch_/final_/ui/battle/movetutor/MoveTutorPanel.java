/*
 * Offers a move tutor's move to the six party slots, then either confirms the choice or hands off
 * to a move-select screen. The constructor builds one button per party slot and disables empty
 * slots, eggs and species that cannot learn a tutor move for this tutorIndex. It arranges the
 * buttons in a two-row, three-column grid with a return button. Each button's callback reads the
 * party again when clicked and looks for an empty move slot before choosing a path. tryAccept
 * moves keyboard selection over the same grid through selectedIndex and columns, which must stay
 * consistent with that three-wide layout.
 */
package com.dortarix.switch_.final_.ui.battle.movetutor;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.MoveLearnMethod;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.final_.ui.widgets.AnimatedButton;
import com.dortarix.switch_.final_.ui.widgets.MoveButton;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.ThemeInfo;

public final class MoveTutorPanel extends ActionWidget {

    /**
     * Passed both to the learnability check and to openMoveSelect, so both paths refer to the same
     * tutor entry.
     */
    private final short tutorIndex;

    final DialogLayout panel;

    private MoveButton[] moveButtons;
    private Button returnButton;

    /**
     * Index into moveButtons for keyboard navigation; it starts at 0, the top-left button.
     */
    private int selectedIndex;
    /**
     * Must equal the three columns built by the horizontal group, or left/right wrapping in
     * tryAccept would not match the screen.
     */
    private int columns = 3;


    public MoveTutorPanel(byte eventId, GameSession session, short tutorIndex) {
        super(eventId, session);
        this.tutorIndex = tutorIndex;

        setTheme("messagebox");

        panel = new DialogLayout();
        panel.setTheme("npc-interaction-panel");
        panel.setCanAcceptKeyboardFocus(true);


        moveButtons = new MoveButton[6];
        for (byte i = 0; i < moveButtons.length; i++) {
            moveButtons[i] = new MoveButton("", "");
            moveButtons[i].setTheme("/battle-button-ui");
            PartyPokemon j = Globals.session.getContainer(BoxType.PARTY).getSlots()[i];
            if (j == null) {
                moveButtons[i].setText("-");
                moveButtons[i].setSubText("");
                moveButtons[i].setEnabled(false);
                moveButtons[i].icon.clear();
            } else {
                moveButtons[i].setText(j.getName());
                if ( (j.isEgg()) ||
                     (!j.species.hasTypeMove(MoveLearnMethod.MOVE_TUTOR, tutorIndex)) )  {
                    moveButtons[i].setSubText(Messages.get(79));
                    moveButtons[i].setEnabled(false);
                } else {
                    moveButtons[i].setSubText(Messages.get(78));
                }
                moveButtons[i].icon.setFrames(SpriteCache2.getInstance()
                        .getLazySprites(j.getSpeciesId(),
                                j.getGender()));
                moveButtons[i].icon.setSize(36, 36);
                moveButtons[i].icon.setOffset(4, 2);
            }
            moveButtons[i].setAlignment(Alignment.RIGHT);

            // A final copy of the loop counter, so the anonymous Runnable can capture the party
            // slot it belongs to.
            final int index = i;
            moveButtons[i].addCallback(new Runnable() {
                @Override
                public void run() {
                    PartyPokemon j = Globals.session.getContainer(BoxType.PARTY)
                            .getSlots()[index];

                    // The party is read again here instead of reusing the constructor's j, so the
                    // click acts on the slot's current contents.
                    if ( (j == null) ||
                         (!j.species.hasTypeMove(MoveLearnMethod.MOVE_TUTOR, tutorIndex)) )
                        return;

                    byte moveSlot = -1;
                    // Scans the four move entries; the first value of zero or below counts as a
                    // free slot.
                    for (byte i = 0; i < 4; i++) {
                        if (j.data.moves[i] <= 0) {
                            moveSlot = i;
                            break;
                        }
                    }

                    // Only a free slot at index 1 to 3 is confirmed directly; a moveSlot of -1 or
                    // 0 takes the move-select path. For example, moveSlot 2 and party index 4 pack
                    // to (2 << 4) | 4 = 36.
                    if (moveSlot > 0) {
                        // high bits: free move slot, low bits: party slot
                        confirm((byte) ((moveSlot << 4) | index));
                    } else {
                        close();
                        Globals.componentHost.openMoveSelect(MoveTutorPanel.this.eventId, tutorIndex, (byte) index, j);
                    }
                }
            });
        }

        returnButton = new AnimatedButton(Messages.get(53), 96, 30);
        returnButton.setTheme("battle-button-return");
        returnButton.addCallback(new Runnable() {
            @Override
            public void run() { confirm((byte) -1); }
        });

        // Two parallel groups in sequence form the rows: buttons 0–2 on top and 3–5 below.
        panel.setVerticalGroup(
            panel.createSequentialGroup()
                .addGroups(panel.createParallelGroup()
                    .addWidgets(moveButtons[0], moveButtons[1], moveButtons[2]),
                           panel.createParallelGroup()
                    .addWidgets(moveButtons[3], moveButtons[4], moveButtons[5]))
        );

        // Each parallel group here is a column pairing button i with i + 3, matching the row-major
        // numbering tryAccept assumes.
        panel.setHorizontalGroup(
            panel.createSequentialGroup()
                .addGroups(panel.createParallelGroup()
                    .addWidgets(moveButtons[0], moveButtons[3]),
                           panel.createParallelGroup()
                    .addWidgets(moveButtons[1], moveButtons[4]),
                           panel.createParallelGroup()
                    .addWidgets(moveButtons[2], moveButtons[5]))
        );

        add(panel);
        add(returnButton);
    }


    /**
     * Every point counts as inside the widget, so it takes all mouse input while open.
     */
    @Override
    public boolean contains(int x, int y) { return true; }

    @Override
    public boolean isDraggable() { return false; }

    @Override
    protected void applyThemeMinSize(ThemeInfo info) {
        // layout later resizes the panel to 800 by 115, so this size applies only until the next
        // layout pass.
        panel.setSize(Globals.screenHost.getWidth(), 240);
    }

    @Override
    public int getAnchorX() { return getX(); }

    @Override
    protected void layout() {
        panel.setSize(800, 115);

        // With a screen height of 600, CY is (600 - 500) / 4 = 25 and the panel top lands at 375;
        // with a width of 800, CX - 400 puts it at x = 0.
        final int CY = (Globals.screenHost.getHeight() - 500) / 4;
        final int CX = Globals.screenHost.getWidth() / 2;

        panel.setPosition(
                CX - 400,
                CY + 350);

        for(MoveButton button: moveButtons) {
            button.setMinSize(200, 48);
        }

        returnButton.adjustSize();
        returnButton.setMinSize(128, 24);
        // Pins the return button to the panel's inner bottom-right corner, after adjustSize has
        // fixed its width and height.
        returnButton.setPosition(panel.getInnerRight() - returnButton.getWidth(),
                                 panel.getInnerBottom() - returnButton.getHeight());

        adjustSize();
    }

    @Override
    public int getAnchorY() { return getY(); }


    @Override
    public boolean tryAccept(int key) {
        if (GameSettings.keysMatch(key, GameSettings.keyRight)) {
            // Right is blocked in the last column: from index 2, (2 + 1) % 3 is 0, so the
            // selection stays put.
            if ((selectedIndex+1)%columns != 0)
                selectedIndex += 1;
        } else if (GameSettings.keysMatch(key, GameSettings.keyLeft)) {
            // Left is blocked in the first column: from index 3, (3 + 1) % 3 is 1, so the
            // selection does not wrap to index 2.
            if ((selectedIndex+1)%columns != 1)
                selectedIndex -= 1;
        } else if (GameSettings.keysMatch(key, GameSettings.keyUp)) {
            if (selectedIndex-columns >= 0)
                selectedIndex -= columns;
        } else if (GameSettings.keysMatch(key, GameSettings.keyDown)) {
            if (selectedIndex+columns < moveButtons.length)
                selectedIndex += columns;
        }

        if (selectedIndex >= 0 && selectedIndex < moveButtons.length)
            FocusManager.tryRequestFocus(moveButtons[selectedIndex]);

        // The selected button fires only if it is enabled and this panel holds keyboard focus.
        if (GameSettings.keysMatch(key, GameSettings.keyA) && hasKeyboardFocus()) {
            if (moveButtons[selectedIndex].isEnabled())
                moveButtons[selectedIndex].getModel()
                    .fireActionCallback();
        } else if (GameSettings.keysMatch(key, GameSettings.keyB)) {
            // B gives the same -1 result as the return button.
            confirm((byte) -1);
        }

        // Returning true for every key keeps input from passing to widgets behind the panel.
        return true;
    }

}
