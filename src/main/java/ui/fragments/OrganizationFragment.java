/*
 * Builds the home screen's organisation tab as one vertical RecyclerView listing ApiClient's
 * calendars through CategoryAdapter; the home test expects a tap on a row to open AllChildActivty.
 */
package ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fold.activities.CategoryAdapter;

import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.ApiClient;

/**
 * Home's organisation tab: the calendars/menus, with the rows of the online screen.
 */
public class OrganizationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_home_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The calendars are read once, at view creation, so the rows reflect the data held at that
        // moment.
        list.setAdapter(new CategoryAdapter(getActivity(), new ApiClient(getActivity()).getCalendars(false), false));
        return list;
    }
}
