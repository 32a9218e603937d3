/*
 * Checks WPResultActivity.calculate directly as plain JUnit, with no Android runtime, by joining
 * its strip and roll counts into one string.
 */
package com.evnobex.wallpaper.uiviews;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigInteger;

public class WPResultActivityTest {

    private static String rolls(long height, long width, int type) {
        BigInteger[] result = WPResultActivity.calculate(BigInteger.valueOf(height), BigInteger.valueOf(width), type);
        return result[0] + " strips, " + result[1] + " rolls";
    }

    @Test
    public void aRollCutIntoStripsCoversTheWall() {
        // For 240 by 400 cm: type 2 gives ceil(400/93)=5 strips with 7 per roll, so 1 roll; type 3
        // gives 4 strips with 6 per roll, so 1 roll.
        assertEquals("8 strips, 2 rolls", rolls(240, 400, 1));
        assertEquals("5 strips, 1 rolls", rolls(240, 400, 2));
        assertEquals("4 strips, 1 rolls", rolls(240, 400, 3));
    }

    @Test
    public void aWallTallerThanARollTakesRollsForEachStrip() {
        // ceil(100/53)=2 strips, each needing ceil(2000/1250)=2 rolls, makes 4 rolls.
        assertEquals("2 strips, 4 rolls", rolls(2000, 100, 1));
    }
}
