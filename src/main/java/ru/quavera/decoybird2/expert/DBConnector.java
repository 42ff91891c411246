/*
 * Stores expert records in the SQLite database expert.db, across three tables: expert titles,
 * tracks linked to a title by link_id_title, and title-plus records holding a title with left and
 * right channel ids. Every instance shares one static writable SQLiteDatabase, opened by the first
 * constructor through OpenHelper, so a DBConnector must be constructed before any method runs.
 * Triggers created in OpenHelper keep each title's track sorting numbers consecutive from 1 and
 * remove a title's tracks when the title is deleted. Reads fetch all columns by fixed index, so
 * those indexes depend on the column order in the CREATE TABLE statements.
 */
package ru.quavera.decoybird2.expert;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import ru.quavera.decoybird2.expert.plus.ExpertPlusTitle;

public class DBConnector {


    private static final String DATABASE_NAME        = "expert.db";
    /**
     * The title-plus table belongs to schema version 2, and onUpgrade compares the requested
     * version with DB_V_2 to choose between adding that table and rebuilding.
     */
    private static final int    DATABASE_VERSION     = 2;
    private static final int    DB_V_1               = 1;
    private static final int    DB_V_2               = 2;

    private static final String TABLE_NAME_EXPERT_TITLE = "expert_title";
    private static final String TABLE_NAME_EXPERT_TITLE_PLUS = "expert_title_plus";
    private static final String TABLE_NAME_EXPERT_DATA = "expert_data";

    private static final String COLUMN_ET_ID = "_id";
    private static final String COLUMN_ET_TITLE = "title";
    // TABLE_NAME_EXPERT_TITLE_PLUS
    private static final String COLUMN_EPT_ID = "_id";
    private static final String COLUMN_EPT_TITLE = "title";
    private static final String COLUMN_EPT_LEFT_ET = "left_chanel_id";
    private static final String COLUMN_EPT_RIGHT_ET = "right_chanel_id";

    private static final String COLUMN_ED_ID = "_id";
    private static final String COLUMN_ED_ID_TITLE = "link_id_title";
    private static final String COLUMN_ED_NAME_TRACK = "name_track";
    private static final String COLUMN_ED_COUNT_REPEAT = "count_repeat";
    private static final String COLUMN_ED_PAUSE_BETWEEN_TRACK = "pause_between_track";
    private static final String COLUMN_ED_SORTING = "sorting";

    /**
     * These are cursor positions for queries that pass a null projection, so they must match the
     * column order of the CREATE TABLE statements. That order is _id, then title, then, for the
     * plus table, the left and right channel ids.
     */
    private static final int NUM_COLUMN_EX_ID = 0;
    private static final int NUM_COLUMN_EX_TITLE = 1;

    private static final int NUM_COLUMN_EPT_ID = 0;
    private static final int NUM_COLUMN_EPT_TITLE = 1;
    private static final int NUM_COLUMN_EPT_LEFT_ET = 2;
    private static final int NUM_COLUMN_EPT_RIGHT_ET = 3;

    /**
     * Track columns in table order: _id, link_id_title, name_track, count_repeat,
     * pause_between_track, sorting.
     */
    private static final int NUM_COLUMN_ED_ID = 0;
    private static final int NUM_COLUMN_ED_ID_TITLE = 1;
    private static final int NUM_COLUMN_ED_NAME_TRACK = 2;
    private static final int NUM_COLUMN_ED_COUNT_REPEAT = 3;
    private static final int NUM_COLUMN_ED_PAUSE_BETWEEN_TRACK = 4;
    private static final int NUM_COLUMN_ED_SORTING = 5;

    private static final String TRIGGER_NAME_ED_AFTE_INSERT = "update_afte_inser_ed";
    private static final String TRIGGER_NAME_ED_AFTE_DELETE = "update_afte_delete_ed";
    /**
     * The trigger with this name runs after a title row is deleted, not before.
     */
    private static final String TRIGGER_NAME_ET_BEFORE_DELETE = "before_delete_expert_title";

    /**
     * Static, so every DBConnector uses the same connection once any instance has opened it.
     */
    private static SQLiteDatabase mDataBase;

    public DBConnector(Context context) {
        if(mDataBase == null) {
            // The helper is given the application context rather than the caller's. On first open,
            // getWritableDatabase creates or upgrades the file through OpenHelper.
            OpenHelper openHelper = new OpenHelper(context.getApplicationContext());
            if (mDataBase == null) {
                mDataBase = openHelper.getWritableDatabase();
            }
        }
    }

