/*
 * Plays a stored list of tracks one at a time, with repeats and pauses between entries.
 * NewListPlay and RePlay load the first entry through GetNext(0). ReInitialExPlay then sets up
 * either a PlayInfo for a sound or a silent "PAUSE" entry, together with the title and images to
 * show. CheckPlayNextOrFinish is called repeatedly as a tick. It counts down the gap before the
 * next entry, replays a track CountTrackRepeat times, and then calls checkIsFinish, which moves
 * on, wraps around when Loop is on, or sets FinishAll. StartAll and PauseAll set
 * ExternalPauseTrack, which stops the countdown while playback is paused.
 */
package ru.quavera.decoybird2.play;

import android.content.Context;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.data.SoundClass;
import ru.quavera.decoybird2.expert.DBConnector;
import ru.quavera.decoybird2.expert.ExpertData;
import ru.quavera.decoybird2.expert.ExpertTitle;

public class PlayExpert{
    private Context context;
    private boolean Loop = false;
// Активирован
    private boolean Active = false;
// Описание текущей папки
    private ExpertTitle ExTitle;
// текуший объект плэйбэк в режиме эксперт
    private PlayInfo PlayerEx;
// хранит в себе данные текущего трека из списка
    private ExpertData ExCurrentData;
//Количество раз для повтора трека
    private int CountTrackRepeat = 1;
// Интервал между трэками
    private int IntervalBetweenTrack = 0;
// В паузе трэк
    private boolean PauseTrack = false;
// Паузу на плэйбэке поставили извне
    private boolean ExternalPauseTrack = false;
// Все плэйбэки доиграли
    private boolean FinishAll = false;
    // информация о текущем треке
    private int CurrentPreyImgId, CurrentPreyIconId;
    private String CurentTrackTitle;
    private PlayInfo.TypePlayInfo typePlayInfo;

    public PlayExpert(Context context, PlayInfo.TypePlayInfo typePlayInfo) {
        this.context = context;
        this.typePlayInfo = typePlayInfo;
    }


    // событие заказ воспроизведения
    public void NewListPlay(Long IdDTitle, String SelectedPreyTitle){
        Active = true;
// если уже было воспроизведение что то убираем
        if(PlayerEx != null) PlayerEx.Destroy();
        // ExTitle must be set before GetNext, because the database queries use its ID.
        ExTitle = new ExpertTitle(IdDTitle, SelectedPreyTitle);
        // ID 0 is used as the start position, as in RePlay and the loop restart in checkIsFinish.
        ExCurrentData = GetNext(0L);
        ReInitialExPlay();
    }

    public void RePlay(){
        Active = true;
        FinishAll = false;
        ExCurrentData = GetNext(0L);
        ReInitialExPlay();
    }

    private void ReInitialExPlay(){
        // Read for both kinds of entry: for a "PAUSE" entry it is the length of the silence in
        // ticks, and for a track it is the gap between repeats.
        IntervalBetweenTrack = ExCurrentData.getPauseBetweenTrack();
        // An entry whose track name is "PAUSE" has no sound and only waits.
        if(!ExCurrentData.getNameTrack().equals("PAUSE"))
        {
            PauseTrack = false;
            CountTrackRepeat = ExCurrentData.getCountRepeat();
            if(PlayerEx != null) {
                PlayerEx.Destroy();
                PlayerEx = null;
            }
            SoundClass curSoundClass = DataSound.GetTrack(context, ExCurrentData.getNameTrack());
            // Image and title ids are passed as zero and the title as empty; the display data is
            // kept in this object's own fields instead.
            PlayerEx = new PlayInfo(context, 0, 0, "", curSoundClass.getIdSound(), typePlayInfo);
            // On a new player PlayFinish is still false, so this does nothing; the constructor has
            // already started playback.
            PlayerEx.AutoPlay(0);

            // The displayed title is the prey's main title and the sound title joined with " : ".
            CurentTrackTitle =  DataPrey.GetMainTitle(context, curSoundClass.getIdTitlePrey()) + " : " + curSoundClass.getTitleSound(context);
            CurrentPreyImgId = DataPrey.GetIdBigImage(context, curSoundClass.getIdTitlePrey());
            CurrentPreyIconId = DataPrey.GetIdSmallImage(context, curSoundClass.getIdTitlePrey());
        }
        else
        {
            CountTrackRepeat = 1;
            if(PlayerEx != null) PlayerEx.Destroy();
            PlayerEx = null;
            PauseTrack = true;
            CurentTrackTitle =  context.getString(R.string.txt_pause);

            // A pause entry shows the app's own banner and launcher icon in place of a prey
            // picture.
            CurrentPreyImgId = R.mipmap.ic_banner;
            CurrentPreyIconId = R.mipmap.ic_launcher;
        }
    }

