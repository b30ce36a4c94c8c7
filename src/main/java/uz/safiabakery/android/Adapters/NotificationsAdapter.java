/*
 * Shows notifications in a RecyclerView: title, text, formatted date, an optional photo inside a
 * card, and a divider under each row but the last. The card and divider visibility are reset on
 * every bind and then set from the item and its position, so a recycled row never keeps the state
 * of the item it showed before. Rows have no click handling.
 */
package uz.safiabakery.android.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.Notifications;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private List<Notifications> data;
    private Context mContext;

    public NotificationsAdapter(Context context, List<Notifications> list) {
        mContext = context;
        data = list;
    }

    @Override
    public NotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);

        return new NotificationsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationsAdapter.ViewHolder holder, int position) {
        Notifications notifications = data.get(position);
        // Built for every item, but only loaded when the item is a photo with a file name.
        String imageUrl = Application.CDN_URL + "/notification/" + notifications.getFile();

        holder.title.setText(notifications.getTitle());
        holder.text.setText(notifications.getText());
        holder.date.setText(AndroidUtilities.getFormattedDate(notifications.getDate()));

        // Hidden first so a recycled row that showed a photo doesn't keep its card for a text-only
        // item.
        holder.imageCard.setVisibility(View.GONE);
        // equals is called on the type and on the file, so both must be non-null for every item.
        if (notifications.getType().equals("photo") && !notifications.getFile().equals("")) {
            Glide.with(mContext).load(imageUrl)
                    .apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(holder.image);

            holder.imageCard.setVisibility(View.VISIBLE);
        }

        // Shown first for the same reason: a row that was last before may now sit in the middle.
        holder.divider.setVisibility(View.VISIBLE);
        // Example: with 5 items, position 4 hides its divider while positions 0 to 3 show it.
        if (position == data.size()-1) {
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView imageCard;
        ImageView image;
        TextView title;
        TextView text;
        TextView date;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            imageCard = itemView.findViewById(R.id.imageCard);
            image = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            text = itemView.findViewById(R.id.text);
            date = itemView.findViewById(R.id.date);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
