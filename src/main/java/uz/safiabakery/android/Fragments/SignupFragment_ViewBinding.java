/*
 * Fills SignupFragment's @BindView fields from a view tree and clears them on unbind.
 * ButterKnife.bind in onCreateView reaches this class by name, so its field names must match the
 * fragment's.
 */
package uz.safiabakery.android.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.pinball83.maskededittext.MaskedEditText;

import uz.safiabakery.android.R;

/**
 * Binds SignupFragment's phone, code, name and button views by id. unbind clears them again.
 */
public class SignupFragment_ViewBinding implements Unbinder {
  private SignupFragment target;

  public SignupFragment_ViewBinding(SignupFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view isn't of the stated type, with the field
    // name in the message.
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEditText'", MaskedEditText.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeEditText'", EditText.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", EditText.class);
    target.signupBtn = Utils.findRequiredViewAsType(source, R.id.signupBtn, "field 'signupBtn'", Button.class);
  }

  @Override
  public void unbind() {
    SignupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a second unbind throws.
    this.target = null;

    target.phoneEditText = null;
    target.codeEditText = null;
    target.nameEditText = null;
    target.signupBtn = null;
  }
}
