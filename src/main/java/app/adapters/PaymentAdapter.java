/*
 * Shows payment records as rows with a currency-formatted price, a description and a status label
 * with a matching image. onBindViewHolder rewrites the description's "name : amount" lines into
 * Indonesian-locale currency. It maps the raw status strings onto PAID, EXPIRED or UNPAID, and
 * then picks the status drawable from the mapped label. The list is kept by reference as the
 * constructor receives it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.content.PaymentItem;

import com.braravia.hangmediapro.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    private List<PaymentItem> items;

    public PaymentAdapter(List<PaymentItem> paymentList) {
        this.items = paymentList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        PaymentItem pembayaran = items.get(position);
        String harga = pembayaran.getAmount();

        String deskripsi = pembayaran.getDescription();

        String status = pembayaran.getStatus();


        List<String> listMerchant= new ArrayList<>();
        List<String> listAmount= new ArrayList<>();

        // One formatter serves both the description amounts and the price, so both use the same
        // currency style.
        NumberFormat kursIndo = NumberFormat.getCurrencyInstance(new Locale("in","ID"));



        // Each line must contain " : " followed by an integer, or the loop throws.
        String[] data=deskripsi.split("\n");

        // format each "name : amount" line as currency; keep the raw text if it doesn't parse
        try {
            for (String aData : data) {

                String[] data2 = aData.split(" : ");
                listMerchant.add(data2[0]);
                listAmount.add(kursIndo.format(Integer.parseInt(data2[1].trim())));
            }
            // Only the first two lines are rebuilt, so "A : 5000\nB : 2000\nC : 100" keeps A and B
            // and drops C. With fewer than two lines, a line without " : ", or a non-integer
            // amount, an exception skips this assignment and the original text stays.
            deskripsi = listMerchant.get(0)+" : "+listAmount.get(0)+"\n"
                    +listMerchant.get(1)+" : "+listAmount.get(1)+"\n";
        }
        catch (Exception ex){
        }

        // status must be non-null, because a switch on null throws NullPointerException. Values
        // not listed here pass through unchanged.
        switch (status) {
            case "PAID":
            case "SETTLED":

                status="PAID";
                break;
            case "EXPIRED":
                status = "EXPIRED";
                break;
            case "PENDING":

                status="UNPAID";
                break;

        }


        // The amount must be an integer string, with surrounding whitespace allowed by trim;
        // otherwise parseInt throws outside any catch.
        holder.priceText.setText(kursIndo.format(Integer.parseInt(harga.trim())));
        holder.descriptionText.setText(deskripsi);
        holder.statusText.setText(status);


        // The check reads the mapped label, so PENDING shows rr_dark, and SETTLED or any unlisted
        // status shows rr_green.
        if(status.equals("UNPAID")){
            holder.statusImage.setImageResource(R.drawable.rr_dark);

        }
        else if (status.equals("EXPIRED")){
            holder.statusImage.setImageResource(R.drawable.rr_red);
        }
        else {
            holder.statusImage.setImageResource(R.drawable.rr_green);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment_list, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView priceText;
        TextView descriptionText;
        TextView statusText;
        ImageView statusImage;

        ViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.txtJumlahPembayaran);
            descriptionText = itemView.findViewById(R.id.txtDeskripsiPembayaran);
            statusText = itemView.findViewById(R.id.txtPaid);
            statusImage = itemView.findViewById(R.id.paidIlustration);


        }
    }
}