    public void Destroy(){
        if(PlayerEx == null)return;
        PlayerEx.Destroy();
    }

    public void StartAll(){
        if(PlayerEx == null)return;
        PlayerEx.start();
        ExternalPauseTrack = false;
    }

    public void PauseAll() {
        if (PlayerEx == null) return;
        PlayerEx.pause();
        ExternalPauseTrack = true;
    }

    public void CheckPlayNextOrFinish(){
        // While paused from outside, no ticks are counted, so pauses and gaps do not run out.
        if(ExternalPauseTrack)return;
//Если на паузе, после нулевая пауза закончилась но трек не играет то начинаем утановку нового трека
        if (PauseTrack){
            // Example: with a pause of 2, the first two ticks count down 2 to 1 to 0, and the
            // third tick moves on.
            if (IntervalBetweenTrack <= 0){
                PauseTrack = false;
                // checkIsFinish may load a real track, so the same tick goes on to the player
                // check below.
                checkIsFinish();
            }
            else IntervalBetweenTrack--;
        }

        // PlayerEx is null during a "PAUSE" entry, so nothing more happens on this tick.
        if (PlayerEx == null)return;

        // After each finish the track replays after IntervalBetweenTrack ticks while
        // CountTrackRepeat is above 1. A count of 3 gives three plays before checkIsFinish advances.
        if (PlayerEx.isPlayFinish()) {
            if (CountTrackRepeat <= 1) {
                checkIsFinish();
                return;
            }
            if (IntervalBetweenTrack <= 0) {
                // Reloads the gap so the next repeat waits the same number of ticks again.
                IntervalBetweenTrack = ExCurrentData.getPauseBetweenTrack();
                CountTrackRepeat--;
                if(PlayerEx != null) {
                    PlayerEx.AutoPlay(0);
                }
            }
            else IntervalBetweenTrack--;
        }


    }

    private void checkIsFinish(){
        // Each call asks the database again for the id of the last entry in the folder.
        if (!IsLast(ExCurrentData.getID())) {
            ExCurrentData = GetNext(ExCurrentData.getID());
            ReInitialExPlay();
        }
        else{
            if (Loop){
                ExCurrentData = GetNext(0L);
                ReInitialExPlay();
            }
            else FinishAll = true;
        }
    }
    private boolean IsLast(long cid){
        DBConnector connector = new DBConnector(context);
        // A result of -1 from getLastInList counts as the end of the list, so playback finishes or
        // wraps.
        if (connector.getLastInList(ExTitle.getID()) == -1) return true;
        return cid == connector.getLastInList(ExTitle.getID());
    }

    private boolean IsFirst(long cid){
        DBConnector connector = new DBConnector(context);
        return cid == connector.getFirstInList(ExTitle.getID());
    }

    private ExpertData GetNext(Long ID_Track){
        DBConnector connector = new DBConnector(context);
        if (ID_Track == 0) return connector.selectNextTrack(ExTitle.getID(), 0);
        else return connector.selectNextTrack(ExTitle.getID(), ID_Track);
    }


    public boolean isFinishAll() {
        return FinishAll;
    }
    public boolean isLoop() {
        return Loop;
    }

    public void setLoop(boolean loop) {
        Loop = loop;
    }
    public boolean isActive() {
        return Active;
    }
    public void setActive(boolean active) {
        Active = active;
    }
    public ExpertTitle getExTitle() {
        return ExTitle;
    }
    public String getCurrentTrackTitle() {
        return CurentTrackTitle;
    }
    public int getCurrentPreyImgId() {
        return CurrentPreyImgId;
    }
    public int getCurrentPreyIconId() {
        return CurrentPreyIconId;
    }
    public boolean isPauseTrack() {
        return PauseTrack;
    }

    /**
     * Returns false during a "PAUSE" entry, because no player exists then.
     */
    public boolean isPlayPause() {
        if(PlayerEx == null)return false;
        return PlayerEx.isPlayPause();
    }
}
