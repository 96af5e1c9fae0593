/*
 * Builds the home screen's news tab as a single vertical RecyclerView whose rows come from
 * ApiClient's category list and are drawn by CategoryListAdapter.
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
import ir.dormeVio.testcalendar.CategoryListAdapter;

/**
 * Home's news tab: the news categories, with the rows of the all-categories screen.
 */
public class NewsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_home_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is read once, when the view is created, so later changes in ApiClient's data
        // appear only when the fragment's view is rebuilt.
        list.setAdapter(new CategoryListAdapter(getActivity(), new ApiClient(getActivity()).getCategories(false), false));
        return list;
    }
}
