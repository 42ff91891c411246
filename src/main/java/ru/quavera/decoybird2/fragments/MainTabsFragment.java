package ru.quavera.decoybird2.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.data.NameAdapterTypeDataPrey;
import ru.quavera.decoybird2.data.TypeDataPrey;

/**
 * The catalogue as tabs, one per prey type (TypeDataPrey.GetAllPreyTypes, "all" first), each page a
 * TabFragment from PageAdapter.
 */
public class MainTabsFragment extends Fragment {
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tabs, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        List<Integer> types = TypeDataPrey.GetAllPreyTypes(getActivity());
        for (int type : types) {
            tabLayout.addTab(tabLayout.newTab().setText(NameAdapterTypeDataPrey.GetTypeName(getActivity(), type)));
        }
        // The pages live in the activity's support fragment manager: this fragment belongs to the
        // platform one.
        viewPager.setAdapter(new PageAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), types.size(), getActivity()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the pages from the support fragment manager, which outlives this view.
        viewPager.setAdapter(null);
        super.onDestroyView();
    }
}
