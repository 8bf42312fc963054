/*
 * Shows program items as text-only rows of topic, speaker and time. onCreateViewHolder chooses a
 * light or dark layout from AppSettings.theme each time a holder is created.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.content.GenericItem;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import java.util.List;

public class Program3Adapter extends RecyclerView.Adapter<Program3Adapter.ViewHolder> {

    private List<GenericItem> items;

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView discussionText;
        TextView ustadzText;
        TextView timeText;

        ViewHolder(View view) {
            super(view);

            discussionText = view.findViewById(R.id.txtPembahasanProgram3);
            ustadzText = view.findViewById(R.id.txtUstadzProgram3);
            timeText = view.findViewById(R.id.txtJamProgram3);

        }
    }

    public Program3Adapter(List<GenericItem> programList) {
        this.items = programList;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference as passed to the constructor, so it reflects the caller's
        // changes.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GenericItem program = items.get(position);
        holder.discussionText.setText(program.getTopic());
        holder.ustadzText.setText(program.getSpeaker());
        holder.timeText.setText(program.getTime());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // AppSettings.theme must be non-null, and both layouts must contain the three ids read by
        // the holder.
        if(AppSettings.theme.equals("light")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_program_3, parent, false);
        }
        else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_program_3_dark, parent, false);
        }
        return new ViewHolder(view);
    }
}
