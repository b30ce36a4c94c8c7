/*
 * Shows cart rows in a RecyclerView, filling each row from the stored product whose id matches the
 * cart entry, and lets the user raise or lower that entry's quantity in place. The plus and minus
 * handlers edit the stored Cart inside a transaction on the adapter's own Realm, update the row's
 * quantity text, then call the change listener so the owner can react. Row taps go to the click
 * listener through ViewHolder.bind. Both listeners are set after construction and are called
 * without a null check, so they must be set before the user can tap a row or a button.
 */
package uz.safiabakery.android.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.realm.Realm;

import java.util.List;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.Cart;
import uz.safiabakery.android.Models.Products;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    private List<Cart> data;
    private Context mContext;
    /**
     * Opened when the adapter is built; it serves the product lookup on every bind and the
     * quantity transactions, and cart entries are matched to products and to stored Cart objects
     * by the same id.
     */
    private Realm realm = Realm.getDefaultInstance();
    private CartAdapter.OnItemClickListener listener;
    private CartAdapter.OnItemChangedListener changedListener;

    public CartAdapter(Context context, List<Cart> list) {
        mContext = context;
        data = list;
    }

    public void setListener(CartAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setChangeListener(CartAdapter.OnItemChangedListener listener) {
        changedListener = listener;
    }

    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_item, parent, false);

        return new CartAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CartAdapter.ViewHolder holder, int position) {
        // Final so the click handlers below can capture it; they look the entry up again by its id
        // inside the transaction rather than editing this list element.
        final Cart item = data.get(position);

        // findFirst returns null when the product is no longer stored (e.g. gone in a catalogue
        // refresh); such a row shows only its quantity, so it can still be removed.
        final Products products = realm.where(Products.class)
                .equalTo("id", item.getId())
                .findFirst();

        holder.title.setText(products != null ? products.getName() : "");
        holder.description.setText(products != null ? products.getDescription() : "");
        holder.price.setText(products != null ? AndroidUtilities.getFormattedPrice(products.getPrice()) : "");
        holder.quantity.setText(String.valueOf(item.getQuantity()));

        // Rows with a null or empty image name skip loading and clear the image, so a recycled
        // row doesn't keep the one it last showed.
        if (products != null && products.getImage() != null && !products.getImage().equals("")) {
            String imageUrl = Application.CDN_URL + "/products/thumbs/" + products.getImage();
            Glide.with(mContext).load(imageUrl)
                    .apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(holder.image);
        } else {
            Glide.with(mContext).clear(holder.image);
        }

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Query, change and write all happen inside one transaction, which Realm
                        // requires before a stored object can be modified.
                        realm.beginTransaction();
                        Cart cart = realm.where(Cart.class)
                                .equalTo("id", item.getId())
                                .findFirst();

                        // Example: a stored quantity of 3 becomes 4, which is written back, shown
                        // in this row, and then reported to the change listener.
                        long quantity = cart.getQuantity() + 1;

                        cart.setQuantity(quantity);
                        realm.insertOrUpdate(cart);
                        realm.commitTransaction();

                        // The text is set directly instead of calling notifyItemChanged, so the
                        // row isn't rebound and its image isn't reloaded.
                        holder.quantity.setText(String.valueOf(quantity));
                        changedListener.onItemChange();
                    }
                });
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.beginTransaction();

                        Cart cart = realm.where(Cart.class)
                                .equalTo("id", item.getId())
                                .findFirst();

                        // Example: a quantity of 2 becomes 1 and the row shows 1; a quantity of 1
                        // deletes the entry.
                        long quantity = cart.getQuantity();

                        // the last unit removes the item from the cart
                        if (quantity == 1) {
                            // After a delete the adapter neither removes the row from data nor
                            // notifies RecyclerView, so refreshing the list is left to the change
                            // listener.
                            cart.deleteFromRealm();
                        } else {
                            quantity -= 1;
                            cart.setQuantity(quantity);
                            holder.quantity.setText(String.valueOf(quantity));
                            realm.insertOrUpdate(cart);
                        }

                        // Reached from both branches, so the delete and the decrement are each
                        // committed once.
                        realm.commitTransaction();
                        changedListener.onItemChange();
                    }
                });
            }
        });

        // Called on every bind so a recycled row reports the entry it now shows, not the one it
        // held before.
        holder.bind(item, listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding doesn't search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView description;
        TextView price;
        LinearLayout controls;
        Button plus;
        TextView quantity;
        Button minus;
        ImageButton removeItemBtn;

        ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            price = itemView.findViewById(R.id.price);
            controls = itemView.findViewById(R.id.controls);
            plus = itemView.findViewById(R.id.plus);
            quantity = itemView.findViewById(R.id.quantity);
            minus = itemView.findViewById(R.id.minus);
            removeItemBtn = itemView.findViewById(R.id.removeItemBtn);
        }

        public void bind(final Cart item, final CartAdapter.OnItemClickListener listener) {
            // Replaces any handler from an earlier bind of this recycled row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Receives the tapped cart entry.
     */
    public interface OnItemClickListener {
        void onItemClick(Cart item);
    }

    /**
     * Called after each committed quantity change or removal, with no details of what changed.
     */
    public interface OnItemChangedListener {
        void onItemChange();
    }
}
