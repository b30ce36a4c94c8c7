/*
 * Checks how AndroidUtilities turns raw values into the texts the screens show: price rounding and
 * grouping, date reformatting, and order type and state names, first in the starting locale and
 * then in English.
 */
package uz.safiabakery.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uz.safiabakery.android.Utils.AndroidUtilities;

/** The texts the lists rest on: prices, dates, order types and states. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void pricesDatesTypesAndStates() {
        // The fraction is rounded to a whole sum and the thousands are split by spaces, so
        // 1234499.6 shows as 1 234 500.
        assertEquals("1 234 500", AndroidUtilities.getFormattedPrice(1234499.6));
        assertEquals("0", AndroidUtilities.getFormattedPrice(0));
        // Seconds are dropped, not rounded: 09:05:59 shows as 09:05.
        assertEquals("18.12.2026 09:05", AndroidUtilities.getFormattedDateTime("2026-12-18 09:05:59"));
        assertEquals("18.12.2026", AndroidUtilities.getFormattedDate("2026-12-18 23:59:00"));
        // Text that does not parse as a date comes back unchanged, null stays null, and an unknown
        // state name also passes through as it is.
        assertEquals("yesterday", AndroidUtilities.getFormattedDate("yesterday"));
        assertEquals(null, AndroidUtilities.getFormattedDateTime(null));
        assertEquals("Доставка", AndroidUtilities.getTypeString(false));
        assertEquals("Отменён", AndroidUtilities.getStateString("cancelled"));
        assertEquals("baking", AndroidUtilities.getStateString("baking"));

        // The assertions above run in the starting locale; after this switch the order type reads
        // in English.
        Application.localeManager.setNewLocale(Application.getInstance(), "en");
        assertEquals("Pickup", AndroidUtilities.getTypeString(true));
    }
}
