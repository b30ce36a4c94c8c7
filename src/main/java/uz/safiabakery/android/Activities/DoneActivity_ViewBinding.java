/*
 * Fills DoneActivity's view fields by id, failing at once if a required view is missing or of the
 * wrong type, and unbind sets them back to null so the activity's views can be released.
 */
package uz.safiabakery.android.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.safiabakery.android.R;

/**
 * Binds DoneActivity's toolbar, number and buttons by id. unbind clears them again.
 */
public class DoneActivity_ViewBinding implements Unbinder {
  private DoneActivity target;

  /**
   * Looks the views up in the window's decor view, so the activity's layout must already be set.
   */
  public DoneActivity_ViewBinding(DoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoneActivity_ViewBinding(DoneActivity target, View source) {
    this.target = target;

    // The description string only names the field in the exception thrown when the view is
    // missing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberView'", TextView.class);
    target.detailBtn = Utils.findRequiredViewAsType(source, R.id.detailBtn, "field 'detailBtn'", Button.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", Button.class);
  }

  @Override
  public void unbind() {
    DoneActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.numberView = null;
    target.detailBtn = null;
    target.doneBtn = null;
  }
}
