/*
 * A lazily created singleton that maps move ids to animation classes; register fills the map and
 * the create methods read it. createSkill looks up the class, calls its public one-argument
 * constructor by reflection with the source, and sets the target when one is given. A reflection
 * failure is logged and yields null, just as an unregistered id does. The other create methods
 * only choose the id and the target before passing to createSkill, and a null move gives null.
 */
package com.dortarix.switch_.u.l.animation;

import com.dortarix.ax.super_.moves.Move;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

import gnu.trove.map.hash.TShortObjectHashMap;

import java.lang.reflect.Constructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the battle animation of a move: each registered move id names an animation class with
 * a public constructor taking the user, and the target is set on the new animation. Moves with no
 * registered class get no animation (null), which the callers skip.
 */
public final class SkillFactory {
    private static final Logger LOG = LoggerFactory.getLogger(SkillFactory.class);
    private static SkillFactory instance;

    /**
     * The map is keyed by the primitive short move id, and registering an id again replaces its
     * class.
     */
    private final TShortObjectHashMap<Class<? extends BattleAnimation>> animations = new TShortObjectHashMap<>();

    public static SkillFactory getInstance() {
        if (instance == null) {
            instance = new SkillFactory();
        }
        return instance;
    }

    /** Drops the factory, so the next getInstance builds a fresh one. */
    public static void resetInstance() {
        // Registrations go with the old instance, so the fresh one starts empty and must be filled
        // again.
        instance = null;
    }

    public void register(short moveId, Class<? extends BattleAnimation> animation) {
        this.animations.put(moveId, animation);
    }

    public boolean isRegistered(Move move) {
        return move != null && this.animations.containsKey(move.getMoveId());
    }

    public BattleAnimation createSkill(short moveId, PartyPokemon source, PartyPokemon target) {
        Class<? extends BattleAnimation> type = this.animations.get(moveId);
        if (type == null) {
            return null;
        }
        try {
            // getConstructor finds only a public constructor taking exactly one PartyPokemon.
            // Without one it throws NoSuchMethodException, which the catch below handles.
            Constructor<? extends BattleAnimation> constructor = type.getConstructor(PartyPokemon.class);
            BattleAnimation animation = constructor.newInstance(source);
            // With no target, the animation is returned as built.
            return target != null ? animation.setTarget(target) : animation;
        } catch (ReflectiveOperationException e) {
            LOG.error("Could not build the animation of move " + moveId, e);
            return null;
        }
    }

    public BattleAnimation createSkillFromInfo(Move move, PartyPokemon source, PartyPokemon target) {
        return move == null ? null : this.createSkill(move.getMoveId(), source, target);
    }

    /** Direct-damage moves hit a whole row: the first present member is the target. */
    public BattleAnimation createSkillWithArgs(Move move, PartyPokemon source, PartyPokemon[] targets) {
        PartyPokemon target = null;
        // E.g. targets null, b, c picks b. An all-null array gives a null target, which
        // createSkill leaves unset.
        for (PartyPokemon member : targets) {
            if (member != null) {
                target = member;
                break;
            }
        }
        return this.createSkillFromInfo(move, source, target);
    }

    /** The move's own animation played on one Pokémon; category picks no other variant here. */
    public BattleAnimation createSkillWithParam(Move move, PartyPokemon target, byte category) {
        return this.createSkillFromInfo(move, target, target);
    }
}
