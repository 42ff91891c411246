/*
 * Controls one two-channel mode: it shows which list drives the left and right channel, starts and
 * stops PlayService, and pauses or resumes playback. onResume reloads the mode from the database
 * and fills leftList and rightList, which the start, settings and edit handlers read. Playback
 * commands go out as a service intent or as broadcasts. The UI does not track playback itself; the
 * four buttons follow status broadcasts from the service, received by a receiver that lives from
 * onCreate to onDestroy. The repeat option is kept in the PlaySetup preferences and broadcast on
 * every change so a running service can pick it up.
 */
package ru.quavera.decoybird2.expert.plus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import ru.quavera.decoybird2.PlayService;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.BaseActivity;
import ru.quavera.decoybird2.base_util.GlobalFunction;
import ru.quavera.decoybird2.expert.DBConnector;
import ru.quavera.decoybird2.expert.ExpertData;
import ru.quavera.decoybird2.expert.ExpertListActivity;
import ru.quavera.decoybird2.expert.ExpertTitle;
import ru.quavera.decoybird2.main.MainActivity;

public class ExpertPlusActivity extends BaseActivity {

    private SharedPreferences mSettings; // все настройки
    private MenuItem miRepeat; // кнопка "Воспроизведение с повторением"
    private FloatingActionButton fabStartService;
    private FloatingActionButton fabStopService;
    private FloatingActionButton fabPauseService;

    /**
     * Mode id from the launching intent, defaulting to 0 when the extra is missing; every reload
     * in onResume queries by it.
     */
    private Long mIdTitle;
    private DBConnector mDBConnector;

    private TextView tvListLeft;
    private TextView tvListRight;
    private ExpertTitle leftList;
    /**
     * Both stay null until onResume finds a channel id above 0, and keep their last value
     * otherwise.
     */
    private ExpertTitle rightList;

    /**
     * Reassigned on every onResume, so a channel chosen on another screen shows up when this
     * screen returns to the front.
     */
    private ExpertPlusTitle expertPlusTitle;

