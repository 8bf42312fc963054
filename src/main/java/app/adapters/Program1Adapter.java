/*
 * Shows schedule items as rows with a name, a time, a live label and a drawable image.
 * onCreateViewHolder picks a light or dark row layout from AppSettings.theme each time a holder is
 * created. Both layouts must therefore provide the same four view ids, and a theme change affects
 * only holders created afterwards.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.content.ScheduleItem;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import java.util.List;

public class Program1Adapter extends RecyclerView.Adapter<Program1Adapter.ViewHolder> {

    /**
     * Kept by reference as passed to the constructor.
     */
    private List<ScheduleItem> items;

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView timeText;
        TextView liveText;
        ImageView imageView;

        ViewHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.txtNamaProgram);
            timeText = view.findViewById(R.id.txtTimeProgram);
            liveText = view.findViewById(R.id.txtLiveProgram);
            imageView = view.findViewById(R.id.imgProgram1);

        }
    }

    public Program1Adapter(List<ScheduleItem> programList) {
        this.items = programList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ScheduleItem progItem = items.get(position);
        holder.titleText.setText(progItem.getName());
        holder.timeText.setText(progItem.getTime());
        holder.liveText.setText(progItem.getLiveLabel());
        // The image comes from an app resource id held by the item, not from the network.
        holder.imageView.setImageResource(progItem.getImageRes());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // AppSettings.theme must be non-null here, because equals is called on it; any value other
        // than "light" selects the dark layout.
        if(AppSettings.theme.equals("light")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_program_1, parent, false);
        }
        else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_program_1_dark, parent, false);
        }
        return new ViewHolder(view);
    }
}
