/*
 * Builds a further day page of the prayer schedule: it inflates its layout, copies the six times
 * from the activity's static dayTimes6 into the value fields and, for the light theme, paints the
 * values and their labels black. The page only reads the shared field, once, while its view is
 * created; the activity alone decides which schedule it holds.
 */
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
 * Shows the six prayer times stored in JadwalShalatActivity.dayTimes6. It uses the same view
 * ids as the other day pages but inflates its own layout.
 */
public class PrayerTimesDay7Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_day7, container, false);


        // The labels are only recolored; their text is taken from fragment_day7 as is.
        TextView fajrLabel = rootView.findViewById(R.id.txtFajr);
        TextView dhuhrLabel = rootView.findViewById(R.id.txtDhuhr);
        TextView asrLabel = rootView.findViewById(R.id.txtAsr);
        TextView maghreebLabel = rootView.findViewById(R.id.txtMaghreeb);
        TextView ishaLabel = rootView.findViewById(R.id.txtIsha);
        TextView shuruqLabel = rootView.findViewById(R.id.txtShuruq);


        // fragment_day7 must define each of these ids, because findViewById yields null for an
        // absent one and the setText calls that follow would then throw.
        TextView txtFajrField = rootView.findViewById(R.id.txtFajrField);
        TextView txtShuruqField = rootView.findViewById(R.id.txtShuruqField);
        TextView txtDhuhrField = rootView.findViewById(R.id.txtDhuhrField);
        TextView txtAsrField = rootView.findViewById(R.id.txtAsrField);
        TextView txtMaghreebField = rootView.findViewById(R.id.txtMaghreebField);
        TextView txtIshaField = rootView.findViewById(R.id.txtIshaField);


        // The value is taken once here, so JadwalShalatActivity must have assigned dayTimes6
        // first; updates made after this point appear only when the view is created again.
        JadwalShalatActivity.PrayerTimes dayTimes = JadwalShalatActivity.dayTimes6;

        txtFajrField.setText(dayTimes.getFajr());
        txtShuruqField.setText(dayTimes.getShuruq());
        txtDhuhrField.setText(dayTimes.getDhuhr());
        txtAsrField.setText(dayTimes.getAsr());
        txtMaghreebField.setText(dayTimes.getMaghrib());
        txtIshaField.setText(dayTimes.getIsha());

        // Only "light", matched exactly, turns the twelve views black; for every other theme the
        // layout's colors stay in place.
        if (AppSettings.theme.equals("light")) {
            txtFajrField.setTextColor(getResources().getColor(R.color.black));
            txtDhuhrField.setTextColor(getResources().getColor(R.color.black));
            txtAsrField.setTextColor(getResources().getColor(R.color.black));
            txtMaghreebField.setTextColor(getResources().getColor(R.color.black));
            txtIshaField.setTextColor(getResources().getColor(R.color.black));
            txtShuruqField.setTextColor(getResources().getColor(R.color.black));

            fajrLabel.setTextColor(getResources().getColor(R.color.black));
            dhuhrLabel.setTextColor(getResources().getColor(R.color.black));
            asrLabel.setTextColor(getResources().getColor(R.color.black));
            maghreebLabel.setTextColor(getResources().getColor(R.color.black));
            ishaLabel.setTextColor(getResources().getColor(R.color.black));
            shuruqLabel.setTextColor(getResources().getColor(R.color.black));
        }


        return rootView;
    }
}
