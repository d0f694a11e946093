/*
 * Drives the word pager of lesson 2, whose first two words are ship and sheep and whose last is
 * beat, and the VocFragment page shown in it. The tests cover wrapping navigation, closing the
 * database on destroy, word audio, the favourite toggle as seen from the home screen, speech
 * attempts that are scored, stored and listed newest first, and playing and deleting stored
 * attempts.
 */
package learnenglish.com.audiobook.pronunciation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import learnenglish.com.audiobook.pronunciation.entities.SpeakingTest;
import learnenglish.com.audiobook.pronunciation.entities.SpeakingTestDao;
import learnenglish.com.audiobook.pronunciation.entities.VocabularyDao;
import learnenglish.com.audiobook.pronunciation.fragments.VocFragment;
import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;

/** Jobs 9 to 13: the word pager and, on a page, hearing, favouring and speaking a word. */
public class PracticeTest extends Screens {

    /**
     * Uses instantiateItem at the pager's current position to reach the fragment on screen, whose
     * view the tests then read and tap.
     */
    static VocFragment page(VocPracticeActivity practice) {
        ViewPager pager = practice.findViewById(R.id.container);
        return (VocFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    @Test
    public void pagerWrapsAroundAndCounts() {
        VocPracticeActivity practice = lesson(VocPracticeActivity.class, 2);
        View screen = practice.getWindow().getDecorView();
        assertEquals("1/4", text(screen, R.id.tvCount));
        assertEquals("ship", text(page(practice).getView(), R.id.title));
        // Prev on the first word wraps to the last (4/4, beat), and next on the last wraps back to
        // 1/4; paging directly also updates the counter.
        practice.findViewById(R.id.prev).performClick();
        assertEquals("4/4", text(screen, R.id.tvCount));
        assertEquals("beat", text(page(practice).getView(), R.id.title));
        practice.findViewById(R.id.next).performClick();
        assertEquals("1/4", text(screen, R.id.tvCount));
        ((ViewPager) practice.findViewById(R.id.container)).setCurrentItem(1);
        assertEquals("2/4", text(screen, R.id.tvCount));
        assertEquals("ʃiːp", text(page(practice).getView(), R.id.tvPronun));
    }

    @Test
    public void leavingThePagerClosesItsDatabase() {
        ActivityController<VocPracticeActivity> practice = Robolectric.buildActivity(VocPracticeActivity.class, new Intent().putExtra("catId", 2L)).setup();
        // Keeps the raw SQLite database of the activity's session so it can still be checked after
        // destroy() runs the teardown lifecycle.
        SQLiteDatabase db = (SQLiteDatabase) practice.get().daoSession.getDatabase().getRawDatabase();
        practice.destroy();
        assertFalse(db.isOpen());
    }

    @Test
    public void pagePlaysTheWord() throws Exception {
        VocPracticeActivity practice = lesson(VocPracticeActivity.class, 2);
        page(practice).getView().findViewById(R.id.playAudio).performClick();
        // The page writes ship's audio to ship5.mp3 in the files directory before handing that
        // path to the player.
        File file = new File(TrungstormsixHelper.getFileDir(practice) + "/ship5.mp3");
        assertTrue(Files.size(file.toPath()) > 0);
        assertEquals(DataSource.toDataSource(file.getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void favouriteIsSavedAndListed() {
        VocPracticeActivity practice = lesson(VocPracticeActivity.class, 2);
        View page = page(practice).getView();
        // The toggle saves the favourite flag in the database at once, so a home screen started
        // afterwards lists ship.
        page.findViewById(R.id.imgFav).performClick();
        assertEquals(R.drawable.ic_action_favorite, image(page, R.id.imgFav));

        MainActivity home = start(MainActivity.class, null);
        tapRow(home.findViewById(R.id.listCatss), 0);
        ListView favourites = opened(home, ListVocsActivity.class).findViewById(R.id.listVocs);
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals("ship ʃɪp", text(favourites.getAdapter().getView(0, null, favourites), R.id.tvVocTitle));

        page.findViewById(R.id.imgFav).performClick();
        assertEquals(R.drawable.ic_action_favorite_outline, image(page, R.id.imgFav));
        assertEquals(0, home.daoSession.getVocabularyDao().queryBuilder().where(VocabularyDao.Properties.Favorite.eq(true)).count());
    }

    @Test
    public void speakingIsScoredSavedAndListedNewestFirst() throws Exception {
        VocPracticeActivity practice = lesson(VocPracticeActivity.class, 2);
        View page = page(practice).getView();
        // The history label stays hidden until the word has at least one stored attempt.
        assertEquals(View.GONE, page.findViewById(R.id.lbYourTest).getVisibility());
        page.findViewById(R.id.btnSpeak).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions request!", shadowOf(ask).getTitle());
        // Accepting the explanation dialog makes the activity request permissions, RECORD_AUDIO
        // among them, once the main looper runs.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(practice).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        shadowOf(practice.getApplication()).grantPermissions(request.requestedPermissions);
        // Grants everything asked and reports it back with 0, PERMISSION_GRANTED, for each of two
        // entries.
        practice.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});

        // The first entry of each result list is what gets scored: chip against ship scores 75 and
        // earns 4 stars, ship scores 100 and earns 5.
        for (String[] said : new String[][]{{"chip", "sip"}, {"ship", "sheep"}}) {
            Intent speech = shadowOf(practice).getNextStartedActivityForResult().intent;
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
            assertTrue(speech.getBooleanExtra("android.speech.extra.GET_AUDIO", false));
            // The fake recording holds the spoken word as text, so the copy kept in the files
            // directory can be matched to its attempt.
            File recording = File.createTempFile("said", ".amr");
            Files.write(recording.toPath(), said[0].getBytes());
            Intent result = new Intent().setData(Uri.fromFile(recording))
                    .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(said)));
            // Returning the result scores the attempt and stores it with a copy of the recording;
            // after the first one the speak button is tapped again, and the next recognizer starts
            // with no dialog because permission is already granted.
            shadowOf(practice).receiveResult(speech, Activity.RESULT_OK, result);
            if (said[0].equals("chip")) {
                page.findViewById(R.id.btnSpeak).performClick();
            }
        }

        assertArrayEquals(new int[]{1, 1, 1, 1, 1}, stars(page));
        List<SpeakingTest> saved = practice.daoSession.getSpeakingTestDao().queryBuilder()
                .orderAsc(SpeakingTestDao.Properties.Id).list();
        assertEquals(2, saved.size());
        assertEquals("chip", saved.get(0).getRead());
        assertEquals(4, saved.get(0).getStars());
        assertEquals("ship", saved.get(1).getRead());
        assertEquals(5, saved.get(1).getStars());
        // The stored file name points to the copy in the files directory, whose bytes are the
        // recording returned with ship.
        assertEquals("ship", new String(Files.readAllBytes(
                new File(TrungstormsixHelper.getFileDir(practice) + "/" + saved.get(1).getFile_name()).toPath())));
        ListView history = page.findViewById(R.id.lvSpeakingTests);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lbYourTest).getVisibility());
        // History rows start with the read word and a newline, with the ship attempt above the
        // older chip one.
        assertTrue(text(history.getAdapter().getView(0, null, history), R.id.tvVocTitle).startsWith("ship\n"));
        assertTrue(text(history.getAdapter().getView(1, null, history), R.id.tvVocTitle).startsWith("chip\n"));
    }

    @Test
    public void historyPlaysAndDeletesAttempts() throws Exception {
        VocPracticeActivity practice = lesson(VocPracticeActivity.class, 1);
        SpeakingTestDao dao = practice.daoSession.getSpeakingTestDao();
        // Seeds two attempts with stars 3 and 4, each with a one-byte file, rec2 timed a minute
        // after rec1.
        for (int i = 1; i <= 2; i++) {
            Files.write(new File(TrungstormsixHelper.getFileDir(practice) + "/rec" + i + ".mp3").toPath(), new byte[]{1});
            dao.insert(new SpeakingTest(null, "rec" + i + ".mp3", i + 2, "pin" + i, "[pin]", 1, new Date(1700000000000L + i * 60000L)));
        }
        // Reopens the pager so that the page loads the rows inserted after the first opening.
        practice = lesson(VocPracticeActivity.class, 1);
        View page = page(practice).getView();
        ListView history = page.findViewById(R.id.lvSpeakingTests);
        View newest = history.getAdapter().getView(0, null, history);
        // Row text is the read word, a newline, then the date and a 12-hour time with AM or PM.
        assertTrue(text(newest, R.id.tvVocTitle).matches("pin2\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d [AP]M"));
        // The newest row is rec2, saved with 4 stars, so four of the five stars are lit.
        assertArrayEquals(new int[]{1, 1, 1, 1, 0}, stars(newest));
        newest.findViewById(R.id.imgPlay).performClick();
        assertEquals(DataSource.toDataSource(TrungstormsixHelper.getFileDir(practice) + "/rec2.mp3"), players.get(0).getDataSource());
        // As on word rows, a second tap followed by completion of the first player ends with that
        // player released and a new one playing.
        newest.findViewById(R.id.imgPlay).performClick();
        players.get(0).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());

        // Deletes the top row twice; each delete removes the row from the list and from the DAO,
        // so both counts go to 1 and then to 0.
        for (int left = 1; left >= 0; left--) {
            history.getAdapter().getView(0, null, history).findViewById(R.id.imgDelete).performClick();
            assertEquals(left, history.getAdapter().getCount());
            assertEquals(left, dao.count());
        }
        // Deleting also removes the attempt's file, and the label hides once the history is empty.
        assertFalse(new File(TrungstormsixHelper.getFileDir(practice) + "/rec1.mp3").exists());
        assertEquals(View.GONE, page.findViewById(R.id.lbYourTest).getVisibility());
    }
}
