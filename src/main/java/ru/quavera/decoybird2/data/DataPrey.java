/*
 * Keeps one process-wide catalogue of DecoyClass entries, built on first use and sorted by each
 * entry's toString text. Each entry is tied to a title string resource, further string and
 * drawable resources, two classification values and a favourite flag. The flag is stored in the
 * "ListSetup" SharedPreferences under the title resource's entry name: RegisterData loads it,
 * SaveLike writes it and ChangeStatusLike toggles it both in memory and on disk. The lookups scan
 * the list linearly by title resource id through GetData and fall back to 0, an empty string, null
 * or false when nothing matches.
 */
package ru.quavera.decoybird2.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.quavera.decoybird2.R;

public class DataPrey
{
    /**
     * GetData hands out this same list object, so callers see, and can change, the shared entries.
     * RegisterData clears and refills it in place, so references callers already hold see the
     * rebuilt contents.
     */
    private static List<DecoyClass> decoyClasses = new ArrayList<>();
    /**
     * Assigned only in RegisterData, so isLike and SaveLike depend on the catalogue having been
     * built through GetData or ReInitData first.
     */
    private static SharedPreferences mSettings;

    /**
     * Preferences are opened before any entry is created because isLike reads mSettings during
     * each constructor call. The clear keeps a rebuild from duplicating entries.
     */
    private static void RegisterData(Context context)
    {
        mSettings = context.getSharedPreferences("ListSetup", Context.MODE_PRIVATE);
        decoyClasses.clear();

        // Each entry receives its title resource together with that title's stored favourite flag,
        // read now through isLike, plus further resources, two classification values and the
        // context.
        decoyClasses.add(new DecoyClass(R.string.t_grey_partridge, R.string.lat_grey_partridge, R.drawable.ic_v_grey_partridge, R.drawable.v_grey_partridge, isLike(context, R.string.t_grey_partridge), TypeDataPrey.T_B, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_tibetan_partridge, R.string.lat_tibetan_partridge, R.drawable.ic_v_tibetan_partridge, R.drawable.v_tibetan_partridge, isLike(context, R.string.t_tibetan_partridge), TypeDataPrey.T_B, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_daurian_partridge, R.string.lat_daurian_partridge, R.drawable.ic_v_daurian_partridge, R.drawable.v_daurian_partridge, isLike(context, R.string.t_daurian_partridge), TypeDataPrey.T_B, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_common_pheasant, R.string.lat_common_pheasant, R.drawable.ic_v_common_pheasant, R.drawable.v_common_pheasant, isLike(context, R.string.t_common_pheasant), TypeDataPrey.T_E, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_green_pheasant, R.string.lat_green_pheasant, R.drawable.ic_v_green_pheasant, R.drawable.v_green_pheasant, isLike(context, R.string.t_green_pheasant), TypeDataPrey.T_E, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_common_quail, R.string.lat_common_quail, R.drawable.ic_v_common_quail, R.drawable.v_common_quail, isLike(context, R.string.t_common_quail), TypeDataPrey.T_DEF, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_common_wood_pigeon, R.string.lat_common_wood_pigeon, R.drawable.ic_v_common_wood_pigeon, R.drawable.v_common_wood_pigeon, isLike(context, R.string.t_common_wood_pigeon), TypeDataPrey.T_A, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_rock_dove, R.string.lat_rock_dove, R.drawable.ic_v_rock_dove, R.drawable.v_rock_dove, isLike(context, R.string.t_rock_dove), TypeDataPrey.T_A, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_stock_dove, R.string.lat_stock_dove, R.drawable.ic_v_stock_dove, R.drawable.v_stock_dove, isLike(context, R.string.t_stock_dove), TypeDataPrey.T_A, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_hill_pigeon, R.string.lat_hill_pigeon, R.drawable.ic_v_hill_pigeon, R.drawable.v_hill_pigeon, isLike(context, R.string.t_hill_pigeon), TypeDataPrey.T_A, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_eurasian_collared_dove, R.string.lat_eurasian_collared_dove, R.drawable.ic_v_eurasian_collared_dove, R.drawable.v_eurasian_collared_dove, isLike(context, R.string.t_eurasian_collared_dove), TypeDataPrey.T_A, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_oriental_turtle_dove, R.string.lat_oriental_turtle_dove, R.drawable.ic_v_oriental_turtle_dove, R.drawable.v_oriental_turtle_dove, isLike(context, R.string.t_oriental_turtle_dove), TypeDataPrey.T_A, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_laughing_dove, R.string.lat_laughing_dove, R.drawable.ic_v_laughing_dove, R.drawable.v_laughing_dove, isLike(context, R.string.t_laughing_dove), TypeDataPrey.T_A, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_turtle_dove, R.string.lat_turtle_dove, R.drawable.ic_v_turtle_dove, R.drawable.v_turtle_dove, isLike(context, R.string.t_turtle_dove), TypeDataPrey.T_A, TypeProtectedPrey.T_Vulnerable, context));
        decoyClasses.add(new DecoyClass(R.string.t_song_thrush, R.string.lat_song_thrush, R.drawable.ic_v_song_thrush, R.drawable.v_song_thrush, isLike(context, R.string.t_song_thrush), TypeDataPrey.T_C, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_common_blackbird, R.string.lat_common_blackbird, R.drawable.ic_v_common_blackbird, R.drawable.v_common_blackbird, isLike(context, R.string.t_common_blackbird), TypeDataPrey.T_C, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_redwing, R.string.lat_redwing, R.drawable.ic_v_redwing, R.drawable.v_redwing, isLike(context, R.string.t_redwing), TypeDataPrey.T_C, TypeProtectedPrey.T_NearThreatened, context));
        decoyClasses.add(new DecoyClass(R.string.t_mistle_thrush, R.string.lat_mistle_thrush, R.drawable.ic_v_mistle_thrush, R.drawable.v_mistle_thrush, isLike(context, R.string.t_mistle_thrush), TypeDataPrey.T_C, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_fieldfare, R.string.lat_fieldfare, R.drawable.ic_v_fieldfare, R.drawable.v_fieldfare, isLike(context, R.string.t_fieldfare), TypeDataPrey.T_C, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_pallas_sandgrouse, R.string.lat_pallas_sandgrouse, R.drawable.ic_v_pallas_sandgrouse, R.drawable.v_pallas_sandgrouse, isLike(context, R.string.t_pallas_sandgrouse), TypeDataPrey.T_D, TypeProtectedPrey.T_LeastConcern, context));
        decoyClasses.add(new DecoyClass(R.string.t_tibetan_sandgrouse, R.string.lat_tibetan_sandgrouse, R.drawable.ic_v_tibetan_sandgrouse, R.drawable.v_tibetan_sandgrouse, isLike(context, R.string.t_tibetan_sandgrouse), TypeDataPrey.T_D, TypeProtectedPrey.T_LeastConcern, context));

        // Sorts by toString text, so list order comes from what DecoyClass prints rather than from
        // the order of the add calls above.
        Collections.sort(decoyClasses, new Comparator<DecoyClass>()
        {
            @Override public int compare(DecoyClass p1, DecoyClass p2)
            {
                return p1.toString().compareTo(p2.toString());
            }
        });

    }

