/*
 * Shows a list of DuaItem entries in a RecyclerView, where each row holds a description, a
 * translation and Arabic text in separate TextViews, with typefaces loaded from assets.
 * onCreateViewHolder inflates the row and saves the parent's Context in a field, and
 * onBindViewHolder later uses that Context to load the fonts, so binding depends on a holder
 * having been created first. Row backgrounds alternate by position parity, and the shared
 * AppSettings.theme value picks the palette.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.content.DuaItem;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import java.util.ArrayList;

public final class LongDuaAdapter extends RecyclerView.Adapter<LongDuaAdapter.ViewHolder> {
    /**
     * Kept by reference as passed to the constructor, so changes the caller makes show up on the
     * next bind.
     */
    private final ArrayList<DuaItem> items;
    /**
     * Null until onCreateViewHolder runs for the first time.
     */
    private Context context;


    public LongDuaAdapter(ArrayList<DuaItem> longDuaList) {
        super();
        this.items = longDuaList;
    }
    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both typefaces are created from assets on each bind, and the asset paths must exist or
        // createFromAsset throws.
        Typeface latinFont = Typeface.createFromAsset(context.getAssets() , "Poppins-Regular.otf");
        Typeface arabicFont = Typeface.createFromAsset(context.getAssets(), "fonts/Traditional-Arabic.ttf");

        holder.getKeteranganText().setTypeface(latinFont);
        holder.getTerjemahText().setTypeface(latinFont);
        holder.getArabText().setTypeface(arabicFont);

        // list entries may be null
        DuaItem item = this.items.get(position);
        // A null entry sets all three texts to null, which clears text left over from a recycled
        // row.
        holder.getKeteranganText().setText(item != null ? item.getDescription() : null);
        holder.getTerjemahText().setText(item != null ? item.getTranslation() : null);
        holder.getArabText().setText(item != null ? item.getArabic() : null);

        // Putting the literal first means a null theme goes to the dark branch instead of
        // throwing.
        if("light".equals(AppSettings.theme)){
            // Positions 0, 2 and 4 get "#ffffff" while 1 and 3 get "#dfdfdf", which gives striped
            // rows.
            if(position%2==0){
                holder.getBackgroundLayout().setBackgroundColor(Color.parseColor("#ffffff"));
            }
            else{
                holder.getBackgroundLayout().setBackgroundColor(Color.parseColor("#dfdfdf"));
            }
        }
        else{
            if(position%2==0){
                holder.getBackgroundLayout().setBackgroundColor(Color.parseColor("#263238"));
            }
            else{
                holder.getBackgroundLayout().setBackgroundColor(Color.parseColor("#2b2b2b"));
            }

            // Only the dark theme overrides the text colors; in the light theme they come from the
            // row layout.
            holder.getArabText().setTextColor(Color.parseColor("#ffffff"));
            holder.getTerjemahText().setTextColor(Color.parseColor("#ffffff"));
            holder.getKeteranganText().setTextColor(Color.parseColor("#ffffff"));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_long_dua_layout, parent, false);
        // This is the Context that onBindViewHolder uses to reach the asset fonts.
        this.context = parent.getContext();
        return new ViewHolder(view);
    }

/**
 * The layout must contain these ids with these widget types, or the assignments below throw a
 * ClassCastException.
 */
public static final class ViewHolder extends RecyclerView.ViewHolder {
    private TextView keteranganText;
    private TextView arabText;
    private TextView terjemahText;
    private LinearLayout backgroundLayout;

    public ViewHolder(View itemView){
        super(itemView);
        this.keteranganText = itemView.findViewById(R.id.txtKeteranganDoa);

        this.arabText = itemView.findViewById(R.id.txtDoaArab);

        this.terjemahText = itemView.findViewById(R.id.txtTerjemahDoa);

        // onBindViewHolder stripes this container's background, so the id must name a LinearLayout
        // that wraps the row.
        this.backgroundLayout = itemView.findViewById(R.id.backgroundDuaLayout);
    }

    public final LinearLayout getBackgroundLayout(){
        return backgroundLayout;
    }

    public final TextView getArabText() {
        return arabText;
    }

    public final TextView getTerjemahText() {
        return terjemahText;
    }

    public final TextView getKeteranganText() {
        return keteranganText;
    }

}

}
