/*
 * Builds the home screen's services tab as one vertical RecyclerView of the service categories
 * ApiClient returns, drawn by ServicesCategoryAdapter.
 */
package ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.ApiClient;

import ui.adapters.ServicesCategoryAdapter;

/**
 * Home's services tab: the service categories, with the rows of the all-services screen.
 */
public class ServicesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_home_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The categories are read once, when the view is created; the home test checks that the
        // row count equals getServicesCategories().size().
        list.setAdapter(new ServicesCategoryAdapter(getActivity(), new ApiClient(getActivity()).getServicesCategories(), false));
        return list;
    }
}
