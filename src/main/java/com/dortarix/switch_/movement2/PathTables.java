/*
 * Builds a new {dx, dy} table on each call, so a caller may change the returned array without
 * affecting later calls. Each table is a short movement: rows that move one way, often a run of
 * zero rows that hold still, then rows that move back. In all five tables each column sums to
 * zero, so a full pass ends where it began. The boolean changes the magnitude used.
 */
package com.dortarix.switch_.movement2;

/**
 * This class contains basic path tables, aka {x, y} offsets to be indexed and iterated through by animated sprites.
 */
public class PathTables {

    public static int[][] shakePath(boolean direction) {
        // true gives −3 and false gives 3. Four rows of the magnitude (x +12 for 3) are followed
        // by 27 still rows and four rows that undo them, 35 rows in all.
        int magnitude = direction ? -3 : 3;
        int[][] shakePath = new int[][]{
            {magnitude, 0}, {magnitude, 0}, {magnitude, 0}, {magnitude, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
            {-magnitude, 0}, {-magnitude, 0}, {-magnitude, 0}, {-magnitude, 0}
        };
        return shakePath;
    }

    public static int[][] hopPath(boolean startLow) {
        // startLow sets the horizontal jump to base_offset, −3, instead of 5. The y column only
        // carries six +1 rows and six −1 rows at the start.
        int base_offset = -3;
        int jump_height = startLow ? base_offset : 5;
        // Zero, so the jump rows move x only.
        int initial_clump = 0;
        int[][] hopPath = new int[][]{
            {0, 1}, {0, 1}, {0, 1}, {0, 1}, {0, 1}, {0, 1}, {0, -1}, {0, -1},
            {0, -1}, {0, -1}, {0, -1}, {0, -1}, {jump_height, initial_clump}, {jump_height, initial_clump}, {jump_height, initial_clump}, {jump_height, initial_clump},
            {jump_height, initial_clump}, {jump_height, initial_clump}, {jump_height, initial_clump}, {jump_height, initial_clump},
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {-jump_height, 0}, {-jump_height, 0}, {-jump_height, 0}, {-jump_height, 0},
            {-jump_height, 0}, {-jump_height, 0}, {-jump_height, 0}, {-jump_height, 0}
        };
        return hopPath;
    }

    public static int[][] zigzagPath(boolean direction) {
        // Unlike shake and wobble, the two directions differ in size: true gives −5 and false
        // gives 3. Eight drift rows are matched by eight closing rows, and the ±8 kicks in between
        // cancel, over 43 rows.
        int magnitude = direction ? -5 : 3;
        int[][] zigzagPath = new int[][]{
            {magnitude, 0}, {magnitude, 0}, {magnitude, 0}, {magnitude, 0}, {magnitude, 0}, {magnitude, 0}, {magnitude, 0}, {magnitude, 0},
            {8, 0}, {-8, 0}, {8, 0}, {0, 0},
            {0, 0}, {0, 0}, {-8, 0}, {8, 0},
            {0, 0}, {0, 0}, {0, 0}, {-8, 0},
            {8, 0}, {0, 0}, {0, 0}, {0, 0},
            {-8, 0}, {8, 0}, {0, 0}, {0, 0},
            {0, 0}, {-8, 0}, {8, 0}, {0, 0},
            {0, 0}, {0, 0}, {-8, 0}, {-magnitude, 0},
            {-magnitude, 0}, {-magnitude, 0}, {-magnitude, 0}, {-magnitude, 0},
            {-magnitude, 0}, {-magnitude, 0}, {-magnitude, 0}
        };
        return zigzagPath;
    }

    public static int[][] wobblePath(boolean invert) {
        // Eight rows: four of the magnitude, then four of its negation.
        int magnitude = invert ? -5 : 5;
        int[][] wobblePath = new int[][]{
            {magnitude, 0}, {magnitude, 0}, {magnitude, 0}, {magnitude, 0},
            {-magnitude, 0}, {-magnitude, 0}, {-magnitude, 0}, {-magnitude, 0}
        };
        return wobblePath;
    }

    public static int[][] spiralPath(boolean invert) {
        // invert gives 4, otherwise −4. The rows move x out, y by +8, x back, two half-magnitude
        // jiggles (integer division gives exactly ±2), then y by −8.
        int magnitude = invert ? 4 : -4;
        int[][] spiralPath = new int[][]{
            {magnitude, 0}, {magnitude, 0}, {magnitude, 0}, {magnitude, 0},
            {0, 2}, {0, 2}, {0, 2}, {0, 2},
            {-magnitude, 0}, {-magnitude, 0}, {-magnitude, 0}, {-magnitude, 0},
            {magnitude / 2, 0}, {-magnitude / 2, 0}, {magnitude / 2, 0}, {-magnitude / 2, 0},
            {0, -2}, {0, -2}, {0, -2}, {0, -2}
        };
        return spiralPath;
    }
}
