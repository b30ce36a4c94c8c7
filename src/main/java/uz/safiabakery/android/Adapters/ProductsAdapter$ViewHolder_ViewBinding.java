/*
 * Connects a ProductsAdapter.ViewHolder to its row layout. The constructor looks up each view by
 * resource id in the source view and stores it in the matching holder field, and unbind later sets
 * those same fields to null. Utils.findRequiredViewAsType fails if an id is absent or the view has
 * a different type, so the row layout must contain all nine ids with the expected view classes.
 * unbind can succeed only once per binding object.
 */
package uz.safiabakery.android.Adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.SquareImageView;

public class ProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in; unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private ProductsAdapter.ViewHolder target;

  public ProductsAdapter$ViewHolder_ViewBinding(ProductsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SquareImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.addToCart = Utils.findRequiredViewAsType(source, R.id.addToCart, "field 'addToCart'", ImageButton.class);
    target.controls = Utils.findRequiredViewAsType(source, R.id.controls, "field 'controls'", LinearLayout.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", Button.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", Button.class);
  }

  @Override
  public void unbind() {
    ProductsAdapter.ViewHolder target = this.target;
    // A second call finds target already cleared and throws instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.description = null;
    target.price = null;
    target.addToCart = null;
    target.controls = null;
    target.plus = null;
    target.quantity = null;
    target.minus = null;
  }
}
