/*
 * Sets up a scripted approach in which a group of wandering NPCs walks toward the owning avatar,
 * and picks a background loop for the encounter. The constructor does all setup once. It snapshots
 * each participant, plans a path from the first participant, queues the same movements on every
 * participant, fixes the facing byte and starts the sound. After that the task is polled through
 * isDone. Each poll sends the facing byte and, once active is true, marks the task done when every
 * participant's behaviour queue is empty and ready. The paused flag stops polling by making isDone
 * report true without checking anything.
 */
package com.dortarix.switch_.fishing;

import com.dortarix.ax.super_.sections.SectionEntry;
import com.dortarix.ax.super_.sections.SectionRegistry;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.switch_.render.Globals;

import java.util.ArrayList;
import java.util.List;

public final class BattleSceneTask extends Task {
    
    /**
     * Set only by checkFinished, and nothing in this class clears it, so once true it stays true.
     */
    private boolean done = false;
    /**
     * While true, isDone reports finished and checkFinished does nothing, so the facing byte is
     * not sent either; nothing in this class changes it.
     */
    public boolean paused = false;
    /**
     * checkFinished looks at the participant queues only when this is true. Nothing in this class
     * sets it, so done cannot become true while it keeps its initial false.
     */
    public boolean active = false;
    
    private final Avatar owner;
    
    /**
     * Participant 0 drives the path search, the facing byte and the section lookup, so the array
     * must hold at least one entry.
     */
    public WanderingNpc[] participants;
    public MapPosition[] positions;
    public byte[] statuses;
    public byte[] flags;
    /**
     * Direction byte computed once in the constructor and resent on every unpaused poll.
     */
    private final byte facing;
    
