/*
 * Treats a sound's type as a bit mask of eight one-bit flags, 1 through 128, with 0 as the default
 * value. GetAllSoundTypes fills a static list on first use. It splits the mask of every sound from
 * DataSound.GetData into single flags, then drops repeats, so each flag used by any sound appears
 * once, in first-seen order. GetTypeName maps one flag to a localized string.
 */
package ru.quavera.decoybird2.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.quavera.decoybird2.R;

public class TypeDataSound {

    public static final String TYPE_DATA_SOUND = "TYPE_DATA_SOUND";

    private static List<Integer> typeClasses = new ArrayList<>();

    /**
     * Each constant from T_OLD to T_H is a single bit, so masks can combine them. T_ALL (255) sets
     * all eight bits, and COUNT_TYPES counts T_DEF plus the eight bits.
     */
    static int T_DEF = 0;
    static int T_OLD = 1;
    static int T_NEW = 2;
    static int T_SPRING = 4;
    static int T_SUMMER = 8;
    static int T_AUTUMN = 16;
    static int T_WINTER = 32;
    static int T_WITH_NOISE = 64;
    static int T_H = 128;
    static int T_ALL = 255;
    static int COUNT_TYPES = 9;

    public static List<Integer> GetAllTypes(int maskTypes){
        // Flags come out in ascending bit order, so mask 6 gives [T_NEW, T_SPRING]. T_DEF is never
        // added, so mask 0 gives an empty list, and bits above 128 are ignored.
        List<Integer> regList = new ArrayList<>();
        if((maskTypes & T_OLD) > 0) regList.add(T_OLD);
        if((maskTypes & T_NEW) > 0) regList.add(T_NEW);
        if((maskTypes & T_SPRING) > 0) regList.add(T_SPRING);
        if((maskTypes & T_SUMMER) > 0) regList.add(T_SUMMER);
        if((maskTypes & T_AUTUMN) > 0) regList.add(T_AUTUMN);
        if((maskTypes & T_WINTER) > 0) regList.add(T_WINTER);
        if((maskTypes & T_WITH_NOISE) > 0) regList.add(T_WITH_NOISE);
        if((maskTypes & T_H) > 0) regList.add(T_H);
        return regList;
    }

    static void RegisterData(Context context){
        // Взять все данные звуков
        List<SoundClass> data = DataSound.GetData(context);
        // Проанализировать возможные вариации их типов
        // занести их в массив
        for(SoundClass sc : data){
            List<Integer> allTypes = GetAllTypes(sc.getMaskType());
            for(Integer iType : allTypes) {
                typeClasses.add(iType);
            }
        }
        // Убрать повторения в массиве
        for(int n = -1 ; n < COUNT_TYPES - 1; n++){ // -1 для = T_DEF
            int newType;
            if(n == -1){
                newType = T_DEF;
            }else {
                newType = 1 << n; // возведение 2 в степень n
            }
            boolean noFirstFlag = true;
            for (int ne = 0; ne < typeClasses.size(); ) {
                int iValueType = typeClasses.get(ne);
                if( iValueType == newType) {
                    if(noFirstFlag) {
                        noFirstFlag = false;
                        ne++;
                    }else {
                        typeClasses.remove(ne);
                    }
                }else {
                    ne++;
                }
            }
        }
    }

    public static List<Integer> GetAllSoundTypes(Context context){
        // The shared static list itself is returned. If no sound carries any flag, it stays empty
        // and the sounds are scanned again on every call.
        if( typeClasses.isEmpty() ){
            RegisterData(context);
        }
        return typeClasses;
    }

    public static String GetTypeName(Context context, int typeSound){
        // Only exact single flags match. T_DEF, combined masks such as 3 and any other value keep
        // the st_def text.
        String name = context.getString(R.string.st_def);
        if( typeSound == T_OLD ){
            name = context.getString(R.string.st_old);
        }else if( typeSound == T_NEW) {
            name = context.getString(R.string.st_new);
        }else if( typeSound == T_SPRING) {
            name = context.getString(R.string.st_spring);
        }else if( typeSound == T_SUMMER) {
            name = context.getString(R.string.st_summer);
        }else if( typeSound == T_AUTUMN) {
            name = context.getString(R.string.st_autumn);
        }else if( typeSound == T_WINTER) {
            name = context.getString(R.string.st_winter);
        }else if( typeSound == T_WITH_NOISE) {
            name = context.getString(R.string.st_with_noice);
        }else if( typeSound == T_H) {
            name = context.getString(R.string.t_d_not_specified);
        }
        return name;
    }
}
