/*
 * Builds three byte-keyed tables of Behavior objects once and answers lookups into them by table
 * index, movement byte and direction. Every byte key first gets its own plain Behavior in every
 * table, so lookups find an entry for any key. Registered behaviors then replace those entries;
 * tables 0 and 1 share the same instances, and table 2 holds its own set. After registration the
 * constructor edits facing, paused and highPriority on entries found by lookup, so those edits
 * must come after the registrations they target. Callers reach the tables through getInstance and
 * lookupForDirection, which also resolves per-direction variants.
 */
package com.dortarix.ax.try_.tile.behavior;

import static com.dortarix.ax.try_.layout.MovementType.*;

import com.dortarix.ax.bytes.BitFlags;
import com.dortarix.ax.try_.av.movement.byte_.LedgeMovement;
import com.dortarix.ax.try_.av.movement.byte_.FixedTile;
import com.dortarix.ax.try_.av.movement.byte_.WalkAround;
import com.dortarix.ax.try_.av.movement.byte_.RandomStep;
import com.dortarix.ax.try_.av.movement.byte_.PingPong;
import com.dortarix.ax.try_.av.movement.byte_.CycleMovement;
import com.dortarix.ax.try_.av.movement.byte_.SequenceMovement;

import gnu.trove.map.hash.TByteObjectHashMap;

public final class BehaviorTable {
    /**
     * Created eagerly when the class initializes, so the whole table setup runs once, before the
     * first caller can use it.
     */
    private static BehaviorTable instance = new BehaviorTable();

    /**
     * Index 0, 1 or 2 selects a table, and each table maps a movement byte to its Behavior.
     */
    private final TByteObjectHashMap<Behavior>[] tables;

