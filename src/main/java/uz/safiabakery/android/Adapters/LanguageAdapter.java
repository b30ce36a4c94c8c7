/*
 * Binds each Language's name into a row and, when a row is tapped, hands that Language to the
 * listener set through setListener. The adapter keeps the caller's list itself, so changes to that
 * list show after a notify call.
 */
package uz.safiabakery.android.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uz.safiabakery.android.Models.Language;
import uz.safiabakery.android.R;

/**
 * Lists the languages by their own names and reports the one tapped.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private List<Language> data;
    private Context mContext;
    /**
     * Must be set before any row is tapped; a tap with no listener throws NullPointerException.
     */
    private LanguageAdapter.OnItemClickListener listener;

    public LanguageAdapter(Context context, List<Language> list) {
        mContext = context;
        data = list;
    }

    public void setListener(LanguageAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_item, parent, false);

        return new LanguageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageAdapter.ViewHolder holder, int position) {
        // Final so that the click listener made for this row captures the language bound at this
        // position, even after the holder is reused.
        final Language language = data.get(position);
        holder.name.setText(language.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(language);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list directly, so its size at each call decides the row count.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped Language, whose key the caller uses.
         */
        void onItemClick(Language language);
    }
}
