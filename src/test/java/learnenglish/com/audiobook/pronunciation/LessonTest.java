/*
 * Drives the detail screen of lesson 5, Cat or Cut, through Screens: its picture, description and
 * word rows, the clickable words in the description that open a dictionary dialog, the clip and
 * video buttons, the practice list, and the play button on a word row. Audio is checked through
 * the ShadowMediaPlayer list that Screens fills as players are created, so players.get(0) is the
 * first player the screen made.
 */
package learnenglish.com.audiobook.pronunciation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;
import learnenglish.com.audiobook.pronunciation.views.VocItemView;

/** Jobs 4 to 8 and 10: a lesson's detail, dictionary, audio, video, practice list and words. */
public class LessonTest extends Screens {

    @Test
    public void lessonShowsImageDescriptionAndWords() {
        LessonDetailActivity lesson = lesson(LessonDetailActivity.class, 5);
        assertEquals(R.drawable.cat_cut, image(lesson.getWindow().getDecorView(), R.id.mainImg));
        assertTrue(text(lesson.getWindow().getDecorView(), R.id.tvDesc).startsWith("For the vowel in cat, open the mouth"));
        LinearLayout words = lesson.findViewById(R.id.lnWordList);
        // The word list holds 8 children; the rows read in these tests are child 0 for cat and
        // child 2 for cut.
        assertEquals(8, words.getChildCount());
        VocItemView first = (VocItemView) words.getChildAt(0);
        assertEquals("cat kæt", text(first, R.id.tvVocTitle));
        assertEquals(R.drawable.ic_action_favorite_outline, image(first, R.id.imgFav));
        // No score is saved for cat in this test, so no star is lit.
        assertArrayEquals(new int[5], stars(first));
    }

    @Test
    public void tappedWordsReachTheDictionary() {
        LessonDetailActivity lesson = lesson(LessonDetailActivity.class, 5);
        TextView desc = lesson.findViewById(R.id.tvDesc);
        Spanned text = (Spanned) desc.getText();
        for (String word : new String[]{"vowel", "tongue"}) {
            // Finds the first occurrence of each word and fires the ClickableSpan covering its
            // first character, as a tap there would.
            int at = text.toString().indexOf(word);
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(desc);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(word, shadowOf(dialog).getTitle());
        }
    }

    @Test
    public void soundButtonPlaysTheLessonClip() {
        LessonDetailActivity lesson = lesson(LessonDetailActivity.class, 5);
        // The button swaps to the active icon while the clip plays and back to the plain icon once
        // the player completes.
        lesson.findViewById(R.id.imgSound).performClick();
        assertEquals(R.drawable.ic_sound_active, image(lesson.getWindow().getDecorView(), R.id.imgSound));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        players.get(0).invokeCompletionListener();
        assertEquals(R.drawable.ic_sound, image(lesson.getWindow().getDecorView(), R.id.imgSound));
    }

    @Test
    public void videoOpensTheAppElseTheWebPage() {
        LessonDetailActivity lesson = lesson(LessonDetailActivity.class, 5);
        lesson.findViewById(R.id.btnVideo).performClick();
        // Robolectric does not check whether an intent resolves unless told to, so the app intent
        // carrying the video id starts at once.
        assertEquals(Uri.parse("vnd.youtube:catcut01"), shadowOf(lesson).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=catcut01"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a handler for only the web URL and turns on resolution checks, so the app
        // intent now finds no handler and the screen falls back to opening the watch page.
        shadowOf(lesson.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(lesson.getApplication()).checkActivities(true);
        lesson.findViewById(R.id.btnVideo).performClick();
        assertEquals(web.getData(), shadowOf(lesson).getNextStartedActivity().getData());
    }

    @Test
    public void practiceListsTheWordsAndOpensOne() {
        LessonDetailActivity lesson = lesson(LessonDetailActivity.class, 5);
        lesson.findViewById(R.id.btnPractice).performClick();
        ListVocsActivity practice = opened(lesson, ListVocsActivity.class);
        assertEquals("Cat or Cut - Practice", practice.getTitle());
        ListView list = practice.findViewById(R.id.listVocs);
        assertEquals(4, list.getAdapter().getCount());
        // Tapping row 2 opens the pager at that word, shown as 3/4 because the counter is
        // one-based.
        tapRow(list, 2);
        VocPracticeActivity pager = opened(practice, VocPracticeActivity.class);
        assertEquals("3/4", text(pager.getWindow().getDecorView(), R.id.tvCount));
    }

    @Test
    public void wordRowWritesItsAudioOnceAndPlaysIt() throws Exception {
        LessonDetailActivity lesson = lesson(LessonDetailActivity.class, 5);
        LinearLayout words = lesson.findViewById(R.id.lnWordList);
        words.getChildAt(0).findViewById(R.id.imgPlay).performClick();
        // Word audio is written to the files directory under the word and its id, here cat17.mp3,
        // with the same bytes as the asset word.mp3.
        File file = new File(TrungstormsixHelper.getFileDir(lesson) + "/cat17.mp3");
        byte[] mp3 = lesson.getAssets().open("word.mp3").readAllBytes();
        assertArrayEquals(mp3, Files.readAllBytes(file.toPath()));
        assertEquals(DataSource.toDataSource(file.getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // A second tap while the first clip plays, then completion of the first player, leaves
        // that player released (END) and a new player started.
        words.getChildAt(0).findViewById(R.id.imgPlay).performClick();
        players.get(0).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void wordRowThatCannotPlayGoesBackToIdle() {
        LessonDetailActivity lesson = lesson(LessonDetailActivity.class, 5);
        View row = ((LinearLayout) lesson.findViewById(R.id.lnWordList)).getChildAt(2);
        // Makes setting the data source to cut18.mp3, the word in child 2, throw IOException, so
        // playing fails at once.
        ShadowMediaPlayer.addException(DataSource.toDataSource(TrungstormsixHelper.getFileDir(lesson) + "/cut18.mp3"), new IOException());
        row.findViewById(R.id.imgPlay).performClick();
        // On that failure the icon returns to idle and the player is released.
        assertEquals(R.drawable.ic_sound, image(row, R.id.imgPlay));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
