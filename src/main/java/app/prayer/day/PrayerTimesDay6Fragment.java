package app.prayer.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.JadwalShalatActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

/**
 * Shows the six prayer times stored in JadwalShalatActivity.dayTimes5. It uses the same view
 * ids as the other day pages but inflates its own layout.
 */
public class PrayerTimesDay6Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_day6, container, false);


        // Label views. Their text comes from the layout; this method only recolours them.
        TextView tFa = rootView.findViewById(R.id.txtFajr);
        TextView tDh = rootView.findViewById(R.id.txtDhuhr);
        TextView tAs = rootView.findViewById(R.id.txtAsr);
        TextView tMa = rootView.findViewById(R.id.txtMaghreeb);
        TextView tIs = rootView.findViewById(R.id.txtIsha);
        TextView tSh = rootView.findViewById(R.id.txtShuruq);


        // Value views that receive the six times below.
        TextView TxtFajrField = rootView.findViewById(R.id.txtFajrField);
        TextView TxtShuruqField = rootView.findViewById(R.id.txtShuruqField);
        TextView TxtDhuhrField = rootView.findViewById(R.id.txtDhuhrField);
        TextView TxtAsrField = rootView.findViewById(R.id.txtAsrField);
        TextView TxtMaghreebField = rootView.findViewById(R.id.txtMaghreebField);
        TextView TxtIshaField = rootView.findViewById(R.id.txtIshaField);


        // Read once per view creation, so the page shows what the static field holds at that
        // moment. Later changes appear only after the view is recreated.
        JadwalShalatActivity.PrayerTimes m = JadwalShalatActivity.dayTimes5;

        TxtFajrField.setText(m.getFajr());
        TxtShuruqField.setText(m.getShuruq());
        TxtDhuhrField.setText(m.getDhuhr());
        TxtAsrField.setText(m.getAsr());
        TxtMaghreebField.setText(m.getMaghrib());
        TxtIshaField.setText(m.getIsha());

        // Exact, case-sensitive match on "light". For any other theme value the colours set in the
        // layout stay as they are. In light mode, labels and values both turn black.
        if (AppSettings.theme.equals("light")) {
            TxtFajrField.setTextColor(getResources().getColor(R.color.black));
            TxtDhuhrField.setTextColor(getResources().getColor(R.color.black));
            TxtAsrField.setTextColor(getResources().getColor(R.color.black));
            TxtMaghreebField.setTextColor(getResources().getColor(R.color.black));
            TxtIshaField.setTextColor(getResources().getColor(R.color.black));
            TxtShuruqField.setTextColor(getResources().getColor(R.color.black));

            tFa.setTextColor(getResources().getColor(R.color.black));
            tDh.setTextColor(getResources().getColor(R.color.black));
            tAs.setTextColor(getResources().getColor(R.color.black));
            tMa.setTextColor(getResources().getColor(R.color.black));
            tIs.setTextColor(getResources().getColor(R.color.black));
            tSh.setTextColor(getResources().getColor(R.color.black));
        }


        return rootView;
    }
}
