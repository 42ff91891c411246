/*
 * Holds one entry of an expert sequence: a database id, the id of the title it belongs to, a track
 * name or "PAUSE", a repeat count, a pause in seconds and a sorting position. It is Serializable
 * so whole instances can travel in Intent extras between the list and the settings screen.
 */
package ru.quavera.decoybird2.expert;

import java.io.Serializable;

public class ExpertData implements Serializable {

    private long id;
    private long linkIdTitle;
    private String nameTrack;
    private int countRepeat;
    private int pauseBetweenTrack;
    /**
     * Position within its title. The adapter treats 1 as first and the list size as last.
     */
    private int sorted;

    public ExpertData(long id, long linkIdTitle, String nameTrack, int countRepeat, int pauseBetweenTrack, int sorted) {
        this.id = id;
        this.linkIdTitle = linkIdTitle;
        this.nameTrack = nameTrack;
        this.countRepeat = countRepeat;
        this.pauseBetweenTrack = pauseBetweenTrack;
        this.sorted = sorted;
    }

    public ExpertData(ExpertData expertData) {
        id = expertData.id;
        linkIdTitle = expertData.linkIdTitle;
        nameTrack = expertData.nameTrack;
        countRepeat = expertData.countRepeat;
        pauseBetweenTrack = expertData.pauseBetweenTrack;
        sorted = expertData.sorted;
    }

    /**
     * Copies only the editable values, and only between objects with the same id; an object with
     * another id is ignored without notice. Identity, title link and track name are never changed
     * here.
     */
    public void CopyOptions(ExpertData ed) {
        if (ed.id != id) return;
        countRepeat = ed.countRepeat;
        pauseBetweenTrack = ed.pauseBetweenTrack;
        sorted = ed.sorted;
    }

    public long getID(){
        return id;
    }

    public long getIdTitle() {
        return linkIdTitle;
    }

    public String getNameTrack() {
        return nameTrack;
    }

    public int getCountRepeat() {
        return countRepeat;
    }

    public int getPauseBetweenTrack() {
        return pauseBetweenTrack;
    }

    public int getSorting() {
        return sorted;
    }

    public void setSorted(int sorted) {
        this.sorted = sorted;
    }
}
