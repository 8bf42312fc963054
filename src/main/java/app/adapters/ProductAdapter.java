/*
 * Lists Google Play Billing SkuDetails as rows showing title, description and price, and starts
 * the purchase flow for the product that is tapped. Each ViewHolder is its own click listener and
 * forwards clicks to a PositionClickListener installed by onBindViewHolder. That listener calls
 * launchPurchase, which passes the chosen SkuDetails and the activity to
 * billingClient.launchBillingFlow. The product list and the BillingClient are supplied by the
 * caller.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.authentication.BillingActivity;
import com.braravia.hangmediapro.authentication.PositionClickListener;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    BillingActivity activity;
    List<SkuDetails> products;
    BillingClient billingClient;

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        TextView descriptionText;
        TextView priceText;
        /**
         * Null until onBindViewHolder sets it, so a click before the first bind would throw
         * NullPointerException.
         */
        PositionClickListener listener;

        ViewHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.txtProductTitle);
            descriptionText = view.findViewById(R.id.txtProductDescription);
            priceText = view.findViewById(R.id.txtProductPrice);
            view.setOnClickListener(this);
        }

        public void setListener(PositionClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the list is changing, but
            // this value only reaches launchPurchase as its type argument.
            this.listener.onPositionClick(v,this.getAdapterPosition());
        }
    }

    public ProductAdapter(BillingActivity activity,List<SkuDetails> products,BillingClient billingClient)  {
        this.activity = activity;
        this.products = products;
        this.billingClient = billingClient;
    }

    private void launchPurchase(int position,View view,int type) {
        BillingFlowParams.Builder purchaseParamsBuilder = BillingFlowParams.newBuilder();
        // The SkuDetails at the bound position decides which product is purchased.
        purchaseParamsBuilder.setSkuDetails(products.get(position));
        BillingFlowParams purchaseParams = purchaseParamsBuilder.build();
        billingClient.launchBillingFlow(activity,purchaseParams);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Removes a fixed parenthesised text from the title; titles without it stay unchanged.
        holder.titleText.setText(products.get(position).getTitle().replace("(Hang Mobile Pro)", ""));
        holder.descriptionText.setText(products.get(position).getDescription());
        holder.priceText.setText(products.get(position).getPrice());

        // The lambda captures the position from bind time to choose the product, and the holder's
        // adapter position goes in as the type argument.
        holder.setListener((view, position1) -> launchPurchase(position, view, position1));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_item, parent, false);
        return new ViewHolder(view);
    }



}
