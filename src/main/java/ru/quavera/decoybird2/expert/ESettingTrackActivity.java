/*
 * Lets the user edit how one entry of an expert sequence plays: how many times it repeats and how
 * long the pause after it lasts. The entry arrives as a serialized ExpertData under the
 * "CLASS_DATA_EXPERT" extra. onCreate fills the header and three seek bars from it, and the bar
 * listeners only copy bar positions into their labels. Nothing is stored while the bars move.
 * Leaving through the toolbar home button or back runs ReturnResultAndFinishActivity, which writes
 * the bar values to the database through DBConnector and finishes with RESULT_OK.
 */
package ru.quavera.decoybird2.expert;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.BaseActivity;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.data.SoundClass;

public class ESettingTrackActivity extends BaseActivity {

    SeekBar sbCountReplay, sbCountMinute, sbCountSec;
    TextView tvCountReplay, tvCountMinute, tvCountSec;
    LinearLayout llCountRe;
    /**
     * Entry being edited. onCreate reads it at once, so the extra must be present.
     */
    ExpertData expertData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esetting_track);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setColorStatusBar();

        expertData = (ExpertData) getIntent().getSerializableExtra("CLASS_DATA_EXPERT");

        llCountRe = findViewById(R.id.llCountRe);
        // An entry whose track name is "PAUSE" is a silent gap rather than a sound, so its repeat
        // row is hidden; its pause value can still be edited.
        if (expertData.getNameTrack().equals("PAUSE")) {
            llCountRe.setVisibility(View.GONE);
        }

        ImageView imagePrey = findViewById(R.id.cvest_prey_photo);
        TextView preyName = findViewById(R.id.cvest_prey_name);
        TextView soundTitle = findViewById(R.id.cvest_sound_title);
        TextView soundTime = findViewById(R.id.cvest_time);

        if (expertData.getNameTrack().equals("PAUSE")) {
            preyName.setText(getString(R.string.txt_pause));
            soundTitle.setText("");
            soundTime.setText("");
        } else {
            // Only real tracks are looked up in DataSound; the prey image and titles come from the
            // prey id stored on the track.
            SoundClass sc = DataSound.GetTrack(this, expertData.getNameTrack());
            imagePrey.setImageResource(DataPrey.GetIdSmallImage(this, sc.getIdTitlePrey()));
            preyName.setText(DataPrey.GetMainTitle(this, sc.getIdTitlePrey()));
            soundTitle.setText(sc.getTitleSound(this));
            soundTime.setText(sc.getSoundLength());
        }

        tvCountReplay = findViewById(R.id.tvCountReplay);
        tvCountReplay.setText(Long.toString(expertData.getCountRepeat()));
        sbCountReplay = findViewById(R.id.sbCountReplay);
        // The repeat bar covers progress 0..19, shown and saved as 1..20, so at least one play is
        // kept; a stored count of 3 sits at progress 2.
        sbCountReplay.setMax(19);
        sbCountReplay.setProgress(expertData.getCountRepeat() - 1);

        tvCountMinute = findViewById(R.id.tvCountMinute);
        // The pause is kept as whole seconds and split here into minutes and remainder: 125
        // seconds gives 2 on the minute bar and 5 on the second bar.
        tvCountMinute.setText(Long.toString(expertData.getPauseBetweenTrack() / 60));
        sbCountMinute = findViewById(R.id.sbCountMinute);
        // Minutes range 0..9, so together with the 0..59 second bar the editable pause is at most
        // 599 seconds.
        sbCountMinute.setMax(9);
        sbCountMinute.setProgress(expertData.getPauseBetweenTrack() / 60);

        tvCountSec = findViewById(R.id.tvCountSec);
        tvCountSec.setText(Long.toString(expertData.getPauseBetweenTrack() % 60));
        sbCountSec = findViewById(R.id.sbCountSec);
        sbCountSec.setMax(59);
        sbCountSec.setProgress(expertData.getPauseBetweenTrack() % 60);

        sbCountReplay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows progress plus one to match the offset used when saving.
                tvCountReplay.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        sbCountMinute.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvCountMinute.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        sbCountSec.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvCountSec.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                ReturnResultAndFinishActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the editable values from the bar positions and saves them; with the bars at 2
     * minutes and 5 seconds the pause written is 2*60+5 = 125.
     */
    void ReturnResultAndFinishActivity(){
        DBConnector connector = new DBConnector(this);
        // The temporary object reuses this entry's id, so CopyOptions accepts it. It copies
        // repeat, pause and the unchanged sorting, while id, title link and track name stay as
        // they were.
        expertData.CopyOptions(new ExpertData(expertData.getID()
                , expertData.getIdTitle()
                , expertData.getNameTrack()
                , sbCountReplay.getProgress() + 1
                , sbCountMinute.getProgress() * 60 + sbCountSec.getProgress()
                , expertData.getSorting()));
        connector.update(expertData);
        // The caller receives RESULT_OK after every exit through this method, whether or not a
        // value changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed(){
        // Saving happens before the default back handling, so the edited values also reach the
        // database on this exit path.
        ReturnResultAndFinishActivity();
        super.onBackPressed();
    }
}