    // put all behaviors into tables, get with lookupForDirection()
    private BehaviorTable() {
        // Java cannot create an array of a generic type, so a raw array is made here and filled
        // with typed maps below.
        tables = new TByteObjectHashMap[3];

        for (byte i = 0; i < tables.length; i++) {
            tables[i] = new TByteObjectHashMap<Behavior>();
            // j is an int because a byte counter could never pass Byte.MAX_VALUE and the loop
            // would not end; as an int it covers all 256 values from -128 to 127.
            for (int j = Byte.MIN_VALUE; j <= Byte.MAX_VALUE; j++) {
                // Each table gets its own placeholder instances, so a change made to a placeholder
                // through one table does not show in another.
                Behavior beh = new Behavior((byte) j);
                // Placeholders take enabled from BitFlags.isTypeZeroOrOne of the table index;
                // enabled decides whether isWithinRange raises a non-positive delta to 1.
                beh.enabled = BitFlags.isTypeZeroOrOne(i);
                tables[i].put((byte) j, beh);
            }
        }


        // addToDefaults puts this one object into both tables 0 and 1 and marks it enabled, so
        // later edits made through either table reach both.
        addToDefaults(new RandomStep((byte) 1, (byte) 0,
                look_down,
                look_left,
                look_right,
                look_up
        ));

        // WalkAround takes no arguments here, so its key comes from that class itself.
        addToDefaults(new WalkAround());

        // The null is a real array element, so the list has three entries; Behavior.setDirections
        // skips null entries when it builds directionBits and the axis limits.
        addToDefaults(new RandomStep((byte) 3, (byte) 0,
                walk_up,
                walk_down,
                null
        ));

        // Keys 3 and 4 register equal argument lists as separate objects.
        addToDefaults(new RandomStep((byte) 4, (byte) 0,
                walk_up,
                walk_down,
                null
        ));
        // Keys 5 and 6 likewise repeat one argument list, with facing 2, which is left by the
        // convention in this file's comments.
        addToDefaults(new RandomStep((byte) 5, (byte) 2,
                walk_left,
                walk_right,
                null
        ));
        addToDefaults(new RandomStep((byte) 6, (byte) 2,
                walk_left,
                walk_right,
                null
        ));

        // Keys 13 to 22 each take two or three look actions. Together with keys 1, 23 and 24, they
        // are marked high priority in tables 0 and 1 at the end of the constructor.
        addToDefaults(new RandomStep((byte) 13, (byte) 1,
                look_up,
                look_down));
        addToDefaults(new RandomStep((byte) 14, (byte) 2,
                look_left,
                look_right));
        addToDefaults(new RandomStep((byte) 15, (byte) 1,
                look_up,
                look_left));
        addToDefaults(new RandomStep((byte) 16, (byte) 1,
                look_up,
                look_right));
        addToDefaults(new RandomStep((byte) 17, (byte) 0,
                look_down,
                look_left));
        addToDefaults(new RandomStep((byte) 18, (byte) 0,
                look_down,
                look_right));

        addToDefaults(new RandomStep((byte) 19, (byte) 1,
                look_up,
                look_down,
                look_left));
        addToDefaults(new RandomStep((byte) 20, (byte) 1,
                look_up,
                look_down,
                look_right));
        addToDefaults(new RandomStep((byte) 21, (byte) 1,
                look_up,
                look_left,
                look_right));
        addToDefaults(new RandomStep((byte) 22, (byte) 0,
                look_down,
                look_left,
                look_right));

        // Keys 23 and 24 list the same four look actions after look_down, but turn in opposite
        // orders.
        addToDefaults(new SequenceMovement((byte) 23, (byte) 0,
                look_down,
                look_right,
                look_up,
                look_left
        ));
        addToDefaults(new SequenceMovement((byte) 24, (byte) 0,
                look_down,
                look_left,
                look_up,
                look_right
        ));
        // Each LedgeMovement key pairs a walk in one direction with the opposite walk as its
        // second action.
        addToDefaults(new LedgeMovement((byte) 25, (byte) 1,
                walk_up,
                walk_down
        ));
        addToDefaults(new LedgeMovement((byte) 26, (byte) 0,
                walk_down,
                walk_up
        ));
        addToDefaults(new LedgeMovement((byte) 27, (byte) 2,
                walk_left,
                walk_right
        ));
        addToDefaults(new LedgeMovement((byte) 28, (byte) 3,
                walk_right,
                walk_left
        ));
        // PingPong and CycleMovement take plain direction bytes rather than MovementType values.
        // Keys skipped here, such as 30 and 31, keep their placeholders.
        addToDefaults(new PingPong((byte) 29, (byte) 1,
                (byte) 3));
        addToDefaults(new PingPong((byte) 32, (byte) 2,
                (byte) 1));
        addToDefaults(new PingPong((byte) 33, (byte) 1,
                (byte) 2));
        addToDefaults(new PingPong((byte) 36, (byte) 3,
                (byte) 0));
        addToDefaults(new PingPong((byte) 37, (byte) 2,
                (byte) 1));
        addToDefaults(new PingPong((byte) 40, (byte) 0,
                (byte) 3));
        addToDefaults(new PingPong((byte) 41, (byte) 3,
                (byte) 1));
        addToDefaults(new PingPong((byte) 44, (byte) 0,
                (byte) 2));

        // The byte arguments after the first two, for keys 45 to 52, are each an ordering of 0 to
        // 3.
        addToDefaults(new CycleMovement((byte) 45, (byte) 1,
                (byte) 2,
                (byte) 0,
                (byte) 3));
        addToDefaults(new CycleMovement((byte) 46, (byte) 0,
                (byte) 3,
                (byte) 1,
                (byte) 2));
        addToDefaults(new CycleMovement((byte) 47, (byte) 2,
                (byte) 0,
                (byte) 3,
                (byte) 1));
        addToDefaults(new CycleMovement((byte) 48, (byte) 3,
                (byte) 1,
                (byte) 2,
                (byte) 0));
        addToDefaults(new CycleMovement((byte) 49, (byte) 1,
                (byte) 3,
                (byte) 0,
                (byte) 2));
        addToDefaults(new CycleMovement((byte) 50, (byte) 0,
                (byte) 2,
                (byte) 1,
                (byte) 3));
        addToDefaults(new CycleMovement((byte) 51, (byte) 2,
                (byte) 1,
                (byte) 3,
                (byte) 0));
        addToDefaults(new CycleMovement((byte) 52, (byte) 3,
                (byte) 0,
                (byte) 2,
                (byte) 1));

        // Keys 68 to 71 and 77 to 80 each hold one on-spot action. The loop further down sets
        // their facings to match each action's direction.
        addToDefaults(new FixedTile((byte) 68, onspot_down_slow));
        addToDefaults(new FixedTile((byte) 69, onspot_up_slow));
        addToDefaults(new FixedTile((byte) 70, onspot_left_slow));
        addToDefaults(new FixedTile((byte) 71, onspot_right_slow));
        addToDefaults(new FixedTile((byte) 77, onspot_down));
        addToDefaults(new FixedTile((byte) 78, onspot_up));
        addToDefaults(new FixedTile((byte) 79, onspot_left));
        addToDefaults(new FixedTile((byte) 80, onspot_right));

        // An anonymous subclass fixes the delay at 350 instead of the base range of 1000 to 1500
        // and reports isThrowing as true; final stops any further override.
        addToDefaults(new SequenceMovement((byte) 96, (byte) 0,
                look_down,
                look_up,
                look_down,
                look_left
        ) {
            @Override
            public final int getDelay() {
                return 350;
            }

            @Override
            public final boolean isThrowing() {
                return true;
            }
        });

        // Same pattern as key 96, with three actions and a delay of 220.
        addToDefaults(new SequenceMovement((byte) 97, (byte) 0,
                look_down,
                look_up,
                look_left
        ) {
            @Override
            public final int getDelay() {
                return 220;
            }

            @Override
            public final boolean isThrowing() {
                return true;
            }
        });


        //
        // nds_ movements
        //

        addBehavior((byte) 2, new RandomStep((byte) 2, (byte) 0,
                nds_look_down,
                nds_look_left,
                nds_look_right,
                nds_look_up
        ));
        // From here, addBehavior writes into table 2 only. These entries are never marked enabled,
        // so isWithinRange keeps their non-positive deltas as given.
        addBehavior((byte) 2, new RandomStep((byte) 3, (byte) 0,
                nds_walk_16_right,
                nds_walk_16_down,
                nds_walk_16_left,
                nds_walk_16_up,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 4, (byte) 0, // down
                nds_walk_16_down,
                nds_walk_16_up,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 5, (byte) 2, // left
                nds_walk_16_right,
                nds_walk_16_left,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 6, (byte) 1, // up
                nds_look_up,
                nds_look_left,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 7, (byte) 1, // up
                nds_look_up,
                nds_look_right,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 8, (byte) 0, // down
                nds_look_down,
                nds_look_left,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 9, (byte) 0, // down
                nds_look_down,
                nds_look_right,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 10, (byte) 1, // up
                nds_look_up,
                nds_look_down,
                nds_look_left,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 11, (byte) 1, // up
                nds_look_up,
                nds_look_down,
                nds_look_right,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 12, (byte) 1, // up
                nds_look_up,
                nds_look_left,
                nds_look_right,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 13, (byte) 0, // down
                nds_look_down,
                nds_look_left,
                nds_look_right,
                null
        ));
        // Keys 14 to 17 are never registered in table 2, so these calls set facing on that table's
        // own placeholders.
        lookup((byte) 2, (byte) 14).facing = 1; // up
        lookup((byte) 2, (byte) 15).facing = 0; // down
        lookup((byte) 2, (byte) 16).facing = 2; // left
        lookup((byte) 2, (byte) 17).facing = 3; // right

        // Keys 18 and 19 visit all four look actions starting from up, turning in opposite
        // directions.
        addBehavior((byte) 2, new SequenceMovement((byte) 18, (byte) 1, // up
                nds_look_up,
                nds_look_left,
                nds_look_down,
                nds_look_right
        ));
        addBehavior((byte) 2, new SequenceMovement((byte) 19, (byte) 1, // up
                nds_look_up,
                nds_look_right,
                nds_look_down,
                nds_look_left
        ));

        //
        // ledges
        //
        addBehavior((byte) 2,
                new DirectionalBehavior((byte) 20,
                        new LedgeMovement((byte) 20, (byte) 0, // down
                                nds_walk_16_down,
                                nds_walk_16_up
                        ),
                        new LedgeMovement((byte) 20, (byte) 1, // up
                                nds_walk_16_up,
                                nds_walk_16_down
                        ),
                        new LedgeMovement((byte) 20, (byte) 3, // right
                                nds_walk_16_right,
                                nds_walk_16_left
                        ),
                        new LedgeMovement((byte) 20, (byte) 2, // left
                                nds_walk_16_left,
                                nds_walk_16_right
                        )
                )
        );
        // Key 20, registered just above, is a DirectionalBehavior of four ledge variants, so
        // lookupForDirection returns the variant stored for the requested direction.
        addBehavior((byte) 2, new PingPong((byte) 21, (byte) 1, // up
                (byte) 3));
        addBehavior((byte) 2, new PingPong((byte) 24, (byte) 2, // left
                (byte) 0));
        addBehavior((byte) 2, new PingPong((byte) 28, (byte) 3, // right
                (byte) 0));
        addBehavior((byte) 2, new PingPong((byte) 29, (byte) 2, // left
                (byte) 1));
        addBehavior((byte) 2, new PingPong((byte) 32, (byte) 0, // down
                (byte) 2));
        addBehavior((byte) 2, new PingPong((byte) 33, (byte) 3, // right
                (byte) 1));
        addBehavior((byte) 2, new PingPong((byte) 36, (byte) 0, // down
                (byte) 2));

        // Keys 37 to 44 reuse, in the same sequence, the byte arguments of default keys 45 to 52.
        addBehavior((byte) 2, new CycleMovement((byte) 37, (byte) 1, // up
                (byte) 2,
                (byte) 0,
                (byte) 3));
        addBehavior((byte) 2, new CycleMovement((byte) 38, (byte) 0,
                (byte) 3,
                (byte) 1,
                (byte) 2));
        addBehavior((byte) 2, new CycleMovement((byte) 39, (byte) 2,
                (byte) 0,
                (byte) 3,
                (byte) 1));
        addBehavior((byte) 2, new CycleMovement((byte) 40, (byte) 3,
                (byte) 1,
                (byte) 2,
                (byte) 0));
        addBehavior((byte) 2, new CycleMovement((byte) 41, (byte) 1,
                (byte) 3,
                (byte) 0,
                (byte) 2));
        addBehavior((byte) 2, new CycleMovement((byte) 42, (byte) 0,
                (byte) 2,
                (byte) 1,
                (byte) 3));
        addBehavior((byte) 2, new CycleMovement((byte) 43, (byte) 2,
                (byte) 1,
                (byte) 3,
                (byte) 0));
        addBehavior((byte) 2, new CycleMovement((byte) 44, (byte) 3,
                (byte) 0,
                (byte) 2,
                (byte) 1));

        addBehavior((byte) 2, new RandomStep((byte) 45, (byte) 1, // up
                nds_look_up,
                nds_look_down,
                null
        ));
        addBehavior((byte) 2, new RandomStep((byte) 46, (byte) 2, // left
                nds_look_left,
                nds_look_right,
                null
        ));

        // Each key from 63 to 66 gets a new DirectionalBehavior whose four inner sequences hold
        // one on-spot action each. The inner facings must cover 0 to 3 exactly once, or the
        // DirectionalBehavior constructor throws.
        for (byte i = (byte) 63; i <= 66; i++) {
            addBehavior((byte) 2,
                    new DirectionalBehavior(i,
                            new SequenceMovement(i, (byte) 0, // down
                                    nds_onspot_16_down
                            ),
                            new SequenceMovement(i, (byte) 1, // up
                                    nds_onspot_16_up
                            ),
                            new SequenceMovement(i, (byte) 3, // right
                                    nds_onspot_16_right
                            ),
                            new SequenceMovement(i, (byte) 2, // left
                                    nds_onspot_16_left
                            )
                    )
            );
        }

        // Runs for tables 0 and 1. An object registered with addToDefaults is edited twice with
        // the same value, while placeholders are distinct per table and need both passes.
        for (byte i = 0; i <= 1; i++) {
            lookup(i, (byte) 7).facing = 1; // up
            lookup(i, (byte) 8).facing = 0; // down
            lookup(i, (byte) 9).facing = 2; // left
            lookup(i, (byte) 10).facing = 3; // right
            lookup(i, (byte) 11).facing = 0; // down

            lookup(i, (byte) 53).facing = 0; // down
            lookup(i, (byte) 54).facing = 0; // down
            lookup(i, (byte) 55).facing = 0; // down
            lookup(i, (byte) 56).facing = 0; // down
            lookup(i, (byte) 57).facing = 0; // down

            for (int v : new int[]{58, 59, 60, 62}) {
                lookup(i, (byte) v).facing = 0; // down
            }

            lookup(i, (byte) 61).facing = 0; // down

            lookup(i, (byte) 64).facing = 0; // down
            lookup(i, (byte) 65).facing = 1; // up
            lookup(i, (byte) 66).facing = 2; // left
            lookup(i, (byte) 67).facing = 3; // right

            lookup(i, (byte) 68).facing = 0; // down
            lookup(i, (byte) 69).facing = 1; // up
            lookup(i, (byte) 70).facing = 2; // left
            lookup(i, (byte) 71).facing = 3; // right

            lookup(i, (byte) 72).facing = 0; // down
            lookup(i, (byte) 73).facing = 1; // up
            lookup(i, (byte) 74).facing = 2; // left
            lookup(i, (byte) 75).facing = 3; // right

            lookup(i, (byte) 77).facing = 0; // down
            lookup(i, (byte) 78).facing = 1; // up
            lookup(i, (byte) 79).facing = 2; // left
            lookup(i, (byte) 80).facing = 3; // right

            // Pausing changes whichever entry keys 12, 63 and 76 hold in each default table at
            // this point.
            lookup(i, (byte) 12).paused = true;
            lookup(i, (byte) 63).paused = true;
            lookup(i, (byte) 76).paused = true;
        }

        // defaults (tables 0 and 1)
        markHighPriority((byte) -1, (byte) 1, (byte) 13, (byte) 14,
                (byte) 15, (byte) 16, (byte) 17, (byte) 18, (byte) 19, (byte) 20,
                (byte) 21, (byte) 22, (byte) 23, (byte) 24
        );

        // nds
        markHighPriority((byte) 2, (byte) 2,  (byte) 6, (byte) 7,
                (byte) 8, (byte) 9, (byte) 10, (byte) 11, (byte) 12, (byte) 13,
                (byte) 18, (byte) 19, (byte) 45, (byte) 46
        );
    }

