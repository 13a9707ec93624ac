package com.dortarix.ax.battle;

import gnu.trove.map.hash.aB;

public enum MoveLearnMethod
{
    EGG_MOVES(             (byte)0),
    MOVE_TUTOR(            (byte)1),
    SPECIAL_MOVES(         (byte)2),
    PREVO_MOVES(           (byte)3),
    MOVE_LEARNER_TOOLS(    (byte)4);

    private static final aB<MoveLearnMethod> movesById = new aB<MoveLearnMethod>();
    /**
     * This field is not final, but movesById is filled from it only once, at class load. fromId
     * reads only that table.
     */
    public byte id;
    MoveLearnMethod(byte id) {
        this.id = id;
    }

    static {
        // The ids 0-4 follow declaration order.
        for (MoveLearnMethod method : values()){movesById.aO(method.id,method);}
    }
    public static MoveLearnMethod fromId(byte id) {
        return movesById.an(id);
    }
}
