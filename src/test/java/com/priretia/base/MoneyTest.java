/*
 * Checks RxDataTool's decimal arithmetic, lenient parsing and number formats, and the price
 * strings and size spans that PriceUtils builds. The numeric assertions use a delta of 0, so any
 * binary rounding error fails.
 */
package com.priretia.base;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.RxDataTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Money arithmetic (RxDataTool) and the price strings the screens show (PriceUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Test
    public void arithmeticIsDecimalExact() {
        // Plain double addition gives 0.30000000000000004 here; the delta of 0 demands the exact
        // decimal result.
        assertEquals(0.3, RxDataTool.add(0.1, 0.2), 0);
        assertEquals(0.1, RxDataTool.sub(1.0, 0.9), 0);
        assertEquals(3.3, RxDataTool.mul(1.1, 3), 0);
    }

    @Test
    public void divisionRoundsHalfUpToScaleAndGivesZeroForZeroDivisor() {
        // 2/3 at scale 2 rounds half up to 0.67.
        assertEquals(0.67, RxDataTool.div(2, 3, 2), 0);
        // A zero divisor returns 0 instead of throwing.
        assertEquals(0, RxDataTool.div(5, 0, 2), 0);
    }

    @Test
    public void numberTextsAndLenientParsing() {
        // The text null parses to 0, and surrounding spaces are trimmed.
        assertEquals(0, RxDataTool.stringToDouble("null"), 0);
        assertEquals(12.5, RxDataTool.stringToDouble(" 12.5 "), 0);
        // A decimal text is accepted and truncated toward zero, 12.9 to 12.
        assertEquals(12, RxDataTool.stringToInt("12.9"));
        // Below 10000 the number is unchanged; 12345 becomes 1.2万 with one decimal.
        assertEquals("9999", RxDataTool.getTenThousandOfANumber(9999));
        assertEquals("1.2万", RxDataTool.getTenThousandOfANumber(12345));
        assertEquals("12,345", RxDataTool.getThousandOfANumber(12345));
        // Keeps the first three and the last four digits and masks the middle four.
        assertEquals("138****0001", RxDataTool.hideMobilePhone4("13800000001"));
        // Spaces are removed first, then the digits are regrouped in fours: 13 digits give three
        // groups and a lone 7.
        assertEquals("6222 0212 3456 7", RxDataTool.formatCardSeparate4("622202123 4567"));
    }

    @Test
    public void priceTextsKeepTwoDecimalsOrTrimZeros() {
        // Always two decimals. 1.005 rounds up to 1.01, so the rounding follows the decimal
        // digits, not the binary value just below 1.005.
        assertEquals("12.50", PriceUtils.decimalTwo(12.5));
        assertEquals("1.01", PriceUtils.decimalTwo(1.005));
        // Trailing zeros and a bare point are dropped after rounding to two places, so 0.001
        // becomes 0.
        assertEquals("12.5", PriceUtils.decimalTwoTrans(12.50));
        assertEquals("100", PriceUtils.decimalTwoTrans(100));
        assertEquals("0", PriceUtils.decimalTwoTrans(0.001));
    }

    @Test
    public void cartPriceEnlargesTheYuanPartCouponPriceTheRest() {
        // Two decimals are filled in and the ￥ sign is added; only the integer part 12 gets the
        // given size, 30.
        SpannableString cart = PriceUtils.decimalCartPrice("12.5", 30);
        assertEquals("￥12.50", cart.toString());
        AbsoluteSizeSpan[] cartSpans = cart.getSpans(0, cart.length(), AbsoluteSizeSpan.class);
        assertEquals(1, cartSpans.length);
        assertEquals("12", span(cart, cartSpans[0]));
        assertEquals(30, cartSpans[0].getSize());

        // This is the opposite split: ￥ and the .00 fraction carry size spans, while the 8 keeps
        // the text's default size.
        SpannableString coupon = PriceUtils.decimalCouponPrice(8, 20);
        assertEquals("￥8.00", coupon.toString());
        AbsoluteSizeSpan[] couponSpans = coupon.getSpans(0, coupon.length(), AbsoluteSizeSpan.class);
        assertEquals(2, couponSpans.length);
        assertEquals("￥", span(coupon, couponSpans[0]));
        assertEquals(".00", span(coupon, couponSpans[1]));
    }

    /**
     * Returns the text that a span covers.
     */
    private static String span(SpannableString text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
