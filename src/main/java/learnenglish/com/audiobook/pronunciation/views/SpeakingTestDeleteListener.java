/*
 * Callback through which a speaking-test row reports a delete; the row passes "ok".
 */
package learnenglish.com.audiobook.pronunciation.views;

public interface SpeakingTestDeleteListener {
    public void callback(String result);
}
