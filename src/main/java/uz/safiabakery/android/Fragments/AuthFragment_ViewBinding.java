/*
 * Binds AuthFragment's phone field and send button to views found by id in the fragment's layout.
 * unbind clears both fields once; a second unbind throws IllegalStateException.
 */
package uz.safiabakery.android.Fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.pinball83.maskededittext.MaskedEditText;

import uz.safiabakery.android.R;

public class AuthFragment_ViewBinding implements Unbinder {
  private AuthFragment target;

  public AuthFragment_ViewBinding(AuthFragment target, View source) {
    this.target = target;

    // Fails if R.id.phone is missing or is not a MaskedEditText.
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEditText'", MaskedEditText.class);
    target.sendCodeBtn = Utils.findRequiredViewAsType(source, R.id.sendCodeBtn, "field 'sendCodeBtn'", Button.class);
  }

  @Override
  public void unbind() {
    AuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEditText = null;
    target.sendCodeBtn = null;
  }
}
