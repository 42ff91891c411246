/*
 * Builds and caches one shared, alphabetically sorted list of bird call tracks, and keeps each
 * track's "like" flag in private preferences. RegisterData opens the preferences, clears the list,
 * adds each track through AddItem and then sorts the list. AddItem briefly opens a MediaPlayer to
 * read the track's duration, numbers repeated call titles for the same bird, and restores the
 * saved like flag. The public accessors go through GetData, which builds the list on first use.
 * The static list, the preferences handle and the time formatter are shared, so isLike and
 * SaveLike need RegisterData to have run first.
 */
package ru.quavera.decoybird2.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import ru.quavera.decoybird2.R;

public class DataSound {

    /**
     * Holds only the player of the track that AddItem is currently measuring; it is released at
     * the end of each AddItem call.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Turns durations in milliseconds into "mm:ss" text; it is created in RegisterData, before any
     * AddItem call uses it.
     */
    private static SimpleDateFormat mSimpleDateFormat;
    /**
     * Preferences in which each track's like flag is kept under the resource entry name of its
     * audio file.
     */
    private static SharedPreferences mSettings;

    /**
     * Shared cache that every accessor returns or filters; an empty list means the data has not
     * been built yet.
     */
    private static List<SoundClass> soundClasses = new ArrayList<>();