    /**
     * A table of -1 stands for both default tables, and the method recurses once for 0 and once
     * for 1. Keys 1 and 13 to 24 are marked in tables 0 and 1; keys 2, 6 to 13, 18, 19, 45 and 46
     * are marked in table 2.
     */
    private void markHighPriority(byte table, byte... keys) {
        if (table == -1) {
            markHighPriority((byte) 0, keys);
            markHighPriority((byte) 1, keys);

            return;
        }
        for (byte key : keys) {
            Behavior beh = lookup(table, key);
            if (beh != null) {
                beh.highPriority = true;
            }
        }
    }

    public static BehaviorTable getInstance() {
        return instance;
    }

    /**
     * Replaces whatever the key held, placeholder or earlier registration, using the behavior's
     * own key field; enabled is left as it was.
     */
    private void addBehavior(byte type, Behavior behavior) {
        tables[type].put(behavior.key, behavior);
    }

    /**
     * Sharing one object across tables 0 and 1 means that facing, paused and highPriority edits
     * made through either table apply to both. Setting enabled makes isWithinRange raise
     * non-positive deltas on limited axes to 1.
     */
    private void addToDefaults(Behavior behavior) {
        addBehavior((byte) 0, behavior);
        addBehavior((byte) 1, behavior);

        behavior.enabled = true;
    }

    /**
     * Because every byte key is prefilled, this returns an entry for any key in tables 0 to 2; a
     * type outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    private Behavior lookup(byte type, byte mv) {
        return tables[type].get(mv);
    }

    /**
     * Plain behaviors return themselves from forDirection. A DirectionalBehavior returns its
     * variant for the direction, and values outside 0 to 3 fall back to slot 0. Example: type 2,
     * mv 20 and direction 1 yield the ledge variant stored in slot 1.
     */
    public final Behavior lookupForDirection(byte type, byte mv, byte direction) {
        return tables[type].get(mv).forDirection(direction);
    }
}
