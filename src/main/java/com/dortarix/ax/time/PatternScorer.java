package com.dortarix.ax.time;

import java.util.Collection;

/**
 * Scores lines of symbols taken from three cyclic sequences.
 */
public final class PatternScorer {

    // Three cyclic symbol sequences; each gives one column of the 3x3 grid
    public static final byte[][] SEQUENCES = {
        {1, 3, 6, 0, 5, 2, 6, 2, 1, 4, 3, 0, 2, 6, 1, 2, 5, 0, 6, 2, 4},
        {6, 3, 1, 4, 5, 0, 3, 4, 5, 2, 3, 4, 5, 1, 3, 4, 5, 0, 4, 3, 5},
        {5, 3, 2, 6, 5, 3, 2, 5, 6, 3, 2, 5, 6, 3, 0, 1, 6, 5, 3, 2, 6}
    };


    /**
     * Builds a 3x3 grid from the symbols before, at and after the current index of each sequence
     * (wrapping around at both ends) and scores its lines.
     * <br/>
     * Above 0 the middle line is scored, above 1 also the two outer lines, above 2 also both diagonals.
     * The number (0-4) of every line that scores is added to colorsArray.
     *
     * @param timeIndex How many groups of lines are scored.
     * @param curIndices The current index into each of the three sequences.
     * @param colorsArray Receives the numbers of the lines that scored.
     * @return The total points of all scored lines.
     */
    public static short scoreAndCollect(byte timeIndex, byte[] curIndices, Collection<Byte> colorsArray) {
        // A timeIndex of 0 or below scores nothing and returns 0. colorsArray is only added to,
        // never cleared, so entries from earlier calls stay.
        int points = 0;

        byte[][] nodes = new byte[3][3]; // The 3x3 grid being checked from the sequences
        // Sequence index offset left |  middle (main sequence index)   | offset right
        for (int i = 0; i < 3; i++) {
            // Index 0 wraps to the last symbol, so each curIndices[i] must be 0 to length-1
            // (0-20). For example, index 0 of the first sequence gives the column 4, 1, 3.
            if (curIndices[i] == 0) {
                nodes[i][0] = SEQUENCES[i][SEQUENCES[i].length - 1];
            } else {
                nodes[i][0] = SEQUENCES[i][curIndices[i] - 1];
            }
            nodes[i][1] = SEQUENCES[i][curIndices[i]];
            // The last index wraps round to symbol 0.
            if (curIndices[i] == SEQUENCES[i].length - 1) {
                nodes[i][2] = SEQUENCES[i][0];
            } else {
                nodes[i][2] = SEQUENCES[i][curIndices[i] + 1];
            }
        }

        // a-line
        if (timeIndex > 0) {
            // nodes[i] is column i, so this line takes the current symbol of all three sequences.
            int point_a = scoreLine(nodes[0][1], nodes[1][1], nodes[2][1]);
            points += point_a;
			if (point_a > 0) {
				colorsArray.add((byte)0);
			}
        }

        // b-lines
        if (timeIndex > 1) {

            // Row of the preceding symbols. The next call scores the row of following ones.
            int point_b = scoreLine(nodes[0][0], nodes[1][0], nodes[2][0]);
            points += point_b;
            if (point_b > 0) {
                colorsArray.add((byte)1);
            }

            int point_b2 = scoreLine(nodes[0][2], nodes[1][2], nodes[2][2]);
            points += point_b2;
            if (point_b2 > 0) {
                colorsArray.add((byte)2);
            }

        }

        // c,d lines
        if (timeIndex > 2) {

            // Diagonal from the preceding symbol of the first sequence to the following symbol of
            // the third.
            int point_c = scoreLine(nodes[0][0], nodes[1][1], nodes[2][2]);
            points += point_c;
            if (point_c > 0) {
                colorsArray.add((byte)3);
            }

            int point_d = scoreLine(nodes[0][2], nodes[1][1], nodes[2][0]);
            points += point_d;
            if (point_d > 0) {
                colorsArray.add((byte)4);
            }
        }

        // At most five lines of 300 each, 1500 in all, so the cast to short cannot overflow.
        return (short) points;
    }

    private static short scoreLine(byte int0, byte int1, byte int2) {
        // The 6 is kept only for the 4-then-4 case. Every other path sets its own value.
        short points = 6;

        // Triples are tested before the leading-4 rule. 4,4,4 has no triple of its own, so it
        // scores 6.
        if (int0 == 0 && int1 == 0 && int2 == 0) {
            points = 300;
        } else if (int0 == 1 && int1 == 1 && int2 == 1) {
            points = 100;
        } else if (int0 == 2 && int1 == 2 && int2 == 2) {
            points = 15;
        } else if (int0 == 3 && int1 == 3 && int2 == 3) {
            points = 15;
        } else if (int0 == 5 && int1 == 5 && int2 == 5) {
            points = 8;
        } else if (int0 == 6 && int1 == 6 && int2 == 6) {
            points = 8;
        } else if (int0 == 4) { // a leading 4 scores 2, or 6 when the second symbol is also 4
            if (int1 != 4) {
                points = 2;
            }
        } else { // No points for this line.
            points = 0;
        }

        return points;
    }

}
