package ru.quavera.decoybird2.expert.plus;

import java.io.Serializable;

/**
 * Структура одной записи на одну строку таблицы. (описание одного экспертного режима)
 */
public class ExpertPlusTitle implements Serializable {
    private long id; // id установленный автоинкрементом при добавлении в бд
    private String title; // название режима

    // id листов из бд "title"
    private long leftChanelId;  // левый id листа (канала) для управления
    private long rightChanelId; // правый id листа (канала) для управления

    public ExpertPlusTitle(long id, String title, long leftChanelId, long rightChanelId) {
        this.id = id;
        this.title = title;
        this.leftChanelId = leftChanelId;
        this.rightChanelId = rightChanelId;
    }

    /**
     * Both channels start at -1, which ExpertPlusActivity treats as unset when playback is
     * started.
     */
    public ExpertPlusTitle(long id, String title) {
        this.id = id;
        this.title = title;
        leftChanelId = -1;
        rightChanelId = -1;
    }

    public long getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getLeftChanelId() {
        return leftChanelId;
    }

    public long getRightChanelId() {
        return rightChanelId;
    }

    /**
     * Any value is stored. A negative id makes the channel count as unset in ExpertPlusActivity.
     */
    public void setLeftChanelId(long id) {
        leftChanelId = id;
    }

    public void setRightChanelId(long id) {
        rightChanelId = id;
    }
}
