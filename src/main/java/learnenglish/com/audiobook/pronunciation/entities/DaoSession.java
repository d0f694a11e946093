/*
 * Gives one unit of work its own DAO for each table, built from the configs DaoMaster registered.
 * Each config is cloned before its identity scope is set, so separate sessions don't share cached
 * entities. The DAOs receive this session so that the entities they attach can resolve relations
 * through it.
 */
package learnenglish.com.audiobook.pronunciation.entities;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig categoryDaoConfig;
    private final DaoConfig speakingTestDaoConfig;
    private final DaoConfig vocabularyDaoConfig;

    private final CategoryDao categoryDao;
    private final SpeakingTestDao speakingTestDao;
    private final VocabularyDao vocabularyDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and the clone would
        // then throw, so the map must hold all three classes.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        speakingTestDaoConfig = daoConfigMap.get(SpeakingTestDao.class).clone();
        speakingTestDaoConfig.initIdentityScope(type);

        vocabularyDaoConfig = daoConfigMap.get(VocabularyDao.class).clone();
        vocabularyDaoConfig.initIdentityScope(type);

        // The DAOs are created only after all three configs exist. Each receives this session,
        // which CategoryDao stores and passes to every Category it attaches.
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        speakingTestDao = new SpeakingTestDao(speakingTestDaoConfig, this);
        vocabularyDao = new VocabularyDao(vocabularyDaoConfig, this);

        // Registering by entity class lets the session's generic methods pick the right DAO for an
        // object.
        registerDao(Category.class, categoryDao);
        registerDao(SpeakingTest.class, speakingTestDao);
        registerDao(Vocabulary.class, vocabularyDao);
    }
    
    /** Empties the identity scopes, so entities load from the database again. */
    public void clear() {
        categoryDaoConfig.clearIdentityScope();
        speakingTestDaoConfig.clearIdentityScope();
        vocabularyDaoConfig.clearIdentityScope();
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public SpeakingTestDao getSpeakingTestDao() {
        return speakingTestDao;
    }

    public VocabularyDao getVocabularyDao() {
        return vocabularyDao;
    }

}
