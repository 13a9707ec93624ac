package com.dortarix.game.model.ban;

/**
 * Immutable holder: every field is final and set only here.
 */
public final class Note {

    public final String name;
    
    public final int rank;
    
    private final String detail;

    public Note(String name, int rank, String detail) {
        this.name = name;
        this.rank = rank;
        this.detail = detail;
    }
    
}
