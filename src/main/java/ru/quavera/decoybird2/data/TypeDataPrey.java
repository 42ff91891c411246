package ru.quavera.decoybird2.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.quavera.decoybird2.R;

/**
 * Prey category flags. Each T_ value from T_A to T_H is a distinct power of two, so one mask can
 * carry several categories.
 */
public class TypeDataPrey {
    /**
     * Counts T_DEF plus the eight flags. The loop in RegisterData runs i from -1 to 7 to cover 0
     * and 1 to 128.
     */
    static int COUNT_TYPES = 9;// общее количество типов дичи

    // флаги основанные на масске для категорий:
    public static int T_DEF = 0;// по умолчанию
    public static int T_A = 1;
    public static int T_B = 2;
    public static int T_C = 4;
    public static int T_D = 8;
    public static int T_E = 16;
    static int T_F = 32;
    static int T_G = 64;
    static int T_H = 128;

    /**
     * All eight flag bits set.
     */
    static int T_ALL = 255;

    public final static String TYPE_DATA_PREY = "TYPE_DATA_PREY";

    /**
     * Filled once and never cleared. GetAllPreyTypes hands this same list to callers.
     */
    private static List<Integer> typeClasses = new ArrayList<>();// кэш

    // собираем все типы дичи присутствующие в маске
    static List<Integer> GetAllTypes(int maskType){
        List<Integer> types = new ArrayList<>();
        // тип по умолчанию есть всегда
        types.add(T_DEF);

        if((maskType & T_A) > 0)
            types.add(T_A);

        if((maskType & T_B) > 0)
            types.add(T_B);

        if((maskType & T_C) > 0)
            types.add(T_C);

        if((maskType & T_D) > 0)
            types.add(T_D);

        if((maskType & T_E) > 0)
            types.add(T_E);

        if((maskType & T_F) > 0)
            types.add(T_F);

        if((maskType & T_G) > 0)
            types.add(T_G);

        if((maskType & T_H) > 0)
            types.add(T_H);

        return types;
    }
    // собирает типы дичи всех приманок и оставляет по одному каждого типа
    static void RegisterData(Context context){
        // получаем все типы приманок -> DecoyClass
        for (DecoyClass decoyClass : DataPrey.GetData(context)) {
            List<Integer> mapListTypes = GetAllTypes(decoyClass.getMaskType());
            for (int type : mapListTypes) {
                typeClasses.add(type);
            }
        }

        // i = -1 handles T_DEF (0); i from 0 to 7 gives 1 to 128.
        for (int i = -1; i < COUNT_TYPES - 1; i++) {
            int decimal = T_DEF;
            if(i > -1){
                // i = степень двойки
                decimal = (int) (1 * (Math.pow(2,i)));
            }

            boolean firstTime = true;
            int j = 0;
            int size = typeClasses.size();
            while (j < size) {
                // типы задаются степенями двойки: 1 2 4 8 16 и тд
                if(typeClasses.get(j) == decimal){
                    // первое вхождение оставляем
                    if(firstTime){
                        firstTime = false;
                        j++;
                    }
                    else {
                        // Removal shifts the next element into j, so j stays put and size shrinks
                        // to match.
                        typeClasses.remove(j);//т.е. удаляем дубликат
                        size--;
                    }
                }
                else {
                    j++;
                }
            }
        }
    }
    // если вызыван впервые, то регистрируем их в список, если нет - то возвращаем уже зарегистрированное
    public static List<Integer> GetAllPreyTypes(Context context){
        // If DataPrey yields no decoys the list stays empty, and every call registers again.
        if(typeClasses.isEmpty()){
            RegisterData(context);
        }
        return typeClasses;
    }
    // по маске типа дичи возвращает название как строку
    public static String GetTypeName(Context context, int preyTypeName){
        String TypeName = context.getString(R.string.t_d_all);;
        if(preyTypeName == T_A) {
            TypeName = context.getString(R.string.t_d_columbinae);
        }
        else if(preyTypeName == T_B) {
            TypeName = context.getString(R.string.t_d_perdix);
        }
        else if(preyTypeName == T_C) {
            TypeName = context.getString(R.string.t_d_thrush);
        }
        else if(preyTypeName == T_D) {
            TypeName = context.getString(R.string.t_d_syrrhaptes);
        }
        else if(preyTypeName == T_E) {
            TypeName = context.getString(R.string.t_d_phasianus);
        }
        else if(preyTypeName == T_F) {
            TypeName = context.getString(R.string.t_d_not_specified);
        }
        else if(preyTypeName == T_G) {
            TypeName = context.getString(R.string.t_d_not_specified);
        }
        else if(preyTypeName == T_H) {
            TypeName = context.getString(R.string.t_d_not_specified);
        }
        return TypeName;
    }
}
