/*
 * Binds a list of SoundClass items to cards showing title, prey name, length, a play/stop icon and
 * a like icon. Each holder keeps the SoundClass last bound to it, and both of its click handlers
 * act on that item. Tapping the card starts PlayService with the track and the playback settings
 * from the "PlaySetup" preferences. Tapping the like icon flips the stored like status and sends
 * BROADCAST_CHANGE_STATUS_FAVORITES. MainFragment listens for that broadcast and for the service
 * status broadcasts, updates the shared list and calls notifyDataSetChanged, which rebinds the
 * icons here.
 */
package ru.quavera.decoybird2.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.quavera.decoybird2.PlayService;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.data.SoundClass;

public class LikeSoundAdapter extends RecyclerView.Adapter<LikeSoundAdapter.SoundViewHolder> {
    /**
     * Action string of the broadcast sent after a like toggle; MainFragment registers its receiver
     * with this same constant.
     */
    public static final String BROADCAST_CHANGE_STATUS_FAVORITES = "ru.quavera.decoybirds.CHANGE_STATUS_FAVORITES";

    /**
     * Every holder shares one Intent instance, since the broadcast carries no extras and only its
     * action matters.
     */
    private static Intent intentBroadcastStatus = new Intent(BROADCAST_CHANGE_STATUS_FAVORITES);

    /**
     * The caller's list is stored as given, so removals and play-state changes made by the owning
     * fragment appear after notifyDataSetChanged.
     */
    private List<SoundClass> soundClasses;
    private Context context;

    public LikeSoundAdapter(List<SoundClass> soundClass, Context context) {
        this.soundClasses = soundClass;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_main_sound, parent, false);
        return new SoundViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SoundViewHolder holder, int position) {
        SoundClass soundClass = soundClasses.get(position);

        // The icon follows the isSoundPlay flag, which MainFragment sets from PlayService
        // broadcasts; a playing track shows the stop icon.
        if (soundClasses.get(position).isSoundPlay()) {
            holder.mscv_info_play.setImageResource(R.mipmap.ic_stop);
        } else {
            holder.mscv_info_play.setImageResource(R.mipmap.ic_play);
        }
        if (soundClasses.get(position).isLike()) {
            holder.mscv_like.setImageResource(R.mipmap.ic_like);
        } else {
            holder.mscv_like.setImageResource(R.mipmap.ic_unlike);
        }

        holder.mscv_sound_title.setText(soundClasses.get(position).getTitleSound(context));
        holder.mscv_prey_name.setText(DataPrey.GetMainTitle(context, soundClasses.get(position).getIdTitlePrey()));
        holder.mscv_time.setText(soundClasses.get(position).getSoundLength());
        // Holders are reused for other positions, so storing the item here lets the click handlers
        // reach the item currently shown.
        holder.soundClass = soundClass;

    }

    @Override
    public int getItemCount() {
        return soundClasses.size();
    }

    public static class SoundViewHolder extends RecyclerView.ViewHolder {
        CardView mscv_card_prey;
        TextView mscv_sound_title;
        TextView mscv_prey_name;
        TextView mscv_time;
        ImageView mscv_info_play;
        ImageView mscv_like;
        View view;
        SoundClass soundClass;
        SharedPreferences mSettings;
        RelativeLayout mscv_rl;

        SoundViewHolder(View itemView) {
            super(itemView);

            // The preferences are read at click time in ItemOnClick, so a change to the playback
            // setup applies to the next track started.
            mSettings = itemView.getContext().getSharedPreferences("PlaySetup", Context.MODE_PRIVATE);
            view = itemView;
            mscv_card_prey = itemView.findViewById(R.id.mscv_card_prey);
            mscv_sound_title = itemView.findViewById(R.id.mscv_sound_title);
            mscv_prey_name = itemView.findViewById(R.id.mscv_prey_name);
            mscv_time = itemView.findViewById(R.id.mscv_time);
            mscv_info_play = itemView.findViewById(R.id.mscv_info_play);
            mscv_like = itemView.findViewById(R.id.mscv_like);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemOnClick(v);
                }
            });
            mscv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is set from soundClass.isLike() after the change call, so it shows
                    // whatever state that object reports once DataSound has run.
                    DataSound.ChangeStatusLike(view.getContext(), soundClass.getIdSound());
                    if (soundClass.isLike()) {
                        mscv_like.setImageResource(R.mipmap.ic_like);
                    } else {
                        mscv_like.setImageResource(R.mipmap.ic_unlike);
                    }
                    //Отправляем широковещательную рассылку
                    v.getContext().sendBroadcast(intentBroadcastStatus);
                }
            });

        }

        /**
         * Sends PlayService the track id, prey id, the prey's small image id and the localized
         * track title. It also sends the EnableLoop, DelayTime and MAX_COUNT_PLAY_TREK
         * preferences, which default to false, 0 and 1 when they are unset.
         */
        void ItemOnClick(View v) {
            Intent intent = new Intent(view.getContext(), PlayService.class);
            intent.putExtra("PREY_IMAGE_INT_ID", DataPrey.GetIdSmallImage(v.getContext(), soundClass.getIdTitlePrey()));
            intent.putExtra("TRACK_INT_ID", soundClass.getIdSound());
            intent.putExtra("PREY_TITLE_INT_ID", soundClass.getIdTitlePrey());
            intent.putExtra("TRACK_TITLE_STRING", soundClass.getTitleSound(v.getContext()));
            intent.putExtra("REPEAT_TREK", mSettings.getBoolean("EnableLoop", false));
            intent.putExtra("DELAY_BETWEEN_REPEAT_TIME", mSettings.getInt("DelayTime", 0));
            intent.putExtra("MAX_COUNT_PLAY_TREK", mSettings.getInt("MAX_COUNT_PLAY_TREK", 1));
            // On API 23 and later the service intent also carries an action string; the service is
            // still addressed by its class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
            }
            view.getContext().startService(intent);
        }
    }

}
