/*
 * Drives the spelling test started from lesson 3's detail screen: the shown word's letters appear
 * as tiles, tapping the right letters builds the word, and Next moves through the four words until
 * Finish closes the screen. Progress is kept in the preference test1Voc3, which the lesson screen
 * checks when the test button is tapped again, offering to continue or reset. spell() taps tiles
 * by letter for whatever word TestActivity currently holds in voc.
 */
package learnenglish.com.audiobook.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;

/** Job 14: the spelling test of a lesson, and its continue or reset rule. */
public class SpellingTest extends Screens {

    /**
     * Tiles are read afresh on each call, in container order.
     */
    static List<TextView> tiles(TestActivity test) {
        ViewGroup container = test.findViewById(R.id.testContainer);
        List<TextView> tiles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            tiles.add(container.getChildAt(i).findViewById(R.id.text));
        }
        return tiles;
    }

    /** Taps the tiles of the shown word in order; the first tap is on a wrong tile where one is. */
    static void spell(TestActivity test) {
        String word = test.voc.getPinyin();
        for (TextView tile : tiles(test)) {
            // A tile whose letter differs from the word's first letter is a wrong first tap and
            // must leave the typed text empty; if every tile matches that letter, no wrong tap is
            // made.
            if (tile.getText().charAt(0) != word.charAt(0)) {
                tile.performClick();
                assertEquals("", text(test.getWindow().getDecorView(), R.id.typeVoc));
                break;
            }
        }
        for (char letter : word.toCharArray()) {
            for (TextView tile : tiles(test)) {
                // Only enabled tiles are tapped, so a repeated letter takes a different tile from
                // the one used before.
                if (tile.isEnabled() && tile.getText().charAt(0) == letter) {
                    tile.performClick();
                    break;
                }
            }
        }
    }

    static TestActivity openTest(LessonDetailActivity lesson) {
        lesson.findViewById(R.id.btnTest).performClick();
        return opened(lesson, TestActivity.class);
    }

    @Test
    public void spellingEachWordInOrderThenFinish() {
        LessonDetailActivity lesson = lesson(LessonDetailActivity.class, 3);
        TestActivity test = openTest(lesson);
        View screen = test.getWindow().getDecorView();
        assertEquals("Test - Think or Sink", test.getTitle());
        for (TextView tile : tiles(test)) {
            if (tile.getText().charAt(0) == test.voc.getPinyin().charAt(0)) {
                tile.performClick();
                break;
            }
        }
        assertEquals(test.voc.getPinyin().substring(0, 1), text(screen, R.id.typeVoc));
        // After one right letter, Reset clears the typed text, so the loop below starts from an
        // empty word.
        screen.findViewById(R.id.btnReset).performClick();
        assertEquals("", text(screen, R.id.typeVoc));
        for (int i = 0; i < 4; i++) {
            // The counter shows the words done so far, from 0/4 up to 3/4; the prompt is the voc's
            // English field, and there is one tile per letter of its pinyin.
            assertEquals(i + "/4", text(screen, R.id.tvCurrentIndex));
            assertEquals(test.voc.getEnglish(), text(screen, R.id.vocDescription));
            assertEquals(test.voc.getPinyin().length(), tiles(test).size());
            assertEquals(View.GONE, screen.findViewById(R.id.btnNext).getVisibility());
            spell(test);
            assertEquals(test.voc.getPinyin(), text(screen, R.id.typeVoc));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.tvCorrect).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.imgPlayAudio).getVisibility());
            assertEquals(i == 3 ? "Finish" : "Next", text(screen, R.id.btnNext));
            // The last player made is the sound for a right answer; when it completes, the word's
            // own audio, named by its English and id, plays next.
            ShadowMediaPlayer right = players.get(players.size() - 1);
            assertEquals(ShadowMediaPlayer.State.STARTED, right.getState());
            right.invokeCompletionListener();
            String word = TrungstormsixHelper.getFileDir(test) + "/" + test.voc.getEnglish() + test.voc.getId() + ".mp3";
            assertEquals(DataSource.toDataSource(word), players.get(players.size() - 1).getDataSource());
            screen.findViewById(R.id.btnNext).performClick();
        }
        // Finishing the fourth word closes the test and clears the saved order, so the next tap
        // opens the test without a dialog.
        assertTrue(test.isFinishing());
        assertEquals("", test.helper.getStringPref("test1Voc3"));
        lesson.findViewById(R.id.btnTest).performClick();
        assertEquals(TestActivity.class.getName(), shadowOf(lesson).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unfinishedTestContinuesOrResets() {
        LessonDetailActivity lesson = lesson(LessonDetailActivity.class, 3);
        TestActivity first = openTest(lesson);
        spell(first);
        first.findViewById(R.id.btnNext).performClick();
        String order = first.helper.getStringPref("test1Voc3");
        String second = first.voc.getEnglish();

        // Positive runs first: resuming keeps the saved order, so the negative pass still finds an
        // unfinished test to ask about.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            lesson.findViewById(R.id.btnTest).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(lesson.getString(R.string.ongoing_test), shadowOf(dialog).getTitle());
            dialog.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            TestActivity again = opened(lesson, TestActivity.class);
            boolean resumed = button == DialogInterface.BUTTON_POSITIVE;
            // Continuing reopens at 1/4 on the same second word with the same stored order, while
            // resetting starts again at 0/4.
            assertEquals(resumed ? "1/4" : "0/4", text(again.getWindow().getDecorView(), R.id.tvCurrentIndex));
            if (resumed) {
                assertEquals(order, again.helper.getStringPref("test1Voc3"));
                assertEquals(second, again.voc.getEnglish());
            }
        }
    }
}
