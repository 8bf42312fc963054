/*
 * Shows program items with a topic, a speaker, a time and an image that Glide loads from a fixed
 * remote upload directory. onBindViewHolder builds the image URL from the item's file name and
 * encodes each space as %20. onCreateViewHolder chooses a light or dark row layout from
 * AppSettings.theme, so both layouts need the same four ids.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.content.GenericItem;

import com.bumptech.glide.Glide;
import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import java.util.List;

public class Program2Adapter extends RecyclerView.Adapter<Program2Adapter.ViewHolder> {

    private List<GenericItem> items;

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView discussionText;
        TextView ustadzText;
        TextView timeText;
        ImageView imageView;

        ViewHolder(View view) {
            super(view);

            discussionText = view.findViewById(R.id.txtPembahasanProgram);
            ustadzText = view.findViewById(R.id.txtUstadzProgram);
            timeText = view.findViewById(R.id.txtJamProgram);
            imageView = view.findViewById(R.id.imgProgram2);

        }
    }

    public Program2Adapter(List<GenericItem> programList) {
        this.items = programList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GenericItem program = items.get(position);
        holder.discussionText.setText(program.getTopic());
        holder.ustadzText.setText(program.getSpeaker());
        holder.timeText.setText(program.getTime());

        String imgLink = program.getImageName();
        // Splitting on single spaces keeps runs of spaces: "a  b.jpg" becomes "a", "", "b.jpg" and
        // then "a%20%20b.jpg".
        String[] namaImg = imgLink.split(" ");

        // spaces in the file name are URL-encoded as %20
        if(namaImg.length>1){
            // Only spaces are encoded, and every other character is inserted as-is. For example,
            // "a b.jpg" becomes the directory path plus "a%20b.jpg".
            imgLink = "http://media-api.example/hang_program_api/upload/"+namaImg[0];
            for(int i=1; i<namaImg.length; i++){
                imgLink += "%20"+namaImg[i];
            }
        }
        else{
            // A name without inner spaces, or with only trailing spaces that split drops, is
            // appended unchanged.
            imgLink = "http://media-api.example/hang_program_api/upload/"+imgLink;
        }

        // Glide loads asynchronously and is tied to the image view's context, so the request
        // follows that context's lifecycle.
        Glide.with(holder.imageView.getContext()).load(imgLink).into(holder.imageView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // AppSettings.theme must be non-null, and anything other than "light" selects the dark
        // layout.
        if(AppSettings.theme.equals("light")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_program_2, parent, false);
        }
        else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_program_2_dark, parent, false);
        }
        return new ViewHolder(view);
    }
}
