package ru.quavera.decoybird2.data;

import android.content.Context;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.data.TypeDataPrey;

public class NameAdapterTypeDataPrey {
    /**
     * Maps a TypeDataPrey code to its localized label. Any code other than T_A to T_H falls back
     * to the "all" label, while T_H gets its own "not specified" label.
     */
    public static String GetTypeName(Context context, int type) {
        String retName = context.getString(R.string.t_d_all);

        if (type == TypeDataPrey.T_A) { retName = context.getString(R.string.t_d_columbinae); } else
        if (type == TypeDataPrey.T_B) { retName = context.getString(R.string.t_d_perdix); } else
        if (type == TypeDataPrey.T_C) { retName = context.getString(R.string.t_d_thrush); } else
        if (type == TypeDataPrey.T_D) { retName = context.getString(R.string.t_d_syrrhaptes); } else
        if (type == TypeDataPrey.T_E) { retName = context.getString(R.string.t_d_phasianus); } else
        if (type == TypeDataPrey.T_F) { retName = context.getString(R.string.t_d_quail); } else
        if (type == TypeDataPrey.T_G) { retName = context.getString(R.string.t_d_meadow_grouse); } else
        if (type == TypeDataPrey.T_H) { retName = context.getString(R.string.t_d_not_specified); }

        return retName;
    }
}