    public BattleSceneTask(WanderingNpc[] participants, Avatar owner) {
        this.participants = participants;
        this.owner = owner;
        
        // Save participants' current properties
        positions = new MapPosition[participants.length];
        statuses = new byte[participants.length];
        flags = new byte[participants.length];
        
        // The three snapshot arrays run parallel to participants: index i holds participant i's
        // position, maxSteps and movement rule key, taken before the loop below overwrites
        // maxSteps and may refresh movement.
        for (int i = 0; i < participants.length; i++) {
            positions[i] = participants[i].position.copy();
            statuses[i] = participants[i].maxSteps;
            flags[i] = participants[i].movementRules.key;
        }
        
        // Try each direction until a path to the owner is found
        List<MovementType> beh = new ArrayList<>();
        // Directions 0 to 3 are tried in order, and the first one for which findPath returns true
        // wins. The list is reset to the single exclamation entry before each try, so a failed try
        // cannot leave its entries behind. If all four fail, beh is whatever the d = 3 try left in
        // it.
        for (byte d = 0; d <= 3; d++) {
            beh.clear();
            beh.add(MovementType.say_single_exclamation);
            if (this.participants[0].findPath(owner, d, beh)) {
                break;
            }
        }
        
        // Configure participants for approach behavior
        for (int i = 0; i < this.participants.length; i++) {
            // maxSteps becomes -1 for every participant; the previous value survives only in
            // statuses.
            this.participants[i].maxSteps = -1;
            if (this.participants[i].movementRules.highPriority) {
                // Look-around behaviours turn to face the player
                MapEntity other = Globals.world.primaryEntity;
                // For example, with the primary entity at local x 5 and a participant at local x
                // 3, the first branch calls refreshMovement(9) whatever the y values are.
                if (other != null) {
                    // The local x is compared before the local y, so any horizontal
                    // difference decides the turn. When both match, no refresh happens and the
                    // current movement stays.
                    if (other.position.localX > this.participants[i].position.localX) {
                        this.participants[i].refreshMovement((byte) 9);
                    } else if (other.position.localX < this.participants[i].position.localX) {
                        this.participants[i].refreshMovement((byte) 10);
                    } else if (other.position.localY < this.participants[i].position.localY) {
                        this.participants[i].refreshMovement((byte) 7);
                    } else if (other.position.localY > this.participants[i].position.localY) {
                        this.participants[i].refreshMovement((byte) 8);
                    }
                } else {
                    // With no primary entity, a high-priority participant gets movement 0 instead
                    // of a facing turn.
                    this.participants[i].refreshMovement((byte) 0);
                }
            }
            // Every participant queues the same beh entries in the same order, so all of them
            // repeat the actions planned from participant 0's path search rather than a path of
            // their own.
            for (MovementType m : beh) {
                this.participants[i].behavior.queueActions(m);
            }
        }
        
        // Uses the positions after the turning above. checkFinished turns the player to it through
        // sendByteOnly on every poll.
        facing = BufferUtils2.directionTowards(owner.position.localX, owner.position.localY, participants[0].position.localX, participants[0].position.localY);
        
        // Pick an encounter id from the environment and the section entry
        byte env = Globals.world.currentKind;
        // The entry is looked up by environment and participant 0's scriptId. When none exists, no
        // encounter is chosen and no background loop is started.
        SectionEntry entry = SectionRegistry.getInstance().getEntry(env, participants[0].scriptId);
        if (entry != null) {
            // typeId selects the encounter within the environment's switch; kind is read only for
            // a few type ids in environment 1.
            short typeId = (short) entry.getTypeId(), kind = entry.getKind();
            int encounter = 0;
            // Environments 0, 1 and 2 each map type ids to their own encounter ids, with a
            // fallback default of 282, 380 or 1114. Any other environment leaves encounter at 0,
            // which is still passed to playBackgroundLoop.
            switch (env) {
                case 0:
                    switch (typeId) {
                        case 81:
                        case 89:
                            encounter = 315;
                            break;
                        case 63:
                        case 64:
                        case 67:
                        case 82:
                        case 85:
                        case 91:
                            encounter = 283;
                            break;
                        case 59:
                        case 62:
                        case 73:
                        case 74:
                        case 92:
                        case 94:
                        case 100:
                        case 101:
                        case 103:
                        case 105:
                        case 106:
                            encounter = 284;
                            break;
                        case 57:
                        case 58:
                        case 60:
                        case 61:
                        case 65:
                        case 66:
                        case 68:
                        case 69:
                        case 70:
                        case 71:
                        case 72:
                        case 75:
                        case 76:
                        case 77:
                        case 78:
                        case 79:
                        case 80:
                        case 86:
                        case 88:
                        case 93:
                        case 95:
                        case 96:
                        case 99:
                        case 102:
                        case 104:
                            encounter = 285;
                            break;
                        default:
                            encounter = 282;
                            break;
                    }
                    break;
                case 1:
                    switch (typeId) {
                        case 4:
                            // For type ids 4, 33 and 40 the encounter also depends on kind; every
                            // other type id maps by type id alone.
                            encounter = kind == 32 ? 379 : 380;
                            break;
                        case 18:
                        case 19:
                        case 27:
                        case 55:
                            encounter = 379;
                            break;
                        case 7:
                        case 14:
                        case 23:
                        case 28:
                        case 42:
                            encounter = 423;
                            break;
                        case 15:
                        case 20:
                        case 21:
                        case 44:
                        case 54:
                            encounter = 407;
                            break;
                        case 2:
                        case 16:
                        case 25:
                        case 39:
                            encounter = 451;
                            break;
                        case 34:
                        case 36:
                        case 46:
                            encounter = 449;
                            break;
                        case 3:
                        case 9:
                        case 11:
                        case 49:
                        case 53:
                            encounter = 441;
                            break;
                        case 13:
                            encounter = 419;
                            break;
                        case 5:
                        case 6:
                        case 48:
                        case 52:
                            encounter = 417;
                            break;
                        case 10:
                        case 12:
                        case 24:
                        case 29:
                        case 41:
                        case 43:
                        case 56:
                            encounter = 416;
                            break;
                        case 22:
                        case 30:
                            encounter = 397;
                            break;
                        case 17:
                            encounter = 453;
                            break;
                        case 38:
                            encounter = 454;
                            break;
                        case 40:
                            // For example, kind 58 or 60 gives 380, and any other kind, such as
                            // 49, gives 407.
                            encounter = kind == 58 || kind == 60 ? 380 : 407;
                            break;
                        case 33:
                            // Only kind 49 maps to 379 here; kind 32, which gives 379 under type
                            // id 4, gives 380 under this type id.
                            encounter = kind == 49 ? 379 : 380;
                            break;
                        case 8:
                        case 45:
                        case 57:
                            encounter = 385;
                            break;
                        case 31:
                            encounter = 450;
                            break;
                        default:
                            encounter = 380;
                            break;
                    }
                    break;
                case 2:
                    switch (typeId) {
                        case 25:
                        case 24:
                        case 49:
                        case 50:
                        case 70:
                        case 71:
                            encounter = 1117;
                            break;
                        case 32:
                        case 30:
                        case 60:
                        case 59:
                        case 69:
                        case 68:
                            encounter = 1123;
                            break;
                        case 17:
                        case 41:
                        case 4:
                            // Type id 41 maps to 1114, the same value the default branch gives.
                            encounter = 1114;
                            break;
                        case 90:
                        case 84:
                        case 91:
                            encounter = 1120;
                            break;
                        case 5:
                        case 3:
                        case 42:
                            encounter = 1115;
                            break;
                        case 15:
                        case 16:
                        case 14:
                            encounter = 1116;
                            break;
                        case 7:
                        case 6:
                        case 29:
                        case 53:
                        case 28:
                        case 73:
                        case 45:
                        case 27:
                        case 74:
                            encounter = 1124;
                            break;
                        case 63:
                        case 31:
                        case 57:
                            encounter = 1118;
                            break;
                        case 18:
                        case 85:
                        case 13:
                        case 65:
                        case 48:
                            encounter = 1119;
                            break;
                        case 66:
                        case 43:
                        case 26:
                        case 34:
                        case 62:
                        case 8:
                        case 58:
                        case 67:
                        case 86:
                        case 9:
                        case 61:
                        case 44:
                        case 83:
                            encounter = 1125;
                            break;
                        case 64:
                        case 36:
                        case 51:
                        case 35:
                        case 72:
                            encounter = 1121;
                            break;
                        case 46:
                        case 52:
                            encounter = 1122;
                            break;
                        case 87:
                        case 75:
                        case 33:
                        case 76:
                            encounter = 1126;
                            break;
                        case 77:
                        case 39:
                            encounter = 1127;
                            break;
                        default:
                            encounter = 1114;
                            break;
                    }
                    break;
                default:
                    break;
            }
            
            // The encounter is narrowed to short; every value chosen above, up to 1127, fits in
            // that range.
            Globals.soundManager.playBackgroundLoop(env, (short) encounter);
        }
    }
    
    @Override
    public boolean isDone() {
        // A paused or finished task returns true without polling, so each call made while neither
        // flag is set performs exactly one poll.
        if (done || paused) {
            return true;
        } else {
            checkFinished();
        }
        return false;
    }
    
    /**
     * Public and guarded by its own pause check, so a direct call while paused also does nothing.
     */
    public void checkFinished() {
        if (!paused) {
            // The facing byte is sent on every unpaused poll, whether or not active is set.
            Globals.session.sendByteOnly(facing);
            if (active) {
                boolean inactive = true;
                for (int i = 0; i < participants.length; i++) {
                    // The scan stops at the first participant that still has queued actions or is
                    // not ready. Completion needs both conditions to hold for every participant on
                    // the same poll.
                    if (!participants[i].behavior.isQueueEmpty() || !participants[i].behavior.isReady()) {
                        inactive = false;
                        break;
                    }
                }
                if (inactive) {
                    // The current isDone call still returns false; the next call sees done and
                    // returns true.
                    done = true;
                }
            }
        }
    }
}
