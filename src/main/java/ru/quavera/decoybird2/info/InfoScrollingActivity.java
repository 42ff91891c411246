/*
 * Loads one bird's record by the int extra PREY_TITLE_INT_ID, which is 0 when absent, then fills
 * the header views and the like toggle and lists the bird's sounds through InfoAdapter. The
 * adapter and this activity share the soundClasses list. A receiver registered in onCreate and
 * released in onDestroy turns PlayService status broadcasts into setStatusPlay calls, which
 * rewrite the play flags on that shared list and refresh the adapter. onResume either asks a
 * running service for its state, whose reply comes back through the same receiver, or marks every
 * sound stopped when no service runs.
 */
package ru.quavera.decoybird2.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.quavera.decoybird2.PlayService;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.BaseActivity;
import ru.quavera.decoybird2.base_util.GlobalFunction;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.data.DecoyClass;
import ru.quavera.decoybird2.data.SoundClass;
import ru.quavera.decoybird2.data.TypeProtectedPrey;
import ru.quavera.decoybird2.image_view.ImageViewActivity;

/**
 * One bird (PREY_TITLE_INT_ID): its picture, names, protection status, like, and its sounds, whose
 * play icons follow PlayService's status broadcasts.
 */
public class InfoScrollingActivity extends BaseActivity {
    private List<SoundClass> soundClasses;
    private InfoAdapter adapter;
    private BroadcastReceiver brActionService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_scrolling);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setColorStatusBar();

        // Final because both click listeners below capture it.
        final int idTitle = getIntent().getIntExtra("PREY_TITLE_INT_ID", 0);
        DecoyClass decoyClass = DataPrey.GetDecoyClass(this, idTitle);
        setTitle(decoyClass.getTitle());

        ImageView ivPhoto = findViewById(R.id.info_prey_photo);
        ivPhoto.setImageResource(decoyClass.getIdBigImage());
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ImageViewActivity.class);
                intent.putExtra(ImageViewActivity.ID_IMAGE_PREY, idTitle);
                startActivity(intent);
            }
        });
        ((TextView) findViewById(R.id.info_prey_name)).setText(decoyClass.getTitle());
        ((TextView) findViewById(R.id.info_prey_lat)).setText(decoyClass.getIdLatinice());
        ((TextView) findViewById(R.id.info_protected)).setText(TypeProtectedPrey.GetProtectedName(this, decoyClass.getMaskProtected()));

        final ImageView ivLike = findViewById(R.id.info_like);
        ivLike.setImageResource(decoyClass.isLike() ? R.mipmap.ic_like : R.mipmap.ic_unlike);
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon follows the value ChangeStatusLike returns rather than a local flip, so
                // it shows what was stored.
                boolean like = DataPrey.ChangeStatusLike(v.getContext(), idTitle);
                ivLike.setImageResource(like ? R.mipmap.ic_like : R.mipmap.ic_unlike);
            }
        });

        // The same list object is handed to the adapter, so setStatusPlay can change its entries
        // and only has to notify.
        soundClasses = DataSound.GetAllSounds(this, idTitle);
        RecyclerView recyclerView = findViewById(R.id.info_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InfoAdapter(soundClasses, this);
        recyclerView.setAdapter(adapter);

        brActionService = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("PARAM_STATUS", 0);
                // STARTED and STOPPED name a single track and touch only it. STATE carries the ids
                // of every playing track and marks all others stopped.
                if (status == PlayService.STATUS_TRACK_STARTED || status == PlayService.STATUS_TRACK_STOPPED) {
                    // Example: a started track 7 gives idTracks {7}, play true and others false,
                    // so sound 7 is marked playing and the rest keep their marks.
                    setStatusPlay(new int[]{intent.getIntExtra("ID_TRACK", 0)}, status == PlayService.STATUS_TRACK_STARTED, false);
                } else if (status == PlayService.STATUS_STATE) {
                    // getIntArrayExtra returns null when the extra is missing, and setStatusPlay
                    // then returns without changing anything.
                    setStatusPlay(intent.getIntArrayExtra("ID_TRACK"), true, true);
                } else if (status == PlayService.STATUS_STOPPED_ALL) {
                    // No ids with others true marks every sound as stopped.
                    setStatusPlay(new int[0], true, true);
                }
            }
        };
        // Registered for the activity's whole life rather than only while resumed, so marks keep
        // updating when the screen is covered. onDestroy must unregister it.
        registerReceiver(brActionService, new IntentFilter("ACTION_PLAY_SERVICE_DECOY"));
    }

    /**
     * Marks the sounds in idTracks as playing or stopped; with others true every other sound is
     * marked the opposite way.
     */
    private void setStatusPlay(int[] idTracks, boolean play, boolean others) {
        // A null id array leaves every mark unchanged and skips the refresh.
        if (idTracks == null) return;
        for (SoundClass soundClass : soundClasses) {
            // Each sound scans all of idTracks; a duplicate id changes nothing.
            boolean listed = false;
            for (int id : idTracks) {
                if (soundClass.getIdSound() == id) listed = true;
            }
            // Example: idTracks {3, 5} with play true and others true makes sounds 3 and 5 playing
            // and every other sound stopped. With others false, the other sounds keep their marks.
            if (listed) soundClass.setSoundPlay(play);
            else if (others) soundClass.setSoundPlay(!play);
        }
        // One full refresh after all marks are set, not one per sound.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A running service is asked to broadcast its state, and its reply arrives through the
        // receiver. With no service no reply would come, so every sound is set stopped directly,
        // clearing marks left from before.
        if (GlobalFunction.IsWorkMyService(this)) {
            sendBroadcast(new Intent("REQUEST_SERVICE_DECOY_STATUS"));
        } else {
            setStatusPlay(new int[0], true, true);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(brActionService);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
