/*
 * Holds one ban record: a timestamp, a BanType source, an amount and count, a reason, and a text
 * that is shortened when it is built.
 */
package com.dortarix.game.model.ban;

public final class BanEntry {

    private int timestamp;
    
    public final BanType source;
    
    public int amount;
    
    public int count;
    
    public String text;
    
    private String reason;

    public BanEntry(int timestamp, BanType source, int amount, int count,
            String text, String reason) {
        this.timestamp = timestamp;
        this.source = source;
        this.amount = amount;
        this.count = count;
        // text must not be null; anything over 100 characters keeps only its first 99, so a
        // 150-character text is stored as 99.
        this.text = text.length() > 100 ? text.substring(0, 99) : text;
        this.reason = reason;
    }
    
}