    /**
     * Rebuilds unconditionally, unlike GetData, after first calling DataSound.ReInitData with the
     * same context.
     */
    public static void ReInitData(Context context)
    {
        DataSound.ReInitData(context);
        RegisterData(context);
    }

    public static List<DecoyClass> GetData(Context context)
    {
        // Builds lazily on the first call; later calls return the cached list.
        if(decoyClasses.isEmpty()) RegisterData(context);
        return decoyClasses;
    }

    public static List<DecoyClass> GetDataLike(Context context)
    {
        // Returns a new list on each call, but the entries in it are the shared catalogue objects.
        List<DecoyClass> decoyClassL = new ArrayList<>();

        for (int i = 0; i < DataPrey.GetData(context).size(); i++)
        {
            if(DataPrey.GetData(context).get(i).isLike()) decoyClassL.add(DataPrey.GetData(context).get(i));
        }

        return decoyClassL;
    }

    /**
     * For each given entry, looks for a current favourite with the same title id. If none is
     * found, or the match is no longer liked, that entry is removed and the method returns, so
     * each call removes at most one entry. GetDataLike builds a fresh list on every evaluation
     * inside the inner loop.
     */
    public static void SynchronizeDataLike(Context context, List<DecoyClass> mDecoyFavorites)
    {
        for (int i = 0; i < mDecoyFavorites.size(); i++)
        {
            boolean isDel = true;

            for (int j = 0; j < GetDataLike(context).size(); j++)
            {
                if(GetDataLike(context).get(j).getIdTitle() == mDecoyFavorites.get(i).getIdTitle())
                {
                    if(GetDataLike(context).get(j).isLike()) isDel = false;
                    break;
                }
            }

            if(isDel)
            {
                mDecoyFavorites.remove(i);
                return;
            }
        }
    }

