/*
 * Keeps a list of tracks playing at once in stereo, capped at MaxCountPlayTrek, and drives them
 * from outside calls. NewAction toggles a track: ordering one already in the list stops it, and
 * ordering a new one adds it, pushing out the oldest entry when the list is full.
 * CheckAutoPlayOrRelays is meant to be called repeatedly. With Loop on, it restarts each finished
 * track after IntervalPlay checks; with Loop off, it drops finished tracks and sets FinishAll once
 * the list is empty. StartAll and PauseAll pass the command to every entry.
 */
package ru.quavera.decoybird2.play;

import android.content.Context;

import java.util.ArrayList;

public class PlayData {
    private Context context;
    private boolean Loop = false;
    private int IntervalPlay = 1;
    private boolean Delay = false;
    /**
     * With the default of 1, ordering a new track replaces the one already playing.
     */
    private int MaxCountPlayTrek = 1;
        private ArrayList<PlayInfo> Players;

    public PlayData(Context context){
        this.context = context;
        Players = new ArrayList<>();
    }

    // заказ воспроизведения трека: повторный заказ того же трека останавливает его
    public void NewAction(int preyImageId, int preyTitleId, String TrekTitle, int TrekId){
        // Stays true only when no entry has this track id, so a repeated order only removes.
        boolean CAdd = true;
        for ( int index = 0; index < Players.size(); index++ )
        {
            if (Players.get(index).EqualsTrek(TrekId))
            {
                RemoveItem(index);
                CAdd = false;
            }
        }

        if (CAdd){
            // A new track starts playing, so an earlier finished state no longer holds.
            FinishAll = false;
            if (Players.size() < MaxCountPlayTrek) {
                // The PlayInfo constructor starts playback itself, so no separate start call is
                // needed.
                Players.add(new PlayInfo(context, preyImageId, preyTitleId, TrekTitle, TrekId, PlayInfo.TypePlayInfo.Standard));
            }
            else{
// если список заполнен, удаляем самый старый трек
                RemoveItem(0);

                Players.add(new PlayInfo(context, preyImageId, preyTitleId, TrekTitle, TrekId, PlayInfo.TypePlayInfo.Standard));
            }
        }
    }

    /**
     * Destroy runs before removal so the MediaPlayer is released and the stopped broadcast is
     * sent; an index past the end is ignored.
     */
    private void RemoveItem(int index){
        if (Players.size() > index) {
            Players.get(index).Destroy();
            try{
                Players.remove(index);
                } catch ( java.lang.RuntimeException e ) {}
        }
    }



    /**
     * Releases every player but leaves the entries in the list.
     */
    public void Destroy(){
        for(int i = 0; i < Players.size(); i++)
        {
            Players.get(i).Destroy();
        }
    }

    public void StartAll(){
        if(Players.size() == 0)return;
        for(int i = 0; i < Players.size(); i++)
        {
            Players.get(i).start();
        }
    }

    public void PauseAll(){
        if(Players.size() == 0)return;
        for(int i = 0; i < Players.size(); i++)
        {
            Players.get(i).pause();
        }
    }


    public void CheckAutoPlayOrRelays(){
        if(Players.size() == 0)return;
        // Walking backwards means removing entry i does not shift the entries still to be visited.
        for(int i = Players.size() - 1; i >= 0; i--)
        {
            if(Loop) {
                // IntervalPlay is a count of checks. With 1, a finished track is restarted on the
                // second check after it ends.
                Players.get(i).AutoPlay(IntervalPlay);
            }
            else{
                if (Players.get(i).isPlayFinish()) {
                    RemoveItem(i);
                }
            }
        }

// если все треки сыграли, отмечаем завершение
        if(Players.size() == 0)FinishAll = true;
    }

    public int Count(){
        return Players.size();
    }

    public int[] GetIdTreks(){
        int[] IdTreks = new int[Players.size()];
        for(int i = 0; i < Players.size(); i++) IdTreks[i] = Players.get(i).getTrekId();
        return IdTreks;
    }

    public boolean isPaused(){
        if(Players.size() == 0)return false;
        // All entries are started and paused together, so the first one stands for the whole list.
        return Players.get(0).isPlayPause();
    }

    private boolean FinishAll = false;
    public boolean isFinishAll() {
        return FinishAll;
    }
    public boolean isLoop() {
        return Loop;
    }
    public void setLoop(boolean loop) {
        Loop = loop;
    }
    public int getIntervalPlay() {
        return IntervalPlay;
    }
    public void setIntervalPlay(int intervalPlay) {
        IntervalPlay = intervalPlay;
    }
    public boolean isDelay() {
        return Delay;
    }
    public void setDelay(boolean delay) {
        Delay = delay;
    }

    public int getMaxCountPlayTrek() {
        return MaxCountPlayTrek;
    }
    public void setMaxCountPlayTrek(int inMaxCountPlayTrek) {
        // Shrinking drops the oldest entries first. With 5 tracks and a new limit of 2,
        // CountRemove is 3 and index 0 is removed three times. Growing only raises the cap.
        if (inMaxCountPlayTrek == MaxCountPlayTrek) return;
        if (inMaxCountPlayTrek < MaxCountPlayTrek){
            if (Players.size() > inMaxCountPlayTrek){
                int CountRemove = Players.size() - inMaxCountPlayTrek;
                do{
                    RemoveItem(0);
                }  while (--CountRemove != 0);
            }
        }
        MaxCountPlayTrek = inMaxCountPlayTrek;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PlayInfo> getPlayers() {
        return Players;
    }

    private boolean Active = false;
    public boolean isActive() {
        return Active;
    }

    public void setActive(boolean active) {
        Active = active;
    }
}
