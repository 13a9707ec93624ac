/*
 * Names five ways a move can be learned and maps each byte id to its method through a map filled
 * at class load.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum MoveLearnMethod
{
    EGG_MOVES(             (byte)0),
    MOVE_TUTOR(            (byte)1),
    SPECIAL_MOVES(         (byte)2),
    PREVO_MOVES(           (byte)3),
    MOVE_LEARNER_TOOLS(    (byte)4);

    private static final TByteObjectHashMap<MoveLearnMethod> movesById = new TByteObjectHashMap<MoveLearnMethod>();
    public byte id;
    MoveLearnMethod(byte id) {
        this.id = id;
    }

    static {
        for (MoveLearnMethod method : values()){movesById.put(method.id,method);}
    }
    /**
     * Returns null for any id outside 0 to 4.
     */
    public static MoveLearnMethod fromId(byte id) {
        return movesById.get(id);
    }
}
