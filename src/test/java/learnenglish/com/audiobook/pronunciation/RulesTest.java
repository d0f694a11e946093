/*
 * Checks the rules the screen tests rely on: how VocFragment.compareString scores a spoken word
 * against the target, how saved scores map to stars on lesson rows and practice pages, what
 * speaking does when permission is declined, how category and lesson rows shorten their text, and
 * that opening the database again does not load the lesson data a second time.
 */
package learnenglish.com.audiobook.pronunciation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import learnenglish.com.audiobook.pronunciation.entities.Category;
import learnenglish.com.audiobook.pronunciation.entities.DaoMaster;
import learnenglish.com.audiobook.pronunciation.entities.DaoSession;
import learnenglish.com.audiobook.pronunciation.fragments.VocFragment;
import learnenglish.com.audiobook.pronunciation.helper.DatabaseOpenHelper;
import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;
import learnenglish.com.audiobook.pronunciation.views.CatItemView;
import learnenglish.com.audiobook.pronunciation.views.LessonItemView;

/** The rules that the jobs rest on: scoring, stars, permissions, rows and the lesson data. */
public class RulesTest extends Screens {

    @Test
    public void compareStringScoresSimilarity() {
        VocFragment page = new VocFragment();
        assertEquals(100f, page.compareString("ship", "ship"), 0f);
        // Spaces around the spoken word do not lower the score.
        assertEquals(100f, page.compareString("ship", " ship "), 0f);
        // One differing letter in four gives 75, sip with a letter missing gives 37.5, and four
        // wrong letters give 0.
        assertEquals(75f, page.compareString("ship", "chip"), 0.01f);
        assertEquals(37.5f, page.compareString("ship", "sip"), 0.01f);
        assertEquals(0f, page.compareString("ship", "xyzw"), 0f);
    }

    @Test
    public void savedScoreShowsOnRowAndPage() {
        Activity any = lesson(LessonDetailActivity.class, 2);
        // Saved scores live in preferences keyed by the word id followed by _stars; they are
        // written through one activity and read by screens started afterwards.
        new TrungstormsixHelper(any).setIntPref("5_stars", 0);
        new TrungstormsixHelper(any).setIntPref("6_stars", 3);
        LessonDetailActivity lesson = lesson(LessonDetailActivity.class, 2);
        ViewGroup words = lesson.findViewById(R.id.lnWordList);
        // A saved 0 still lights one star and a saved 3 lights three; child 0 is ship (id 5) and
        // child 2 is sheep (id 6).
        assertArrayEquals(new int[]{1, 0, 0, 0, 0}, stars(words.getChildAt(0)));
        assertArrayEquals(new int[]{1, 1, 1, 0, 0}, stars(words.getChildAt(2)));
        VocPracticeActivity practice = lesson(VocPracticeActivity.class, 2);
        assertArrayEquals(new int[]{1, 0, 0, 0, 0}, stars(PracticeTest.page(practice).getView()));
    }

    @Test
    public void speakingLaterListensWithoutRecording() {
        VocPracticeActivity practice = lesson(VocPracticeActivity.class, 2);
        View page = PracticeTest.page(practice).getView();
        page.findViewById(R.id.btnSpeak).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the dialog shows a toast explaining the need and still starts the recognizer,
        // but without asking it for audio.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("We need permissions to record and save your speaking voice!", ShadowToast.getTextOfLatestToast());
        Intent speech = shadowOf(practice).getNextStartedActivityForResult().intent;
        assertEquals("Try to say: ship!", speech.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        assertFalse(speech.hasExtra("android.speech.extra.GET_AUDIO"));
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("ship")));
        shadowOf(practice).receiveResult(speech, Activity.RESULT_OK, result);
        // The result is scored, five stars for an exact match, yet no attempt is stored.
        assertArrayEquals(new int[]{1, 1, 1, 1, 1}, stars(page));
        assertEquals(0, practice.daoSession.getSpeakingTestDao().count());
    }

    @Test
    public void rowsTrimTitlesAndFallBackToTheCategoryIcon() {
        Activity any = start(MainActivity.class, null);
        CatItemView cat = new CatItemView(any);
        // The category title is cut at the first slash.
        cat.setCat(new Category(7L, "Food/Drink", "", "", 1, "", "", ""));
        assertEquals("Food", text(cat, R.id.catTitle));
        LessonItemView lesson = new LessonItemView(any);
        // An image name with no matching drawable falls back to ic_grammar_cat, and a short
        // description still gets "..." appended.
        lesson.setCat(new Category(8L, "Short", "", "", 0, "no_such_picture", "Say it.", ""));
        assertEquals(R.drawable.ic_grammar_cat, image(lesson, R.id.catImg));
        assertEquals("Say it....", text(lesson, R.id.catDesc));
    }

    @Test
    public void lessonDataLoadsOnlyOnce() {
        Activity any = start(MainActivity.class, null);
        for (int open = 0; open < 2; open++) {
            // Opens the same database file twice through DatabaseOpenHelper; both times it holds 6
            // categories and 24 words, so the lesson data is not inserted again.
            DaoSession session = new DaoMaster(new DatabaseOpenHelper(any, "english_pronounce_v1.sqlite").getWritableDb()).newSession();
            assertEquals(6, session.getCategoryDao().count());
            assertEquals(24, session.getVocabularyDao().count());
        }
    }
}
