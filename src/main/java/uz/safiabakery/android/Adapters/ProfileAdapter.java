/*
 * Shows each ProfileItem's title with a divider that appears only when the item asks for one, and
 * passes the tapped item to the listener given in the constructor. The caller's list is kept as
 * is, so the row count follows its current size.
 */
package uz.safiabakery.android.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uz.safiabakery.android.Models.ProfileItem;
import uz.safiabakery.android.R;

/**
 * Lists the profile sections by title and reports the one tapped.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {

    private List<ProfileItem> data;
    private Context mContext;
    /**
     * Final and set in the constructor, so every row shares one listener. Passing null there would
     * make any tap throw.
     */
    private final ProfileAdapter.OnItemClickListener listener;

    public ProfileAdapter(Context context, List<ProfileItem> list, ProfileAdapter.OnItemClickListener listener) {
        mContext = context;
        data = list;
        this.listener = listener;
    }

    @Override
    public ProfileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_item, parent, false);

        return new ProfileAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileAdapter.ViewHolder holder, int position) {
        // Final so that the click listener captures this row's item, even after the holder is
        // reused.
        final ProfileItem item = data.get(position);
        holder.title.setText(item.getTitle());
        // GONE rather than INVISIBLE, so a row without a divider takes no space for it. It is set
        // both ways because holders are reused between rows.
        holder.divider.setVisibility(item.hasDivider() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ProfileItem item);
    }
}
