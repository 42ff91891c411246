/*
 * Hosts the app's main screen. A navigation drawer swaps the list, liked-list and expert fragments
 * into one container, and three floating buttons stop, pause or resume PlayService. The buttons
 * act outward through stopService or broadcasts. A receiver registered once per instance in
 * CreateNextStep listens for status broadcasts and shows or hides the buttons until onDestroy
 * unregisters it. Drawer selections and onCreateOptionsMenu share two options items and show the
 * sound-settings item or the new-title item depending on the screen. Launch counting drives a
 * rating dialog, and the language and theme dialogs write default preferences and then recreate
 * the activity.
 */
package ru.quavera.decoybird2.main;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import ru.quavera.decoybird2.AuthorActivity;
import ru.quavera.decoybird2.PlayService;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.BaseActivity;
import ru.quavera.decoybird2.base_util.GlobalFunction;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.TypeDataPrey;
import ru.quavera.decoybird2.fragments.ExpertFragment;
import ru.quavera.decoybird2.fragments.MainFragment;
import ru.quavera.decoybird2.fragments.MainTabsFragment;
import ru.quavera.decoybird2.settings.SettingsActivity;
import ru.quavera.decoybird2.settings.SettingsAppActivity;

/**
 * Acts as its own drawer listener, so every drawer tap lands in onNavigationItemSelected.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    //region --VARIABLE-----------------------------------------------------------------------------
    private NavigationView navigationView;
    /**
     * Holds the expert fragment on screen. It is set when an expert page is picked from the drawer
     * or found in the container on recreation, and the new-title options item forwards to it.
     */
    private ExpertFragment edFragment;
    /**
     * Created and registered in CreateNextStep and unregistered in onDestroy, so it follows the
     * buttons only while this activity instance lives.
     */
    private BroadcastReceiver brActionService;
    /**
     * All three buttons start hidden in onCreate. They are shown by the status receiver, by
     * onResume (stop only) or by each other's click handlers (pause and continue).
     */
    private FloatingActionButton fabStopService;
    private FloatingActionButton fabPauseService;
    private FloatingActionButton fabContinueService;
    /**
     * Options-menu items are kept so drawer selections can toggle their visibility. Both stay null
     * until onCreateOptionsMenu runs.
     */
    private MenuItem miSoundSettings;
    private MenuItem miExpertTitleAdd;

    /**
     * Passed as the second argument of MainFragment.newInstance: PREY_LIKE for the default and
     * liked prey lists, SOUND_LIKE for the liked sounds list.
     */
    public final static String PREY_LIKE = "PREY_LIKE";
    public final static String SOUND_LIKE = "SOUND_LIKE";
    /**
     * Keeps brActionService from being registered twice and tells onDestroy whether there is
     * anything to unregister. A new activity instance starts at false.
     */
    boolean receiverRegistered = false;

    //endregion
    //region --METHOD-------------------------------------------------------------------------------
    @SuppressLint("CommitTransaction")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // a recreated screen gets its expert page back from the fragment manager
        if (getFragmentManager().findFragmentById(R.id.container) instanceof ExpertFragment) {
            edFragment = (ExpertFragment) getFragmentManager().findFragmentById(R.id.container);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // the label the system gives a recreated screen is in the device's language, not the chosen one
        setTitle(R.string.app_short_name);

        DataPrey.ReInitData(this);

        fabStopService = findViewById(R.id.fabStopService);
        fabStopService.hide();
        fabStopService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntentService = new Intent(getApplicationContext(), PlayService.class);
                // Only asks the service to stop. The three buttons are hidden later, when the
                // receiver gets STATUS_STOPPED_ALL.
                stopService(mIntentService);
            }
        });

        fabPauseService = findViewById(R.id.fabPauseService);
        fabPauseService.hide();
        fabPauseService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // True asks for the current sound to pause. The buttons are swapped at once
                // without waiting for a reply, and the next status broadcast sets them again from
                // its own PAUSE_CURRENT_PLAY value.
                Intent brIntent = new Intent("BROADCAST_PAUSE_PLAY_SOUND");
                brIntent.putExtra("PAUSE_CURRENT_PLAY", true);
                sendBroadcast(brIntent);
                fabPauseService.hide();
                fabContinueService.show();
            }
        });

        fabContinueService = findViewById(R.id.fabContinueService);
        fabContinueService.hide();
        fabContinueService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same broadcast with false resumes play, and pause and continue swap back.
                Intent brIntent = new Intent("BROADCAST_PAUSE_PLAY_SOUND");
                brIntent.putExtra("PAUSE_CURRENT_PLAY", false);
                sendBroadcast(brIntent);
                fabPauseService.show();
                fabContinueService.hide();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Both description strings are app_name. syncState then makes the toolbar icon match
        // whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        setDependentControl(findViewById(R.id.container));

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs on every onCreate, including each recreate() after a language or theme pick, so
        // those rebuilds also count as launches.
        CreateNextStep();
    }

    /**
     * Static so any BaseActivity can ask to exempt the app from battery optimization. The
     * "IGNORE_BATTERY_OPTIMIZATIONS" flag defaults to true; once the user picks the don't-show
     * button it is false and every later call returns here.
     */
    public static void ShowOptimizationDialog(final BaseActivity activity)
    {
        if (!activity.LoadBool("IGNORE_BATTERY_OPTIMIZATIONS", true)) return;

        // Greater than LOLLIPOP_MR1 means API 23 or newer, where isIgnoringBatteryOptimizations
        // exists, so older devices never see the dialog.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            String packageName = activity.getPackageName();
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            // An app that is already exempt gets no dialog.
            if (!pm.isIgnoringBatteryOptimizations(packageName))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.app_name));
                builder.setMessage(R.string.bd_message_permishin_ibo);
                builder.setPositiveButton(activity.getString(R.string.bd_message_ibo_show), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        try
                        {
                            // Opens the system request for this package. A device with no screen
                            // for that action throws ActivityNotFoundException, which becomes a
                            // long toast instead.
                            activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData(Uri.parse("package:" + activity.getPackageName())));
                        } catch (android.content.ActivityNotFoundException anfe)
                        {
                            Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.set_ibo_toast2), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                });
                builder.setNegativeButton(activity.getString(R.string.bd_message_ibo_no_show), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, int which)
                    {
                        activity.SaveBool("IGNORE_BATTERY_OPTIMIZATIONS", false);
                    }
                });
                // Later does nothing and keeps the flag true, so the dialog comes back on the next
                // call.
                builder.setNeutralButton(R.string.bd_message_ibo_later, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which)
                    {
                    }
                });

                builder.create().show();

            }

        }
    }

    /**
     * Counts launches to decide when to ask for a rating, then sets up the status receiver. The
     * counter goes from 0 to 7 over the first seven calls, and the eighth call, with ShowRecall
     * still true, opens the dialog. It keeps opening on each call until a dialog button changes
     * the stored values.
     */
    void CreateNextStep() {
        int countStartActivity = LoadInt("CountStartActivity", 0);
        boolean showRecall = LoadBool("ShowRecall", true);
        if (countStartActivity < 7) {
            SaveInt("CountStartActivity", countStartActivity + 1);
        } else if (showRecall) {
            openStartDialog();
        }

        brActionService = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("PARAM_STATUS", 0);

                // A newly started track and a status reply both show the stop button, and
                // PAUSE_CURRENT_PLAY picks pause or continue. For example, STATUS_STATE with
                // PAUSE_CURRENT_PLAY true shows stop and continue and hides pause.
                if (status == PlayService.STATUS_TRACK_STARTED || status == PlayService.STATUS_STATE) {
                    fabStopService.show();

                    boolean pauseCurrentPlay = intent.getBooleanExtra("PAUSE_CURRENT_PLAY", false);
                    if (pauseCurrentPlay) {
                        fabPauseService.hide();
                        fabContinueService.show();
                    } else {
                        fabPauseService.show();
                        fabContinueService.hide();
                    }
                }

                // On a full stop all three buttons go away.
                if (status == PlayService.STATUS_STOPPED_ALL) {
                    fabStopService.hide();
                    fabPauseService.hide();
                    fabContinueService.hide();
                }

            }
        };
        // Only broadcasts with action "ACTION_PLAY_SERVICE_DECOY" reach the receiver.
        IntentFilter intFilt = new IntentFilter("ACTION_PLAY_SERVICE_DECOY");
        if (!receiverRegistered)
        {
            registerReceiver(brActionService, intFilt);
            receiverRegistered = true;
        }
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void onResume() {
        super.onResume();

        // When the service is already running, as when coming back to the app, the stop button
        // shows at once and a status request is broadcast. Any status broadcast that follows lets
        // the receiver choose between pause and continue.
        if (GlobalFunction.IsWorkMyService(this)) {
            fabStopService.show();

            Intent brIntent = new Intent("BROADCAST_GET_STATUS_SERVICE");
            sendBroadcast(brIntent);
        }

        // If none of the first five drawer items is checked, no screen has been chosen yet, as on
        // a fresh start, so the list item is checked and the default list loaded. Once any of them
        // is checked, resuming keeps the current fragment.
        boolean isChecked = navigationView.getMenu().getItem(0).isChecked() ||
                navigationView.getMenu().getItem(1).isChecked() ||
                navigationView.getMenu().getItem(2).isChecked() ||
                navigationView.getMenu().getItem(3).isChecked() ||
                navigationView.getMenu().getItem(4).isChecked();

        if (!isChecked) {

            navigationView.setCheckedItem(R.id.nav_list);
            FragmentTransaction fTrans = getFragmentManager().beginTransaction();
            loadFragment(fTrans);
            fTrans.commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an instance that registered the receiver tries to unregister it.
        if (receiverRegistered) {
            try {
                unregisterReceiver(brActionService);
            } catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and falls to the default handling only when the drawer
        // is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {

            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Both extra items start hidden and are shown again from the checked drawer position,
        // since the menu can be rebuilt after a screen was picked.
        getMenuInflater().inflate(R.menu.menu_options_in_fragnent, menu);
        miSoundSettings = menu.findItem(R.id.mof_item_settings);
        miSoundSettings.setVisible(false);
        miExpertTitleAdd = menu.findItem(R.id.mof_item_new_title);
        miExpertTitleAdd.setVisible(false);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer position 2 shows the sound-settings item and position 3 the new-title item. Any
        // other position leaves both hidden.
        if (navigationView.getMenu().getItem(2).isChecked()) {
            miSoundSettings.setVisible(true);
            miExpertTitleAdd.setVisible(false);
        } else if (navigationView.getMenu().getItem(3).isChecked()) {
            miSoundSettings.setVisible(false);
            miExpertTitleAdd.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.mof_item_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.mof_item_new_title) {
            // edFragment stays null until an expert screen has been opened or restored.
            if (edFragment != null) {
                edFragment.showNewTitleDialog();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the default prey list. More than two prey types get the tabbed fragment, otherwise a
     * single MainFragment built with false and PREY_LIKE; for example, three types give
     * MainTabsFragment and two give the single list. It only queues a replace on the caller's
     * transaction, and the caller commits.
     */
    private void loadFragment(FragmentTransaction fTrans) {

        if (TypeDataPrey.GetAllPreyTypes(this).size() > 2) {

            fTrans.replace(R.id.container, new MainTabsFragment());
        } else {

            fTrans.replace(R.id.container, MainFragment.newInstance(false, PREY_LIKE));
        }

        setTitle(R.string.app_short_name);

        // Called from onResume, possibly before onCreateOptionsMenu has inflated the menu, so
        // either item may still be null.
        if (miSoundSettings != null) {
            miSoundSettings.setVisible(false);
        }

        if (miExpertTitleAdd != null) {
            miExpertTitleAdd.setVisible(false);
        }
    }

    @SuppressLint("CommitTransaction")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // One transaction is begun for every item and committed at the end, even for branches that
        // change no fragment, such as settings or the dialogs.
        FragmentTransaction fTrans = getFragmentManager().beginTransaction();
        if (id == R.id.nav_list) {

            loadFragment(fTrans);
        } else if (id == R.id.nav_liked_list) {

            fTrans.replace(R.id.container, MainFragment.newInstance(true, PREY_LIKE));
            setTitle(R.string.menu_item_liked);
            miSoundSettings.setVisible(false);
            miExpertTitleAdd.setVisible(false);
        } else if (id == R.id.nav_liked_list_sound) {

            fTrans.replace(R.id.container, MainFragment.newInstance(true, SOUND_LIKE));
            // Only the liked-sounds screen shows the sound-settings item, which opens
            // SettingsActivity through onOptionsItemSelected.
            miSoundSettings.setVisible(true);
            miExpertTitleAdd.setVisible(false);
            setTitle(R.string.menu_item_liked_sound);
        } else if (id == R.id.nav_expert) {

            // Both expert screens keep the new fragment in edFragment so the new-title item can
            // reach it. They differ only in the type constant passed and the title.
            edFragment = ExpertFragment.newInstance(ExpertFragment.TYPE_EXPERT);
            fTrans.replace(R.id.container, edFragment);
            setTitle(R.string.menu_item_expert);
            miSoundSettings.setVisible(false);
            miExpertTitleAdd.setVisible(true);
        } else if (id == R.id.nav_expert_plus) {

            edFragment = ExpertFragment.newInstance(ExpertFragment.TYPE_EXPERT_PLUS);
            fTrans.replace(R.id.container, edFragment);
            setTitle(R.string.menu_item_expert_plus);
            miSoundSettings.setVisible(false);
            miExpertTitleAdd.setVisible(true);
        } else if (id == R.id.nav_settings) {

            // Settings, language and theme leave the container as it is. The two dialogs rebuild
            // the activity only after a pick.
            startActivity(new Intent(this, SettingsAppActivity.class));
        } else if (id == R.id.nav_lang) {

            openLangDialog();
        } else if (id == R.id.nav_theme) {

            openThemeDialog();
        } else if (id == R.id.nav_send) {

            // the send item has no action
        } else if (id == R.id.nav_more_apps) {

            try {
                // The market: scheme opens the developer page in an installed store app. Without
                // one, ActivityNotFoundException falls back to the same page on the web.
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("market://dev?id=" + getString(R.string.id_autor))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/dev?id=" + getString(R.string.id_autor))));
            }
        } else if (id == R.id.nav_from_author) {

            startActivity(new Intent(this, AuthorActivity.class));
        }


        fTrans.commit();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes after every selection, including those that open another activity or a
        // dialog.
        drawer.closeDrawer(GravityCompat.START);

        // Returning true shows the tapped item as the selected one in the drawer.
        return true;
    }

    //region --dialog window------------------------------------------------------------------------

    private void openStartDialog() {

        // Shown by CreateNextStep once the launch counter has reached 7. Later resets the counter
        // to 3, so four more launches count up to 7 and the fifth shows the dialog again.
        // Don't-show and the store button both turn ShowRecall off for good.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(R.string.txt_title_start_dialog)
                .setMessage(R.string.txt_text_start_dialog)
                .setPositiveButton(R.string.txt_bt_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SaveInt("CountStartActivity", 3);
                    }
                })
                .setNegativeButton(R.string.txt_bt_dont_show, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SaveBool("ShowRecall", false);
                    }
                })
                .setNeutralButton(R.string.txt_bt_go_gp, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String appPackageName = getPackageName();
                        try
                        {
                            // Uses the same store-app-then-web fallback as the more-apps item,
                            // here for this package's own details page. ShowRecall is cleared
                            // after either path.
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe)
                        {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        SaveBool("ShowRecall", false);
                    }
                });
        builder.create().show();
    }

    //endregion
    //region --Language-----------------------------------------------------------------------------

    private void openLangDialog() {

        // "default" is used when no language is stored. If no entry value matches, the first entry
        // is preselected.
        String curLang = PreferenceManager.getDefaultSharedPreferences(this).getString("Language",
                "default");
        // Names and values are read by the same index, so entries_lang and entryvalues_lang must
        // have the same order and length.
        final String[] langValues = getResources().getStringArray(R.array.entryvalues_lang);
        int checkedItem = 0;
        for (int i = 0; i < langValues.length; i++) {
            if (langValues[i].equals(curLang)) {
                checkedItem = i;
                break;
            }
        }

        // Диалог
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.LangDialogTitle);
        // The button only dismisses the dialog; a pick in the list applies at once without it.
        builder.setNegativeButton(R.string.lang_dialog_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final String[] langNames = getResources().getStringArray(R.array.entries_lang);

        builder.setSingleChoiceItems(langNames, checkedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        Toast.makeText(getApplicationContext(), getString(R.string.LangSummary) + langNames[item], Toast.LENGTH_SHORT).show();

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                        editor.putString("Language", langValues[item]);
                        editor.apply();
                        // apply() writes to disk later but updates the in-memory preferences at
                        // once, so the activity rebuilt by recreate() reads the new value.
                        recreate();

                    }
                });
        builder.show();
    }

    //endregion
    //region --Theme--------------------------------------------------------------------------------

    private void openThemeDialog() {

        final String[] mAllTheme = getResources().getStringArray(R.array.entry_values_color);
        // With nothing stored, the current theme is the value at
        // GlobalFunction.DEFAULT_CURRENT_THEME, so that index must lie inside entry_values_color.
        final String mCurTheme = PreferenceManager.getDefaultSharedPreferences(this).getString("UserTheme", mAllTheme[GlobalFunction.DEFAULT_CURRENT_THEME]);
        int checkedItem = 0;
        for (int i = 0; i < mAllTheme.length; i++) {
            if (mAllTheme[i].equals(mCurTheme)) {
                checkedItem = i;
                break;
            }
        }

        // Диалог
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.theme_dialog_title);
        builder.setNegativeButton(R.string.theme_dialog_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
 
        // As with the language dialog, shown names and stored values share an index, so
        // entries_theme must line up with entry_values_color.
        final String[] themeNames = getResources().getStringArray(R.array.entries_theme);

        builder.setSingleChoiceItems(themeNames, checkedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        Toast.makeText(getApplicationContext(), getString(R.string.theme_summary) + themeNames[item], Toast.LENGTH_SHORT).show();

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                        // Stores the value, not the shown name, and then rebuilds the activity so
                        // the choice is read again.
                        editor.putString("UserTheme", mAllTheme[item]);
                        editor.apply();

                        recreate();
                    }
                });
        builder.show();
    }
    //endregion-------------------------------------------------------------------------------------

    //endregion
}
