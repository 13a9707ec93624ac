/*
 * Character creation outcomes, each with an int status and an error code; SUCCESS alone has 0 for
 * both, and BAD_REGION shares 2103 with DATABASE_ERROR.
 */
package com.dortarix.game.state.result;

public enum CreateCharacterResult {
    SUCCESS,
    ACCOUNT_FULL(1, 2100),
    NAME_ERROR(2, 2101),
    NAME_EXISTS(3, 2102),
    DATABASE_ERROR(4, 2103),
    BAD_GENDER(5, 2104),
    BAD_COLOR(6, 2105),
    INVALID_RIVAL_NAME(7, 2106),
    INVALID_APPEARANCE(8, 2107),
    BAD_REGION(9, 2103),
    ;

    private final int value;
    public final int errorCode;

    CreateCharacterResult() {
        this(0, 0);
    }

    CreateCharacterResult(int value, int errorCode) {
        this.value = value;
        this.errorCode = errorCode;
    }

    /**
     * Scans every constant in declaration order; the ten statuses 0-9 are distinct, so at most one
     * matches.
     */
    public static CreateCharacterResult fromValue(int value) {
        for(CreateCharacterResult cr : values())
            if(cr.value == value)
                return cr;
        // Any value outside 0-9, such as 10, ends here.
        throw new RuntimeException("No Creation Response " + value);
    }
}
