/*
 * Builds the fourth onboarding slide: it inflates fragment_slider4, then sets its title and body
 * text from string resources, taking the _en strings when AppSettings.language is "en" and the
 * plain ones otherwise.
 */
package app.onboarding.slider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

public class SliderPage4Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself after this method returns.
        View rootView = inflater.inflate(R.layout.fragment_slider4, container, false);
        TextView title = rootView.findViewById(R.id.txtTitleSlider4);
        TextView content = rootView.findViewById(R.id.txtContentSlider4);

        if (AppSettings.language.equals("en")){
            title.setText(this.getResources().getString(R.string.title_slider4_en));
            content.setText(this.getResources().getString(R.string.content_slider4_en));
        } else {
            title.setText(this.getResources().getString(R.string.title_slider4));
            content.setText(this.getResources().getString(R.string.content_slider4));
        }

        return rootView;
    }
}
