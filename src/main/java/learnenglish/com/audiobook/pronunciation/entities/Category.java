/*
 * Holds one row of the CATEGORY table and lazily loads the words that belong to it. CategoryDao
 * fills the fields from a cursor in column order and, when it attaches the entity, hands it the
 * DaoSession. getVocs then asks that session's VocabularyDao for the rows matching this id and
 * caches the list on the instance. An instance built with new or by Gson has no session until the
 * DAO attaches it.
 */
package learnenglish.com.audiobook.pronunciation.entities;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CATEGORY": a home category (IC 1) or a lesson, grouped by pcat.
 */
public class Category {

    private Long id;
    private String title_english;
    private String title_vi;
    private String pcat;
    /**
     * A primitive mapped to INTEGER NOT NULL. bindValues always writes it, and Gson leaves it at 0
     * when the JSON lacks it.
     */
    private int IC;
    private String thumbnail;
    private String en;
    private String video;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until getVocs first runs. After that it holds the cached query result, and nothing in
     * this class reloads it.
     */
    private List<Vocabulary> vocs;

    public Category() {
    }

    public Category(Long id, String title_english, String title_vi, String pcat, int IC, String thumbnail, String en, String video) {
        this.id = id;
        this.title_english = title_english;
        this.title_vi = title_vi;
        this.pcat = pcat;
        this.IC = IC;
        this.thumbnail = thumbnail;
        this.en = en;
        this.video = video;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle_english() {
        return title_english;
    }

    public void setTitle_english(String title_english) {
        this.title_english = title_english;
    }

    public String getTitle_vi() {
        return title_vi;
    }

    public void setTitle_vi(String title_vi) {
        this.title_vi = title_vi;
    }

    public String getPcat() {
        return pcat;
    }

    public void setPcat(String pcat) {
        this.pcat = pcat;
    }

    public int getIC() {
        return IC;
    }

    public void setIC(int IC) {
        this.IC = IC;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<Vocabulary> getVocs() {
        // The query runs outside the lock. If two threads race on the first call, both query, but
        // the second check under the lock keeps only the first result, so every caller gets the
        // same list.
        if (vocs == null) {
            final DaoSession daoSession = this.daoSession;
            // An unattached entity has no session to query through, so the call fails instead of
            // returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VocabularyDao targetDao = daoSession.getVocabularyDao();
            List<Vocabulary> vocsNew = targetDao._queryCategory_Vocs(id);
            synchronized (this) {
                if (vocs == null) {
                    vocs = vocsNew;
                }
            }
        }
        return vocs;
    }

}
