/*
 * Shows a grid of user-created title lists in one of two modes, chosen once from the TYPE_LIST
 * argument: plain expert titles or expert-plus titles. onCreateView opens a DBConnector, loads the
 * rows for that mode into expertTitles and passes them to ExpertTitleAdapter along with the mode
 * flag. showNewTitleDialog uses the same connector and adapter to add a row and refresh the grid,
 * so it may only be called after onCreateView has run.
 */
package ru.quavera.decoybird2.fragments;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.GlobalFunction;
import ru.quavera.decoybird2.expert.DBConnector;
import ru.quavera.decoybird2.expert.ExpertTitle;
import ru.quavera.decoybird2.expert.ExpertTitleAdapter;
import ru.quavera.decoybird2.expert.plus.ExpertPlusTitle;

public class ExpertFragment extends Fragment {
    public static final String ID_TITLE_EXPERT = "ID_TITLE_EXPERT";
    public static final String TITLE_EXPERT = "TITLE_EXPERT";
    public static final String CONST_PAUSE = "PAUSE";
    public static final String CLASS_DATA_EXPERT = "CLASS_DATA_EXPERT";
    public static final int EP_CHANEL_LEFT = 0;
    public static final int EP_CHANEL_RIGHT = 1;
    public static final String EXPERT_PLUS_CHANEL = "EXPERT_PLUS_CHANEL";
    public static final String TITLE_EXPERT_PLUS = "TITLE_EXPERT_PLUS";
    public static final String ID_TITLE_EXPERT_PLUS = "ID_TITLE_EXPERT_PLUS";
    public static final String TYPE_LIST = "TYPE_LIST";
    /**
     * Values for the TYPE_LIST argument; onCreate treats only TYPE_EXPERT as expert mode, so any
     * other integer, TYPE_EXPERT_PLUS included, gives the expert-plus list.
     */
    public static final int TYPE_EXPERT = 0;
    public static final int TYPE_EXPERT_PLUS = 1;
    /**
     * Stays true when the fragment has no arguments, so a fragment built without newInstance shows
     * expert titles.
     */
    private boolean expert = true;
    private ArrayList<ExpertTitle> expertTitles;
    private ExpertTitleAdapter expertTitleAdapter;
    private DBConnector mDBConnector;
    private RecyclerView recyclerView;

    /**
     * Stores the list type in the arguments bundle rather than in a field so it survives when the
     * system recreates the fragment; onCreate reads it back.
     */
    static public ExpertFragment newInstance(int type_list) {
        ExpertFragment fragment = new ExpertFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_LIST, type_list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            expert = (getArguments().getInt(TYPE_LIST) == TYPE_EXPERT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, null);
        recyclerView = v.findViewById(R.id.fm_recycle_view);
        mDBConnector = new DBConnector(getActivity());
        // The column count comes from GlobalFunction for the current activity, so the grid width
        // follows that helper.
        GridLayoutManager manager = new GridLayoutManager(getActivity().getBaseContext(), GlobalFunction.GetCountColumn(getActivity()));
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        if (expert) {
            expertTitles = mDBConnector.selectAll();
        } else {
            expertTitles = mDBConnector.selectAllExpertPlusTitle();
        }
        // The adapter receives the same list object loaded here, and the mode flag tells it which
        // kind of title the list holds.
        expertTitleAdapter = new ExpertTitleAdapter(expertTitles, getActivity(), getActivity().getLayoutInflater(), expert);
        recyclerView.setAdapter(expertTitleAdapter);
        return v;
    }

    /**
     * Collects a new title name and saves it to the database for the current mode; the cancel
     * button does nothing.
     */
    public void showNewTitleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_new_title_expert, null);
        builder.setView(dialogView);
        final EditText edt = dialogView.findViewById(R.id.ed_title_expert);
        if (expert) {
            edt.setText(getString(R.string.dialog_ed_list));
        } else {
            edt.setText(getString(R.string.dialog_edit_ep));
        }

        // Moves the cursor past the prefilled default text so that typing appends to it.
        edt.setSelection(edt.getText().length());
        if (expert) {
            builder.setTitle(getString(R.string.dialog_txt_title));
        } else {
            builder.setTitle(getString(R.string.dialog_txt_title_ep));
        }
        builder.setPositiveButton(getString(R.string.dialog_bt_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s = edt.getText().toString();
                // Only a fully empty field falls back to the default name; text made only of
                // spaces is saved as typed.
                if (s.length() == 0) {
                    if (expert) {
                        s = getString(R.string.dialog_ed_list);
                    } else {
                        s = getString(R.string.dialog_edit_ep);
                    }
                }
                if (expert) {
                    // Id 0 is passed for the new row; the id the database finally stores is
                    // decided by DBConnector.
                    mDBConnector.insert(new ExpertTitle(0, s));
                } else {
                    mDBConnector.insert(new ExpertPlusTitle(0, s));
                }
                // The adapter is asked to reload after the insert so the new title appears without
                // rebuilding the fragment.
                expertTitleAdapter.UpdateContent();
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_bt_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
}
