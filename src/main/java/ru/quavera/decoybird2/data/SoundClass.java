/*
 * Holds one playable track: the string ids of its bird and call title, a number that tells apart
 * repeated titles, its raw audio id, its length as both text and a number, and its like and
 * playing flags. DataSound creates the instances, sets the title order while registering, and
 * changes the like and play flags later. Titles come from a Context passed in at call time.
 */
package ru.quavera.decoybird2.data;

import android.content.Context;

public class SoundClass {

    private int idTitlePrey;
    private int idTitleSound;
    /**
     * 0 means the call title is unique for this bird, and 1 or more means the position among
     * tracks sharing that title. DataSound's AddItem sets it and may raise 0 to 1.
     */
    private int idTitleSoundOrder;
    private int idSound;// числовое значение ресурса
    /**
     * Duration already formatted as "mm:ss" text by DataSound. trekLength holds the same duration
     * in milliseconds, as returned by MediaPlayer.
     */
    private String soundLength;
    private int trekLength;// длительность трека
    /**
     * Always false in a new instance. DataSound.ResetStatusPlay clears it on every cached track.
     */
    private boolean soundPlay;// проигрываем ли трек

    private boolean like;
    private int maskType;// маска специализации

    // constructor
    public SoundClass(int idTitlePrey, int idTitleSound, int idTitleSoundOrder, boolean like, int idSound, String soundLength, int trekLength, int maskType) {
        this.idTitlePrey = idTitlePrey;
        this.idTitleSound = idTitleSound;
        this.idTitleSoundOrder = idTitleSoundOrder;
        this.idSound = idSound;
        this.soundLength = soundLength;
        this.trekLength = trekLength;
        this.soundPlay = false;
        this.like = like;
        this.maskType = maskType;
    }
    /**
     * Gives only the call title, without the order number, so DataSound's sort places tracks with
     * the same title next to each other.
     */
    public String toString(Context context) {
        return context.getString(idTitleSound);
    }
    public int getIdTitlePrey() {
        return idTitlePrey;
    }
    public void setIdTitlePrey(int idTitlePrey){
        this.idTitlePrey = idTitlePrey;
    }
    public boolean isEqualsIdTitleSound(int idTitleSound){
        return this.idTitleSound == idTitleSound;
    }

    /**
     * Adds the order number after the title. Order 2 with a title of "voice" gives "voice 2", and
     * order 0 gives just "voice".
     */
    public String getTitleSound(Context context) {
        StringBuilder builder = new StringBuilder(context.getString(idTitleSound));
        if(idTitleSoundOrder>0) {
            builder.append(" ").append(String.valueOf(idTitleSoundOrder));
        }
        return builder.toString();
    }
    public int getIdSound() {
        return idSound;
    }
    public void setIdSound(int idSound) {
        this.idSound = idSound;
    }
    public String getSoundLength() {
        return soundLength;
    }
    public void setSoundLength(String soundLength){
        this.soundLength = soundLength;
    }
    public int getTrekLength() {
        return trekLength;
    }
    public void setTrekLength(int trekLength){
        this.trekLength = trekLength;
    }
    public boolean isLike() {
        return like;
    }
    public void setLike(boolean like) {
        this.like = like;
    }
    public boolean isSoundPlay() {
        return soundPlay;
    }
    public void setSoundPlay(boolean soundPlay) {
        this.soundPlay = soundPlay;
    }
    public int getIdTitleSoundOrder() {
        return idTitleSoundOrder;
    }
    public void setIdTitleSoundOrder(int idTitleSoundOrder) {
        this.idTitleSoundOrder = idTitleSoundOrder;
    }
    public int getMaskType() {
        return maskType;
    }
    public boolean isBelongsType(int isBelongsType_mask) {
        // True only when the query mask shares at least one bit with this track's mask.
        return  (isBelongsType_mask & maskType) > 0;
    }

}
