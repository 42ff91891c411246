/*
 * Wraps one MediaPlayer created from a raw sound resource. The channel volumes are set from
 * TypePlayInfo, and playback starts as soon as the object is built. The completion listener sets
 * PlayFinish, which the owning classes poll. AutoPlay restarts a finished track after a set number
 * of calls. Destroy releases the player and broadcasts a stopped status with the track id.
 * PlayPause follows the calls to pause and start.
 */
package ru.quavera.decoybird2.play;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import ru.quavera.decoybird2.PlayService;

public class PlayInfo{
    public enum TypePlayInfo{
        Standard, // стерио
        Left,    // левый канал
        Right   // правый канал
    }

    private Context context;
    private MediaPlayer Player = null;
    private boolean PlayFinish = false;
    private boolean PlayPause = false;
    private int PreyImageId, PreyTitleId;
    private String TrekTitle;
    private int TrekId;
    private int CurrentTimeDelay = 0;
    /**
     * A single intent is reused for every broadcast this object sends.
     */
    private Intent intentBroadcast = new Intent("ACTION_PLAY_SERVICE_DECOY");

    PlayInfo(Context context, int PreyImageId, int PreyTitleId, String TrekTitle, int IdRawTrek,  TypePlayInfo typePlayInfo){
        this.context = context;
        this.Player = MediaPlayer.create(context, IdRawTrek);

        // Left plays at full volume on the left channel and mutes the right; Right does the
        // opposite.
        switch (typePlayInfo){
            case Standard:  this.Player.setVolume(1f, 1f);  break;
            case Left:      this.Player.setVolume(1f, 0f);  break;
            case Right:     this.Player.setVolume(0f, 1f);  break;
        }

        this.PreyImageId = PreyImageId;
        this.PreyTitleId = PreyTitleId;
        this.TrekTitle = TrekTitle;
        // The raw resource id serves as the track id for EqualsTrek and for the stop broadcast.
        this.TrekId = IdRawTrek;

        int IndexPause = 0;
        while (Player == null ) {
            Log.d("myLogs", "Player == null ");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (IndexPause > 99 ) break;
            IndexPause++;
        }
        // The listener only sets a flag; the owners act on it the next time they poll.
        Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mediaPlayer) {
                PlayFinish = true;
                Log.d("myLogs", "PlayFinish = " + PlayFinish);
            }
        });

        start();
    }

    void Destroy(){
        // Once Player is null, pause and start do nothing.
        if (Player != null) Player.release();
        Player = null;
        // Receivers get STATUS_TRACK_STOPPED together with the raw id of the track that stopped.
        intentBroadcast.putExtra("PARAM_STATUS", PlayService.STATUS_TRACK_STOPPED);
        intentBroadcast.putExtra("ID_TRACK", TrekId);
        context.sendBroadcast(intentBroadcast);
        Log.d("myLogs", "Destroy Player ");
    }

    boolean EqualsTrek(int IdRawTrek){
        return IdRawTrek == TrekId;
    }

    /**
     * inITime is a number of calls to wait. With 3, the first three calls after the finish count
     * CurrentTimeDelay up to 3 and the fourth restarts the track. With 0, the first call restarts
     * it at once.
     */
    void AutoPlay(int inITime){
        if (PlayFinish) {
            if (inITime <= CurrentTimeDelay) {
                PlayFinish = false;
                start();
                CurrentTimeDelay = 0;
            }else {
                CurrentTimeDelay++;
            }
        }
    }

    public void pause(){
        if (Player != null){
            try {
                if(Player.isPlaying()) {
                    Player.pause();
                }
                // Set even when the player was not playing, for example after completion, so the
                // paused state still reads true.
                PlayPause = true;
            }catch (Exception e){
                Log.d("myLogs", "Exception  = " + e.toString());
            }


        }
    }

    public void start(){
        if (Player != null){
            try {
                Player.start();
                // If start throws, PlayPause keeps its earlier value.
                PlayPause = false;
            }catch (Exception e){
                Log.d("myLogs", "Exception  = " + e.toString());
            }
        }
    }

    public MediaPlayer getPlayer() {
        return Player;
    }
    int getTrekId() {
        return TrekId;
    }

    public int getPreyTitleId() {
        return PreyTitleId;
    }
    public String getTrekTitle() {
        return TrekTitle;
    }
    boolean isPlayFinish() {
        return PlayFinish;
    }
    public int getPreyImageId() {
        return PreyImageId;
    }
    public boolean isPlayPause() {
        return PlayPause;
    }
}
