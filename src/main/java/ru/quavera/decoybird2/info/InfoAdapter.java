/*
 * Binds a list of SoundClass items to cards in a RecyclerView. Each card shows a title, a
 * duration, a play/stop icon, a like icon and type chips. onBindViewHolder fills a recycled
 * SoundViewHolder and stores the current SoundClass on it. The holder's click listeners, set once
 * in its constructor, act on that stored item. Tapping a card starts PlayService with the track
 * and prey details plus playback options read from the "PlaySetup" SharedPreferences. Tapping the
 * heart toggles the like through DataSound.
 */
package ru.quavera.decoybird2.info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.quavera.decoybird2.PlayService;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.component.ChipsView;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.data.SoundClass;
import ru.quavera.decoybird2.data.TypeDataSound;

/**
 * Класс InfoAdapter сопоставляет наши данные нашим представлениям
 */

class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.SoundViewHolder> {

    private List<SoundClass> soundClasses;
    /**
     * This context is used to resolve sound titles and type names while binding.
     */
    private Context context;

    /**
     * The holder keeps references to its card's views and to the SoundClass it was last bound to.
     * Its listeners are created once per holder and read soundClass when they fire, so they follow
     * whatever item is bound at that moment.
     */
    static class SoundViewHolder extends RecyclerView.ViewHolder {

        TextView icv_sound_title;
        ImageView icv_info_play;
        ImageView icv_like;
        ChipsView chipsView;
        TextView icv_time;
        SoundClass soundClass;
        View view;
        /**
         * These are the "PlaySetup" preferences. They are read each time a card is tapped, so
         * settings changed in between apply to the next play.
         */
        SharedPreferences mSettings;
        SoundViewHolder(View itemView) {
            super(itemView);
            mSettings = itemView.getContext().getSharedPreferences("PlaySetup", Context.MODE_PRIVATE);
            view = itemView;
            icv_sound_title = itemView.findViewById(R.id.icv_sound_title);
            icv_time = itemView.findViewById(R.id.icv_time);
            icv_info_play = itemView.findViewById(R.id.icv_info_play);
            icv_like = itemView.findViewById(R.id.icv_like);
            chipsView = itemView.findViewById(R.id.chipsView);
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    ItemOnClick(v);
                }
            });
            icv_like.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The like state is changed through DataSound by sound id. The icon is then
                    // redrawn from soundClass.isLike().
                    DataSound.ChangeStatusLike(view.getContext(), soundClass.getIdSound());
                    if (soundClass.isLike()) {
                        icv_like.setImageResource(R.mipmap.ic_like);
                    } else {
                        icv_like.setImageResource(R.mipmap.ic_unlike);
                    }
                }
            });
        }
        /**
         * The extras give PlayService the small prey image id, the track id, the prey title id and
         * the localized track title. The preferences supply looping ("EnableLoop", default false),
         * the delay between repeats ("DelayTime", default 0) and the maximum play count (default
         * 1).
         */
        void ItemOnClick(View v){
            Intent intent = new Intent(view.getContext(), PlayService.class);
            intent.putExtra("PREY_IMAGE_INT_ID", DataPrey.GetIdSmallImage(v.getContext(), soundClass.getIdTitlePrey()));
            intent.putExtra("TRACK_INT_ID", soundClass.getIdSound());
            intent.putExtra("PREY_TITLE_INT_ID", soundClass.getIdTitlePrey());
            intent.putExtra("TRACK_TITLE_STRING", soundClass.getTitleSound(v.getContext()));
            intent.putExtra("REPEAT_TREK", mSettings.getBoolean("EnableLoop", false));
            intent.putExtra("DELAY_BETWEEN_REPEAT_TIME", mSettings.getInt("DelayTime", 0));
            intent.putExtra("MAX_COUNT_PLAY_TREK", mSettings.getInt("MAX_COUNT_PLAY_TREK", 1));
            // The action is set only on API 23 and above. The target component is still
            // PlayService, named explicitly.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            }
            view.getContext().startService(intent);
        }
    }

    InfoAdapter(List<SoundClass> soundClasses, Context context){
        this.soundClasses = soundClasses;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_info, viewGroup, false);
        return new SoundViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SoundViewHolder soundViewHolder, int i) {
        SoundClass soundClass = soundClasses.get(i);
        // Holders are reused, so chips from the previously bound item are cleared first. Otherwise
        // they would pile up.
        soundViewHolder.chipsView.ClearChips();
        if (soundClasses.get(i).isSoundPlay()) {
            soundViewHolder.icv_info_play.setImageResource(R.mipmap.ic_stop);
        } else {
            soundViewHolder.icv_info_play.setImageResource(R.mipmap.ic_play);
        }
        if (soundClasses.get(i).isLike()) {
            soundViewHolder.icv_like.setImageResource(R.mipmap.ic_like);
        } else {
            soundViewHolder.icv_like.setImageResource(R.mipmap.ic_unlike);
        }
        soundViewHolder.icv_sound_title.setText(soundClasses.get(i).getTitleSound(context));
        soundViewHolder.icv_time.setText(soundClasses.get(i).getSoundLength());

        // Chips are added only for a positive mask. GetAllTypes turns the mask into a list of type
        // ids, and each id becomes one chip with its localized name.
        if (soundClass.getMaskType() > 0) {
            List<Integer> t = TypeDataSound.GetAllTypes(soundClass.getMaskType());
            for (int ii=0; ii<t.size(); ii++) {
                soundViewHolder.chipsView.AddChips(TypeDataSound.GetTypeName(context, t.get(ii)));
            }
        }
        // The item is stored last, and the listeners above use this field when the user taps.
        soundViewHolder.soundClass = soundClass;
    }

    @Override
    public int getItemCount() {
        return soundClasses.size();
    }
}