    /**
     * Fills the shared list from scratch. It must run before isLike or SaveLike, because both use
     * mSettings, which is set here.
     */
    private static void RegisterData(final Context context)
    {
        // настройки пользователя из прошлых сессий
        mSettings = context.getSharedPreferences("ListSetup", Context.MODE_PRIVATE);

        // Formatting the duration as a date in UTC keeps the time zone offset out of it, so 95000
        // ms gives "01:35". The pattern has no hour field, so a track of an hour or more shows
        // only its minutes past the hour.
        mSimpleDateFormat = new SimpleDateFormat("mm:ss");
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Clearing the list stops ReInitData from adding the tracks twice, and lets the duplicate
        // numbering in AddItem start again from zero.
        soundClasses.clear();

        // фазаны
        AddItem(context,R.string.t_common_pheasant, R.string.st_voice, R.raw.s_common_pheasant_voice_m4, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_common_pheasant, R.string.st_male_voice, R.raw.s_common_pheasant_male_voice_m4, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_common_pheasant, R.string.st_female_voice, R.raw.s_common_pheasant_female_voice_m8, TypeDataSound.T_SUMMER);
        AddItem(context,R.string.t_common_pheasant, R.string.st_alarm, R.raw.s_common_pheasant_alarm_m8, TypeDataSound.T_SUMMER);
        AddItem(context,R.string.t_common_pheasant, R.string.st_song, R.raw.s_common_pheasant_song_m5, TypeDataSound.T_SPRING);

        AddItem(context,R.string.t_green_pheasant, R.string.st_voice, R.raw.s_green_pheasant_voice_m3, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_green_pheasant, R.string.st_voice, R.raw.s_green_pheasant_voice2_m1, TypeDataSound.T_WINTER);



        // перепел и куропатка
        AddItem(context,R.string.t_common_quail, R.string.st_talk, R.raw.s_common_quail_talk);
        // Two "voice" tracks for the same bird end up with orders 1 and 2 and display as "voice 1"
        // and "voice 2". The single "talk" track above keeps order 0 and gets no number.
        AddItem(context,R.string.t_common_quail, R.string.st_voice, R.raw.s_common_quail_voice_1);
        AddItem(context,R.string.t_common_quail, R.string.st_voice, R.raw.s_common_quail_voice_2);

        AddItem(context,R.string.t_grey_partridge, R.string.st_talk, R.raw.s_grey_partridge_talk);
        AddItem(context,R.string.t_grey_partridge, R.string.st_voice, R.raw.s_grey_partridge_voice_1);
        AddItem(context,R.string.t_grey_partridge, R.string.st_voice, R.raw.s_grey_partridge_voice_2);
        AddItem(context,R.string.t_grey_partridge, R.string.st_voice, R.raw.s_grey_partridge_voice_3);

        // даурский
        AddItem(context,R.string.t_daurian_partridge, R.string.st_voice, R.raw.s_daurian_partridge_voice_m5, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_daurian_partridge, R.string.st_voice_sound_wings, R.raw.s_daurian_partridge_voice_sound_wings_m6, TypeDataSound.T_SUMMER);

        // тибетский
        AddItem(context,R.string.t_tibetan_partridge, R.string.st_voice, R.raw.s_tibetan_partridge_voice_m7, TypeDataSound.T_SUMMER);



        // голуби и горлицы
        AddItem(context,R.string.t_common_wood_pigeon, R.string.st_voice, R.raw.s_common_wood_pigeon_voice_1);
        AddItem(context,R.string.t_common_wood_pigeon, R.string.st_voice, R.raw.s_common_wood_pigeon_voice_2);

        AddItem(context,R.string.t_rock_dove, R.string.st_coo, R.raw.s_rock_dove_coo1);
        AddItem(context,R.string.t_rock_dove, R.string.st_coo, R.raw.s_rock_dove_coo2);
        AddItem(context,R.string.t_rock_dove, R.string.st_coo, R.raw.s_rock_dove_coo3);

        // клинтух
        AddItem(context,R.string.t_stock_dove, R.string.st_coo, R.raw.s_stock_dove_coo1);
        AddItem(context,R.string.t_stock_dove, R.string.st_coo, R.raw.s_stock_dove_coo2);
        AddItem(context,R.string.t_stock_dove, R.string.st_coo, R.raw.s_stock_dove_coo3);

        AddItem(context,R.string.t_hill_pigeon, R.string.st_coo, R.raw.s_hill_pigeon_coo);

        // кольчатая горлица
        AddItem(context,R.string.t_eurasian_collared_dove, R.string.st_voice, R.raw.s_eurasian_collared_dove_voice1);
        AddItem(context,R.string.t_eurasian_collared_dove, R.string.st_voice, R.raw.s_eurasian_collared_dove_voice2);

        // восточная горлица
        AddItem(context,R.string.t_oriental_turtle_dove, R.string.st_coo, R.raw.s_oriental_turtle_dove_coo1);
        AddItem(context,R.string.t_oriental_turtle_dove, R.string.st_coo, R.raw.s_oriental_turtle_dove_coo2);
        AddItem(context,R.string.t_oriental_turtle_dove, R.string.st_coo, R.raw.s_oriental_turtle_dove_coo3);

        AddItem(context,R.string.t_laughing_dove, R.string.st_voice, R.raw.s_laughing_dove_voice);

        AddItem(context,R.string.t_turtle_dove, R.string.st_coo, R.raw.s_turtle_dove_coo1);
        AddItem(context,R.string.t_turtle_dove, R.string.st_coo, R.raw.s_turtle_dove_coo2);
        AddItem(context,R.string.t_turtle_dove, R.string.st_coo, R.raw.s_turtle_dove_coo3);

        //дрозды
        AddItem(context,R.string.t_redwing, R.string.st_voice, R.raw.s_redwing_voice_m10, TypeDataSound.T_AUTUMN);
        AddItem(context,R.string.t_redwing, R.string.st_voice, R.raw.s_redwing_voice_smal_m10, TypeDataSound.T_AUTUMN);
        AddItem(context,R.string.t_redwing, R.string.st_song, R.raw.s_redwing_sound_m6, TypeDataSound.T_SUMMER);
        AddItem(context,R.string.t_redwing, R.string.st_alarm, R.raw.s_redwing_alarm_m7, TypeDataSound.T_SUMMER);


        AddItem(context,R.string.t_mistle_thrush, R.string.st_song, R.raw.s_mistle_thrush_song_m5, TypeDataSound.T_SUMMER);
        AddItem(context,R.string.t_mistle_thrush, R.string.st_voice, R.raw.s_mistle_thrush_voice_m10, TypeDataSound.T_AUTUMN);

        AddItem(context,R.string.t_fieldfare, R.string.st_voice, R.raw.s_fieldfare_voice_m10, TypeDataSound.T_AUTUMN);
        AddItem(context,R.string.t_fieldfare, R.string.st_voice, R.raw.s_fieldfare_voice2_m10, TypeDataSound.T_AUTUMN);
        AddItem(context,R.string.t_fieldfare, R.string.st_alarm, R.raw.s_fieldfare_alarm_m5, TypeDataSound.T_SPRING);

        AddItem(context,R.string.t_song_thrush, R.string.st_song, R.raw.s_song_thrush_song1_m4, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_song_thrush, R.string.st_song, R.raw.s_song_thrush_song2_m4, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_song_thrush, R.string.st_song, R.raw.s_song_thrush_song3_m4, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_song_thrush, R.string.st_song, R.raw.s_song_thrush_song4_m4, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_song_thrush, R.string.st_voice, R.raw.s_song_thrush_voice_m10, TypeDataSound.T_AUTUMN);

        AddItem(context,R.string.t_common_blackbird, R.string.st_voice, R.raw.s_common_blackbird_voice_m10, TypeDataSound.T_AUTUMN);
        AddItem(context,R.string.t_common_blackbird, R.string.st_voice, R.raw.s_common_blackbird_voice2_m10, TypeDataSound.T_AUTUMN);
        AddItem(context,R.string.t_common_blackbird, R.string.st_alarm, R.raw.s_common_blackbird_alarm_m9, TypeDataSound.T_AUTUMN);
        AddItem(context,R.string.t_common_blackbird, R.string.st_song, R.raw.s_common_blackbird_song_m6, TypeDataSound.T_SUMMER);

        // рябки
        AddItem(context,R.string.t_pallas_sandgrouse, R.string.st_muster, R.raw.s_pallas_sandgrouse_muster_m5, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_pallas_sandgrouse, R.string.st_voice, R.raw.s_pallas_sandgrouse_voice_m5, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_pallas_sandgrouse, R.string.st_male_voice, R.raw.s_pallas_sandgrouse_male_voice_m5, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_pallas_sandgrouse, R.string.st_male_voice, R.raw.s_pallas_sandgrouse_male_voice2_m5, TypeDataSound.T_SPRING);
        AddItem(context,R.string.t_tibetan_sandgrouse, R.string.st_voice, R.raw.s_tibetan_sandgrouse_voice_m7, TypeDataSound.T_SUMMER);

        // сортируем по названию звука
        Collections.sort(soundClasses, new Comparator<SoundClass>() {
            // Sorts by the localized call title alone, using plain String.compareTo.
            // Collections.sort is stable, so tracks with the same title keep the order in which
            // they were added.
            @Override
            public int compare(SoundClass s1, SoundClass s2) {
                return ((s1.toString(context).compareTo(s2.toString(context))));
            }
        });
    }
    // внутренний метод для добавления звука в список
    private static void AddItem(Context context,int idTitlePrey, int idTitleSound, int sound) {
        // Tracks added without a mask get TypeDataSound.T_DEF.
        AddItem(context,idTitlePrey, idTitleSound, sound, TypeDataSound.T_DEF);
    }

