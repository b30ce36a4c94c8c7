/*
 * Lists orders, each row showing number, type, status, branch name, date and total, with an
 * expandable nested list of the order's items. On each bind the branch and the items are looked up
 * in the adapter's Realm by the order's terminal_id and id, and a new OrderItemsAdapter is set on
 * the row's inner RecyclerView. The expand and collapse buttons swap visibility with each other
 * and show or hide that inner list; this state lives only in the views and returns to collapsed
 * whenever the row is rebound.
 */
package uz.safiabakery.android.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import uz.safiabakery.android.Models.Branches;
import uz.safiabakery.android.Models.OrderItems;
import uz.safiabakery.android.Models.Orders;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {

    private List<Orders> data;
    private Context mContext;
    /**
     * Opened when the adapter is built and used for the branch and item lookups in every bind.
     */
    private Realm realm = Realm.getDefaultInstance();

    public OrdersAdapter(Context context, List<Orders> list) {
        mContext = context;
        data = list;
    }

    @Override
    public OrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item, parent, false);

        return new OrdersAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrdersAdapter.ViewHolder holder, int position) {
        final Orders order = data.get(position);
        // findFirst gives null when no stored branch has the order's terminal id, which the next
        // lines show as "-".
        final Branches branch = realm.where(Branches.class)
                .equalTo("id", order.getTerminal_id())
                .findFirst();

        String branchName;
        if (branch != null) {
            branchName = branch.getName();
        } else {
            branchName = "-";
        }

        // Example: a full sum of 50000 with a delivery price of 10000 shows as 60000, formatted by
        // getFormattedPrice.
        double total = order.getFullSum() + order.getDelivery_price();

        holder.number.setText(String.valueOf(order.getId()));
        holder.type.setText(AndroidUtilities.getTypeString(order.getIs_self_service()));
        holder.state.setText(AndroidUtilities.getStateString(order.getStatus()));
        holder.branch.setText(branchName);
        holder.date.setText(AndroidUtilities.getFormattedDateTime(order.getDate()));
        holder.total.setText(AndroidUtilities.getFormattedPrice(total));

        // Items are matched by order_id to this order's id; an order with no stored items gets an
        // empty inner list.
        RealmResults<OrderItems> items = realm.where(OrderItems.class)
                .equalTo("order_id", order.getId())
                .findAll();

        // A new adapter and layout manager are set on every bind, so a recycled row never keeps
        // the items of the order it showed before.
        final OrderItemsAdapter adapter = new OrderItemsAdapter(mContext, items);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recyclerView.setAdapter(adapter);

        // every bound row starts collapsed
        holder.recyclerView.setVisibility(View.GONE);
        holder.expandBtn.setVisibility(View.VISIBLE);
        holder.collapseBtn.setVisibility(View.GONE);

        // The handlers capture this holder and are replaced on each bind, so a tap only toggles
        // this row's own inner list.
        holder.expandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.expandBtn.setVisibility(View.GONE);
                holder.collapseBtn.setVisibility(View.VISIBLE);
                holder.recyclerView.setVisibility(View.VISIBLE);
            }
        });

        holder.collapseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.expandBtn.setVisibility(View.VISIBLE);
                holder.collapseBtn.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView type;
        TextView state;
        TextView branch;
        TextView date;
        TextView total;
        RecyclerView recyclerView;
        RelativeLayout expandBtn;
        RelativeLayout collapseBtn;

        ViewHolder(View itemView) {
            super(itemView);

            number = itemView.findViewById(R.id.number);
            type = itemView.findViewById(R.id.type);
            state = itemView.findViewById(R.id.state);
            branch = itemView.findViewById(R.id.branch);
            date = itemView.findViewById(R.id.date);
            total = itemView.findViewById(R.id.total);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            expandBtn = itemView.findViewById(R.id.expandBtn);
            collapseBtn = itemView.findViewById(R.id.collapseBtn);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Branches item);
    }
}
