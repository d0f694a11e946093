/*
 * Checks the home screen's list: its three rows and icons, that the favourites row will not open
 * until a word is marked favourite and then lists just that word, and that a category row opens
 * its lessons, whose rows open a lesson's detail. Each test starts a fresh MainActivity through
 * Screens and follows the intents it starts.
 */
package learnenglish.com.audiobook.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import learnenglish.com.audiobook.pronunciation.entities.Vocabulary;

/** Jobs 1 to 3: the home screen, the favourite words and a category's lessons. */
public class HomeTest extends Screens {

    @Test
    public void homeListsFavouritesThenCategoriesByVietnameseTitle() {
        MainActivity home = start(MainActivity.class, null);
        assertSame(home.getApplication(), App.getInstance());
        ListView list = home.findViewById(R.id.listCatss);
        String[] titles = {"Favorite Words", "Vowel Sounds", "Consonant Sounds"};
        int[] icons = {R.drawable.ic_action_favorite, R.drawable.ic_grammar_cat, R.drawable.ic_grammar_cat};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Each row is built with getView(i, null, list), so the text and icon are read from a
            // newly made row view.
            assertEquals(titles[i], text(list.getAdapter().getView(i, null, list), R.id.catTitle));
            assertEquals(icons[i], image(list.getAdapter().getView(i, null, list), R.id.catImg));
        }
    }

    @Test
    public void favouriteWordsOpenOnlyOnceAWordIsMarked() {
        MainActivity home = start(MainActivity.class, null);
        ListView list = home.findViewById(R.id.listCatss);
        tapRow(list, 0);
        // With no favourite in the database the tap only shows a toast and starts no screen.
        assertEquals("Please learn and add vocabulary to favorite first!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Marks word 6 through the home activity's own DAO session, so the next tap on the same
        // screen sees the change without reopening it.
        Vocabulary word = home.daoSession.getVocabularyDao().load(6L);
        word.setFavorite(true);
        home.daoSession.getVocabularyDao().update(word);
        tapRow(list, 0);
        ListVocsActivity favourites = opened(home, ListVocsActivity.class);
        assertEquals("Favorite Words", favourites.getTitle());
        ListView words = favourites.findViewById(R.id.listVocs);
        assertEquals(1, words.getAdapter().getCount());
        // The row title joins the word and its pronunciation with one space.
        assertEquals("sheep ʃiːp", text(words.getAdapter().getView(0, null, words), R.id.tvVocTitle));
    }

    @Test
    public void categoryOpensItsLessons() {
        MainActivity home = start(MainActivity.class, null);
        tapRow(home.findViewById(R.id.listCatss), 1);
        ListLessonsActivity lessons = opened(home, ListLessonsActivity.class);
        assertEquals("Vowel Sounds - English Pronunciation", lessons.getTitle());
        ListView list = lessons.findViewById(R.id.listLessons);
        assertEquals(3, list.getAdapter().getCount());
        String[] titles = {"Vowel Sounds", "Cat or Cut", "Full or Fool"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(list.getAdapter().getView(i, null, list), R.id.catTitle));
        }
        // The description is cut to its first 40 characters and followed by "...".
        assertEquals("For the vowel in cat, open the mouth wid...", text(list.getAdapter().getView(1, null, list), R.id.catDesc));
        assertEquals(R.drawable.cat_cut, image(list.getAdapter().getView(1, null, list), R.id.catImg));

        tapRow(list, 1);
        assertEquals("Cat or Cut", opened(lessons, LessonDetailActivity.class).getTitle());
    }
}
