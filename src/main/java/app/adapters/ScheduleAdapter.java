/*
 * Shows a schedule of programs in which the first and last rows have their own layouts, each in a
 * light or dark form chosen by AppSettings.theme. getItemViewType tags each position, and
 * onCreateViewHolder maps the tag back to one of six layouts by comparing it with the current list
 * size. Binding fills three text views and picks one of two logos from the entry's active flag.
 * The list is kept by reference and never replaced.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import app.content.ContentEntry;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {
    private List<ContentEntry> items;

    public ScheduleAdapter(List<ContentEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The constructor's list must be non-null, since its size is read directly.
        return items.size();
    }

    // First row is type 1, last row is typed by the list size, other rows are type 0
    @Override
    public int getItemViewType(int position) {
        // With 5 items, the types run 1, 0, 0, 0, 5. With a single item, its only row is position
        // 0, so it gets type 1 and the first-row layout.
        if (position == 0) {
            return 1;
        }
        else if (position == items.size()-1){
            // The size itself is the tag, so with 2 items the last row gets type 2, distinct from
            // 0 and 1.
            return items.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Type 1 is tested first, so it takes the first-row layout before any comparison with the
        // list size.
        if (viewType == 1) {
            if(AppSettings.theme.equals("light")){
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_program_first, parent, false);
            }else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_program_first_dark, parent, false);
            }
        }else {
            // The tag is compared with the size at creation time, so it matches only while the
            // list length is unchanged.
            if (viewType == items.size()) {
                if(AppSettings.theme.equals("light")){
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_program_last, parent, false);
                }else {
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_program_last_dark, parent, false);
                }
            }else {
                if(AppSettings.theme.equals("light")){
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_program_main, parent, false);
                }else {
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_program_main_dark, parent, false);
                }
            }
        }
        return new ScheduleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        final ContentEntry entry = items.get(position);
        holder.title.setText(entry.getTitle());
        // The speaker line is filled from getImage and the time line from getId.
        holder.speaker.setText(entry.getImage());
        holder.time.setText(entry.getId());
        // Active entries get youtube_logo; all others get youtube_dark.
        if(entry.isActive()){
            holder.logo.setImageResource(R.drawable.youtube_logo);
        }else {
            holder.logo.setImageResource(R.drawable.youtube_dark);
        }
    }

    static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView speaker;
        TextView time;

        ImageView logo;

        ScheduleViewHolder(View itemView) {
            super(itemView);
            // All six row layouts need these ids, with imgTvLive an ImageView.
            title = itemView.findViewById(R.id.txtJudulJadwal);
            speaker = itemView.findViewById(R.id.txtPemateriJadwal);
            time = itemView.findViewById(R.id.txtJamJadwal);
            logo = itemView.findViewById(R.id.imgTvLive);
        }
    }
}
