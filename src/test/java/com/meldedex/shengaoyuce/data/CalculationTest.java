/*
 * Plain JUnit tests, with no Android runtime, of CalData's two investment calculations and of the
 * round trips of MyUtil's date and number formatting.
 */
package com.meldedex.shengaoyuce.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meldedex.shengaoyuce.model.nianhualilv.CalData;
import com.meldedex.shengaoyuce.utils.MyUtil;

import org.junit.Test;

public class CalculationTest {

    /** Rate calculator: end amount gives profit, total and annual rate; interest calculator: annual rate gives profit and end amount. */
    @Test
    public void calDataBothCalculations() {
        // 2024-01-01 to 2024-04-10 is 31 + 29 (leap February) + 31 + 9 = 100 days. 10000 growing
        // to 10500 gives a profit of 500, a 5% total rate, and 5 × 365 / 100 = 18.25% a year.
        CalData rate = new CalData(1, "2024-01-01", "2024-04-10", 10000d, 10500d, 0d);
        assertEquals(100L, (long) rate.getDays());
        assertEquals(500d, rate.getProfit(), 0);
        assertEquals(5d, rate.getTotalReturnRate(), 0);
        assertEquals(18.25d, rate.getAnnualRate(), 0);
        // Type 2 works from the rate: 10000 × 3.65% / 365 × 100 days = 100 profit, so the end
        // amount is 10100 and the total rate 1%.
        CalData interest = new CalData(2, "2024-01-01", "2024-04-10", 10000d, 0d, 3.65d);
        assertEquals(100d, interest.getProfit(), 0);
        assertEquals(10100d, interest.getEndAmount(), 0);
        assertEquals(1d, interest.getTotalReturnRate(), 0);
    }

    /** Dates and numbers written by MyUtil read back to the same value. */
    @Test
    public void myUtilRoundTrips() {
        Long t = MyUtil.toTimestamp("2024-03-05", "08:07");
        assertEquals("2024-03-05 08:07", MyUtil.formatDateTime(t));
        // formatTime leaves out the seconds, so ":00" is appended, and the time must still parse
        // back to the same timestamp.
        assertEquals(t, MyUtil.toTimestamp(MyUtil.formatDate(t), MyUtil.formatTime(t) + ":00"));
        // A date with slashes does not parse, and null comes back instead of an exception.
        assertNull(MyUtil.toTimestamp("2024/03/05", "08:07"));

        // Surrounding spaces are trimmed and the value is padded to two decimals.
        assertEquals("1234.50", MyUtil.formatMoney(" 1234.5 "));
        assertEquals("1234.50", MyUtil.formatMoney(Double.valueOf(MyUtil.formatMoney(1234.5))));
        // Large values must print in plain digits, not in exponent form.
        assertEquals("100000000.00", MyUtil.formatMoney(1e8));
        // 1.005 is expected to round up to 1.01.
        assertEquals("1.01", MyUtil.formatMoney(1.005));
        // floatToString drops a trailing ".0", rounds to at most two decimals (65.567 to 65.57)
        // and keeps 12345678 out of exponent form.
        assertEquals("170", MyUtil.floatToString(170f));
        assertEquals(65.57f, Float.valueOf(MyUtil.floatToString(65.567f)), 0);
        assertEquals("12345678", MyUtil.floatToString(12345678f));
    }
}
