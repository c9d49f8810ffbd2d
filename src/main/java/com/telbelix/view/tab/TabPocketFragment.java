/*
 * Inflates R.layout.layout_null into its container without attaching it, and adds no listeners,
 * state or other logic.
 */
package com.telbelix.view.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanvaria.chongqingapp902978.R;

public class TabPocketFragment extends Fragment {

    public TabPocketFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_null, container, false);
    }

}
