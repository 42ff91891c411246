/*
 * Supplies one TabFragment per pager tab. The tab at a position gets the prey type at that index
 * of TypeDataPrey.GetAllPreyTypes, passed under "TYPE_DATA_PREY". Only the current page is
 * resumed.
 */
package ru.quavera.decoybird2.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.quavera.decoybird2.data.TypeDataPrey;

public class PageAdapter extends FragmentStatePagerAdapter {

    /**
     * Set by the caller and must not exceed the number of prey types, since getItem indexes that
     * list by position.
     */
    private int mNumOfTabs;
    private Context context;

    public PageAdapter(FragmentManager fm, int NumOfTabs, Context context) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNumOfTabs = NumOfTabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle args = new Bundle();
        TabFragment tab = new TabFragment();
        args.putInt("TYPE_DATA_PREY", TypeDataPrey.GetAllPreyTypes(context).get(position));
        tab.setArguments(args);
        return tab;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
