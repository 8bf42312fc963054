/*
 * Shows the fourth day's prayer times by copying six strings from a static day object on the
 * schedule activity into a layout, then darkening the text under the light theme. The fragment
 * holds no state, so the static object is read once per view creation.
 */
package app.prayer.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.JadwalShalatActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

/**
 * Shows the fourth day's six prayer times from JadwalShalatActivity.dayTimes3, which must already
 * be set when this view is created.
 */
public class PrayerDay4Fragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_day4, container, false);

        // The first six views are captions that only get recoloured; the six Field views hold
        // times. fragment_day4 has to declare every id here, or the missing view is null and fails
        // at its first use.
        TextView fajr_txt = v.findViewById(R.id.txtFajr);
        TextView dhuhr_txt = v.findViewById(R.id.txtDhuhr);
        TextView asr_txt = v.findViewById(R.id.txtAsr);
        TextView maghreeb_txt = v.findViewById(R.id.txtMaghreeb);
        TextView isha_txt = v.findViewById(R.id.txtIsha);
        TextView shuruq_txt = v.findViewById(R.id.txtShuruq);
        TextView fajr = v.findViewById(R.id.txtFajrField);
        TextView shuruq = v.findViewById(R.id.txtShuruqField);
        TextView dhuhr = v.findViewById(R.id.txtDhuhrField);
        TextView asr = v.findViewById(R.id.txtAsrField);
        TextView maghreeb = v.findViewById(R.id.txtMaghreebField);
        TextView isha = v.findViewById(R.id.txtIshaField);

        // There is no null check on dayTimes3, so an unset value throws on this line. The maghreeb
        // field gets getMaghrib().
        fajr.setText(JadwalShalatActivity.dayTimes3.getFajr());
        shuruq.setText(JadwalShalatActivity.dayTimes3.getShuruq());
        dhuhr.setText(JadwalShalatActivity.dayTimes3.getDhuhr());
        asr.setText(JadwalShalatActivity.dayTimes3.getAsr());
        maghreeb.setText(JadwalShalatActivity.dayTimes3.getMaghrib());
        isha.setText(JadwalShalatActivity.dayTimes3.getIsha());

        // Only an exact "light" match sets all twelve views to black; other values keep the layout
        // colours, and a null theme throws on equals.
        if (AppSettings.theme.equals("light")) {
            fajr.setTextColor(this.getResources().getColor(R.color.black));
            dhuhr.setTextColor(this.getResources().getColor(R.color.black));
            asr.setTextColor(this.getResources().getColor(R.color.black));
            maghreeb.setTextColor(this.getResources().getColor(R.color.black));
            isha.setTextColor(this.getResources().getColor(R.color.black));
            shuruq.setTextColor(this.getResources().getColor(R.color.black));
            fajr_txt.setTextColor(this.getResources().getColor(R.color.black));
            dhuhr_txt.setTextColor(this.getResources().getColor(R.color.black));
            asr_txt.setTextColor(this.getResources().getColor(R.color.black));
            maghreeb_txt.setTextColor(this.getResources().getColor(R.color.black));
            isha_txt.setTextColor(this.getResources().getColor(R.color.black));
            shuruq_txt.setTextColor(this.getResources().getColor(R.color.black));
        }

        return v;
    }
}
