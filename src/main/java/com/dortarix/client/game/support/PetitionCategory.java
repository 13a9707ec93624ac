/*
 * Petition categories with a byte code, a display label and a priority byte; toString returns the
 * label.
 */
package com.dortarix.client.game.support;

public enum PetitionCategory {
    DONATION_ISSUE((byte) 0, "Donation Issue", (byte) 5),
    NAME_VIOLATION((byte) 1, "Illegal Name", (byte) 1),
    MISSING_CONTENT((byte) 2, "Missing Content", (byte) 1),
    BUG_REPORT((byte) 3, "Report a Bug", (byte) 1),
    PLAYER_REPORT((byte) 4, "Report a Player", (byte) 1),
    TECH_ISSUE((byte) 5, "Technical Issue", (byte) 1),
    DUMMY_1((byte) 6, "Gameplay Inquiry", (byte) 100);

    public byte code;
    /**
     * Values used are 1 for most categories, 5 for DONATION_ISSUE and 100 for DUMMY_1.
     */
    private byte priority;
    public String label;

    PetitionCategory(byte code, String label, byte priority) {
        this.code = code;
        this.label = label;
        this.priority = priority;
    }

    public static PetitionCategory fromCode(byte code) {
        PetitionCategory[] categories;
        // Linear scan: code 6 gives DUMMY_1, while an unmatched code such as 9 falls back to
        // TECH_ISSUE rather than the first constant.
        int count = (categories = values()).length;

        for (int i = 0; i < count; i++) {
            PetitionCategory cat;
            if ((cat = categories[i]).code == code) {
                return cat;
            }
        }

        return TECH_ISSUE;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
