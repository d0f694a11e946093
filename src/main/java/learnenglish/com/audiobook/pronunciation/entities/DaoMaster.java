/*
 * Ties the three DAOs to one database. It passes the schema version to greenDAO, registers a
 * DaoConfig per DAO class, creates all tables on demand and hands the config map to each new
 * DaoSession.
 */
package learnenglish.com.audiobook.pronunciation.entities;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The table SQL carries no foreign keys, so the order of creation here does not matter.
        CategoryDao.createTable(db, ifNotExists);
        SpeakingTestDao.createTable(db, ifNotExists);
        VocabularyDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(SpeakingTestDao.class);
        registerDaoClass(VocabularyDao.class);
    }

    /**
     * Session scope means that loading the same row twice through one session returns the same
     * object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