    /**
     * Returns 0 when no entry has this title id.
     */
    public static int GetIdBigImage(Context context, int idTitlePey)
    {
        for (int i = 0; i < GetData(context).size(); i++)
        {
            if(GetData(context).get(i).getIdTitle() == idTitlePey) return GetData(context).get(i).getIdBigImage();
        }

        return 0;
    }

    /**
     * Returns the resource entry name of the matching entry's big image rather than its id, or an
     * empty string when none matches.
     */
    public static String GetTitleBigImage(Context context, int idTitlePey)
    {
        for (int i = 0; i < GetData(context).size(); i++)
        {
            if(GetData(context).get(i).getIdTitle() == idTitlePey) return context.getResources().getResourceEntryName(GetData(context).get(i).getIdBigImage());
        }

        return "";
    }

    /**
     * Returns the shared entry itself, or null when the id is unknown.
     */
    public static DecoyClass GetDecoyClass(Context context, int idTitlePey)
    {
        for (int i = 0; i < GetData(context).size(); i++)
        {
            if(GetData(context).get(i).getIdTitle() == idTitlePey) return GetData(context).get(i);
        }

        return null;
    }

    public static int GetIdSmallImage(Context context, int idTitlePey)
    {
        for (int i = 0; i < GetData(context).size(); i++)
        {
            if(GetData(context).get(i).getIdTitle() == idTitlePey) return GetData(context).get(i).getIdSmallImage();
        }

        return 0;
    }

    public static String GetMainTitle(Context context, int idTitlePey)
    {
        for (int i = 0; i < GetData(context).size(); i++)
        {
            if(GetData(context).get(i).getIdTitle() == idTitlePey) return GetData(context).get(i).getTitle();
        }

        return "";
    }

    public static boolean GetLikeStatus(Context context, int idTitlePey)
    {
        for (int i = 0; i < GetData(context).size(); i++)
        {
            if(GetData(context).get(i).getIdTitle() == idTitlePey) return GetData(context).get(i).isLike();
        }

        return false;
    }


    // getter sharedPrefs //
    private static boolean isLike(Context context, int idTitleRes)
    {
        // The key is the title resource's entry name. The contains check plus the false default
        // mean an entry never saved reads as not liked.
        String valueSound = context.getResources().getResourceEntryName(idTitleRes);
        if(mSettings.contains(valueSound)) return mSettings.getBoolean(valueSound, false);
        return false;
    }

    // save sharedPrefs //
    static void SaveLike(Context context, int idTitleRes, boolean isLike)
    {
        // apply writes asynchronously; the in-memory flag is already updated by the caller.
        SharedPreferences.Editor editor = mSettings.edit();

        String valueSound = context.getResources().getResourceEntryName(idTitleRes);
        editor.putBoolean(valueSound, isLike);
        editor.apply();
    }

    /**
     * Toggles every entry whose title id matches, saves each new state and returns the last one.
     * When nothing matches it saves nothing and returns false.
     */
    public static boolean ChangeStatusLike(Context context, int idTitlePey)
    {
        boolean rIsLike = false;

        for (int i = 0; i < GetData(context).size(); i++)
        {
            if(GetData(context).get(i).getIdTitle() == idTitlePey)
            {
                GetData(context).get(i).setLike(!GetData(context).get(i).isLike());
                SaveLike(context, idTitlePey, GetData(context).get(i).isLike());
                rIsLike = GetData(context).get(i).isLike();
            }
        }

        return rIsLike;
    }


}
