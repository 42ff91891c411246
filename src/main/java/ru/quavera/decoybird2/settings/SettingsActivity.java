/*
 * Binds one checkbox and two seek bars to the PLAY_PREFERENCES store. Each value is read on
 * creation and written back with apply on every change, so nothing needs saving on exit. Both seek
 * bars go through bindSeekBar, which maps a stored range min..max onto the bar's zero-based
 * progress and mirrors the value in a text view.
 */
package ru.quavera.decoybird2.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.BaseActivity;
import ru.quavera.decoybird2.base_util.GlobalFunction;

/**
 * Sound settings that the sound rows send to PlayService: loop, the delay between repeats in
 * seconds and the maximum of tracks played at once (1 to 4, as many as the notification lays out).
 */
public class SettingsActivity extends BaseActivity {
    /**
     * Top of the delay range; the delay runs from 0 to 60 with default 0 and no offset.
     */
    private static final int MAX_DELAY = 60;
    /**
     * With min 1 this bar spans progress 0 to 3 and defaults to one track.
     */
    private static final int MAX_COUNT_PLAY_TREK = 4;
    private SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setColorStatusBar();
        mSettings = getSharedPreferences(GlobalFunction.PLAY_PREFERENCES, Context.MODE_PRIVATE);

        CheckBox cbLoop = findViewById(R.id.cb_loop);
        cbLoop.setChecked(mSettings.getBoolean(GlobalFunction.PLAY_PREFERENCES_LOOP, false));
        cbLoop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on each toggle; apply writes in the background without blocking the click.
                mSettings.edit().putBoolean(GlobalFunction.PLAY_PREFERENCES_LOOP, isChecked).apply();
            }
        });

        // the bar's progress is the stored value less the offset
        bindSeekBar(R.id.sb_delay, R.id.tv_delay, GlobalFunction.PLAY_PREFERENCES_DELAY_TIME, 0, MAX_DELAY, 0);
        bindSeekBar(R.id.sb_max_count, R.id.tv_max_count, GlobalFunction.PLAY_PREFERENCES_MAX_COUNT_PLAY_TREK, 1, MAX_COUNT_PLAY_TREK, 1);
    }

    private void bindSeekBar(int idSeekBar, int idText, final String key, final int min, int max, int defValue) {
        final TextView text = findViewById(idText);
        SeekBar seekBar = findViewById(idSeekBar);
        // The bar counts from 0, so its maximum is the span: for tracks, 4 - 1 = 3.
        seekBar.setMax(max - min);
        int value = mSettings.getInt(key, defValue);
        // Example: a stored value of 2 tracks gives progress 1, and a stored delay of 5 gives
        // progress 5.
        seekBar.setProgress(value - min);
        // The progress and text are set before the listener is attached, so this initial
        // setProgress does not write back.
        text.setText(String.valueOf(value));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic changes are stored too: progress 3 on the
                // tracks bar shows and stores 4.
                text.setText(String.valueOf(progress + min));
                mSettings.edit().putInt(key, progress + min).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
