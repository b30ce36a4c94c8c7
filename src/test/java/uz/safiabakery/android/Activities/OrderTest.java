/*
 * Drives checkout on top of AppHarness. checkout() fills the Realm cart and opens CheckoutActivity
 * with a name and phone already typed. mapResult() hands that screen a picked address, and
 * placeOrder() submits it and opens the DoneActivity it starts. Each test then reads what ApiStub
 * recorded in api.orders and what is left in the cart. Validation failures are reported in a fixed
 * order: name first, then address or branch, then payment method.
 */
package uz.safiabakery.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import io.realm.Realm;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import uz.safiabakery.android.AppHarness;
import uz.safiabakery.android.Models.Cart;
import uz.safiabakery.android.R;

/** Checkout, the map point, the order done. */
public class OrderTest extends AppHarness {
    /**
     * Opened on the test thread. The cart rows written through it are the ones the checkout screen
     * totals and sends, as the asserted totals show.
     */
    private final Realm realm = Realm.getDefaultInstance();

    /** The catalogue loaded, the cart holding the given product ids and amounts, checkout open. */
    private CheckoutActivity checkout(Object... cart) throws InterruptedException {
        // The catalogue must be loaded first because the asserted totals come from product prices,
        // not from the cart rows.
        startApp();
        realm.beginTransaction();
        // Arguments come in id and quantity pairs, so ("12", 2, "21", 1) writes two rows. An odd
        // count fails on cart[i + 1], and a non-String id or a non-int amount fails its cast.
        for (int i = 0; i < cart.length; i += 2) {
            Cart row = new Cart();
            row.setId((String) cart[i]);
            row.setQuantity((int) cart[i + 1]);
            // insertOrUpdate replaces a row with the same id, so a repeated id keeps only its last
            // quantity.
            realm.insertOrUpdate(row);
        }
        realm.commitTransaction();
        // The screen is built after the commit so that it can see the committed rows.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        ((EditText) checkout.findViewById(R.id.name)).setText("Aziza");
        ((EditText) checkout.findViewById(R.id.phone)).setText("901234567");
        return checkout;
    }

    /** Taps the address field and answers the map screen it opens with the given result. */
    private static void mapResult(CheckoutActivity checkout, Intent result) {
        // The click records the map screen's intent, but that screen is never built. The result is
        // delivered as if the user had confirmed with RESULT_OK.
        click(checkout.findViewById(R.id.address));
        Intent maps = shadowOf(checkout).getNextStartedActivity();
        shadowOf(checkout).receiveResult(maps, Activity.RESULT_OK, result);
        // Lets the checkout screen handle the result before the caller asserts.
        settle();
    }

    /**
     * Waits until the checkout screen is finishing, which here follows the accepted order, and
     * then builds the DoneActivity it started.
     */
    private DoneActivity placeOrder(CheckoutActivity checkout) throws InterruptedException {
        click(checkout.findViewById(R.id.checkoutBtn));
        waitFor(() -> checkout.isFinishing());
        return next(checkout, DoneActivity.class);
    }

    @Test
    public void cashDeliveryIsCheckedPostedAndClearsTheCart() throws Exception {
        CheckoutActivity checkout = checkout("12", 2, "21", 1);
        // The typed 901234567 is shown with the +998 prefix and spacing, while the posted order
        // carries 998901234567.
        assertEquals("+998 90 123 45 67", ((EditText) checkout.findViewById(R.id.phone)).getText().toString());
        // Worked total: two of product 12 at 5 000 plus one of 21 at 12 000 gives 22 000. The
        // delivery fee is not part of it.
        assertEquals("22 000 сум", text(checkout.findViewById(R.id.checkoutTotal)));
        ((EditText) checkout.findViewById(R.id.name)).setText("");
        click(checkout.findViewById(R.id.checkoutBtn));
        assertEquals("Введите имя", toast());
        ((EditText) checkout.findViewById(R.id.name)).setText("Aziza");
        click(checkout.findViewById(R.id.checkoutBtn));
        assertEquals("Выберите адрес на карте", toast());

        mapResult(checkout, new Intent().putExtra("address", "Amir Temur 1").putExtra("latitude", 41.3).putExtra("longitude", 69.28));
        click(checkout.findViewById(R.id.cash));
        DoneActivity done = placeOrder(checkout);

        assertEquals(1, api.orders.size());
        Map<String, Object> order = api.orders.get(0);
        assertEquals(22000.0, order.get("fullSum"));
        // The fee travels separately as 10 000, so fullSum holds the goods alone.
        assertEquals(10000.0, order.get("delivery_price"));
        assertEquals("CASH", order.get("payment"));
        assertEquals("998901234567", order.get("phone"));
        assertEquals("Amir Temur 1", order.get("address"));
        // A successful order empties the cart table.
        assertEquals(0, realm.where(Cart.class).count());
        assertEquals("Номер заказа\n" + order.get("id"), text(done.findViewById(R.id.number)));
        assertEquals("Спасибо!", text(done.findViewById(R.id.doneBtn)));
        click(done.findViewById(R.id.doneBtn));
        assertTrue(done.isFinishing());
    }