    // information on the status of the service
    private BroadcastReceiver brActionService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_plus);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setColorStatusBar();

        // установка общих настроек
        mSettings = getSharedPreferences("PlaySetup", Context.MODE_PRIVATE);

        mIdTitle = getIntent().getLongExtra("ID_TITLE_EXPERT_PLUS", 0);
        String mTitle = getIntent().getStringExtra("TITLE_EXPERT_PLUS");

        mDBConnector = new DBConnector(this);

        setTitle(mTitle);
        // добавляем кнопку "назад" и задаём её поведение - GoStartActivity()
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tvListLeft = findViewById(R.id.tvListLeft);
        tvListRight = findViewById(R.id.tvListRight);

        fabStopService = findViewById(R.id.fabStopService);
        // All four buttons start hidden; onResume and the status receiver decide which ones
        // appear.
        fabStopService.hide();
        fabStopService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentStopService = new Intent(getApplicationContext(), PlayService.class);
                stopService(intentStopService);
            }
        });

        fabStartService = findViewById(R.id.fabStartService);
        fabStartService.hide();
        fabStartService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negative channel ids mean no list is assigned, matching the -1 that
                // ExpertPlusTitle's two-argument constructor stores. Both sides are tested first
                // so one combined message appears. For example, left -1 with right 5 skips this
                // check and fails the left-only one.
                if ((expertPlusTitle.getLeftChanelId() < 0) && (expertPlusTitle.getRightChanelId() < 0)) {
                    // Информационным сообщением о том , что необходимо заполнить оба листа по проигрыванию
                    Toast.makeText(getApplicationContext(), R.string.toast_canel_err, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (expertPlusTitle.getLeftChanelId() < 0) {
                    // Информационным сообщением о том , что необходимо заполнить левый лист по проигрыванию
                    Toast.makeText(getApplicationContext(), R.string.toast_left_canel_err, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (expertPlusTitle.getRightChanelId() < 0) {
                    // Информационным сообщением о том , что необходимо заполнить правый лист по проигрыванию
                    Toast.makeText(getApplicationContext(), R.string.toast_right_canel_err, Toast.LENGTH_SHORT).show();
                    return;
                }

                // A channel may point to a list with no tracks, so each side is counted before
                // playback is requested.
                List<ExpertData> lData = mDBConnector.selectAllTracks(leftList.getID());
                if (lData.size() == 0) {
                    // Информационным сообщением о том , что необходимо заполнить левый лист по проигрыванию
                    Toast.makeText(getApplicationContext(), R.string.toast_left_canel_empty_err, Toast.LENGTH_SHORT).show();
                    return;
                }

                lData = mDBConnector.selectAllTracks(rightList.getID());
                if (lData.size() == 0) {
                    // Информационным сообщением о том , что необходимо заполнить правый лист по проигрыванию
                    Toast.makeText(getApplicationContext(), R.string.toast_right_canel_empty_err, Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intentStartService = new Intent(v.getContext(), PlayService.class);
                intentStartService.putExtra("EXPERT_PLUS_TITLE_ID", expertPlusTitle.getID());
                intentStartService.putExtra("EXPERT_PLUS_TITLE_NAME", expertPlusTitle.getTitle());
                intentStartService.putExtra("EXPERT_PLUS_LEFT", expertPlusTitle.getLeftChanelId());
                intentStartService.putExtra("EXPERT_PLUS_RIGHT", expertPlusTitle.getRightChanelId());
                // miRepeat is assigned only in onCreateOptionsMenu, so this read relies on the
                // options menu having been built.
                intentStartService.putExtra("EXPERT_REPEAT", miRepeat.isChecked());
                v.getContext().startService(intentStartService); // интент сервиса
            }
        });

        fabPauseService = findViewById(R.id.fabPauseService);
        fabPauseService.hide();
        fabPauseService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause and continue reach the service by broadcast only; the buttons swap at once
                // instead of waiting for a status reply.
                Intent mBPause = new Intent("BROADCAST_PAUSE_PLAY_SOUND");
                mBPause.putExtra("PAUSE_CURRENT_PLAY", true);
                sendBroadcast(mBPause);
                fabPauseService.hide();
                fabContinueService.show();
            }
        });

        fabContinueService = findViewById(R.id.fabContinueService);
        fabContinueService.hide();
        fabContinueService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mBPause = new Intent("BROADCAST_PAUSE_PLAY_SOUND");
                mBPause.putExtra("PAUSE_CURRENT_PLAY", false);
                sendBroadcast(mBPause);
                fabPauseService.show();
                fabContinueService.hide();
            }
        });


        // Keeps the buttons in line with the service. Started or state replies show stop and hide
        // start, then pick pause or continue from the PAUSE_CURRENT_PLAY extra. STATUS_STOPPED_ALL
        // restores the idle set with only start visible.
        brActionService = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("PARAM_STATUS", 0);
                if (status == PlayService.STATUS_TRACK_STARTED || status == PlayService.STATUS_STATE) {
                    fabStopService.show();
                    fabStartService.hide();
                    if (intent.getBooleanExtra("PAUSE_CURRENT_PLAY", false)) {
                        fabPauseService.hide();
                        fabContinueService.show();
                    } else {
                        fabPauseService.show();
                        fabContinueService.hide();
                    }
                }
                if (status == PlayService.STATUS_STOPPED_ALL) {
                    fabStopService.hide();
                    fabStartService.show();
                    fabPauseService.hide();
                    fabContinueService.hide();
                }
            }
        };

        // Registered in onCreate and removed in onDestroy, so status replies also arrive while the
        // screen is in the background.
        IntentFilter intentFilter = new IntentFilter("ACTION_PLAY_SERVICE_DECOY");
        registerReceiver(brActionService, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        expertPlusTitle = mDBConnector.selectExpertPlusTitle(mIdTitle);

        // Only ids above 0 are looked up; anything else clears the label and leaves the cached
        // ExpertTitle unchanged.
        if (expertPlusTitle.getLeftChanelId() > 0) {
            leftList = mDBConnector.selectTitle(expertPlusTitle.getLeftChanelId());
            tvListLeft.setText(leftList.getTitle());
        } else
            tvListLeft.setText("");

        if (expertPlusTitle.getRightChanelId() > 0) {
            rightList = mDBConnector.selectTitle(expertPlusTitle.getRightChanelId());
            tvListRight.setText(rightList.getTitle());
        } else
            tvListRight.setText("");

        // When GlobalFunction.IsWorkMyService reports true, only stop is shown here. The pause or
        // continue button appears once the service answers the status request through
        // brActionService.
        if (GlobalFunction.IsWorkMyService(this)) {
            fabStopService.show();
            sendBroadcast(intentBroadcastStatus);
        } else {
            fabStartService.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(brActionService);
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_expert_data, menu);
        miRepeat = menu.findItem(R.id.med_item_repeat);
        // The saved value is applied only if one exists; otherwise the item keeps the checked
        // state the menu resource gives it.
        if (mSettings.contains("PLAY_PREFERENCES_EX_REPEAT")) {
            boolean val = mSettings.getBoolean("PLAY_PREFERENCES_EX_REPEAT", false);
            miRepeat.setChecked(val); // установка кнопки в выбранное положение
        }
        // The add and add-pause items of this shared menu resource are hidden on this screen.
        MenuItem add_item = menu.findItem(R.id.med_item_add);
        add_item.setVisible(false);
        MenuItem add_item_pause = menu.findItem(R.id.med_item_add_pause);
        add_item_pause.setVisible(false);

        return true;
    }


    /**
     * checks the choice of items in the menu
     *
     * @param item - the selected item
     * @return - the result of the selection
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                GoStartActivity();
                break;

            case R.id.med_item_repeat:
                // The item's checked state is flipped here by code. That state is then saved to
                // PlaySetup, so the next onCreateOptionsMenu restores it.
                miRepeat.setChecked(!miRepeat.isChecked());
                SharedPreferences.Editor ed = mSettings.edit();
                ed.putBoolean("PLAY_PREFERENCES_EX_REPEAT", miRepeat.isChecked());
                ed.apply();

                // The same Intent instance is reused, and its EXPERT_REPEAT extra is overwritten
                // before each send.
                intentBroadcastRepeat.putExtra("EXPERT_REPEAT", miRepeat.isChecked());
                sendBroadcast(intentBroadcastRepeat);

                // MainActivity.ShowOptimizationDialog is called only when repeat is switched on,
                // never when it is switched off.
                if(miRepeat.isChecked()) MainActivity.ShowOptimizationDialog(this);

                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Both broadcast intents are built once per activity instance and reused for every send.
     */
    private final Intent intentBroadcastRepeat = new Intent("ru.quavera.decoybird.CHANGE_REPEAT");

    private final Intent intentBroadcastStatus = new Intent("REQUEST_SERVICE_DECOY_STATUS");

    /* вызывается при нажатии системной кнопки (мобильного устройства) - возврат назад */
    @Override
    public void onBackPressed() {
        GoStartActivity();
    }

    /**
     * always go to the first activity
     */
    private void GoStartActivity() {
        Intent goIntentMainActivity = new Intent(getApplicationContext(), MainActivity.class);
        // SINGLE_TOP reuses MainActivity only when it is already on top of the task. finish then
        // removes this screen, so both back and Up leave it.
        goIntentMainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // установка флагов для Intent
        // (при вызове другой Activity) - не создаёт новый экземпляр, а вызывает уже существующий
        startActivity(goIntentMainActivity);
        finish(); // закрыть текущую Activity
    }

    public void onClickSetting(View v) {
        Intent intent = new Intent(this, ExpertListActivity.class);
        // The clicked view's id picks the channel; a side with no loaded list shows an error toast
        // instead of opening the list screen.
        if (v.getId() == R.id.btnLLSetting) {
            if (leftList == null) {
                Toast.makeText(this, R.string.toast_left_canel_err, Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("TITLE_EXPERT", leftList.getTitle());
            intent.putExtra("ID_TITLE_EXPERT", expertPlusTitle.getLeftChanelId());
        } else if (v.getId() == R.id.btnLRSetting) {
            if (rightList == null) {
                Toast.makeText(this, R.string.toast_right_canel_err, Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("TITLE_EXPERT", rightList.getTitle());
            intent.putExtra("ID_TITLE_EXPERT", expertPlusTitle.getRightChanelId());
        }
        // Sent for either side, along with the chosen list's title and id.
        intent.putExtra("TYPE_LIST", true);
        startActivity(intent);
    }

    public void onClickEdit(View v) {
        Intent intent = new Intent(getApplicationContext(), AddListExpertActivity.class);
        if (v.getId() == R.id.btnLLEdit) {
            intent.putExtra("TITLE_EXPERT_PLUS", expertPlusTitle.getTitle());
            intent.putExtra("ID_TITLE_EXPERT_PLUS", expertPlusTitle.getID());
            // Channel 0 tells AddListExpertActivity to treat the request as left; the right button
            // sends 1.
            intent.putExtra("EXPERT_PLUS_CHANEL", 0);
        } else if (v.getId() == R.id.btnLREdit) {
            intent.putExtra("TITLE_EXPERT_PLUS", expertPlusTitle.getTitle());
            intent.putExtra("ID_TITLE_EXPERT_PLUS", expertPlusTitle.getID());
            intent.putExtra("EXPERT_PLUS_CHANEL", 1);
        }
        startActivity(intent);
    }

    /**
     * Assigned in onCreate and toggled by the pause handler, the continue handler and the status
     * receiver.
     */
    private FloatingActionButton fabContinueService;

}
