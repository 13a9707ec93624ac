/*
 * Runs renderLayers once on a single battle that has no units or party, with the background
 * setting forced on. The test passes if no exception is thrown. The log screen is a proxy whose
 * every method returns an empty list, and the scene's initBatch, renderContent and refresh are
 * overridden to do nothing.
 */
package com.dortarix.switch_.ui.native_.native_;

import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.Tier;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.model.slot.BattleUnit;
import com.dortarix.switch_.u.final_.view.GameScreen;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;

public class BattleSceneTest {

    @Test
    public void anOrdinaryBattleRendersItsLayers() {
        BattleState battle = new BattleState(BattleType.SINGLE_BATTLE, 0, (byte) 0, null, null, false, false,
                new Tier[0], new Clause[0], (byte) 0, true, new BattleUnit[0], new PartyPokemon[0][]);
        // The handler ignores which method was called and always returns an empty list.
        GameScreen log = (GameScreen) Proxy.newProxyInstance(GameScreen.class.getClassLoader(),
                new Class<?>[] {GameScreen.class}, (proxy, method, args) -> Collections.emptyList());
        BattleScene scene = new BattleScene(battle, log) {
            @Override
            protected void initBatch() {
            }

            @Override
            public void renderContent() {
            }

            @Override
            public void refresh() {
            }
        };
        // battleBackground is static, so its prior value is saved and restored in finally, keeping
        // the forced true from leaking into other tests even when rendering throws.
        boolean background = GameSettings.battleBackground;
        GameSettings.battleBackground = true;
        try {
            scene.renderLayers();
        } finally {
            GameSettings.battleBackground = background;
        }
    }
}
