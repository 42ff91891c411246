package ru.quavera.decoybird2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ru.quavera.decoybird2.expert.DBConnector;
import ru.quavera.decoybird2.main.MainActivity;

/**
 * The host's part that the device plays for the app: its audio decoder (each sound's length read
 * from its placeholder file), the system starting and stopping PlayService for the intents the app
 * sends, the running-services list, the clock, and the launcher and the system starting the screens
 * the app asks for.
 */
public final class Host {
    private static ServiceController<PlayService> service;
    private static int startId;

    private Host() {
    }

    /** Call before each test or run: media info for the sounds, and a fresh database handle. */
    public static void setUp() throws Exception {
        Field source = DataSource.class.getDeclaredField("dataSource");
        source.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(lengthMs(read(source, ds)), 0));
        Field dataBase = DBConnector.class.getDeclaredField("mDataBase");
        dataBase.setAccessible(true);
        dataBase.set(null, null);
        service = null;
    }

    private static String read(Field field, Object owner) {
        try {
            return (String) field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The length of a raw sound, from its WAV file; ds is android.resource://package/id. */
    private static int lengthMs(String ds) {
        try {
            int id = Integer.parseInt(ds.substring(ds.lastIndexOf('/') + 1));
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File("src/main/res/raw/" + name + ".wav"));
            return Math.round(format.getFrameLength() * 1000f / format.getFormat().getFrameRate());
        } catch (Exception e) {
            throw new IllegalStateException("no sound for " + ds, e);
        }
    }

    /** Runs what is due on the main thread and delivers service starts and stops until none is left. */
    public static void pump() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        boolean again = true;
        while (again) {
            again = false;
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                if (service == null) service = Robolectric.buildService(PlayService.class, intent).create();
                service.withIntent(intent).startCommand(0, ++startId);
                again = true;
            }
            boolean stop = false;
            while (shadowApp.getNextStoppedService() != null) stop = true;
            if (service != null && (stop || shadowOf(service.get()).isStoppedBySelf())) {
                service.destroy();
                service = null;
                again = true;
            }
            List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            if (service != null) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app, PlayService.class);
                running.add(info);
            }
            ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
            am.setServices(running);
        }
    }

    /** Lets the given seconds pass, a second at a time. */
    public static void advance(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pump();
        }
    }

    /** Starts the app as the launcher icon does. */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        pump();
        return main;
    }

    /** Starts the screen the app has just asked for, which must be the given one. */
    public static <T extends Activity> ActivityController<T> follow(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getName() + ", started " + intent.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        pump();
        return controller;
    }

    public static PlayService service() {
        return service == null ? null : service.get();
    }
}
