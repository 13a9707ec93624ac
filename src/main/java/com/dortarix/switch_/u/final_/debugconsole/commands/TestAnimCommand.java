/*
 * Console command "testanim" that builds a battle animation by class name through reflection and
 * plays it in the current battle. The named class is loaded, and its public constructor taking a
 * PartyPokemon is invoked with the battler at team 1, slot 0. The result is aimed at the battler
 * at team 0, slot 0, wrapped in an AnimationByIndexAction and queued on the battle scene's message
 * log.
 */
package com.dortarix.switch_.u.final_.debugconsole.commands;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.ui.handlers.CommandHandler;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.switch_.render.Globals;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class TestAnimCommand extends CommandHandler {

    public TestAnimCommand() {
        super("testanim");
    }

    @Override
    protected final void execute(final String[] args) {

        final BattleState battleState = Globals.battleState;
        // the animation class is looked up by the name given on the console
        Class<?> clazz;
        try {
            // The console word is appended to a fixed prefix, so "testanim Foo" loads the class
            // named ...special.AnimationFoo; any lookup or construction failure prints a stack
            // trace and returns without console output.
            clazz = Class.forName("com.dortarix.client.graphics.animation.battle.auto.special.Animation" + args[1]);
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Constructor<?> constructor = null;
        try {
            // getConstructor finds only a public constructor whose single parameter is
            // PartyPokemon.
            constructor = clazz.getConstructor(PartyPokemon.class);
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }

        final Object[] cargs = { battleState.getBattler((byte) 1, (byte) 0) };
        BattleAnimation bg = null;
        try {
            bg = (BattleAnimation) constructor.newInstance(cargs);
        } catch (final InstantiationException e) {
            e.printStackTrace();
            return;
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
            return;
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
            return;
        }

        final AnimationByIndexAction action = new AnimationByIndexAction((byte) 0,
                bg.setTarget(battleState.getBattler((byte) 0, (byte) 0)));
        bg.self();
        Globals.screenHost.getBattleScene().getMessageLog().enqueueAction(action);
        // The duration is read after the action is queued and is printed to the debug console.
        DebugConsole.getInstance().println("Duration = " + bg.getDuration());
    }
}
