/*
 * Covers browsing and the cart. startApp() loads the catalogue, openGroup() opens a group's
 * ProductsActivity, and the tests change quantities from the list, from the product screen and
 * from CartActivity. Quantities are read straight from Realm through quantity(), and prices
 * through the rendered totals. The assertions imply prices of 5 000 for product 12, 8 000 for
 * product 11 and 12 000 for the group's third product.
 */
package uz.safiabakery.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import uz.safiabakery.android.Activities.CartActivity;
import uz.safiabakery.android.Activities.CheckoutActivity;
import uz.safiabakery.android.Activities.MainActivity;
import uz.safiabakery.android.Activities.ProductActivity;
import uz.safiabakery.android.Activities.ProductsActivity;
import uz.safiabakery.android.Fragments.CatalogFragment;
import uz.safiabakery.android.Models.Branches;
import uz.safiabakery.android.Models.Cart;
import uz.safiabakery.android.Models.Products;

/** The start, a group's products, the cart from the list and from one product, the cart screen. */
public class CatalogueTest extends AppHarness {
    private final Realm realm = Realm.getDefaultInstance();

    private ProductsActivity openGroup(int position) throws InterruptedException {
        MainActivity main = startApp();
        // row() needs the group row to be laid out. next() builds the ProductsActivity that the
        // click started.
        click(row(main.findViewById(R.id.recycler_view), position));
        return next(main, ProductsActivity.class);
    }

    private long quantity(String id) {
        Cart cart = realm.where(Cart.class).equalTo("id", id).findFirst();
        // A missing row reads as 0, so a product removed from the cart looks the same as one never
        // added.
        return cart == null ? 0 : cart.getQuantity();
    }

