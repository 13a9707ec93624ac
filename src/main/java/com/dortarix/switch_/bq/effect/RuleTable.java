/*
 * Singleton table mapping a layer index (0, 1 or 2) and an unsigned tile byte to the MoveEffect
 * that governs that tile; the constructor fills it once. A registration with layer -1 writes
 * layers 0 and 1 together, and several slots hold one shared effect instance, so those slots share
 * that object's state. Slots never registered resolve to NO_RULE through ruleFor. A separate
 * static helper picks a colour for codes on layer 2.
 */
package com.dortarix.switch_.bq.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.switch_.map.Tile;
import com.dortarix.client.map.effect.step.HotbarSelectHandler;
import com.dortarix.client.map.effect.step.JumpOnSpotHandler;
import com.dortarix.client.map.effect.step.PreActionHandler;
import com.dortarix.client.map.effect.step.RetryHandler;
import com.dortarix.switch_.bq.goto_.hooks.BoostMove;
import com.dortarix.switch_.bq.goto_.hooks.DrainMove;
import com.dortarix.switch_.bq.goto_.hooks.IconHookMove;
import com.dortarix.switch_.bq.goto_.hooks.StatusHook;
import com.dortarix.switch_.bq.goto_.hooks.SwitchMove;
import com.dortarix.switch_.bq.goto_.moves.AlwaysUsableMove;
import com.dortarix.switch_.bq.goto_.moves.FlagOnHitMove;
import com.dortarix.switch_.bq.goto_.moves.PlainMove;
import com.dortarix.switch_.bq.goto_.moves.ResolvedMove;
import com.dortarix.switch_.bq.goto_.moves.TargetCheckMove;
import com.dortarix.switch_.bq.effect.special.OffsetIconEffect;
import com.dortarix.switch_.bq.effect.special.ParticleEffect2;
import com.dortarix.switch_.bq.effect.special.ShakeEffect;
import com.dortarix.switch_.bq.effect.special.StatusEffect;
import com.dortarix.switch_.bq.effect.special.WeatherEffect;
import com.dortarix.switch_.pokemon.MapEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuleTable {
   /**
    * Fallback returned by ruleFor for an empty slot, so its callers do not receive null from the
    * table.
    */
   public static final MoveEffect NO_RULE = new MoveEffect();
   private static final Logger LOG = LoggerFactory.getLogger(RuleTable.class);
   /**
    * Created during class initialisation, after NO_RULE and LOG, so every register call below has
    * run before getInstance can return it.
    */
   private static final RuleTable INSTANCE = new RuleTable();
   /**
    * Three layers of 256 slots, one slot per unsigned byte value, read by ruleFor with data & 255.
    */
   private final MoveEffect[][] rules = new MoveEffect[3][256];

   public RuleTable() {
      // Each register call stores a reference, not a copy, and a later call for the same layer and
      // slot would replace the earlier rule.
      this.register((byte)0, 2, new BoostMove(156));
      this.register((byte)1, 2, new BoostMove(1250));
      this.register((byte)1, 3, new SwitchMove());
      this.register((byte)1, 10, new LockedCheckMove());
      this.register((byte)1, 14, new WalkRunMove(false, false));
      this.register((byte)1, 15, new WalkRunMove(false, false));
      this.register((byte)-1, 19, new TransientEffect());
      // One IconHookMove instance sits in slot 23 on layers 0 and 1, and the anonymous
      // CodeMatchEffects for slots 27 and 28 forward resetCounter to it, so all of them act on the
      // same object.
      IconHookMove ihm = new IconHookMove();
      this.register((byte)-1, 23, ihm);
      // Slot 27 exists only on layer 1 and matches delta 1, while slot 28 below is on layers 0 and
      // 1 and matches delta 0.
      this.register((byte)1, 27, new CodeMatchEffect((byte)1) {
         @Override
         public final void resetCounter(Tile tile, MapEntity entity, SpriteBatch batch, int x, int y, int offsetX, int offsetY) {
            ihm.resetCounter(tile, entity, batch, x, y, offsetX, offsetY);
         }
      });
      this.register((byte)-1, 28, new CodeMatchEffect((byte)0) {
         @Override
         public final void resetCounter(Tile tile, MapEntity entity, SpriteBatch batch, int x, int y, int offsetX, int offsetY) {
            ihm.resetCounter(tile, entity, batch, x, y, offsetX, offsetY);
         }
      });
      // PhaseEffect built with no argument has no codes, so in slots 32 and 35 it behaves like a
      // plain DefaultStepEffect.
      this.register((byte)1, 32, new PhaseEffect());
      this.register((byte)-1, 33, new StatusHook());
      this.register((byte)-1, 35, new PhaseEffect());
      this.register((byte)0, 43, new StatusHook());
      this.register((byte)-1, 41, new WalkRunMove(false, false));
      this.register((byte)1, 36, new DrainMove());
      // Slots 48 to 51 hold one code each, in the order 3, 2, 1, 0. Slots 52 to 55 hold pairs, and
      // 54 and 55 carry the same pair.
      this.register((byte)-1, 48, new ByteSetEffect((byte)3));
      this.register((byte)-1, 49, new ByteSetEffect((byte)2));
      this.register((byte)-1, 50, new ByteSetEffect((byte)1));
      this.register((byte)-1, 51, new ByteSetEffect((byte)0));
      this.register((byte)-1, 52, new ByteSetEffect((byte)1, (byte)3));
      this.register((byte)-1, 53, new ByteSetEffect((byte)1, (byte)2));
      this.register((byte)-1, 54, new ByteSetEffect((byte)0, (byte)3));
      this.register((byte)-1, 55, new ByteSetEffect((byte)0, (byte)3));
      // Slots 56, 57 and 59 react to directions 3, 2 and 0, and the -1 layer puts each on both
      // layers 0 and 1.
      this.register((byte)-1, 56, new DirectionEffect((byte)3));
      this.register((byte)-1, 57, new DirectionEffect((byte)2));
      this.register((byte)-1, 59, new DirectionEffect((byte)0));
      // Slot 71 uses the coded form of PhaseEffect, which carries codes 3 and 2.
      this.register((byte)1, 71, new PhaseEffect((byte)0));
      // The shared NONE instance fills slots 80 to 83 on layer 1 only, and slots 84 to 87 on
      // layers 0 and 1.
      this.register((byte)1, 80, DefaultStepEffect.NONE);
      this.register((byte)1, 81, DefaultStepEffect.NONE);
      this.register((byte)1, 82, DefaultStepEffect.NONE);
      this.register((byte)1, 83, DefaultStepEffect.NONE);
      this.register((byte)-1, 84, DefaultStepEffect.NONE);
      this.register((byte)-1, 85, DefaultStepEffect.NONE);
      this.register((byte)-1, 86, DefaultStepEffect.NONE);
      this.register((byte)-1, 87, DefaultStepEffect.NONE);
      // WalkRunMove takes its flags as (allowRun, allowWalk). Slot 96 allows walking only, 105
      // allows both, and the other WalkRunMove slots allow neither, so their canEscape returns
      // false.
      this.register((byte)-1, 96, new WalkRunMove(false, true));
      this.register((byte)-1, 97, new WalkRunMove(false, false));
      this.register((byte)-1, 98, new CodeMatchEffect((byte)3));
      this.register((byte)-1, 99, new CodeMatchEffect((byte)2));
      this.register((byte)-1, 100, new CodeMatchEffect((byte)1));
      this.register((byte)-1, 101, new CodeMatchEffect((byte)0));
      this.register((byte)-1, 102, new WalkRunMove(false, false));
      this.register((byte)-1, 103, new WalkRunMove(false, false));
      this.register((byte)-1, 104, new WalkRunMove(false, false));
      this.register((byte)-1, 105, new WalkRunMove(true, true));
      // Slots 106 and 107 match the tile info x values that these two rules' canEscape compares
      // against.
      this.register((byte)-1, 106, new LeftStepMove());
      this.register((byte)-1, 107, new LeftWalkMove());
      // Slots 108 to 110 get different rules on each layer. On layer 0 each is a code match, and
      // on layer 1 each is a WalkRunMove or a code match.
      this.register((byte)0, 108, new CodeMatchEffect((byte)3));
      this.register((byte)1, 108, new WalkRunMove(false, false));
      this.register((byte)0, 109, new CodeMatchEffect((byte)2));
      this.register((byte)1, 109, new CodeMatchEffect((byte)0));
      this.register((byte)0, 110, new CodeMatchEffect((byte)3));
      this.register((byte)1, 110, new WalkRunMove(false, false));
      this.register((byte)-1, 111, new CodeMatchEffect((byte)2));
      this.register((byte)1, 120, new RefreshEffect());
      this.register((byte)-1, 128, new VolatileEffect());
      // The odd slots 145 to 157 on layer 1 each get their own DelayedEffect instance, seven in
      // total.
      this.register((byte)1, 151, new DelayedEffect());
      this.register((byte)1, 157, new DelayedEffect());
      this.register((byte)1, 145, new DelayedEffect());
      this.register((byte)1, 147, new DelayedEffect());
      this.register((byte)1, 149, new DelayedEffect());
      this.register((byte)1, 155, new DelayedEffect());
      this.register((byte)1, 153, new DelayedEffect());
      this.register((byte)1, 184, new PreActionHandler());
      this.register((byte)1, 185, new ByteSetEffect((byte)1, (byte)0, (byte)3, (byte)2));
      this.register((byte)1, 187, new JumpOnSpotHandler());
      this.register((byte)1, 189, new HotbarSelectHandler());
      this.register((byte)1, 190, new RetryHandler());
      this.register((byte)1, 193, new ByteSetEffect((byte)2, (byte)3));
      this.register((byte)1, 208, new FlagGatedStep());
      // Slot 209 is split: layer 0 gets a BoostMove with 156, the same argument slot 2 uses on
      // layer 0, and layer 1 gets a RestrictedEffect.
      this.register((byte)0, 209, new BoostMove(156));
      this.register((byte)1, 209, new RestrictedEffect());
      this.register((byte)1, 210, new AvatarStepMove());
      // Slots 211 to 214 cover all four combinations of SideRestrictEffect's two booleans.
      this.register((byte)1, 211, new SideRestrictEffect(false, true));
      this.register((byte)1, 212, new SideRestrictEffect(true, true));
      this.register((byte)1, 213, new SideRestrictEffect(false, false));
      this.register((byte)1, 214, new SideRestrictEffect(true, false));
      // PlatformEffect is registered in slot 142 on layer 0 and in slot 231 on layer 1, with a
      // separate instance in each.
      this.register((byte)0, 142, new PlatformEffect());
      this.register((byte)1, 231, new PlatformEffect());
      // Layer 2 entries are written directly and never copied to other layers. Slots 81 to 84 here
      // repeat the single-code pattern of 48 to 51.
      this.register((byte)2, 81, new ByteSetEffect((byte)3));
      this.register((byte)2, 82, new ByteSetEffect((byte)2));
      this.register((byte)2, 83, new ByteSetEffect((byte)1));
      this.register((byte)2, 84, new ByteSetEffect((byte)0));
      // Slots 114 to 117 cover all four directions, including 1; tileColor paints all four brown.
      this.register((byte)2, 114, new DirectionEffect((byte)3));
      this.register((byte)2, 115, new DirectionEffect((byte)2));
      this.register((byte)2, 116, new DirectionEffect((byte)1));
      this.register((byte)2, 117, new DirectionEffect((byte)0));
      this.register((byte)2, 163, new ReplacementEffect());
      this.register((byte)2, 212, new VolatileEffect());
      this.register((byte)2, 4, new OffsetIconEffect(1, false));
      this.register((byte)2, 5, new OffsetIconEffect(1, true));
      this.register((byte)2, 6, new OffsetIconEffect(6, false));
      this.register((byte)2, 7, new OffsetIconEffect(6, true));
      this.register((byte)2, 8, new ParticleEffect2(11));
      this.register((byte)2, 9, new ParticleEffect2(15));
      this.register((byte)2, 16, new PhaseEffect());
      this.register((byte)2, 20, new StatusEffect());
      this.register((byte)2, 23, new ShakeEffect());
      this.register((byte)2, 24, new PhaseEffect());
      // Slots 25, 11 and 35 all use SAND weather, but each gets a separate instance.
      this.register((byte)2, 25, new WeatherEffect(WeatherEffect.WeatherType.SAND));
      this.register((byte)2, 11, new WeatherEffect(WeatherEffect.WeatherType.SAND));
      this.register((byte)2, 35, new WeatherEffect(WeatherEffect.WeatherType.SAND));
      this.register((byte)2, 12, new WeatherEffect(WeatherEffect.WeatherType.DUST));
      this.register((byte)2, 14, new WeatherEffect(WeatherEffect.WeatherType.ICE));
      this.register((byte)2, 2, new WeatherEffect(WeatherEffect.WeatherType.ICE, (byte)0));
      this.register((byte)2, 64, new AlwaysUsableMove());
      this.register((byte)2, 65, new TargetCheckMove());
      this.register((byte)2, 68, new TargetCheckMove());
      this.register((byte)2, 28, new StatusEffect());
      this.register((byte)2, 124, new FlagOnHitMove());
      // The NONE instance used for layers 0 and 1 also fills slots 148 to 151 here, so one object
      // serves every one of those slots.
      this.register((byte)2, 148, DefaultStepEffect.NONE);
      this.register((byte)2, 149, DefaultStepEffect.NONE);
      this.register((byte)2, 150, DefaultStepEffect.NONE);
      this.register((byte)2, 151, DefaultStepEffect.NONE);
      this.register((byte)2, 160, new ResolvedMove());
      this.register((byte)2, 161, new ResolvedMove());
      this.register((byte)2, 164, new PhaseEffect());
      this.register((byte)2, 165, new PhaseEffect());
      this.register((byte)2, 166, new PhaseEffect());
      this.register((byte)2, 167, new PhaseEffect());
      this.register((byte)2, 168, new PhaseEffect());
      this.register((byte)2, 190, new PlainMove());
      this.register((byte)2, 191, new LockedCheckMove());
   }

   /**
    * For layer -1 the method recurses once for layer 0, then falls through to write layer 1. Any
    * other value is used directly as the first index, so a value outside 0 to 2 throws.
    */
   private void register(byte layer, int offset, MoveEffect rule) {
      // Layer -1 stores the rule in both layer 0 and layer 1.
      if (layer == -1) {
         this.register((byte)0, offset, rule);
         layer = 1;
      }
      this.rules[layer][offset] = rule;
   }

   public static final RuleTable getInstance() {
      return INSTANCE;
   }

   /**
    * Only offset 2 has colours. Any unlisted move, and every other offset, falls back to white.
    * The int arguments are packed RGBA8888 values for libGDX Color, and several codes share one
    * colour, for example 11, 23 and 25.
    */
   public static Color tileColor(byte offset, short move) {
      if (offset == 2) {
         switch (move) {
            case 1:
               return Color.RED;
            case 4:
               return new Color(10027263);
            case 6:
               return new Color(6684927);
            case 8:
               return new Color(1721316351);
            case 9:
               return new Color(1721329407);
            case 11:
            case 23:
            case 25:
               return new Color(-26113);
            case 12:
               return new Color(-3381505);
            case 20:
               return new Color(872402175);
            case 28:
               return new Color(-855638017);
            case 63:
               return new Color(10092543);
            case 64:
               return new Color(1721355519);
            case 68:
               return new Color(-39169);
            case 114:
            case 115:
            case 116:
            case 117:
               return Color.BROWN;
            case 148:
            case 149:
            case 150:
            case 151:
               return new Color(39423);
            case 163:
               return new Color(-872388865);
         }
      }

      return Color.WHITE;
   }

   /**
    * data is a signed byte, so & 255 maps -56 to slot 200. offset is used as given and must be 0,
    * 1 or 2.
    */
   public final MoveEffect ruleFor(byte offset, byte data) {
      MoveEffect rule = this.rules[offset][data & 255];
      return rule == null ? NO_RULE : rule;
   }
}
