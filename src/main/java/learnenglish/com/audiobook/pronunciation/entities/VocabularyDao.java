/*
 * Maps Vocabulary entities to rows of the VOCABULARY table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity's
 * fields into an insert or update statement, and the readEntity overloads and readKey turn a
 * cursor row back into fields. All of these rely on one column order: the Properties ordinals, the
 * cursor offsets and the statement parameter indexes (ordinal plus one) must stay in step with the
 * CREATE TABLE column order. When built with a DaoSession, the session is handed to each entity as
 * it is attached. _queryCategory_Vocs lists the rows of one category through a query that is built
 * once and then reused.
 */
package learnenglish.com.audiobook.pronunciation.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "VOCABULARY".
 */
public class VocabularyDao extends AbstractDao<Vocabulary, Long> {

    public static final String TABLENAME = "VOCABULARY";

    /**
     * Properties of entity Vocabulary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give each column's place in the table and the cursor offset that
         * readEntity uses; only the id, mapped to the _id column, is flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Category_id = new Property(1, Long.class, "category_id", false, "CATEGORY_ID");
        public final static Property English = new Property(2, String.class, "english", false, "ENGLISH");
        public final static Property Mp3 = new Property(3, byte[].class, "mp3", false, "MP3");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property Favorite = new Property(5, boolean.class, "favorite", false, "FAVORITE");
    }

    /**
     * Null when the one-argument constructor is used, so attachEntity then passes a null session
     * to entities.
     */
    private DaoSession daoSession;


    public VocabularyDao(DaoConfig config) {
        super(config);
    }
    
    public VocabularyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CATEGORY_ID and FAVORITE are NOT NULL and back primitive fields that bindValues always
        // binds, while the other columns may hold NULL; _id as INTEGER PRIMARY KEY lets SQLite
        // assign the row id when the id slot is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"VOCABULARY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: category_id
                "\"ENGLISH\" TEXT," + // 2: english
                "\"MP3\" BLOB," + // 3: mp3
                "\"PINYIN\" TEXT," + // 4: pinyin
                "\"FAVORITE\" INTEGER NOT NULL );"); // 5: favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOCABULARY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vocabulary entity) {
        // Clearing first matters because a null field is skipped rather than bound; without it a
        // value bound for an earlier entity would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes are the property ordinal plus one, so category_id (ordinal 1) goes to
        // slot 2.
        stmt.bindLong(2, entity.getCategory_id());
 
        String english = entity.getEnglish();
        if (english != null) {
            stmt.bindString(3, english);
        }
 
        byte[] mp3 = entity.getMp3();
        if (mp3 != null) {
            stmt.bindBlob(4, mp3);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
        // The boolean is stored as 1 or 0; readEntity treats any non-zero value as true.
        stmt.bindLong(6, entity.getFavorite() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Vocabulary entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCategory_id());
 
        String english = entity.getEnglish();
        if (english != null) {
            stmt.bindString(3, english);
        }
 
        byte[] mp3 = entity.getMp3();
        if (mp3 != null) {
            stmt.bindBlob(4, mp3);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
        stmt.bindLong(6, entity.getFavorite() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Vocabulary entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, passing on the session kept by the
        // two-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vocabulary readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 5 follow the column order; the nullable columns map NULL to null, while
        // category_id and favorite are read as primitives with no null check.
        Vocabulary entity = new Vocabulary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // category_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // english
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // mp3
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
            cursor.getShort(offset + 5) != 0 // favorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vocabulary entity, int offset) {
        // Fills an existing entity in place, with the same column mapping as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory_id(cursor.getLong(offset + 1));
        entity.setEnglish(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMp3(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFavorite(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Vocabulary entity, long rowId) {
        // After an insert the row id chosen by SQLite is written back, so an entity inserted with
        // a null id now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vocabulary entity) {
        // A null entity yields a null key here, whereas hasKey calls getId directly and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Vocabulary entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on existing rows, as VocFragment.favorite
        // does.
        return true;
    }
    
    /** Internal query for the vocabularies belonging to a category. */
    public List<Vocabulary> _queryCategory_Vocs(Long category_id) {
        // The query is built once, under this lock, with a null placeholder for category_id; later
        // calls reuse it.
        synchronized (this) {
            if (category_VocsQuery == null) {
                QueryBuilder<Vocabulary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Category_id.eq(null));
                category_VocsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy for the calling thread, so setting parameter 0 here does
        // not disturb other threads using the same built query.
        Query<Vocabulary> query = category_VocsQuery.forCurrentThread();
        query.setParameter(0, category_id);
        return query.list();
    }

    private Query<Vocabulary> category_VocsQuery;

}
