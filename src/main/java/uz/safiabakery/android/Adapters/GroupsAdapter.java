/*
 * Lists product groups in a RecyclerView, showing each group's name and thumbnail and passing the
 * tapped group to the listener given at construction. The ViewHolder's views are filled by
 * ButterKnife when it is created, and images load through Glide from the CDN's product thumbnail
 * path.
 */
package uz.safiabakery.android.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.Groups;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.SquareImageView;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.ViewHolder> {
    private List<Groups> list;
    private Context context;
    /**
     * Required at construction and handed to every bound row; it must be non-null, since a tap
     * calls it directly.
     */
    private final GroupsAdapter.OnItemClickListener listener;

    public GroupsAdapter(Context context, List<Groups> list, GroupsAdapter.OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public GroupsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_item, parent, false);
        return new GroupsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupsAdapter.ViewHolder holder, int position) {
        final Groups groups = list.get(position);

        holder.nameView.setText(groups.getName());

        // A null or empty image name skips loading and clears the image, so a recycled row doesn't
        // keep its previous picture.
        if (groups.getList_image() != null && !groups.getList_image().equals("")) {
            // Example: a list_image of "bread.jpg" loads CDN_URL + "/products/thumbs/bread.jpg".
            String imageUrl = Application.CDN_URL + "/products/thumbs/" + groups.getList_image();

            Glide.with(context).load(imageUrl)
                    .apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
        }

        // Rebinding the click on each bind keeps a recycled row reporting the group it now shows.
        holder.bind(groups, listener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nameView) TextView nameView;
        @BindView(R.id.imageView) SquareImageView imageView;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields; onBindViewHolder relies on this having run before it
            // touches nameView or imageView.
            ButterKnife.bind(this, view);
        }

        public void bind(final Groups model, final GroupsAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Groups item);
    }
}
