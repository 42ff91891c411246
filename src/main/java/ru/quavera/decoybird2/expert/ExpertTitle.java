package ru.quavera.decoybird2.expert;

/**
 * One expert list: its id in the database and its title.
 */
public class ExpertTitle {
    private long id;
    private String title;

    public ExpertTitle(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
