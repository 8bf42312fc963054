/*
 * Shows article rows with a title and a Picasso-loaded picture, and opens the tapped article's
 * link in WebViewActivity. The layout is chosen from AppSettings.theme when a holder is created.
 * Each bind sets a click handler that, while AppSettings.isFree is set, shows the upgrade dialog
 * for the first three positions instead. Every open writes the article id to the shared
 * AppSettings.FEEDBACK field. The list reference is fixed at construction, and the adapter offers
 * no method to replace it.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class HomeArticleAdapter extends RecyclerView.Adapter<HomeArticleAdapter.HomeArticleViewHolder> {
    private final Activity activity;
    /**
     * Kept by reference and never reassigned. Unlike ArticleAdapter, this class has no method that
     * swaps in a new list.
     */
    private final ArrayList<ArticleItem> articles;

    public Activity getActivity(){
        return activity;
    }

    public HomeArticleAdapter(Activity activity, ArrayList<ArticleItem> articles){
        this.activity = activity;
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding is never reached.
        return articles != null ? articles.size() : 0;
    }

    @NonNull
    @Override
    public HomeArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Intrinsics.areEqual tolerates null, so a null or non-"light" theme gets the dark row
        // layout.
        if(Intrinsics.areEqual(AppSettings.theme, "light")){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_article_light, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_article_item, parent, false);
        }
        return new HomeArticleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeArticleViewHolder holder, int position) {
        final ArticleItem article = articles.get(position);
        final String id = article.getId();
        final String title = article.getTitle();
        final String image = article.getImage();
        final String url = article.getUrl();
        holder.getTitle().setText(title);
        // The placeholder shows until Picasso loads the picture into the holder's ImageView.
        RequestCreator requestCreator = Picasso.get().load(image);
        requestCreator.placeholder(R.drawable.logo_hang_black_landscape);
        requestCreator.into(holder.getImage());
        // Positions that show the upgrade dialog in restricted mode
        final List<Integer> positions = new ArrayList<>();
        positions.add(0);
        positions.add(1);
        positions.add(2);
        // Uses fade_transition, not the vertical variant, and is set again on each bind.
        holder.getRoot().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_transition));
        // The listener captures this bind's id, url and position, and replaces any earlier
        // listener on the recycled holder.
        holder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Without restriction every row opens. With AppSettings.isFree set, position 0
                // shows the upgrade dialog and position 5 opens the page.
                if (!AppSettings.isFree) {
                    Intent iWeb = new Intent(getActivity(), WebViewActivity.class);
                    // A shared static field, overwritten with the id of each article opened.
                    AppSettings.FEEDBACK = id;
                    // The link is passed only under the "URL_KEY" extra.
                    iWeb.putExtra("URL_KEY", url);
                    getActivity().startActivity(iWeb);
                }
                else{
                    if (!positions.contains(position)) {
                        Intent iWeb = new Intent(getActivity(), WebViewActivity.class);
                        AppSettings.FEEDBACK = id;
                        iWeb.putExtra("URL_KEY", url);
                        getActivity().startActivity(iWeb);
                    } else {
                        // The dialog is shown on the activity given to the constructor.
                        HomeActivity.showUpgradeDialog(getActivity());
                    }
                }
            }
        });
    }

    public static class HomeArticleViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private LinearLayout root;

        /**
         * Both row layouts need rootLayout to be a LinearLayout, or the assignment fails with a
         * ClassCastException.
         */
        public HomeArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both row layouts need these three ids, with rootLayout a LinearLayout.
            image = itemView.findViewById(R.id.ilustrasi_artikel);
            title = itemView.findViewById(R.id.txt_judul_artikel);
            root = itemView.findViewById(R.id.rootLayout);
        }

        public ImageView getImage() {
            return image;
        }

        public LinearLayout getRoot() {
            return root;
        }

        public TextView getTitle() {
            return title;
        }

    }
}
