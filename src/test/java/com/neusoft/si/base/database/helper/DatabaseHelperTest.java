/*
 * Checks DatabaseHelper through a minimal subclass: creating the database file, writing and
 * reading rows through both DAO kinds, reopening after close, and which lifecycle hook runs for
 * each pair of stored and requested versions. Every hook appends a tag to one shared list, and
 * each test compares the whole sequence.
 */
package com.neusoft.si.base.database.helper;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.base.core.utils.HashUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DatabaseHelperTest extends AppTestBase {

    @DatabaseTable
    public static class Note {
        @DatabaseField(generatedId = true) int id;
        @DatabaseField String text;
        Note() { }
        Note(String text) { this.text = text; }
    }

    /**
     * Static so the hooks can record without a reference to the test, which is why each test
     * clears it first.
     */
    static final List<String> calls = new ArrayList<>();

    /** README.md's example. */
    public static class NoteDb extends DatabaseHelper<Note, Integer> {
        public NoteDb(Context context, int version) throws Exception {
            super(context, Note.class, context.getFilesDir().getPath() + "/db", "notes.db", version);
        }
        @Override protected void initDB() { createDB(); }
        @Override public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
            calls.add("create");
            try { createTable(cs); } catch (SQLException e) { throw new RuntimeException(e); }
        }
        @Override public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int from, int to) {
            calls.add("upgrade " + from + "->" + to);
            // Stores the new version so the next open reads 3, which the 'error 3>1' entry in
            // versionOnReopenPicksBranch depends on.
            db.setVersion(to);
        }
        @Override protected void checkVersionError(SQLiteDatabase db, int now, int app) { calls.add("error " + now + ">" + app); }
        @Override protected void checkVersionError0(SQLiteDatabase db, int now, int app) { calls.add("error0 " + app); }
        @Override protected void initError() { }
    }

    @Test
    public void createsStoresReadsAndReopens() throws Exception {
        calls.clear();
        NoteDb db = new NoteDb(app(), 2);
        // The file sits in the db folder under HashUtil.crc32 of the requested name, not under
        // notes.db itself.
        File file = new File(app().getFilesDir(), "db/" + HashUtil.crc32("notes.db"));
        assertTrue(file.exists());
        assertEquals(2, db.getWritableDatabase().getVersion());
        db.getDao().create(new Note("hello"));
        db.getRuntimeExceptionDao().create(new Note("world"));
        SQLiteDatabase handle = db.getWritableDatabase();
        // Closing must close the underlying handle, yet the DAO query that follows still sees both
        // rows, so the helper reopens on demand.
        db.close();
        assertFalse(handle.isOpen());
        assertEquals(2, db.getDao().queryForAll().size());
        db.close();
        SQLiteDatabase read = db.getReadableDatabase();
        assertTrue(read.isReadOnly());
        // While it stays open, the read-only handle is reused rather than reopened.
        assertSame(read, db.getReadableDatabase());
        db.close();
        db = new NoteDb(app(), 2);
        assertEquals("world", db.getRuntimeExceptionDao().queryForId(2).text);
        assertEquals(2, db.getDao().queryForAll().size());
        db.close();
        // Reopening at the same version runs no hook, so create appears once for two
        // constructions.
        assertEquals(Arrays.asList("create"), calls);
    }

    @Test
    public void versionOnReopenPicksBranch() throws Exception {
        calls.clear();
        // Trace: 2 on a new file creates the table; 3 over stored 2 upgrades; 1 under stored 3
        // reports error 3>1; a stored version forced to 0 and then opened at 3 reports error0 with
        // the app version.
        new NoteDb(app(), 2).close();
        new NoteDb(app(), 3).close();
        new NoteDb(app(), 1).close();
        NoteDb db = new NoteDb(app(), 3);
        db.getWritableDatabase().setVersion(0);
        db.close();
        new NoteDb(app(), 3).close();
        assertEquals(Arrays.asList("create", "upgrade 2->3", "error 3>1", "error0 3"), calls);
    }
}
