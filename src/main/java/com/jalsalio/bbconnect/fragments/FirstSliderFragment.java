/*
 * Supplies the first slider page, whose whole content is the fragment_first_slider layout.
 */
package com.jalsalio.bbconnect.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalsalio.bbconnect.R;

public class FirstSliderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_first_slider, container, false);
    }

}