    @Test
    public void startShowsTabsAndLoadsTheCatalogue() throws Exception {
        MainActivity main = startApp();

        assertEquals("Каталог", main.getSupportActionBar().getTitle());
        assertEquals(3, main.bottomNavigationView.getMenu().size());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CatalogFragment);
        RecyclerView groups = main.findViewById(R.id.recycler_view);
        assertEquals("Хлеб", text(row(groups, 0).findViewById(R.id.nameView)));
        assertEquals("Торты", text(row(groups, 2).findViewById(R.id.nameView)));
        // Loading also stores 5 products and 3 branches in Realm.
        assertEquals(5, realm.where(Products.class).count());
        assertEquals(3, realm.where(Branches.class).count());
    }

    @Test
    public void groupListsItsProductsByPositionOrTheEmptyText() throws Exception {
        ProductsActivity products = openGroup(0);
        RecyclerView list = products.findViewById(R.id.recycler_view);
        assertEquals("Хлеб", products.getSupportActionBar().getTitle());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Лепёшка", text(row(list, 0).findViewById(R.id.title)));
        assertEquals("Багет", text(row(list, 1).findViewById(R.id.title)));
        assertEquals("8 000", text(row(list, 1).findViewById(R.id.price)));

        Intent cakes = new Intent(products, ProductsActivity.class).putExtra("id", "3");
        // Built straight from an intent. A group with no products shows the empty text in place of
        // the list.
        ProductsActivity empty = Robolectric.buildActivity(ProductsActivity.class, cakes).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_view).getVisibility());

        Intent unknown = new Intent(products, ProductsActivity.class).putExtra("id", "99");
        // An id that matches no group makes the screen finish during create.
        assertTrue(Robolectric.buildActivity(ProductsActivity.class, unknown).create().get().isFinishing());
    }

    @Test
    public void listAddsPlusesAndMinusesWithTheCheckoutBar() throws Exception {
        ProductsActivity products = openGroup(0);
        RecyclerView list = products.findViewById(R.id.recycler_view);
        // The checkout bar stays hidden while the cart is empty.
        assertEquals(View.GONE, products.findViewById(R.id.checkoutBlock).getVisibility());

        click(row(list, 0).findViewById(R.id.addToCart));
        click(row(list, 1).findViewById(R.id.addToCart));
        click(row(list, 0).findViewById(R.id.plus));
        assertEquals(2, quantity("12"));
        assertEquals("2", text(row(list, 0).findViewById(R.id.quantity)));
        // Worked total: 2 × 5 000 for product 12 plus 1 × 8 000 for product 11 gives 18 000.
        assertEquals("18 000 сум", text(products.findViewById(R.id.checkoutTotal)));

        // One minus from a quantity of 1 deletes product 11's row rather than leaving 0. The row
        // shows its add button again and the total drops to 10 000.
        click(row(list, 1).findViewById(R.id.minus));
        assertEquals(0, quantity("11"));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.addToCart).getVisibility());
        assertEquals("10 000 сум", text(products.findViewById(R.id.checkoutTotal)));

        click(products.findViewById(R.id.checkoutBtn));
        assertEquals(CartActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productScreenChangesQuantityAndFavourite() throws Exception {
        ProductsActivity products = openGroup(0);
        click(row(products.findViewById(R.id.recycler_view), 1));
        // The controller is kept so that the product screen can be stopped now and resumed later.
        ActivityController<ProductActivity> screen = Robolectric.buildActivity(ProductActivity.class, shadowOf(products).getNextStartedActivity()).setup();
        ProductActivity product = screen.get();
        assertEquals("Багет", text(product.findViewById(R.id.name)));

        click(product.findViewById(R.id.addToCart));
        click(product.findViewById(R.id.plus));
        click(product.findViewById(R.id.plus));
        // Add gives 1 and two pluses give 3, so the total is 3 × 8 000 = 24 000.
        assertEquals(3, quantity("11"));
        assertEquals("3", text(product.findViewById(R.id.quantity)));
        assertEquals("24 000 сум", text(product.findViewById(R.id.checkoutTotal)));

        // The favourite button toggles. The first tap adds, the second removes, and each shows its
        // own toast.
        click(product.findViewById(R.id.favoriteBtn));
        assertEquals("Добавлено в избранное", toast());
        click(product.findViewById(R.id.favoriteBtn));
        assertEquals("Удалено из избранного", toast());

        click(product.findViewById(R.id.checkoutBtn));
        // Pausing and stopping copy the act of leaving for the cart screen, so the later restart
        // runs the resume path.
        screen.pause().stop();
        CartActivity cart = next(product, CartActivity.class);
        // Three minuses take product 11 from 3 to 0 and delete its row.
        for (int i = 0; i < 3; i++) click(row(cart.findViewById(R.id.recycler_view), 0).findViewById(R.id.minus));
        cart.onBackPressed();
        // After resuming, the screen reflects the change made elsewhere: the add button is back,
        // the controls are hidden, and a new add starts again from 1.
        screen.restart().start().resume();
        assertEquals(View.VISIBLE, product.findViewById(R.id.addToCart).getVisibility());
        assertEquals(View.GONE, product.findViewById(R.id.controls).getVisibility());
        click(product.findViewById(R.id.addToCart));
        assertEquals(1, quantity("11"));
    }

    @Test
    public void cartShowsRowsTotalAndDropsARowAtZero() throws Exception {
        ProductsActivity products = openGroup(0);
        RecyclerView list = products.findViewById(R.id.recycler_view);
        click(row(list, 0).findViewById(R.id.addToCart));
        click(row(list, 2).findViewById(R.id.addToCart));
        click(row(list, 2).findViewById(R.id.plus));
        // A cart row whose id matches no product. It is listed with an empty title and adds
        // nothing to the total.
        Cart gone = new Cart();
        gone.setId("no-longer-in-the-catalogue");
        gone.setQuantity(1);
        realm.insertOrUpdate(gone);
        click(products.findViewById(R.id.checkoutBtn));
        CartActivity cart = next(products, CartActivity.class);

        RecyclerView rows = cart.findViewById(R.id.recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        // 5 000 for product 12 plus 2 × 12 000 for the third product gives 29 000. The unknown row
        // adds 0.
        assertEquals("29 000 сум", text(cart.findViewById(R.id.checkoutTotal)));
        assertEquals("", text(row(rows, 2).findViewById(R.id.title)));
        // Its minus from a quantity of 1 removes it, leaving 2 rows.
        click(row(rows, 2).findViewById(R.id.minus));
        assertEquals(2, rows.getAdapter().getItemCount());

        // Removing product 12 leaves only Чиабатта, at 2 × 12 000 = 24 000.
        click(row(rows, 0).findViewById(R.id.minus));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Чиабатта", text(row(rows, 0).findViewById(R.id.title)));
        assertEquals("24 000 сум", text(cart.findViewById(R.id.checkoutTotal)));

        click(cart.findViewById(R.id.checkoutBtn));
        assertEquals(CheckoutActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // Two more minuses take the last row from 2 to 0. With no rows, the empty text shows and
        // the checkout block hides.
        click(row(rows, 0).findViewById(R.id.minus));
        click(row(rows, 0).findViewById(R.id.minus));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.checkoutBlock).getVisibility());
    }
}