    // внутренний метод для добавления звука в список
    private static void AddItem(Context context,int idTitlePrey, int idTitleSound, int sound, int mask) {
        // Stays 0 when no earlier entry has the same bird and call title, so a title that occurs
        // once is shown without a number.
        int subIndexTitleSound = 0;

        // получаем из вашего аудио файла рабочий проигрываемый в android экземпляр аудио
        mMediaPlayer = MediaPlayer.create(context, sound);
        // The player is created only to read the duration. It is read again for the numeric length
        // before the player is released.
        String s_trek_eng_name = mSimpleDateFormat.format(mMediaPlayer.getDuration());

        // ищем существуют ли уже дубли такого вида
        for (SoundClass soundClass : soundClasses) {
            // если находим такой же prey_id и если название звука такое же то
            if(soundClass.getIdTitlePrey() == idTitlePrey && soundClass.isEqualsIdTitleSound(idTitleSound)){
                // и если мы за текущий вид нашли все же его исходное равное без вложенного порядка, то делаем его под первым номером
                // чтоб в дальнейшем правильно обнаружить следующее вложение
                if(soundClass.getIdTitleSoundOrder()==0){
                    // The first occurrence is renumbered from 0 to 1 once a second one arrives. In
                    // that case the max below gives the new entry 2.
                    soundClass.setIdTitleSoundOrder(1);
                }
                // находим максимальное id для дубля
                subIndexTitleSound = Math.max(soundClass.getIdTitleSoundOrder()+1,subIndexTitleSound);

            }
        }

        // получаем данные по длительности трека
        soundClasses.add(
                new SoundClass(idTitlePrey,
                        idTitleSound,
                        subIndexTitleSound,
                        isLike(context,sound),
                        sound,
                        s_trek_eng_name,
                        mMediaPlayer.getDuration(),
                        mask
                )
        );

        // Each call creates and releases its own player, so no player stays open after
        // registration.
        mMediaPlayer.release();
    }
    /**
     * Rebuilds the list and rereads the like flags from preferences, replacing the earlier
     * SoundClass objects. Play flags therefore start at false again.
     */
    public static void ReInitData(Context context){
        RegisterData(context);
    }
    // метод доступа к общему списку всех доступных звуков с учетом предпочтений
    static List<SoundClass> GetData(Context context) {
        // Lazy build: the first accessor call pays for creating a MediaPlayer per track.
        if(soundClasses.isEmpty()){
            RegisterData(context);
        }
        // Returns the cached list itself rather than a copy. Changes that callers make to it, or
        // to its elements, are seen by every other accessor.
        return soundClasses;
    }
    // метод доступа к списку понравившихся звуков с учетом предпочтений
    public static List<SoundClass> GetDataLike(Context context) {
        // The result is a new list, but it holds the same SoundClass objects as the cache. A later
        // ChangeStatusLike changes their flags without changing which items are in this list.
        List<SoundClass> result = new ArrayList<>();
        for (int i = 0; i < GetData(context).size(); i++) {
            if(GetData(context).get(i).isLike()){
                result.add(GetData(context).get(i));
            }
        }
        return result;
    }
    // все звуки добычи
    public static List<SoundClass> GetAllSounds(Context context,int idTitlePrey) {
        // Keeps the sorted order of the cache, so a bird's tracks come out grouped by call title.
        List<SoundClass> result = new ArrayList<>();
        for (int i = 0; i < GetData(context).size(); i++) {
            if(GetData(context).get(i).getIdTitlePrey() == idTitlePrey){
                result.add(GetData(context).get(i));
            }
        }
        return result;
    }
    /**
     * Looks the flag up by resource entry name, so the same key is found again in later sessions.
     */
    public static boolean isLike(Context context, int sound){
        // сперва узнаем уникальное название файла
        String entryName = context.getResources().getResourceEntryName(sound);
        boolean isLike;
        // An absent key gives false, which is the same result getBoolean with a false default
        // would give.
        if(mSettings.contains(entryName)) {
            isLike = mSettings.getBoolean(entryName, false);
        }
        else {
            isLike = false;
        }
        return isLike;
    }
    // сброс в нейтральную позицию положения проигрывания
    public static void ResetStatusPlay(Context context) {
        // Clears the playing flag on every cached track, so that afterwards no track is marked as
        // playing.
        for (int i = 0; i < GetData(context).size(); i++) {
            GetData(context).get(i).setSoundPlay(false);
        }
    }

