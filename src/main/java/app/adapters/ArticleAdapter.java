/*
 * Shows articles as rows with a title and a Picasso-loaded picture, and opens the tapped article's
 * link in WebViewActivity. The row layout is chosen from AppSettings.theme when each holder is
 * created. Each bind fills the holder and sets a click handler for that row. When
 * AppSettings.isFree is set, the first three positions show the upgrade dialog instead of opening
 * the link. Before each start of WebViewActivity, the article id is written to the shared
 * AppSettings.FEEDBACK field. updateItems swaps in a copy of a new list and redraws every row.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.activity.WebViewActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.content.ArticleItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {
    private final Activity activity;
    /**
     * May be null until updateItems runs. The field is reassigned by updateItems, never changed in
     * place.
     */
    private ArrayList<ArticleItem> articles;

    public Activity getActivity(){
        return activity;
    }

    public ArticleAdapter(Activity activity, ArrayList<ArticleItem> articles){
        this.activity = activity;
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are laid out and onBindViewHolder is never
        // reached.
        return articles != null ? articles.size() : 0;
    }

    @Override
    public ArticleAdapter.ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Intrinsics.areEqual tolerates null, so a null theme, or any value other than "light",
        // gets the dark row layout.
        if(Intrinsics.areEqual(AppSettings.theme, "light")){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article_light, parent, false);
            return new ArticleAdapter.ArticleViewHolder(itemView);
        }else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article_item, parent, false);
            return new ArticleAdapter.ArticleViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        final ArticleItem article = articles.get(position);
        final String id = article.getId();
        final String title = article.getTitle();
        final String image = article.getImage();
        final String url = article.getUrl();
        holder.getTitle().setText(title);
        // The placeholder shows until Picasso delivers the picture into the holder's ImageView.
        // load, placeholder and into all act on the same RequestCreator.
        RequestCreator requestCreator = Picasso.get().load(image);
        requestCreator.placeholder(R.drawable.logo_hang_black_landscape);
        requestCreator.into(holder.getImage());
        // Positions that show the upgrade dialog in restricted mode
        final List<Integer> positions = new ArrayList<>();
        positions.add(0);
        positions.add(1);
        positions.add(2);
        // The animation is set again on every bind, so a recycled row fades in each time it is
        // shown.
        holder.getRoot().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_transition_vertical));
        // The listener captures this bind's id, url and position. On the holder's next bind, a new
        // listener replaces it.
        holder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Without restriction every row opens. With AppSettings.isFree set, a tap on
                // position 2 shows the upgrade dialog, while a tap on position 3 opens the page.
                if (!AppSettings.isFree) {
                    Intent iWeb = new Intent(getActivity(), WebViewActivity.class);
                    // FEEDBACK is shared static state. It holds the id of the last article opened
                    // and is overwritten on each open.
                    AppSettings.FEEDBACK = id;
                    // The link travels only under the "URL_KEY" extra, so the receiving screen has
                    // to read that exact key.
                    iWeb.putExtra("URL_KEY", url);
                    getActivity().startActivity(iWeb);
                }else {
                    if (!positions.contains(position)) {
                        Intent iWeb = new Intent(getActivity(), WebViewActivity.class);
                        AppSettings.FEEDBACK = id;
                        iWeb.putExtra("URL_KEY", url);
                        getActivity().startActivity(iWeb);
                    } else {
                        HomeActivity.showUpgradeDialog(getActivity());
                    }
                }
            }
        });
    }

    public final void updateItems(List<ArticleItem> newList) {
        // A fresh list is built from newList, so later changes to the caller's list do not reach
        // the adapter. newList must be non-null for addAll.
        articles = new ArrayList<>();
        articles.addAll(newList);
        // No per-item change is reported, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Both row layouts must define these ids with these view types. A mismatch fails here with a
     * ClassCastException.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private RelativeLayout root;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            // findViewById returns null when a layout lacks the id. A getter would then hand null
            // to onBindViewHolder.
            image = itemView.findViewById(R.id.ilustrasi_artikel);
            title = itemView.findViewById(R.id.txt_judul_artikel);
            root = itemView.findViewById(R.id.rootLayout);
        }

        public ImageView getImage() {
            return image;
        }

        public RelativeLayout getRoot() {
            return root;
        }

        public TextView getTitle() {
            return title;
        }

    }
}
