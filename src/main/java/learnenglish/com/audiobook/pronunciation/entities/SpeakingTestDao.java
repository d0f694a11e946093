/*
 * Maps SpeakingTest objects to rows of SPEAKING_TEST for greenDAO's AbstractDao and supplies the
 * query behind Vocabulary.getVoices. bindValues writes an entity's fields as 1-based statement
 * parameters, readEntity rebuilds it from the cursor columns at offset+ordinal, and
 * updateKeyAfterInsert stores the assigned row id back. Dates cross this boundary as epoch
 * milliseconds. The per-word query is built once, shared, and copied per thread before its
 * parameter is set.
 */
package learnenglish.com.audiobook.pronunciation.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SPEAKING_TEST".
 */
public class SpeakingTestDao extends AbstractDao<SpeakingTest, Long> {

    public static final String TABLENAME = "SPEAKING_TEST";

    /**
     * Properties of entity SpeakingTest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 fix the column order used by createTable and the cursor offsets, and,
         * plus one, the bind indexes. Changing one means changing all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File_name = new Property(1, String.class, "file_name", false, "FILE_NAME");
        public final static Property Stars = new Property(2, int.class, "stars", false, "STARS");
        public final static Property Read = new Property(3, String.class, "read", false, "READ");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        /**
         * long.class makes VOCABULARY_ID NOT NULL. The per-word query below filters on this
         * property.
         */
        public final static Property Vocabulary_id = new Property(5, long.class, "vocabulary_id", false, "VOCABULARY_ID");
        /**
         * Date.class is stored as an INTEGER of epoch milliseconds, as bindValues and readEntity
         * show.
         */
        public final static Property Created = new Property(6, Date.class, "created", false, "CREATED");
    }


    public SpeakingTestDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike CategoryDao, this class keeps no session, since SpeakingTest has nothing to resolve
     * through one.
     */
    public SpeakingTestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, creation fails if the table already exists. With true, the existing table is
        // skipped without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPEAKING_TEST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_NAME\" TEXT," + // 1: file_name
                "\"STARS\" INTEGER NOT NULL ," + // 2: stars
                "\"READ\" TEXT," + // 3: read
                "\"TEXT\" TEXT," + // 4: text
                "\"VOCABULARY_ID\" INTEGER NOT NULL ," + // 5: vocabulary_id
                "\"CREATED\" INTEGER);"); // 6: created
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpeakingTest entity) {
        // Clearing matters because null fields below are skipped. Without it, a reused statement
        // would keep the last entity's value for, say, READ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(2, file_name);
        }
        // stars and vocabulary_id are primitives and are bound every time, matching their NOT NULL
        // columns.
        stmt.bindLong(3, entity.getStars());
 
        String read = entity.getRead();
        if (read != null) {
            stmt.bindString(4, read);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
        stmt.bindLong(6, entity.getVocabulary_id());
 
        Date created = entity.getCreated();
        if (created != null) {
            // Stored as getTime(): a Date 1.5 seconds after the epoch goes in as 1500, and
            // readEntity turns 1500 back into an equal Date.
            stmt.bindLong(7, created.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpeakingTest entity) {
        // Mirror of the overload above for a raw SQLiteStatement. Both must bind the same values
        // at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(2, file_name);
        }
        stmt.bindLong(3, entity.getStars());
 
        String read = entity.getRead();
        if (read != null) {
            stmt.bindString(4, read);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
        stmt.bindLong(6, entity.getVocabulary_id());
 
        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(7, created.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SpeakingTest readEntity(Cursor cursor, int offset) {
        // Nullable columns become null when they hold SQL NULL. stars and vocabulary_id are read
        // directly because their columns are NOT NULL.
        SpeakingTest entity = new SpeakingTest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // file_name
            cursor.getInt(offset + 2), // stars
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // read
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.getLong(offset + 5), // vocabulary_id
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // created
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SpeakingTest entity, int offset) {
        // Overwrites every field of an existing instance from the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStars(cursor.getInt(offset + 2));
        entity.setRead(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVocabulary_id(cursor.getLong(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SpeakingTest entity, long rowId) {
        // After insert, the entity carries the row id SQLite chose, so it can later be updated or
        // deleted by key, as the speaking list's delete does.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpeakingTest entity) {
        // Tolerates a null entity and returns null. hasKey below does not.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpeakingTest entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query for the speaking tests of a vocabulary, newest first. */
    public List<SpeakingTest> _queryVocabulary_Voices(long vocabulary_id) {
        // The lock only guards building the shared Query once. Without it, two threads making the
        // first call could both build the query and race on the field.
        synchronized (this) {
            if (vocabulary_VoicesQuery == null) {
                QueryBuilder<SpeakingTest> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder that becomes parameter 0, which each call fills
                // below.
                queryBuilder.where(Properties.Vocabulary_id.eq(null));
                // Raw ordering on the CREATED column of alias T, largest millisecond value first,
                // so the newest test leads. SQLite sorts NULL lowest, so rows with no date come
                // last.
                queryBuilder.orderRaw("T.'CREATED' DESC");
                vocabulary_VoicesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the built query, so setting parameter
        // 0 here does not disturb another thread using the same query.
        Query<SpeakingTest> query = vocabulary_VoicesQuery.forCurrentThread();
        query.setParameter(0, vocabulary_id);
        return query.list();
    }

    /**
     * Built lazily on the first call and reused afterwards. It is assigned only inside the
     * synchronized block above.
     */
    private Query<SpeakingTest> vocabulary_VoicesQuery;

}
