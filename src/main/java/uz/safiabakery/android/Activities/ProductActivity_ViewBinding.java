/*
 * Connects ProductActivity's annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each id in the given source view and assigns the matching field. unbind
 * nulls every field that was set.
 */
package uz.safiabakery.android.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.SquareImageView;

public class ProductActivity_ViewBinding implements Unbinder {
  private ProductActivity target;

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target) {
    // Uses the decor view so the lookup covers the whole content set by setContentView; it must
    // therefore run after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when an id is missing or the
    // view has another type. A layout change therefore surfaces here rather than later as a null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SquareImageView.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.favoriteBtn, "field 'favoriteBtn'", ImageButton.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.addToCart = Utils.findRequiredViewAsType(source, R.id.addToCart, "field 'addToCart'", ImageButton.class);
    target.controls = Utils.findRequiredViewAsType(source, R.id.controls, "field 'controls'", LinearLayout.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", Button.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", Button.class);
    target.checkoutBlock = Utils.findRequiredViewAsType(source, R.id.checkoutBlock, "field 'checkoutBlock'", RelativeLayout.class);
    target.checkoutBtn = Utils.findRequiredViewAsType(source, R.id.checkoutBtn, "field 'checkoutBtn'", RelativeLayout.class);
    target.checkoutBtnText = Utils.findRequiredViewAsType(source, R.id.checkoutBtnText, "field 'checkoutBtnText'", TextView.class);
    target.checkoutTotal = Utils.findRequiredViewAsType(source, R.id.checkoutTotal, "field 'checkoutTotal'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ProductActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even if the activity object is
    // still held somewhere.
    target.toolbar = null;
    target.image = null;
    target.favoriteBtn = null;
    target.name = null;
    target.description = null;
    target.price = null;
    target.addToCart = null;
    target.controls = null;
    target.plus = null;
    target.quantity = null;
    target.minus = null;
    target.checkoutBlock = null;
    target.checkoutBtn = null;
    target.checkoutBtnText = null;
    target.checkoutTotal = null;
  }
}
