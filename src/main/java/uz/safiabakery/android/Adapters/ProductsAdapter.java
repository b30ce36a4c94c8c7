/*
 * Shows a list of products as RecyclerView rows and lets the user add each one to a cart kept in
 * Realm. onBindViewHolder fills in the text and thumbnail, then reads the product's Cart row to
 * choose between the add button and the plus/minus controls. Each button runs a Realm transaction
 * that creates, changes or deletes that Cart row, calls the change listener and notifies the row,
 * so the next bind redraws it from the stored state. Taps on the row itself go to the click
 * listener through ViewHolder.bind.
 */
package uz.safiabakery.android.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import uz.safiabakery.android.Utils.SquareImageView;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {
    /**
     * Called with the row's Products item when the whole row view is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(Products item);
    }
    /**
     * Called with no arguments after every cart change made from a row, so the owner can react; it
     * is not told which item changed.
     */
    public interface OnItemChangeListener {
        void onItemChange();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image) SquareImageView image;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.description) TextView description;
        @BindView(R.id.price) TextView price;
        @BindView(R.id.addToCart) ImageButton addToCart;
        @BindView(R.id.controls) LinearLayout controls;
        @BindView(R.id.plus) Button plus;
        @BindView(R.id.quantity) TextView quantity;
        @BindView(R.id.minus) Button minus;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from the inflated row; they stay null until this runs.
            ButterKnife.bind(this, view);
        }

        /**
         * Replaces the row's click listener on every bind, so a recycled holder reports the item
         * it currently shows.
         */
        public void bind(final Products item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    private List<Products> list;
    private Context context;
    /**
     * One Realm instance, taken when the adapter is created and used for every cart query and
     * transaction the adapter runs.
     */
    private Realm realm = Realm.getDefaultInstance();
    private final OnItemClickListener listener;
    private final OnItemChangeListener changeListener;

    public ProductsAdapter(Context context, List<Products> list, OnItemClickListener listener, OnItemChangeListener changeListener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.changeListener = changeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Products item = list.get(position);
        holder.title.setText(item.getName());
        holder.description.setText(item.getDescription());
        holder.price.setText(AndroidUtilities.getFormattedPrice(item.getPrice()));
        // Rows without an image skip the Glide load and clear the image, so a recycled holder
        // doesn't show the previous row's picture.
        if (item.getImage() != null && !item.getImage().equals("")) {
            String imageURL = Application.CDN_URL + "/products/thumbs/" + item.getImage();
            // fitCenter scales the whole picture into the square view, and DiskCacheStrategy.DATA
            // keeps the downloaded source on disk so scrolling back reuses it.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context)
                    .load(imageURL)
                    .apply(options)
                    .into(holder.image);
        } else {
            Glide.with(context).clear(holder.image);
        }

        // cart
        Cart exist = realm.where(Cart.class).equalTo("id", item.getId()).findFirst();
        // No Cart row for this product means it is not in the cart yet, so only the add button is
        // shown. Otherwise the add button is hidden and the controls show the stored quantity.
        // Both branches set both views because holders are recycled.
        if (exist == null) {
            holder.addToCart.setVisibility(View.VISIBLE);
            holder.controls.setVisibility(View.GONE);
        } else {
            long quantity = exist.getQuantity();
            holder.quantity.setText(String.valueOf(quantity));
            holder.addToCart.setVisibility(View.GONE);
            holder.controls.setVisibility(View.VISIBLE);
        }

        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Creates the Cart row with quantity 1 for this product's id inside one
                        // transaction, so the write is committed before the listener and the
                        // rebind read it.
                        realm.beginTransaction();
                        Cart cart = new Cart();
                        cart.setId(item.getId());
                        cart.setQuantity(1);
                        realm.insertOrUpdate(cart);
                        realm.commitTransaction();

                        holder.addToCart.setVisibility(View.GONE);
                        holder.controls.setVisibility(View.VISIBLE);
                        changeListener.onItemChange();
                        // Rebinding the row reads the Cart row again, so the view state set just
                        // above is confirmed from storage.
                        notifyItemChanged(position);
                        Toast.makeText(context, context.getResources().getString(R.string.addToCart), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.beginTransaction();
                        // Reads the Cart row again inside the transaction rather than using the
                        // one found at bind time; the plus button is only visible when that row
                        // existed then. Example: a stored 2 becomes 3, which is written back and
                        // shown.
                        Cart exist = realm.where(Cart.class).equalTo("id", item.getId()).findFirst();
                        long quantity = exist.getQuantity() + 1;
                        exist.setQuantity(quantity);
                        realm.insertOrUpdate(exist);
                        realm.commitTransaction();
                        holder.quantity.setText(String.valueOf(quantity));
                        changeListener.onItemChange();
                        notifyItemChanged(position);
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
                        Cart exist = realm.where(Cart.class).equalTo("id", item.getId()).findFirst();
                        long quantity = exist.getQuantity();
                        // At quantity 1, minus removes the product from the cart instead of
                        // storing 0; the rebind from notifyItemChanged then finds no Cart row and
                        // switches the row back to the add button. Example: 3 becomes 2 and the
                        // row keeps its controls.
                        if (quantity == 1) {
                            exist.deleteFromRealm();
                        } else {
                            quantity --;
                            exist.setQuantity(quantity);
                            realm.insertOrUpdate(exist);
                        }
                        realm.commitTransaction();
                        // After a delete, quantity still holds 1; the controls showing it are
                        // hidden again by the rebind below.
                        holder.quantity.setText(String.valueOf(quantity));
                        changeListener.onItemChange();
                        notifyItemChanged(position);
                    }
                });
            }
        });

        // Attached last, so the row click listener refers to the item bound here.
        holder.bind(item, listener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
