/*
 * Maps Category objects to rows of the CATEGORY table for greenDAO's AbstractDao, which drives the
 * hooks here. bindValues turns an entity into statement parameters, readKey and readEntity turn
 * cursor columns back into objects, and updateKeyAfterInsert writes the SQLite row id back.
 * attachEntity gives each managed Category the DaoSession that getVocs needs. All of these share
 * the column positions: ordinal n in Properties is cursor column offset+n and statement parameter
 * n+1.
 */
package learnenglish.com.audiobook.pronunciation.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CATEGORY".
 */
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match the CREATE TABLE order and the
         * cursor offsets below. Only Id is the primary key, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title_english = new Property(1, String.class, "title_english", false, "TITLE_ENGLISH");
        public final static Property Title_vi = new Property(2, String.class, "title_vi", false, "TITLE_VI");
        public final static Property Pcat = new Property(3, String.class, "pcat", false, "PCAT");
        /**
         * Declared as int.class, so the column is NOT NULL and is read without a null check.
         */
        public final static Property IC = new Property(4, int.class, "IC", false, "IC");
        public final static Property Thumbnail = new Property(5, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property En = new Property(6, String.class, "en", false, "EN");
        public final static Property Video = new Property(7, String.class, "video", false, "VIDEO");
    }

    /**
     * Only the two-argument constructor sets this field. A DAO built with the one-argument
     * constructor attaches entities with a null session.
     */
    private DaoSession daoSession;


    public CategoryDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, running this against a database that already has the table makes execSQL
        // throw. With true, the existing table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE_ENGLISH\" TEXT," + // 1: title_english
                "\"TITLE_VI\" TEXT," + // 2: title_vi
                "\"PCAT\" TEXT," + // 3: pcat
                "\"IC\" INTEGER NOT NULL ," + // 4: IC
                "\"THUMBNAIL\" TEXT," + // 5: thumbnail
                "\"EN\" TEXT," + // 6: en
                "\"VIDEO\" TEXT);"); // 7: video
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        // The statement is reused across rows. Clearing it first means a null field, which is
        // skipped below, goes in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so an insert lets SQLite choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title_english = entity.getTitle_english();
        if (title_english != null) {
            stmt.bindString(2, title_english);
        }
 
        String title_vi = entity.getTitle_vi();
        if (title_vi != null) {
            stmt.bindString(3, title_vi);
        }
 
        String pcat = entity.getPcat();
        if (pcat != null) {
            stmt.bindString(4, pcat);
        }
        // Bound every time because IC is primitive and its column is NOT NULL.
        stmt.bindLong(5, entity.getIC());
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }
 
        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(7, en);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(8, video);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw SQLiteStatement. The two must
     * stay identical, parameter for parameter.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title_english = entity.getTitle_english();
        if (title_english != null) {
            stmt.bindString(2, title_english);
        }
 
        String title_vi = entity.getTitle_vi();
        if (title_vi != null) {
            stmt.bindString(3, title_vi);
        }
 
        String pcat = entity.getPcat();
        if (pcat != null) {
            stmt.bindString(4, pcat);
        }
        stmt.bindLong(5, entity.getIC());
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }
 
        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(7, en);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(8, video);
        }
    }

    @Override
    protected final void attachEntity(Category entity) {
        super.attachEntity(entity);
        // Gives the entity the session that getVocs needs. Without it, getVocs throws
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query, and
        // later when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Builds a fresh instance and maps SQL NULL to Java null for each nullable column. For
        // example, with offset 0, column 3 is pcat and column 4 is IC.
        Category entity = new Category( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title_english
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title_vi
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pcat
            cursor.getInt(offset + 4), // IC
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbnail
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // en
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // video
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Refills an existing instance in place, using the same column order. Its session and
        // cached vocs are left untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle_english(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle_vi(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPcat(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIC(cursor.getInt(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Category entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so cat.getId() is non-null after insert.
        // DatabaseOpenHelper relies on this to link words to their category.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Category entity) {
        // getKey accepts null and returns null. hasKey below dereferences the entity, so it needs
        // a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Category entity) {
        // A null id means no row id has been assigned or read yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
