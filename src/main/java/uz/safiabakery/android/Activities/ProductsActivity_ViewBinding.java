/*
 * Assigns ProductsActivity's view fields from its layout and clears them on unbind, in the same
 * way as the product screen's binding. Each view is looked up by id in the decor view or in a
 * given source, and the lookup fails on a missing or mistyped view.
 */
package uz.safiabakery.android.Activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.safiabakery.android.R;

public class ProductsActivity_ViewBinding implements Unbinder {
  private ProductsActivity target;

  @UiThread
  public ProductsActivity_ViewBinding(ProductsActivity target) {
    // The decor view covers the content set by setContentView, so this constructor must run after
    // that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductsActivity_ViewBinding(ProductsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", TextView.class);
    target.checkoutBlock = Utils.findRequiredViewAsType(source, R.id.checkoutBlock, "field 'checkoutBlock'", RelativeLayout.class);
    target.checkoutBtn = Utils.findRequiredViewAsType(source, R.id.checkoutBtn, "field 'checkoutBtn'", RelativeLayout.class);
    target.checkoutBtnText = Utils.findRequiredViewAsType(source, R.id.checkoutBtnText, "field 'checkoutBtnText'", TextView.class);
    target.checkoutTotal = Utils.findRequiredViewAsType(source, R.id.checkoutTotal, "field 'checkoutTotal'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ProductsActivity target = this.target;
    // A second unbind throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each reference is nulled so the activity object does not keep the views alive.
    target.toolbar = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.checkoutBlock = null;
    target.checkoutBtn = null;
    target.checkoutBtnText = null;
    target.checkoutTotal = null;
  }
}
