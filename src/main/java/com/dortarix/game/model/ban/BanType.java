/*
 * Three ban kinds, each with a byte code that fromCode maps back to the constant.
 */
package com.dortarix.game.model.ban;

public enum BanType {

    PLAYER((byte) 0), ACCOUNT((byte) 1), IP_ADDRESS((byte) 2);

    private byte code;

    private BanType(byte code) {
        this.code = code;
    }
    
    /**
     * Scans values() in order, so fromCode(2) gives IP_ADDRESS, while an unmatched byte such as 3
     * throws instead of returning null.
     */
    public static BanType fromCode(byte id) {
        for(BanType t : values()) {
            if(t.code == id)
                return t;
        }
        
        throw new RuntimeException("Could not find " + id);
    }

}
