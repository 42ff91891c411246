package ru.quavera.decoybird2.base_util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import ru.quavera.decoybird2.LocaleManager;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.ad.AdViewClass;

/**
 * Base of every screen: the stored language and theme, the app's own settings, the status bar
 * colour, the banner of setDependentControl and the keep-screen option.
 */
public class BaseActivity extends AppCompatActivity {
    private AdViewClass adViewClass;
    private View dependentControl;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // read anew, so that a screen recreated after the theme dialog shows the new theme
        setTheme(GlobalFunction.GetUserTheme(this, true));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (LoadBool(GlobalFunction.GLOBAL_PREFERENCES_DIM_ACTIVITY, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (adViewClass != null) adViewClass.start(dependentControl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adViewClass != null) adViewClass.resume();
    }

    @Override
    protected void onPause() {
        if (adViewClass != null) adViewClass.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adViewClass != null) adViewClass.destroy();
        super.onDestroy();
    }

    /**
     * Shows the banner on this screen; the given view gets the banner's height as bottom padding.
     */
    public void setDependentControl(View view) {
        dependentControl = view;
        adViewClass = new AdViewClass(this);
    }

    public void setColorStatusBar() {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true);
        getWindow().setStatusBarColor(value.data);
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public boolean LoadBool(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void SaveBool(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public int LoadInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void SaveInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
