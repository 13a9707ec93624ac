/*
 * Fills the global state the HUD reads and gives the session a party of one member of species 1,
 * whose level and party position live in the pokerus and heldItem fields. It then builds the root
 * widget with the main GUI and walks the HUD's status panel to check six slots: the member in slot
 * 2 with the orange theme, and slot 0 with the empty theme.
 */
package com.dortarix.switch_.u.final_.bX.bM.slot;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.Widget;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The HUD's party panel fills its six slots from the session's party box: a member at 30% HP
 * sits in its slot (data.heldItem) with the orange theme, the other slots are empty.
 */
public class PartyFrameTest {

    /**
     * Depth first, the node before its children and the children in index order, so the list
     * follows the widget tree's order.
     */
    private static void collect(Widget w, List<MonsterSlot> out) {
        if (w instanceof MonsterSlot)
            out.add((MonsterSlot) w);
        for (int i = 0; i < w.getNumChildren(); i++)
            collect(w.getChild(i), out);
    }

    @Test
    public void partySlotsShowTheSessionsMembers() throws Exception {
        // All globals are set before any widget is built; GameScreen is created only after the
        // party is in place.
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.screenHost = new ScreenHost();
        GameConfig.configDir = Files.createTempDirectory("party").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        Globals.session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);

        Species species = new Species((short) 1);
        species.hp = 45;
        PokemonTable.getInstance().addSpecies(species);
        PokemonData data = new PokemonData(77);
        data.speciesId = 1;
        data.pokerus = 50; // the level StatCalculator reads
        data.heldItem = 2; // party position
        PartyPokemon member = new PartyPokemon(data);
        // Multiplying before dividing keeps the integer result from truncating to zero: a maximum
        // of 110 gives 330 / 10 = 33.
        data.currentHp = member.stats.getStat(Stat.HP) * 3 / 10;
        PartyContainer party = new PartyContainer();
        party.addMember(member);
        // The party is in place before GameScreen is created and showMainGui runs.
        Globals.session.setTeamSlot(party);

        GameScreen root = new GameScreen();
        root.showMainGui();
        List<MonsterSlot> slots = new ArrayList<>();
        collect(root.hud.statusPanel, slots);
        // There are six slots even though the party holds one member.
        assertEquals(6, slots.size());
        assertEquals(member, slots.get(2).getMonster());
        assertEquals("monster-slot-orange", slots.get(2).getTheme());
        assertEquals("monster-slot-empty", slots.get(0).getTheme());
    }
}
