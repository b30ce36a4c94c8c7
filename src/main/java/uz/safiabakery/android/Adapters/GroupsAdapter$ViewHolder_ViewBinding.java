/*
 * Fills a GroupsAdapter.ViewHolder's nameView and imageView from its row view, and clears both
 * fields again on unbind.
 */
package uz.safiabakery.android.Adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.SquareImageView;

public class GroupsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GroupsAdapter.ViewHolder target;

    public GroupsAdapter$ViewHolder_ViewBinding(GroupsAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when source lacks the id or the view
        // has another type.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'nameView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SquareImageView.class);
    }

    @Override
    public void unbind() {
        GroupsAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameView = null;
        target.imageView = null;
    }
}
