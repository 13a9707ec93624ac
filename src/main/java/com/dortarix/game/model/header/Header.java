package com.dortarix.game.model.header;

/**
 * Plain holder; every field except slot is public and can be reassigned.
 */
public final class Header {

    public byte mode;
    
    public int value;
    
    public byte level;
    
    private short slot;

    public Header(byte mode, int value, byte level, short slot) {
        this.mode = mode;
        this.value = value;
        this.level = level;
        this.slot = slot;
    }
    
}
