/*
 * Shows one slide image, loaded from a URL with Glide or set from a drawable resource id. Both
 * factories store their value under the same "params" key. onCreateView tells the two cases apart
 * by whether getString returns non-null. The adapter reads the same key to build fresh copies of
 * template fragments.
 */
package com.braravia.hangmediapro.image_slider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.braravia.hangmediapro.R;

import java.util.Objects;

public class SliderItemFragment extends Fragment {
    private int imageResId;
    private String imageUrl;

    public static SliderItemFragment newInstanceWithResId(int imageResId) {
        SliderItemFragment fragment = new SliderItemFragment();
        Bundle args = new Bundle();
        args.putInt("params", imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    public static SliderItemFragment newInstanceWithUrl(String imageUrl) {
        SliderItemFragment fragment = new SliderItemFragment();
        Bundle args = new Bundle();
        args.putString("params", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Bundle.getString returns null when the key holds an int, so a fragment built from a
            // resource id falls through to getInt.
            if (getArguments().getString("params") != null) {
                imageUrl = getArguments().getString("params");
            } else {
                imageResId = getArguments().getInt("params");
            }
        }

        View rootView = inflater.inflate(R.layout.fragment_slider_item, container, false);
        ImageView img = rootView.findViewById(R.id.imgSlider);

        if (imageUrl != null) {
            // requireNonNull throws if the fragment has no activity. The placeholder drawable
            // shows until Glide finishes loading.
            Glide.with(Objects.requireNonNull(getActivity()))
                    .load(imageUrl)
                    .placeholder(R.drawable.studio_2)
                    .into(img);
        } else {
            // Without arguments, imageResId stays 0.
            img.setImageResource(imageResId);
        }

        return rootView;
    }
}
