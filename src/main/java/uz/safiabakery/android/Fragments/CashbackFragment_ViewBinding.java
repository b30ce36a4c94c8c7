/*
 * Ties a CashbackFragment to one inflated view tree. The constructor fills the fragment's fields
 * from that tree, and unbind releases them. It can be unbound only once, because a second call
 * finds target null and throws.
 */
package uz.safiabakery.android.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.safiabakery.android.R;

/**
 * Binds CashbackFragment's card and info blocks by id. unbind clears them again.
 */
public class CashbackFragment_ViewBinding implements Unbinder {
  private CashbackFragment target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing or the view has another type, and
   * names the field in the message, so a layout lacking any of these five ids fails here rather
   * than later with a null field.
   */
  public CashbackFragment_ViewBinding(CashbackFragment target, View source) {
    this.target = target;

    target.cardBlock = Utils.findRequiredViewAsType(source, R.id.cardBlock, "field 'cardBlock'", RelativeLayout.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balanceTextView'", TextView.class);
    target.barCodeView = Utils.findRequiredViewAsType(source, R.id.barCodeView, "field 'barCodeView'", ImageView.class);
    target.infoBlock = Utils.findRequiredViewAsType(source, R.id.infoBlock, "field 'infoBlock'", RelativeLayout.class);
    target.enterBtn = Utils.findRequiredViewAsType(source, R.id.enterBtn, "field 'enterBtn'", Button.class);
  }

  @Override
  public void unbind() {
    CashbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw instead of nulling the
    // fields again.
    this.target = null;

    target.cardBlock = null;
    target.balanceTextView = null;
    target.barCodeView = null;
    target.infoBlock = null;
    target.enterBtn = null;
  }
}