    // сохраняем в внутренней базе данных приложения (файл настроек) данные о клике на предпочтения
    private static void SaveLike(Context context, int sound, boolean like) {
        // apply writes the change to disk in the background, and the in-memory preferences see it
        // at once.
        SharedPreferences.Editor editor = mSettings.edit();

        // сперва узнаем уникальное название файла
        String entryName = context.getResources().getResourceEntryName(sound);
        editor.putBoolean(entryName, like);
        editor.apply();
    }

    // меняем статус на противоположный в общем списке треков
    public static boolean ChangeStatusLike(Context context, int sound) {
        // Stays false when no cached track has this resource id, so callers cannot tell "not
        // found" from "now unliked".
        boolean statusLike = false;
        for (int i = 0; i < GetData(context).size(); i++) {
            // Every entry with this resource id is toggled and saved. The returned value is the
            // new state of the last one found.
            if(GetData(context).get(i).getIdSound()==sound) {
                GetData(context).get(i).setLike(!GetData(context).get(i).isLike());
                SaveLike(context,sound, GetData(context).get(i).isLike());
                statusLike = GetData(context).get(i).isLike();
            }
        }
        return statusLike;
    }


    // метод доступа к данным трека по имени ресурса; если не найден - первый трек списка
    public static SoundClass GetTrack(Context context, String entryResourceName) {
        List<SoundClass> trek = GetData(context);
        // The first track of the sorted list is the fallback when no entry name matches.
        SoundClass track = trek.get(0);
        for (int i = 0; i < GetData(context).size(); i++) {
            // Compares resource entry names rather than numeric ids, so callers can pass the name
            // that isLike and SaveLike use as a key.
            String resourceEntryName = context.getResources().getResourceEntryName(GetData(context).get(i).getIdSound());
            if(resourceEntryName.equals(entryResourceName)) {
                track = GetData(context).get(i);
                break;
            }
        }
        return track;
    }

    // имя ресурса трека по его id; если трека нет в списке - "PAUSE"
    public static String GetTrackEntryName(Context context,int sound) {
        // "PAUSE" is returned when the id is not in the cached list, so callers can tell a known
        // track from one that is not listed.
        String entryName = "PAUSE";
        for (int i = 0; i < GetData(context).size(); i++) {
            if(GetData(context).get(i).getIdSound()==sound) {
                entryName = context.getResources().getResourceEntryName(sound);
                break;
            }
        }
        return entryName;
    }
}
