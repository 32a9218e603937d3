package com.evnobex.wallpaper.uiviews;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evnobex.wallpaper.R;

import java.math.BigInteger;
import java.text.DecimalFormat;

/**
 * Tells how many rolls of wallpaper a wall needs. MainActivity sends the wall's height in cm as
 * "money", its width in cm as "leeja", and the kind of roll as "type" (1 to 3).
 */
public class WPResultActivity extends AppCompatActivity {

    // The standard rolls sold in Korea, by type 1 to 3. Widths and lengths are in cm.
    private static final String[] ROLL_NAMES = {"소폭합지", "광폭합지", "실크벽지"};
    private static final String[] ROLL_SIZES = {"폭 53cm x 길이 12.5m", "폭 93cm x 길이 17.75m", "폭 106cm x 길이 15.6m"};
    /**
     * Indexed by type - 1 like the names. Lengths are in cm, so 12.5 m is 1250.
     */
    private static final long[] ROLL_WIDTHS = {53, 93, 106};
    private static final long[] ROLL_LENGTHS = {1250, 1775, 1560};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_result);

        int type = getIntent().getIntExtra("type", 1);
        // BigInteger throws unless both extras hold decimal digits.
        BigInteger height = new BigInteger(getIntent().getStringExtra("money"));
        BigInteger width = new BigInteger(getIntent().getStringExtra("leeja"));
        BigInteger[] result = calculate(height, width, type);

        DecimalFormat format = new DecimalFormat("###,###,###,###,###,##0");
        ((TextView) findViewById(R.id.resultType)).setText(ROLL_NAMES[type - 1] + " (" + ROLL_SIZES[type - 1] + ")");
        ((TextView) findViewById(R.id.resultWall)).setText("세로 " + format.format(height) + "cm x 가로 " + format.format(width) + "cm");
        ((TextView) findViewById(R.id.resultStrips)).setText(format.format(result[0]) + "폭");
        ((TextView) findViewById(R.id.resultRolls)).setText(format.format(result[1]) + "롤");
    }

    /**
     * Returns the strips the wall takes and the rolls to buy, in that order. A roll longer than
     * the wall is cut into as many whole strips as fit; a wall taller than a roll takes several
     * rolls for each strip.
     */
    static BigInteger[] calculate(BigInteger height, BigInteger width, int type) {
        BigInteger rollWidth = BigInteger.valueOf(ROLL_WIDTHS[type - 1]);
        BigInteger rollLength = BigInteger.valueOf(ROLL_LENGTHS[type - 1]);
        // 400 cm across 53 cm rolls takes 8 strips.
        BigInteger strips = divideRoundingUp(width, rollWidth);
        BigInteger rolls;
        if (height.compareTo(rollLength) <= 0) {
            // Rounded down, as a leftover shorter than the wall is waste: 1250 / 240 = 5 strips a
            // roll, so 8 strips take 2 rolls. Height must be above zero.
            rolls = divideRoundingUp(strips, rollLength.divide(height));
        } else {
            rolls = strips.multiply(divideRoundingUp(height, rollLength));
        }
        return new BigInteger[] {strips, rolls};
    }

    /**
     * Ceiling for a dividend of 0 or more and a positive divisor: (400 + 53 - 1) / 53 = 8.
     */
    private static BigInteger divideRoundingUp(BigInteger dividend, BigInteger divisor) {
        return dividend.add(divisor).subtract(BigInteger.ONE).divide(divisor);
    }
}
