/*
 * Shows one of three lists in a grid, chosen by the arguments: all prey, liked prey only, or liked
 * sounds when the param is "SOUND_LIKE". Prey lists go through MainAdapter and the liked-sound
 * list through LikeSoundAdapter. Liked sounds are loaded in every mode, but the sound adapter is
 * bound only in the liked-sound mode. Two receivers, registered in onCreateView and unregistered
 * in onDestroyView, keep the sound list in step: one applies PlayService play/stop status to each
 * SoundClass, and the other drops sounds that are no longer liked after a like toggle. onResume
 * refreshes whichever list is active.
 */
package ru.quavera.decoybird2.fragments;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.quavera.decoybird2.PlayService;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.GlobalFunction;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.data.DecoyClass;
import ru.quavera.decoybird2.data.SoundClass;

public class MainFragment extends Fragment {
    private static final String CONST_IS_LIKED = "CONST_IS_LIKED";
    private static final String CONST_PARAM = "CONST_PARAM";
    /**
     * Set to true on the first onResume in liked-prey mode, so the resync runs only on later
     * resumes, after the data loaded in onCreateView may have gone stale.
     */
    private boolean mUpdateFragmentLike = false;
    private boolean mIsLiked = false;
    /**
     * Holds the param argument; "SOUND_LIKE" selects the liked-sound list and any other value
     * selects a prey list.
     */
    private String mTextConstant = "";
    private List<DecoyClass> decoyClasses;
    private List<SoundClass> soundClasses;
    private RecyclerView recyclerView;
    private MainAdapter adapter;
    private LikeSoundAdapter adapterLike = null;
    private OnFragmentInteractionListener mListener;
    private BroadcastReceiver brActionService;
    private BroadcastReceiver brChangedStatusFavorites;
    private final String LOG_TAG = "myLogs";

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * isLiked selects liked prey only. A param of "SOUND_LIKE" switches to the liked-sound list
     * and ignores isLiked.
     */
    static public MainFragment newInstance(boolean isLiked, String param) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putBoolean(CONST_IS_LIKED, isLiked);
        args.putString(CONST_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIsLiked = getArguments().getBoolean(CONST_IS_LIKED);
            mTextConstant = getArguments().getString(CONST_PARAM);
        }
        Log.d(LOG_TAG, "mIsLiked " + mIsLiked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, null);
        recyclerView = v.findViewById(R.id.fm_recycle_view);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), GlobalFunction.GetCountColumn(getActivity()));
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        // Data must be loaded before the adapter is built, because initializeAdapter hands these
        // lists to the adapters.
        initializeData();
        initializeAdapter();

        brActionService = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // PARAM_STATUS picks one of four updates; a status that matches none of them
                // leaves the list unchanged.
                int status = intent.getIntExtra("PARAM_STATUS", 0);

                if (status == PlayService.STATUS_TRACK_STARTED) {
                    int idTrack = intent.getIntExtra("ID_TRACK", 0);
                    setStatusPlay(idTrack);
                }

                if (status == PlayService.STATUS_STATE) {
                    // For STATUS_STATE the ID_TRACK extra is an int array of every playing track,
                    // not a single id.
                    int[] idTracks = intent.getIntArrayExtra("ID_TRACK");
                    setStatusPlay(idTracks);
                }

                if (status == PlayService.STATUS_TRACK_STOPPED) {
                    int idTrack = intent.getIntExtra("ID_TRACK", 0);
                    setStatusStop(idTrack);
                }
                if (status == PlayService.STATUS_STOPPED_ALL) {
                    setStatusStopAll();
                }

            }


        };
        brChangedStatusFavorites = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Removes only the first sound whose like flag is now off and then stops, matching
                // one like toggle per broadcast. For example, with sounds 4, 9 and 12 and sound 9
                // unliked, only 9 is removed.
                for (int i = 0; i < soundClasses.size(); i++) {
                    if (!DataSound.isLike(context, soundClasses.get(i).getIdSound())) {
                        soundClasses.remove(i);
                        break;
                    }
                }
                if (adapterLike != null)
                    adapterLike.notifyDataSetChanged();

            }
        };
        IntentFilter intFilt = new IntentFilter("ACTION_PLAY_SERVICE_DECOY");
        IntentFilter changeFilter = new IntentFilter(LikeSoundAdapter.BROADCAST_CHANGE_STATUS_FAVORITES);
        // Both receivers are registered on the activity's base context, and onDestroyView
        // unregisters them on that same context, so they live only while the view exists.
        getActivity().getBaseContext().registerReceiver(brActionService, intFilt);
        getActivity().getBaseContext().registerReceiver(brChangedStatusFavorites, changeFilter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In liked-sound mode the list is redrawn on each resume so the play and like icons match
        // the shared list.
        if (mTextConstant.equals("SOUND_LIKE")) {
            adapterLike.notifyDataSetChanged();
        } else {
            if (mIsLiked) {
                if (mUpdateFragmentLike) {
                    // Resyncs the liked flags on the existing list, then redraws, so changes made
                    // in other screens show on return.
                    DataPrey.SynchronizeDataLike(getActivity(), decoyClasses);
                    adapter.notifyDataSetChanged();
                } else {
                    mUpdateFragmentLike = true;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getBaseContext().unregisterReceiver(brActionService);
        getActivity().getBaseContext().unregisterReceiver(brChangedStatusFavorites);
    }

    private void initializeData() {
        if (mIsLiked) {
            decoyClasses = DataPrey.GetDataLike(getActivity());
        } else {
            decoyClasses = DataPrey.GetData(getActivity());
        }
        soundClasses = DataSound.GetDataLike(getActivity());

    }

    private void initializeAdapter() {
        if (mTextConstant.equals("SOUND_LIKE")) {
            adapterLike = new LikeSoundAdapter(soundClasses, getActivity());
            recyclerView.setAdapter(adapterLike);
        } else {
            adapter = new MainAdapter(decoyClasses, getActivity());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Marks every entry with this id as playing, not just the first, and returns whether any
     * matched; the receiver ignores the return value.
     */
    private boolean setStatusPlay(int idSound) {
        boolean found = false;
        for (int i = 0; i < soundClasses.size(); i++) {
            if (soundClasses.get(i).getIdSound() == idSound) {
                soundClasses.get(i).setSoundPlay(true);
                found = true;
            }
        }
        if (adapterLike != null)
            adapterLike.notifyDataSetChanged();
        return found;
    }

    /**
     * Uses the same search as setStatusPlay, clearing the play flag on every entry with this id.
     */
    private boolean setStatusStop(int idSound) {
        boolean found = false;
        for (int i = 0; i < soundClasses.size(); i++) {
            if (soundClasses.get(i).getIdSound() == idSound) {
                soundClasses.get(i).setSoundPlay(false);
                found = true;
            }
        }
        if (adapterLike != null)
            adapterLike.notifyDataSetChanged();
        return found;
    }

    /**
     * Treats the array as the full set of playing tracks: each sound is marked playing if its id
     * is listed and stopped otherwise. For example, ids {3, 7} over sounds 3 and 5 leave 3 playing
     * and 5 stopped. A null array changes nothing.
     */
    private void setStatusPlay(int[] idTreks) {
        if (idTreks == null) return;
        for (int i = 0; i < soundClasses.size(); i++) {
            boolean play = false;
            for (int j : idTreks) {
                if (soundClasses.get(i).getIdSound() == j) {
                    soundClasses.get(i).setSoundPlay(true);
                    play = true;
                    break;
                }
            }
            if (!play)
                soundClasses.get(i).setSoundPlay(false);
        }
        if (adapterLike != null)
            adapterLike.notifyDataSetChanged();
    }

    /**
     * Clears the play flag on every sound, used when the service reports that all playback has
     * stopped.
     */
    private void setStatusStopAll() {
        for (int i = 0; i < soundClasses.size(); i++) {
            soundClasses.get(i).setSoundPlay(false);
        }
        if (adapterLike != null)
            adapterLike.notifyDataSetChanged();
    }

    /**
     * Callback through which onButtonPressed passes a Uri to the listener held in mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
