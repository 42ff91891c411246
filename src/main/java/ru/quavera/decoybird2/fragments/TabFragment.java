/*
 * Shows a grid of decoy entries for one prey type. onCreateView reads an optional prey-type
 * argument and builds the grid layout. It then fills decoyClasses, either with the full DataPrey
 * list or with only the entries that belong to that type. Finally it hands that list to a
 * MainAdapter.
 */
package ru.quavera.decoybird2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.quavera.decoybird2.LocaleManager;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.GlobalFunction;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DecoyClass;
import ru.quavera.decoybird2.data.TypeDataPrey;

public class TabFragment extends Fragment {

    private RecyclerView recyclerView;
    private MainAdapter adapter;
    private List<DecoyClass> decoyClasses;

    /**
     * The argument is optional. If the arguments are missing or lack "TYPE_DATA_PREY", the type
     * stays T_DEF and the whole list is shown. initializeData must run before initializeAdapter,
     * because the adapter is built from decoyClasses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int typeDataPrey = TypeDataPrey.T_DEF;

        if (this.getArguments() != null && this.getArguments().containsKey("TYPE_DATA_PREY")) {
            typeDataPrey = this.getArguments().getInt("TYPE_DATA_PREY", TypeDataPrey.T_DEF);
        }
        View view = inflater.inflate(R.layout.fragment_main_page, container, false);

        recyclerView = view.findViewById(R.id.fm_recycle_view);
        // GlobalFunction.GetCountColumn decides the column count from the activity, so the number
        // of columns depends on the device.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity().getBaseContext(), GlobalFunction.GetCountColumn(this.getActivity()));
        recyclerView.setLayoutManager(gridLayoutManager);
        // This tells RecyclerView that changes to the adapter's content do not change the list's
        // own size, which lets it skip extra layout passes.
        recyclerView.setHasFixedSize(true);
        initializeData(typeDataPrey);
        initializeAdapter();
        return view;
    }

    /**
     * For T_DEF the list from DataPrey is used as is. For any other type, a fresh list keeps only
     * the entries whose isBelongsType accepts TypePrey, in their original order. If none match,
     * the result is an empty list, not null.
     */
    private void initializeData(int TypePrey){
        decoyClasses = new ArrayList<>();
        if (TypePrey == TypeDataPrey.T_DEF) {
            decoyClasses = DataPrey.GetData(this.getActivity().getApplicationContext());
        } else {
            List<DecoyClass> arr = DataPrey.GetData(this.getActivity().getBaseContext());
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).isBelongsType(TypePrey)) {
                    decoyClasses.add(arr.get(i));
                }
            }
        }
    }

    private void initializeAdapter(){
        // The adapter gets a context that LocaleManager has set up, so the card text comes out in
        // the chosen locale.
        adapter = new MainAdapter(decoyClasses, LocaleManager.setLocale(this.getActivity().getApplicationContext()));
        recyclerView.setAdapter(adapter);
    }
}
