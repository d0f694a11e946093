/*
 * Plain data holder for one row of SPEAKING_TEST, filled by SpeakingTestDao in column order. It
 * has no session or relations of its own and links to its word only through vocabulary_id.
 */
package learnenglish.com.audiobook.pronunciation.entities;

import java.util.Date;

/**
 * Entity mapped to table "SPEAKING_TEST": one recorded attempt at saying a word.
 */
public class SpeakingTest {

    /**
     * Null until the row is inserted. SpeakingTestDao then writes the assigned id back into it.
     */
    private Long id;
    private String file_name;
    private int stars;
    private String read;
    private String text;
    /**
     * Primitive and mapped to a NOT NULL column, so every stored test names a word. It defaults to
     * 0 when not set.
     */
    private long vocabulary_id;
    /**
     * Stored as milliseconds since the epoch. A null date is stored as NULL and lists last under
     * the newest-first order.
     */
    private Date created;

    public SpeakingTest() {
    }

    public SpeakingTest(Long id, String file_name, int stars, String read, String text, long vocabulary_id, Date created) {
        this.id = id;
        this.file_name = file_name;
        this.stars = stars;
        this.read = read;
        this.text = text;
        this.vocabulary_id = vocabulary_id;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getVocabulary_id() {
        return vocabulary_id;
    }

    public void setVocabulary_id(long vocabulary_id) {
        this.vocabulary_id = vocabulary_id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

}
