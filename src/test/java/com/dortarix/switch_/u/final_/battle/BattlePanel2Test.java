package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.battle.Weather;
import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.net.packet.handler.SkillEffectPacket;
import com.dortarix.client.rom.RomFile;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.shared.battle.BattleMode;
import com.dortarix.shared.battle.Terrain;
import com.dortarix.switch_.battle.action.Effect;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.model.slot.BattleUnit;
import com.dortarix.switch_.battle.model.slot.HordeUnit;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import java.nio.ByteBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Skill effect packets put their effects on the battle; the view applies them the way the battle
 * scene does, one event whenever it is ready, and runs the actions they queue to the end.
 */
public class BattlePanel2Test {
    @BeforeClass
    public static void setUp() {
        HeadlessGl.start();
        Globals.screenHost = new ScreenHost();
        GameSettings.guiScale = 1f;
        Globals.screenHost.resize(800, 480);
        // No ROM: the battle texts come out empty.
        MessageTables.getInstance().load(new RomFile[0]);
    }

    /** A level 5 party member with 20 of 20 HP, at the given position of its side's party. */
    private static PartyPokemon monster(int side, int id, int species, String name, int position) {
        return new PartyPokemon((byte) side, id, (short) species, (byte) 5, name, false, (byte) 0, (byte) 0,
                (byte) 0, (short) 20, (short) 20, (byte) 0, (byte) position);
    }

    /** A battle of the given type on grass between the two sides' parties, made the profile's battle. */
    private static BattleState battle(BattleType type, PartyPokemon[] own, PartyPokemon... foes) {
        BattleState state = new BattleState(type, 0, (byte) 0, Terrain.GRASS, BattleMode.NORMAL,
                false, false, new Tier[0], new Clause[0], (byte) -1, false,
                new BattleUnit[] {new HordeUnit((byte) 0), new HordeUnit((byte) 1)},
                new PartyPokemon[][] {own, foes});
        Globals.battleState = state;
        return state;
    }

    private static void receive(int pokemonId, byte... record) {
        ByteBuffer buffer = ByteBuffer.allocate(64);
        buffer.putInt(pokemonId).put(record).rewind();
        SkillEffectPacket packet = new SkillEffectPacket(buffer, null);
        // The way the connection hands a packet on: read the body, then run it.
        assertTrue(packet.isValid());
        packet.run();
    }

    @Test
    public void effectsAppliedAndActionsRunToTheEnd() throws InterruptedException {
        PartyPokemon own = monster(0, 7, 1, "A", 0);
        PartyPokemon foe = monster(1, 8, 4, "B", 0);
        BattleState state = battle(BattleType.SINGLE_BATTLE, new PartyPokemon[] {own}, foe);
        BattlePanel2 panel = new BattlePanel2(state);
        GUI gui = new GUI(panel, Globals.screenHost.renderer);

        receive(7, (byte) 12, (byte) 0, Weather.RAIN.id, (byte) 0);  // the weather turns to rain
        receive(7, (byte) 69, (byte) 0, (byte) 2, (byte) 0, (byte) 33, (byte) 9); // move 33 in slot 2

        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (panel.isReady()) {
                Effect event = state.pollPendingEvent();
                if (event == null) {
                    break;
                }
                event.apply(panel);
            }
            gui.draw();
            Thread.sleep(20);
        }

        assertTrue(panel.isReady());
        assertNull(state.pollPendingEvent());
        assertEquals(Weather.RAIN, state.weather);
        assertEquals(33, own.moves[2]);
        assertEquals(9, own.moveSlotData[2]);
    }

    @Test
    public void lineUpFollowsAResetAndAFaintedSlot() {
        PartyPokemon own = monster(0, 7, 1, "A", 0);
        // The foe is position 2 of its side's party.
        PartyPokemon foe = monster(1, 8, 4, "B", 2);
        BattleState state = battle(BattleType.SINGLE_BATTLE, new PartyPokemon[] {own}, foe);
        BattlePanel2 panel = new BattlePanel2(state);

        receive(8, (byte) 84, (byte) 0, (byte) 0x21); // position 2 of side 1 is reset
        state.pollPendingEvent().apply(panel);
        Widget marker = null;
        for (int i = 0; i < panel.getNumChildren(); i++) {
            if (panel.getChild(i).getTheme().equals("lineup-ball")) {
                marker = panel.getChild(i);
            }
        }
        assertTrue(marker.isVisible());
        assertTrue(marker.isEnabled());

        foe.currentHp = 0;
        panel.getSettingsAt((byte) 1, (byte) 0).update(foe, false);
        assertFalse(marker.isEnabled());
    }

    /**
     * In a double battle both own slots await commands; once the second has its command, the
     * first gets its buttons back.
     */
    @Test
    public void firstSlotGetsItsCommandsAfterTheSecondChose() {
        PartyPokemon left = monster(0, 7, 1, "A", 0);
        PartyPokemon right = monster(0, 9, 1, "C", 1);
        PartyPokemon foe = monster(1, 8, 4, "B", 0);
        BattleState state = battle(BattleType.DOUBLE_BATTLE, new PartyPokemon[] {left, right}, foe);
        BattlePanel2 panel = new BattlePanel2(state);

        panel.registerPair(Pair.of((byte) 0, (byte) 0));
        panel.registerPair(Pair.of((byte) 0, (byte) 1));
        run(panel).getModel().fireActionCallback();

        assertEquals(1, panel.getPairs().size());
        assertEquals(Pair.of((byte) 0, (byte) 0), panel.getPairs().get(0));
        assertNotNull(run(panel));
    }

    private static Button run(BattlePanel2 panel) {
        for (int i = 0; i < panel.getNumChildren(); i++) {
            if (panel.getChild(i) instanceof Button && "Run".equals(((Button) panel.getChild(i)).getText())) {
                return (Button) panel.getChild(i);
            }
        }
        return null;
    }
}
