package learnenglish.com.audiobook.pronunciation.entities;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "VOCABULARY": a word of a category, with its audio and transcription.
 */
public class Vocabulary {

    private Long id;
    private long category_id;
    private String english;
    private byte[] mp3;
    private String pinyin;
    private boolean favorite;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<SpeakingTest> voices;

    public Vocabulary() {
    }

    public Vocabulary(Long id, long category_id, String english, byte[] mp3, String pinyin, boolean favorite) {
        this.id = id;
        this.category_id = category_id;
        this.english = english;
        this.mp3 = mp3;
        this.pinyin = pinyin;
        this.favorite = favorite;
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

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public byte[] getMp3() {
        return mp3;
    }

    public void setMp3(byte[] mp3) {
        this.mp3 = mp3;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * To-many relationship, resolved on first access: the word's speaking tests, newest first.
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SpeakingTest> getVoices() {
        if (voices == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SpeakingTestDao targetDao = daoSession.getSpeakingTestDao();
            List<SpeakingTest> voicesNew = targetDao._queryVocabulary_Voices(id);
            synchronized (this) {
                if (voices == null) {
                    voices = voicesNew;
                }
            }
        }
        return voices;
    }

}