    @Test
    public void rejectedOrderShowsTheMessageAndKeepsTheCart() throws Exception {
        // Product 99 is not in the catalogue, so the order is rejected.
        CheckoutActivity checkout = checkout("99", 1);
        click(checkout.findViewById(R.id.selfServiceBtn));
        click(((RadioGroup) checkout.findViewById(R.id.branchGroup)).getChildAt(0));
        click(checkout.findViewById(R.id.terminal));
        click(checkout.findViewById(R.id.checkoutBtn));
        // The toast appears only after the API answers, hence the wait. Its text is the rejection
        // message passed through.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unknown product or amount", toast());
        // The cart row survives the failure and api.orders stays empty.
        assertEquals(1, realm.where(Cart.class).count());
        assertTrue(api.orders.isEmpty());
    }

    @Test
    public void mapGivesTheCentreWithItsAddressOrCoordinates() throws Exception {
        CheckoutActivity checkout = checkout("12", 1);
        click(checkout.findViewById(R.id.address));
        MapsActivity maps = next(checkout, MapsActivity.class);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Amir Temur 1, Tashkent");
        // This screen's geocoder is set to answer with one address, so the confirmed result names
        // that address rather than coordinates.
        shadowOf(maps.geocoder).setFromLocation(Collections.singletonList(address));
        // Moving the map centre is what picks the point. settle lets the screen react before
        // confirm is pressed.
        maps.map.getController().setCenter(new GeoPoint(41.3, 69.28));
        settle();
        click(maps.findViewById(R.id.confirmBtn));

        Intent result = shadowOf(maps).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        assertEquals("Amir Temur 1, Tashkent", result.getStringExtra("address"));
        assertEquals(41.3, result.getDoubleExtra("latitude", 0), 1e-5);
        assertEquals(69.28, result.getDoubleExtra("longitude", 0), 1e-5);
        // Passing the real result back makes the field show the address and the map card appear.
        mapResult(checkout, result);
        assertEquals("Amir Temur 1, Tashkent", text(checkout.findViewById(R.id.address)));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.mapCard).getVisibility());

        // Reopening centres the map on the earlier pick. The new screen's geocoder was given no
        // address, so the confirmed text falls back to one beginning with the latitude.
        click(checkout.findViewById(R.id.address));
        MapsActivity again = next(checkout, MapsActivity.class);
        assertEquals(41.3, again.map.getMapCenter().getLatitude(), 1e-5);
        click(again.findViewById(R.id.confirmBtn));
        assertTrue(shadowOf(again).getResultIntent().getStringExtra("address").startsWith("41.3"));
    }

    @Test
    public void pickupPaidByPaymeGoesToPayment() throws Exception {
        CheckoutActivity checkout = checkout("21", 2);
        click(checkout.findViewById(R.id.selfServiceBtn));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.branchGroup).getVisibility());
        // With pickup, the branch is checked before the payment method.
        click(checkout.findViewById(R.id.checkoutBtn));
        assertEquals("Выберите филиал", toast());
        // The second branch is sent as terminal_id 102.
        click(((RadioGroup) checkout.findViewById(R.id.branchGroup)).getChildAt(1));
        click(checkout.findViewById(R.id.checkoutBtn));
        assertEquals("Выберите способ оплаты", toast());
        click(checkout.findViewById(R.id.payme));
        DoneActivity done = placeOrder(checkout);

        Map<String, Object> order = api.orders.get(0);
        assertEquals("102", order.get("terminal_id"));
        assertEquals(true, order.get("is_self_service"));
        assertEquals(0.0, order.get("delivery_price"));
        // Payme turns the done button into a payment link: an ACTION_VIEW intent for api.url() +
        // "pay/" + the order id.
        assertEquals("Перейти к оплате", text(done.findViewById(R.id.doneBtn)));
        click(done.findViewById(R.id.doneBtn));
        Intent payment = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertEquals(api.url() + "pay/" + order.get("id"), payment.getDataString());
        click(done.findViewById(R.id.detailBtn));
        assertEquals(OrdersActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
