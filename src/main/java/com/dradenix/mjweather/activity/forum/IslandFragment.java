package com.dradenix.mjweather.activity.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;

/**
 * Inflates the shared list layout and sets up nothing on it.
 */
public class IslandFragment extends Fragment {

    /**
     * The field for the current column count
     */
    private int columnCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the column count
        if (getArguments() != null) {
            // A Bundle without this key gives 0, not the default 1.
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        return view;
    }

}
