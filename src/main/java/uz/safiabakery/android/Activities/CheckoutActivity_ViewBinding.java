/*
 * Fills the checkout activity's view fields by resource id and later clears them. Each field is
 * looked up in the given root view and cast to its declared type. The one-argument constructor
 * uses the activity's decor view as that root. unbind drops the activity reference first and then
 * nulls every field, so a second unbind fails.
 */
package uz.safiabakery.android.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.pinball83.maskededittext.MaskedEditText;

import uz.safiabakery.android.R;

public class CheckoutActivity_ViewBinding implements Unbinder {
  private CheckoutActivity target;

  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    // The decor view is the window's top view, so every view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public CheckoutActivity_ViewBinding(CheckoutActivity target, View source) {
    this.target = target;

    // A required lookup throws when the id is absent or the view has another type, and the quoted
    // field name appears in that error. Binding therefore either fills every field or fails during
    // onCreate.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.deliveryBtn = Utils.findRequiredViewAsType(source, R.id.deliveryBtn, "field 'deliveryBtn'", Button.class);
    target.selfServiceBtn = Utils.findRequiredViewAsType(source, R.id.selfServiceBtn, "field 'selfServiceBtn'", Button.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", EditText.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", MaskedEditText.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressView'", EditText.class);
    target.mapCard = Utils.findRequiredViewAsType(source, R.id.mapCard, "field 'mapCard'", CardView.class);
    target.mapImageView = Utils.findRequiredViewAsType(source, R.id.mapImageView, "field 'mapImageView'", ImageView.class);
    target.pointView = Utils.findRequiredViewAsType(source, R.id.point, "field 'pointView'", TextView.class);
    target.branchTitle = Utils.findRequiredViewAsType(source, R.id.branchTitle, "field 'branchTitle'", TextView.class);
    target.branchGroup = Utils.findRequiredViewAsType(source, R.id.branchGroup, "field 'branchGroup'", RadioGroup.class);
    target.paymentTypeView = Utils.findRequiredViewAsType(source, R.id.paymentType, "field 'paymentTypeView'", RadioGroup.class);
    target.terminalView = Utils.findRequiredViewAsType(source, R.id.terminal, "field 'terminalView'", RadioButton.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentView'", EditText.class);
    target.checkoutBtn = Utils.findRequiredViewAsType(source, R.id.checkoutBtn, "field 'checkoutBtn'", RelativeLayout.class);
    target.checkoutBtnText = Utils.findRequiredViewAsType(source, R.id.checkoutBtnText, "field 'checkoutBtnText'", TextView.class);
    target.checkoutTotal = Utils.findRequiredViewAsType(source, R.id.checkoutTotal, "field 'checkoutTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckoutActivity target = this.target;
    // target is nulled before the fields are cleared, so a second call reaches this check and
    // throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; later code that reads them
    // must check for null, as showMapImage does for the map image.
    target.toolbar = null;
    target.deliveryBtn = null;
    target.selfServiceBtn = null;
    target.nameView = null;
    target.phoneView = null;
    target.addressView = null;
    target.mapCard = null;
    target.mapImageView = null;
    target.pointView = null;
    target.branchTitle = null;
    target.branchGroup = null;
    target.paymentTypeView = null;
    target.terminalView = null;
    target.commentView = null;
    target.checkoutBtn = null;
    target.checkoutBtnText = null;
    target.checkoutTotal = null;
  }
}
