/*
 * Shows each OrderItems entry as a row with its name, its amount after an x, and its price
 * formatted by AndroidUtilities. Rows have no click handling. The list passed in is kept as is, so
 * the row count follows its current size.
 */
package uz.safiabakery.android.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uz.safiabakery.android.Models.OrderItems;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

/**
 * Lists an order's items: name, amount and price.
 */
public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.ViewHolder> {

    private List<OrderItems> data;
    private Context mContext;

    public OrderItemsAdapter(Context context, List<OrderItems> list) {
        mContext = context;
        data = list;
    }

    @Override
    public OrderItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_items_item, parent, false);

        return new OrderItemsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderItemsAdapter.ViewHolder holder, int position) {
        OrderItems item = data.get(position);
        holder.name.setText(item.getName());
        // The amount goes straight into the text, so an amount of 3 shows as x3.
        holder.amount.setText("x" + item.getAmount());
        // The formatting is the same as CartActivity uses for its total, so both screens show
        // prices alike.
        holder.price.setText(AndroidUtilities.getFormattedPrice(item.getPrice()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView amount;
        TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            amount = itemView.findViewById(R.id.amount);
            price = itemView.findViewById(R.id.price);
        }
    }
}
