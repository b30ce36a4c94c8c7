/*
 * Connects SigninFragment's phone, code and button fields to views found by id in the inflated
 * layout. Each view's type is checked, and the field is named in the error when a view is missing
 * or of the wrong type. unbind clears those fields and the stored target, so calling it twice
 * throws IllegalStateException.
 */
package uz.safiabakery.android.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.pinball83.maskededittext.MaskedEditText;

import uz.safiabakery.android.R;

public class SigninFragment_ViewBinding implements Unbinder {
  private SigninFragment target;

  public SigninFragment_ViewBinding(SigninFragment target, View source) {
    this.target = target;

    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEditText'", MaskedEditText.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeEditText'", EditText.class);
    target.authBtn = Utils.findRequiredViewAsType(source, R.id.authBtn, "field 'authBtn'", Button.class);
  }

  @Override
  public void unbind() {
    SigninFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEditText = null;
    target.codeEditText = null;
    target.authBtn = null;
  }
}
