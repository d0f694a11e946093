/*
 * Runs a spelling quiz over the words of one category: each word's English text is shown and the
 * user rebuilds its pinyin by tapping shuffled letter tiles in order. onCreate either builds a
 * randomly ordered word list from the database or restores a saved one, and it must set vocs and
 * voc before _setVocToLearn draws the first word. _setVocToLearn resets the per-word state and
 * wires each tile's click check. A finished word reveals the Next button and plays a chime, which
 * chains into the word's own recording through playAudio. nextVoc moves on or, after the last
 * word, clears the saved progress and closes the screen.
 */
package learnenglish.com.audiobook.pronunciation;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import learnenglish.com.audiobook.pronunciation.entities.CategoryDao;
import learnenglish.com.audiobook.pronunciation.entities.DaoSession;
import learnenglish.com.audiobook.pronunciation.entities.Vocabulary;
import learnenglish.com.audiobook.pronunciation.entities.VocabularyDao;
import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;

import org.apmem.tools.layouts.FlowLayout;

public class TestActivity extends AppCompatActivity {
    TrungstormsixHelper helper;
    /**
     * Overwritten in onCreate by the "catId" intent extra, which also defaults to 1.
     */
    Long catId = 1L;
    App app;
    DaoSession daoSession;
    CategoryDao categoryDao;
    VocabularyDao vocabularyDao;
    FlowLayout testContainer;
    /**
     * Holds only the word-recording player created by playAudio; the chime players are local to
     * _playNotificationAudio.
     */
    MediaPlayer player;
    List<Vocabulary> vocs;
    TextView vocDescription, typeVoc;
    Vocabulary voc;
    Button btnNext;
    /**
     * Zero-based position in vocs, saved under "currentIndex" plus catId each time a word is
     * drawn.
     */
    int currentIndex = 0;
    TextView tvCurrentIndex;
    ImageView imgPlayAudio;
    // index of the next character the user has to pick
    int charIndex = 0;
    /**
     * Letters picked correctly so far; a word is solved when this equals the word's pinyin.
     */
    StringBuilder currentTypeVoc = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pronun_activity_test);
        ButterKnife.bind(this);
        vocDescription = findViewById(R.id.vocDescription);
        typeVoc = findViewById(R.id.typeVoc);
        testContainer = findViewById(R.id.testContainer);
        btnNext = findViewById(R.id.btnNext);
        tvCurrentIndex = findViewById(R.id.tvCurrentIndex);
        imgPlayAudio = findViewById(R.id.imgPlayAudio);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextVoc();
            }
        });
        findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetVoc();
            }
        });
        imgPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(imgPlayAudio);
            }
        });
        helper = new TrungstormsixHelper(this);
        app = (App) getApplication();
        daoSession = app.getDaoSession();
        categoryDao = daoSession.getCategoryDao();
        vocabularyDao = daoSession.getVocabularyDao();
        Intent intent = getIntent();
        catId = intent.getLongExtra("catId", 1L);
        setTitle("Test - " + categoryDao.loadByRowId(catId).getTitle_english());
        boolean reset = intent.getBooleanExtra("reset", false);
        Gson gson = new Gson();
        // the shuffled word list and position are kept in prefs so a test can be resumed
        if (reset || helper.getStringPref("test1Voc" + catId, "").equals("")) {
            // SQLite's RANDOM() ordering shuffles the category once, and that order is then fixed
            // by the JSON saved just below.
            vocs = daoSession.queryBuilder(Vocabulary.class).where(VocabularyDao.Properties.Category_id.eq(catId)).orderRaw("RANDOM()").list();
            String vocStr = gson.toJson(vocs);
            helper.setStringPref("test1Voc" + catId, vocStr);
            helper.setIntPref("currentIndex" + catId, 0);
        } else {
            String vocStr = helper.getStringPref("test1Voc" + catId);
            // A TypeToken is used because Gson needs the full List<Vocabulary> type, which a plain
            // class literal cannot carry.
            vocs = gson.fromJson(vocStr, new TypeToken<List<Vocabulary>>() {
            }.getType());
            currentIndex = helper.getIntPref("currentIndex" + catId);
        }
        // The index restored from prefs is used as-is, so vocs must have an entry at that
        // position.
        voc = vocs.get(currentIndex);
        _setVocToLearn();
    }


    /**
     * Called from onCreate, nextVoc and resetVoc to clear the typed text, hide the result widgets
     * and rebuild one tile per pinyin character.
     */
    private void _setVocToLearn() {
        vocDescription.setText(Html.fromHtml(voc.getEnglish()));
        currentTypeVoc = new StringBuilder();
        typeVoc.setText("");
        charIndex = 0;
        final String voc_text = voc.getPinyin();
        testContainer.removeAllViews();
        btnNext.setVisibility(View.GONE);
        findViewById(R.id.tvCorrect).setVisibility(View.GONE);
        imgPlayAudio.setVisibility(View.GONE);
        // The counter shows the zero-based index, so the first of 12 words reads "0/12".
        tvCurrentIndex.setText(currentIndex + "/" + vocs.size());
        // shuffle gets a fresh builder, so voc_text stays the unshuffled target while the tiles
        // show the same characters in a new order.
        String random = shuffle(new StringBuilder(voc.getPinyin()));
        for (int i = 0; i < voc_text.length(); i++) {
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pronun_item_char_test, null);
            TextView textView = linearLayout.findViewById(R.id.text);
            textView.setSoundEffectsEnabled(false);
            final Character cha = random.charAt(i);
            textView.setText(cha.toString());
            testContainer.addView(linearLayout);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap counts only if its letter equals the next expected one; wrong taps do
                    // nothing. With repeated letters, as in "aab", either "a" tile is accepted
                    // first, because only the character is compared.
                    if (cha.equals(voc_text.charAt(charIndex))) {
                        // Disabling the tile keeps one tile from being counted twice.
                        v.setClickable(false);
                        v.setEnabled(false);
                        charIndex++;
                        currentTypeVoc.append(cha);
                        typeVoc.setText(currentTypeVoc);
                        if (currentTypeVoc.toString().equals(voc.getPinyin())) {
                            btnNext.setVisibility(View.VISIBLE);
                            findViewById(R.id.tvCorrect).setVisibility(View.VISIBLE);
                            _playNotificationAudio("right.mp3");
                            imgPlayAudio.setVisibility(View.VISIBLE);
                            // On the last word the button reads "Finish", and nextVoc then ends
                            // the test.
                            if (currentIndex == vocs.size() - 1) {
                                btnNext.setText("Finish");
                            }
                        }
                    }
                }
            });
        }
        // Saving here means a resumed test reopens the word that was on screen.
        helper.setIntPref("currentIndex" + catId, currentIndex);
    }

    /**
     * Plays an asset clip when the "enable_audio" pref is on (default true). On completion it
     * releases its player and calls playAudio, so the chime is followed by the word's recording.
     */
    private void _playNotificationAudio(String file) {
        if (helper.getBoolPref("enable_audio", true)) {
            try {
                AssetFileDescriptor afd = getAssets().openFd(file);
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                player.prepare();
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        playAudio(imgPlayAudio);
                    }
                });
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * After the last word the saved list is set to "", which makes onCreate build a new shuffled
     * list on the next visit.
     */
    public void nextVoc() {
        if (currentIndex == vocs.size() - 1) {
            helper.setStringPref("test1Voc" + catId, "");
            helper.setIntPref("currentIndex" + catId, 0);
            this.finish();
        } else {
            currentIndex++;
            voc = vocs.get(currentIndex);
            _setVocToLearn();
        }
    }

    /**
     * Redraws the same word with a new tile order and clears the letters typed so far;
     * currentIndex does not change.
     */
    public void resetVoc() {
        _setVocToLearn();
    }

    /**
     * Mutates the given builder. Each step swaps position i with a random index in 0..i-1. For
     * "abcd", i=3 moves d into slot 0, 1 or 2, then i=2 swaps with slot 0 or 1, and i=1 swaps
     * slots 0 and 1, so a two-letter word is shown reversed.
     */
    public static String shuffle(StringBuilder input) {
        Random rnd = new Random();
        for (int i = input.length() - 1; i > 0; i--) {
            int index = rnd.nextInt(i);
            char a = input.charAt(index);
            input.setCharAt(index, input.charAt(i));
            input.setCharAt(i, a);
        }
        return input.toString();
    }

    /**
     * Switches the icon to its active image, makes sure the word's mp3 file exists, prepares a new
     * player and restores the idle icon when playback completes.
     */
    public void playAudio(final ImageView imgPlay) {
        // No word has been drawn yet, so there is nothing to play.
        if (voc == null) {
            return;
        }
        imgPlay.setImageResource(R.drawable.ic_sound_active);
        try {
            // The word's stored mp3 bytes are written to a file named from its English text, any
            // slash left out, and id on first play, and the file is reused after that.
            File mp3File = new File(TrungstormsixHelper.getFileDir(this) + "/" + voc.getEnglish().replace("/", "") + voc.getId() + ".mp3");
            if (!mp3File.exists()) {
                // A failed write leaves no partial file behind to be played later.
                try (FileOutputStream fos = new FileOutputStream(mp3File)) {
                    fos.write(voc.getMp3());
                } catch (IOException e) {
                    mp3File.delete();
                    throw e;
                }
                FileInputStream fis = new FileInputStream(mp3File);
                fis.close();
            }
            // Each call replaces the field with a new player, which releases itself on completion.
            player = new MediaPlayer();
            player.setDataSource(mp3File.getPath());
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imgPlay.setImageResource(R.drawable.ic_sound);
                    mp.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is played: the idle icon comes back and the player is let go.
            imgPlay.setImageResource(R.drawable.ic_sound);
            if (player != null) player.release();
            player = null;
        }
        // player is non-null here only if preparation succeeded, because the catch block sets it
        // to null.
        if (player != null)
            player.start();
    }
}
