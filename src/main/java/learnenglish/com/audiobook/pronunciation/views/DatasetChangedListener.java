/*
 * Single-method callback that receives a string result.
 */
package learnenglish.com.audiobook.pronunciation.views;

public interface DatasetChangedListener {
    public void callback(String result);
}
