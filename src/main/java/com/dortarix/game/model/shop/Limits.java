/*
 * Shared numeric limits kept in public static fields that are not final, so any code can reassign
 * them at run time.
 */
package com.dortarix.game.model.shop;

public final class Limits {

    public static int LIMIT_LOW = 1500;

    public static int LIMIT_MID = 2500;

    public static int LIMIT_LOW_MID = 1250;

    public static int LIMIT_HIGH = 4000;

    public static int LIMIT_MAX = 5000;

    public static int LIMIT_SHORT = 1300;

    public static int LIMIT_LONG = 3000;

}
