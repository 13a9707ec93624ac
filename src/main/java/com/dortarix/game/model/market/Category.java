/*
 * Three market categories, each with a byte code and a shared flag, plus a reverse lookup by code.
 */
package com.dortarix.game.model.market;

public enum Category {

    MONSTER(0, true), ITEM(1, true), OWN_LISTINGS(2, false);
    
    public final byte code;
    
    private final boolean shared;
    
    private Category(int code, boolean shared) {
        this.code = (byte) code;
        this.shared = shared;
    }
    
    public static Category fromCode(int code) {
        // Any code outside 0 to 2 yields null rather than throwing, so callers must check the
        // result.
        return code == 0 ? MONSTER : code == 1 ? ITEM : code == 2 ? OWN_LISTINGS : null; 
    }
    
}