    // TABLE_NAME_EXPERT_TITLE
    public long insert(ExpertTitle md) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ET_TITLE, md.getTitle());
        // Only the title is written and the id comes from AUTOINCREMENT. SQLiteDatabase.insert
        // returns the new row id, or -1 on error.
        return mDataBase.insert(TABLE_NAME_EXPERT_TITLE, null, cv);
    }

    public int update(ExpertTitle et) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ET_TITLE, et.getTitle());
        // Returns the number of rows changed, which is 0 if no title has that id.
        return mDataBase.update(TABLE_NAME_EXPERT_TITLE, cv, COLUMN_ET_ID + " = ?",
                new String[] { String.valueOf(et.getID())});
    }

    public int deleteAll() {
        // Removes every title, and the delete trigger then removes each title's tracks. Title-plus
        // rows stay.
        return mDataBase.delete(TABLE_NAME_EXPERT_TITLE, null, null);
    }

    public int deleteExpertTitle(long idTitle) {
        // The delete trigger also deletes all tracks linked to this id.
        return mDataBase.delete(TABLE_NAME_EXPERT_TITLE, COLUMN_ET_ID + " = ?",
                new String[] { String.valueOf(idTitle)});
    }

    /**
     * Возвращает экземпляр класса по его id
     */
    public ExpertTitle selectTitle(long idTitle) {
        // делаем запрос записи по id, получаем Cursor
        Cursor c = mDataBase.query(TABLE_NAME_EXPERT_TITLE, null,
                COLUMN_ET_ID + " = ?", new String[] { String.valueOf(idTitle) }, null, null, COLUMN_ET_TITLE);

        // An unknown id gives an empty cursor, and reading from it throws instead of returning
        // null.
        c.moveToFirst();
        String et_title = c.getString(NUM_COLUMN_EX_TITLE);
        c.close();
        return new ExpertTitle(idTitle, et_title);
    }
    /**
     * Возвращает список всех экспертов
     */
    public ArrayList<ExpertTitle> selectAll() {
        // делаем запрос всех данных из таблицы, получаем Cursor
        Cursor c = mDataBase.query(TABLE_NAME_EXPERT_TITLE, null, null, null, null, null, COLUMN_ET_ID);
        // Rows come in id order. An empty table gives an empty list because the isAfterLast check
        // skips the loop.
        ArrayList<ExpertTitle> selectedETitleList = new ArrayList<>();

        // ставим курсор на первую запись
        c.moveToFirst();
        // проверка если курсор пуст
        if(!c.isAfterLast()) {
            do {
                long et_id = c.getLong(NUM_COLUMN_EX_ID);
                String et_title = c.getString(NUM_COLUMN_EX_TITLE);
                selectedETitleList.add(new ExpertTitle(et_id, et_title));
            } while (c.moveToNext());
        }
        c.close();
        return selectedETitleList;
    }

    // TABLE_NAME_EXPERT_TITLE_PLUS
    public long insert(ExpertPlusTitle md) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_EPT_TITLE, md.getTitle());
        // Channel ids are not written, so both take the column default -1.
        return mDataBase.insert(TABLE_NAME_EXPERT_TITLE_PLUS, null, cv);
    }

    public int updateTitle(ExpertPlusTitle et) {
        ContentValues cv = new ContentValues();
        // Changes only the title and leaves both channel ids as stored.
        cv.put(COLUMN_EPT_TITLE, et.getTitle());
        return mDataBase.update(TABLE_NAME_EXPERT_TITLE_PLUS, cv, COLUMN_EPT_ID + " = ?",
                new String[] { String.valueOf(et.getID())});
    }

    public int update(ExpertPlusTitle et) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_EPT_TITLE, et.getTitle());
        cv.put(COLUMN_EPT_LEFT_ET, et.getLeftChanelId());
        cv.put(COLUMN_EPT_RIGHT_ET, et.getRightChanelId());
        // Writes the title and both channel ids together, so et must carry the current values of
        // all three.
        return mDataBase.update(TABLE_NAME_EXPERT_TITLE_PLUS, cv, COLUMN_EPT_ID + " = ?",
                new String[] { String.valueOf(et.getID())});
    }

    /**
     * Удалит ЦЕПЬ связанную с экспертами плюса
     */
    public int deleteExpertPlusTitle(long idTitle) {
        // Only this row is removed. No trigger is defined on this table, so expert titles and
        // tracks referenced by its channel ids stay.
        return mDataBase.delete(TABLE_NAME_EXPERT_TITLE_PLUS, COLUMN_EPT_ID + " = ?",
                new String[] { String.valueOf(idTitle)});
    }

    /**
     * Возвращает ЦЕПЬ эксперта по её id
     */
    public ExpertPlusTitle selectExpertPlusTitle(long idTitle) {
        // делаем запрос записи по id, получаем Cursor
        Cursor c = mDataBase.query(TABLE_NAME_EXPERT_TITLE_PLUS, null,
                COLUMN_EPT_ID + " = ?", new String[] { String.valueOf(idTitle) }, null, null, COLUMN_EPT_TITLE);

        // As in selectTitle, an unknown id leaves the cursor empty and the read throws.
        c.moveToFirst();
        String ept_title = c.getString(NUM_COLUMN_EPT_TITLE);
        long leftTitle_id = c.getLong(NUM_COLUMN_EPT_LEFT_ET);
        long rightTitle_id = c.getLong(NUM_COLUMN_EPT_RIGHT_ET);
        c.close();
        return new ExpertPlusTitle(idTitle, ept_title, leftTitle_id, rightTitle_id);
    }
    /**
     * Возвращает список всех цепей
     */
    public ArrayList<ExpertTitle> selectAllExpertPlusTitle() {
        // делаем запрос всех данных из таблицы, получаем Cursor
        Cursor c = mDataBase.query(TABLE_NAME_EXPERT_TITLE_PLUS, null, null, null, null, null, COLUMN_EPT_ID);
        // Builds ExpertTitle objects from the plus table's id and title only, dropping the channel
        // ids. The ids in these objects are title-plus ids, not expert_title ids.
        ArrayList<ExpertTitle> selectedETitleList = new ArrayList<>();

        // ставим курсор на первую запись
        c.moveToFirst();
        // проверка если курсор пуст
        if(!c.isAfterLast()) {
            do {
                long et_id = c.getLong(NUM_COLUMN_EPT_ID);
                String et_title = c.getString(NUM_COLUMN_EPT_TITLE);
                selectedETitleList.add(new ExpertTitle(et_id, et_title));
            } while (c.moveToNext());
        }
        c.close();
        return selectedETitleList;
    }

    public ArrayList<ExpertPlusTitle> selectAllExpertPlus() {
        // делаем запрос всех данных из таблицы, получаем Cursor
        Cursor c = mDataBase.query(TABLE_NAME_EXPERT_TITLE_PLUS, null, null, null, null, null, COLUMN_EPT_ID);
        // Returns full title-plus records with both channel ids, in id order.
        ArrayList<ExpertPlusTitle> selectedETitleList = new ArrayList<>();

        // ставим курсор на первую запись
        c.moveToFirst();
        // проверка если курсор пуст
        if(!c.isAfterLast()) {
            do {
                long et_id = c.getLong(NUM_COLUMN_EPT_ID);
                String et_title = c.getString(NUM_COLUMN_EPT_TITLE);
                long left_et_id = c.getLong(NUM_COLUMN_EPT_LEFT_ET);
                long right_et_id = c.getLong(NUM_COLUMN_EPT_RIGHT_ET);
                selectedETitleList.add(new ExpertPlusTitle(et_id, et_title, left_et_id, right_et_id));
            } while (c.moveToNext());
        }
        c.close();
        return selectedETitleList;
    }

    // TABLE_NAME_EXPERT_DATA
    public long insert(ExpertData ed) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ED_ID_TITLE, ed.getIdTitle());
        cv.put(COLUMN_ED_NAME_TRACK, ed.getNameTrack());
        cv.put(COLUMN_ED_COUNT_REPEAT, ed.getCountRepeat());
        cv.put(COLUMN_ED_PAUSE_BETWEEN_TRACK, ed.getPauseBetweenTrack());
        // sorting is not set here. The insert trigger sets it to the number of tracks the title
        // now has, so a title's third track gets 3.
        return mDataBase.insert(TABLE_NAME_EXPERT_DATA, null, cv);
    }

    public int update(ExpertData ed) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ED_ID_TITLE, ed.getIdTitle());
        cv.put(COLUMN_ED_NAME_TRACK, ed.getNameTrack());
        cv.put(COLUMN_ED_COUNT_REPEAT, ed.getCountRepeat());
        cv.put(COLUMN_ED_PAUSE_BETWEEN_TRACK, ed.getPauseBetweenTrack());
        // Unlike insert, sorting is written here, which lets a caller reorder tracks. No trigger
        // runs on update, so other tracks' numbers are not shifted.
        cv.put(COLUMN_ED_SORTING, ed.getSorting());
        return mDataBase.update(TABLE_NAME_EXPERT_DATA, cv, COLUMN_ED_ID + " = ?",
                new String[] { String.valueOf(ed.getID())});
    }

    public int deleteAllTrecks(long idTitle) {
        // The delete trigger runs for each removed row. Once every track of the title is gone, no
        // numbers are left to shift.
        return mDataBase.delete(TABLE_NAME_EXPERT_DATA, COLUMN_ED_ID_TITLE + " = ?",
                new String[] { String.valueOf(idTitle)});
    }

    public int deleteData(long idData) {
        // The delete trigger lowers by one the sorting of later tracks of the same title, so
        // deleting number 2 of 1, 2, 3 renumbers the last track to 2.
        return mDataBase.delete(TABLE_NAME_EXPERT_DATA, COLUMN_ED_ID + " = ?",
                new String[] { String.valueOf(idData)});
    }

    /**
     * Возвращает трек по его id
     */
    public ExpertData select(long id) {
        // делаем запрос записи по id, получаем Cursor
        Cursor c = mDataBase.query(TABLE_NAME_EXPERT_DATA, null,
                COLUMN_ED_ID + " = ?", new String[] { String.valueOf(id) }, null, null, COLUMN_ED_ID);

        // An unknown id gives an empty cursor and the read throws.
        c.moveToFirst();
        long id_title = c.getLong(NUM_COLUMN_ED_ID_TITLE);
        String name_track = c.getString(NUM_COLUMN_ED_NAME_TRACK);
        int count_repeat = c.getInt(NUM_COLUMN_ED_COUNT_REPEAT);
        int pause_between_track = c.getInt(NUM_COLUMN_ED_PAUSE_BETWEEN_TRACK);
        int sorting = c.getInt(NUM_COLUMN_ED_SORTING);

        c.close();

        return new ExpertData(id, id_title, name_track, count_repeat, pause_between_track, sorting);
    }

    /**
     * Возвращает список всех треков данного эксперта
     */
    public ArrayList<ExpertData> selectAllTracks(long idTitle) {
        // делаем запрос всех треков эксперта, получаем Cursor
        Cursor c = mDataBase.query(TABLE_NAME_EXPERT_DATA, null,
                COLUMN_ED_ID_TITLE + " = ?", new String[] { String.valueOf(idTitle) }, null, null, COLUMN_ED_SORTING);
        // Tracks of one title in sorting order, the same order selectNextTrack walks.
        ArrayList<ExpertData> expertDataList = new ArrayList<>();

        // ставим курсор на первую запись
        c.moveToFirst();
        // проверка если курсор пуст
        if(!c.isAfterLast()) {
            do {
                long id = c.getLong(NUM_COLUMN_ED_ID);
                long id_title = c.getLong(NUM_COLUMN_ED_ID_TITLE);
                String name_track = c.getString(NUM_COLUMN_ED_NAME_TRACK);
                int count_repeat = c.getInt(NUM_COLUMN_ED_COUNT_REPEAT);
                int pause_between_track = c.getInt(NUM_COLUMN_ED_PAUSE_BETWEEN_TRACK);
                int sorting = c.getInt(NUM_COLUMN_ED_SORTING);
                expertDataList.add(new ExpertData(id, id_title, name_track, count_repeat, pause_between_track, sorting));
            } while (c.moveToNext());
        }
        c.close();
        return expertDataList;
    }

    /**
     * Возвращает трек, следующий за текущим, у данного эксперта
     * (после последнего - снова первый)
     */
    public ExpertData selectNextTrack(long idTitle, long idNowData) {
        // делаем запрос всех треков эксперта, получаем Cursor
        Cursor cursorTracks = mDataBase.query(TABLE_NAME_EXPERT_DATA, null,
                COLUMN_ED_ID_TITLE + " = ?", new String[] { String.valueOf(idTitle) }, null, null, COLUMN_ED_SORTING);

        // Tracks are ordered by sorting, so the next track is the next sorting number, wrapping
        // from the last back to the first.
        Log.d("myLogs", "selectNextTrack >>  idCurrent = " + idNowData);

        // A title with no tracks gives null.
        int countRow = cursorTracks.getCount();
        if(countRow == 0){
            cursorTracks.close();
            return null;
        }

        // The first row is read up front. It is returned for idNowData 0, for a title with one
        // track whatever idNowData is, and when the current track is the last one.
        cursorTracks.moveToFirst();

        long id = cursorTracks.getLong(NUM_COLUMN_ED_ID);
        long id_title = cursorTracks.getLong(NUM_COLUMN_ED_ID_TITLE);
        String name_track = cursorTracks.getString(NUM_COLUMN_ED_NAME_TRACK);
        int count_repeat = cursorTracks.getInt(NUM_COLUMN_ED_COUNT_REPEAT);
        int pause_between_track = cursorTracks.getInt(NUM_COLUMN_ED_PAUSE_BETWEEN_TRACK);
        int sorting = cursorTracks.getInt(NUM_COLUMN_ED_SORTING);

        if(idNowData == 0 || countRow == 1){
            Log.d("myLogs", "idCurrent == +" + idNowData);
            cursorTracks.close();
            return new ExpertData(id, id_title, name_track, count_repeat, pause_between_track, sorting);
        }

        // проверка если курсор пуст
        if(!cursorTracks.isAfterLast()) {
            // Walks the rows looking for idNowData. For track ids 5, 9, 7 in sorting order, 9
            // gives 7 and 7 wraps to 5. 0 gives 5, and 4 matches nothing, so the method returns
            // null.
            do {
                long current_id = cursorTracks.getLong(NUM_COLUMN_ED_ID);
                Log.d("myLogs", "id == " + current_id);
                if(idNowData == current_id){
                    Log.d("myLogs", "/*/*/* ");
                    // Steps past the match. If that leaves the cursor after the last row, the
                    // saved first row is returned.
                    cursorTracks.moveToNext();
                    if(cursorTracks.isAfterLast()){
                        cursorTracks.close();
                        return new ExpertData(id, id_title, name_track, count_repeat, pause_between_track, sorting);
                    }

                    // Otherwise the row after the match is read and returned.
                    id = cursorTracks.getLong(NUM_COLUMN_ED_ID);
                    id_title = cursorTracks.getLong(NUM_COLUMN_ED_ID_TITLE);
                    name_track = cursorTracks.getString(NUM_COLUMN_ED_NAME_TRACK);
                    count_repeat = cursorTracks.getInt(NUM_COLUMN_ED_COUNT_REPEAT);
                    pause_between_track = cursorTracks.getInt(NUM_COLUMN_ED_PAUSE_BETWEEN_TRACK);
                    sorting = cursorTracks.getInt(NUM_COLUMN_ED_SORTING);

                    cursorTracks.close();
                    return new ExpertData(id, id_title, name_track, count_repeat, pause_between_track, sorting);
                }

            } while (cursorTracks.moveToNext());
        }
        cursorTracks.close();

        return null; // текущий трек не найден
    }

    public long getLastInList(long idTitle) {

        // делаем запрос всех треков эксперта, получаем Cursor
        Cursor c = mDataBase.query(TABLE_NAME_EXPERT_DATA, null,
                COLUMN_ED_ID_TITLE + " = ?", new String[] { String.valueOf(idTitle) }, null, null, COLUMN_ED_SORTING);

        // Picks the track with the highest sorting number. A title with no tracks leaves the
        // cursor empty and the read throws.
        c.moveToLast();

        long id = c.getLong(NUM_COLUMN_ED_ID);

        c.close();
        return id;
    }
    public long getFirstInList(long idTitle) {
        // делаем запрос всех треков эксперта, получаем Cursor
        Cursor c = mDataBase.query(TABLE_NAME_EXPERT_DATA, null,
                COLUMN_ED_ID_TITLE + " = ?", new String[] { String.valueOf(idTitle) }, null, null, COLUMN_ED_SORTING);
        // Picks the track with the lowest sorting number, which the triggers keep at 1. An empty
        // title throws on the read, as in getLastInList.
        c.moveToFirst();
        long id = c.getLong(NUM_COLUMN_ED_ID);
        c.close();
        return id;
    }

    // класс по созданию и управлению БД
    public static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file. It
            // calls onCreate for a new file and onUpgrade for an older one.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Builds the complete version 2 schema for a new database, so a new file never passes
         * through onUpgrade.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME_EXPERT_TITLE + " (" +
                            COLUMN_ET_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            COLUMN_ET_TITLE + " TEXT); ");

            // link_id_title ties a track to an expert_title row. sorting starts at the default 0,
            // but the insert trigger below replaces it at once. With tracks 1, 2, 3 for a title,
            // inserting one makes COUNT 4, and then deleting number 2 turns 3 and 4 into 2 and 3.
            db.execSQL("CREATE TABLE " + TABLE_NAME_EXPERT_DATA + " (" +
                            COLUMN_ED_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            COLUMN_ED_ID_TITLE + " INTEGER REFERENCES " + TABLE_NAME_EXPERT_TITLE + " (" + COLUMN_ET_ID + "), " +
                            COLUMN_ED_NAME_TRACK + " TEXT  DEFAULT PAUSE, " +
                            COLUMN_ED_COUNT_REPEAT + " INTEGER DEFAULT (1), " +
                            COLUMN_ED_PAUSE_BETWEEN_TRACK + " INTEGER DEFAULT (1), " +
                            COLUMN_ED_SORTING + " INTEGER DEFAULT (0)); ");

            /** Тригер после удаления заголовка, удалит выбранные треки */
            db.execSQL("CREATE TRIGGER " + TRIGGER_NAME_ET_BEFORE_DELETE + " AFTER DELETE ON " + TABLE_NAME_EXPERT_TITLE +
                    " BEGIN " +
                    " DELETE FROM " + TABLE_NAME_EXPERT_DATA + " WHERE " + COLUMN_ED_ID_TITLE + " =  OLD." + COLUMN_ET_ID + " ; " +
                    "END; ");

            /** Тригер после вставки трека, изменит поле sorting на счётное число (автоинсремент)*/
            db.execSQL(" CREATE TRIGGER " +
                    TRIGGER_NAME_ED_AFTE_INSERT + " AFTER INSERT ON " + TABLE_NAME_EXPERT_DATA +
                    " BEGIN " +
                    " UPDATE " + TABLE_NAME_EXPERT_DATA + " SET " + COLUMN_ED_SORTING +
                    " = ( " +
                    "SELECT COUNT( " + COLUMN_ED_ID + " ) " +
                    " FROM " + TABLE_NAME_EXPERT_DATA + " WHERE " + COLUMN_ED_ID_TITLE + " = new." + COLUMN_ED_ID_TITLE +
                    " ) WHERE " + COLUMN_ED_ID + " = new." + COLUMN_ED_ID + " ; " +
                    " END; ");

            /** Тригер после удаления трека, будет автоматически убавлять номер сортировки в след. за ним треках*/
            db.execSQL("CREATE TRIGGER " + TRIGGER_NAME_ED_AFTE_DELETE + " AFTER DELETE ON " + TABLE_NAME_EXPERT_DATA +
                    " BEGIN " +
                    " UPDATE " + TABLE_NAME_EXPERT_DATA + " SET " + COLUMN_ED_SORTING + " = ( " + COLUMN_ED_SORTING + " - 1) " +
                    " WHERE " + COLUMN_ED_ID_TITLE + " = old." + COLUMN_ED_ID_TITLE +
                    " AND " + COLUMN_ED_SORTING + " > old." + COLUMN_ED_SORTING + " ; " +
                    " END; ");

            // Creates the title-plus table, the same step onUpgrade runs when moving to version 2.
            createTableExpertPlus_v2(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Moving to version 2 only adds the title-plus table and keeps existing titles and
            // tracks. Any other target version drops both older tables and rebuilds them through
            // onCreate, losing their rows.
            if(newVersion == DB_V_2){
                createTableExpertPlus_v2(db);
            }else {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_EXPERT_DATA);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_EXPERT_TITLE);
                onCreate(db);
            }
        }

        private void createTableExpertPlus_v2(SQLiteDatabase db){
            // Channel ids default to -1 when a row is inserted with only a title.
            db.execSQL("CREATE TABLE " + TABLE_NAME_EXPERT_TITLE_PLUS + " (" +
                    COLUMN_EPT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_EPT_TITLE + " TEXT, " +
                    COLUMN_EPT_LEFT_ET + " INTEGER DEFAULT (-1), " +
                    COLUMN_EPT_RIGHT_ET + " INTEGER DEFAULT (-1)); ");
        }
    }
}
