/*
 * Shows one lesson, the category row picked by the catId extra (default 1), with its image, its
 * English description and the list of its vocabulary items. Tapping a word in the description
 * opens a dictionary dialog, and the item list is rebuilt on every resume. The screen opens its
 * own greenDAO session on the shared SQLite file and closes that database in onDestroy. From here
 * the user can play the lesson's mp3 from assets, open its video on YouTube, start or resume a
 * test, or go to practice; each of these targets receives the category id as catId.
 */
package learnenglish.com.audiobook.pronunciation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ocoder.dictionarylibrary.CustomSpanWordUtils;
import com.ocoder.dictionarylibrary.DictionaryDialogGlobe;
import com.ocoder.dictionarylibrary.TranslateWordListenner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import learnenglish.com.audiobook.pronunciation.entities.Category;
import learnenglish.com.audiobook.pronunciation.entities.CategoryDao;
import learnenglish.com.audiobook.pronunciation.entities.DaoMaster;
import learnenglish.com.audiobook.pronunciation.entities.DaoSession;
import learnenglish.com.audiobook.pronunciation.entities.Vocabulary;
import learnenglish.com.audiobook.pronunciation.helper.DatabaseOpenHelper;
import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;
import learnenglish.com.audiobook.pronunciation.views.VocItemView;

import org.greenrobot.greendao.database.Database;

public class LessonDetailActivity extends AppCompatActivity implements TranslateWordListenner {

    CategoryDao categoryDao;
    DaoSession daoSession;
    Category cat;
    Long catId;
    DictionaryDialogGlobe dicDialog;
    private final static String DATABASE_NAME = "english_pronounce_v1.sqlite";
    MediaPlayer player;
    LinearLayout lnWordList;
    TrungstormsixHelper helper;
    ImageView mainImg;
    TextView tvDesc;
    List<Vocabulary> vocs;
    TextView tvPractice;
    /**
     * The views whose words become tappable; only the description is added, in onCreate.
     */
    List<TextView> tvs = new ArrayList<>();
    /**
     * Running index used while _addWords builds rows. It is reset to 0 at the start of each
     * rebuild so it matches the vocs index sent to VocPracticeActivity.
     */
    int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        setContentView(R.layout.pronun_activity_lesson_detail);
        ButterKnife.bind(this);
        catId = getIntent().getLongExtra("catId", 1);
        helper = new TrungstormsixHelper(this);

        mainImg = findViewById(R.id.mainImg);
        tvDesc = findViewById(R.id.tvDesc);
        lnWordList = findViewById(R.id.lnWordList);
        DatabaseOpenHelper helper = new DatabaseOpenHelper(this, DATABASE_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();

        categoryDao = daoSession.getCategoryDao();
        cat = categoryDao.loadByRowId(catId);
        setTitle(cat.getTitle_english());
        // getIdentifier looks up the drawable by the thumbnail name; the same name also selects
        // the mp3 in playAudio.
        int resID = this.getResources().getIdentifier(cat.getThumbnail(), "drawable", this.getPackageName());
        mainImg.setImageResource(resID);
        dicDialog = new DictionaryDialogGlobe(this);
        tvDesc.setText(cat.getEn());
        tvs.add(tvDesc);
        // Passes this activity, which implements TranslateWordListenner, so that word taps can
        // reach translateWord and the dictionary dialog.
        initSpanClickDictionary(tvs);

    }

    private void initSpanClickDictionary(List<TextView> tvs) {
        for(TextView tv: tvs){
            CustomSpanWordUtils.init(tv, this);
        }
    }

    @Override
    public void translateWord(String word) {
        dicDialog.translate(word);
    }

    @Override
    protected void onResume() {
        super.onResume();
        _addWords();
    }

    /**
     * Rebuilds the word list from the database. daoSession.clear() empties greenDAO's identity
     * cache so entities are read again, not served from memory. On the first call the category's
     * own vocs list is used. On later calls the old rows are removed, the category is reloaded and
     * the existing list is refilled in place, so items are not doubled.
     */
    private void _addWords() {
        position=0;
        daoSession.clear();
        if (vocs != null) {
            lnWordList.removeAllViews();
            cat = categoryDao.loadByRowId(catId);
            vocs.clear();
            vocs.addAll(cat.getVocs());
        } else {
            vocs = cat.getVocs();
        }
        for (Vocabulary voc : vocs) {
            VocItemView itemView = new VocItemView(this);
            itemView.setVoc(voc);
            // Copies the index into an effectively final local so each click listener captures its
            // own row's value; for example, the third row sends position 2.
            var pos = position;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LessonDetailActivity.this, VocPracticeActivity.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("position", pos);
                    startActivity(intent);
                }
            });
            lnWordList.addView(itemView);
            // A view with a minimum height of 1 in the dark primary colour serves as a divider
            // after each item.
            View v = new View(this);
            v.setMinimumHeight(1);
            v.setBackgroundResource(R.color.colorPrimaryDark);
            lnWordList.addView(v);
            position++;
        }
    }


    /**
     * The player is created once, from assets/mp3/<thumbnail>.mp3, and reused on later taps. The
     * icon switches to the active image at once and back when playback completes. If the asset
     * cannot be opened, the exception is printed, player stays null and nothing plays.
     */
    public void playAudio(View view) {
        var imgPlay = (ImageView) view;
        imgPlay.setImageResource(R.drawable.ic_sound_active);
        if (player == null) {
            AssetFileDescriptor afd = null;
            try {
                afd = getAssets().openFd("mp3/" + cat.getThumbnail() + ".mp3");
                player = new MediaPlayer();
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                // setDataSource has already taken the offset and length, so the descriptor can be
                // closed before prepare.
                afd.close();
                player.prepare();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imgPlay.setImageResource(R.drawable.ic_sound);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (player != null)
            player.start();
    }

    /**
     * Leaving the screen lets go of the lesson clip's player and closes this screen's database.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
        daoSession.getDatabase().close();
    }

    public void playVideo(View view) {
        watchYoutubeVideo(cat.getVideo());
    }

    public void  playTest(View view){
        var intent = new Intent(this, TestActivity.class);
        intent.putExtra("catId", cat.getId());

        // A test counts as in progress when a saved word list (test1Voc plus catId) is non-empty
        // and the saved index (currentIndex plus catId) is above zero. Otherwise the test starts
        // at once; if it is in progress, a dialog offers to continue, or to restart with the reset
        // extra set to true.
        if(helper.getStringPref("test1Voc"+catId,"").equals("") || helper.getIntPref("currentIndex"+catId)<=0 ){
            startActivity(intent);
        }else {

            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(R.string.ongoing_test)
                    .setMessage(R.string.ongoing_test_text)
                    .setPositiveButton(R.string.ongoing_test_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(intent);
                        }})
                    .setNegativeButton(R.string.ongoing_test_reset, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intent.putExtra("reset", true);
                            startActivity(intent);
                        }})
                    .show();

        }
    }

    /**
     * Opens the video in the YouTube app, falling back to the browser.
     * */
    public void watchYoutubeVideo(String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    public void Practice(View view) {
        Intent intent = new Intent(LessonDetailActivity.this, ListVocsActivity.class);
        intent.putExtra("catId", cat.getId());

        startActivity(intent);
    }

}
