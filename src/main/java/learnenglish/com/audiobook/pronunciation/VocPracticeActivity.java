/*
 * Lets the user page through the words of one category, or through all words marked favorite, in a
 * ViewPager, with a counter and arrow buttons that wrap around at both ends. onCreate opens its
 * own greenDAO session on the named database file, and onDestroy closes that database. getVocs
 * must fill vocs before the pager adapter is built from it, and the page-change listener keeps the
 * counter in step with swipes as well as arrow taps.
 */
package learnenglish.com.audiobook.pronunciation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import java.util.List;

import learnenglish.com.audiobook.pronunciation.adapters.VocsPagerAdapter;
import learnenglish.com.audiobook.pronunciation.entities.Category;
import learnenglish.com.audiobook.pronunciation.entities.CategoryDao;
import learnenglish.com.audiobook.pronunciation.entities.DaoMaster;
import learnenglish.com.audiobook.pronunciation.entities.DaoSession;
import learnenglish.com.audiobook.pronunciation.entities.Vocabulary;
import learnenglish.com.audiobook.pronunciation.entities.VocabularyDao;
import learnenglish.com.audiobook.pronunciation.fragments.VocFragment;
import learnenglish.com.audiobook.pronunciation.helper.DatabaseOpenHelper;
import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;

import org.greenrobot.greendao.database.Database;

public class VocPracticeActivity extends AppCompatActivity implements VocFragment.OnFragmentInteractionListener{

    /**
     * Name of the database file that DatabaseOpenHelper opens for this screen.
     */
    private static final String DATABASE_NAME = "english_pronounce_v1.sqlite";
    private ViewPager mViewPager;
    DaoSession daoSession;
    CategoryDao categoryDao;
    VocabularyDao vocabularyDao;
    Category cat;
    VocsPagerAdapter viewPagerAdapter;
    TrungstormsixHelper helper;
    List<Vocabulary> vocs;
    ListView lv;
    ImageView next, prev;
    /**
     * Read from the "catId" intent extra with a default of 1; the value 0 selects the favorite
     * words.
     */
    Long catId;
    TextView tvCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pronun_activity_voc_practice);
        ButterKnife.bind(this);
        tvCount = findViewById(R.id.tvCount);
        next = findViewById(R.id.next);
        prev = findViewById(R.id.prev);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NextVoc(next);
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevVoc(prev);
            }
        });
        Intent intent = getIntent();
        catId = intent.getLongExtra("catId", 1L);
        // Index of the page shown first, taken from the "position" extra.
        int currentPos = intent.getIntExtra("position", 0);
        helper = new TrungstormsixHelper(this);
        // This screen opens its own session on the named database file instead of the one held by
        // App, and closes it in onDestroy.
        Database writableDb = new DatabaseOpenHelper(this, DATABASE_NAME).getWritableDb();
        daoSession = new DaoMaster(writableDb).newSession();
        categoryDao = daoSession.getCategoryDao();
        vocabularyDao = daoSession.getVocabularyDao();
        // Fills vocs and sets the title; the adapter on the next line is built from that list.
        getVocs();
        viewPagerAdapter = new VocsPagerAdapter(getSupportFragmentManager(), vocs);
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(currentPos);
        // The counter is one-based: item 0 of 25 shows "1/25".
        tvCount.setText((mViewPager.getCurrentItem() + 1) + "/" + vocs.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvCount.setText((mViewPager.getCurrentItem() + 1) +"/" + vocs.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database behind the session that onCreate opened, so it must not be used
        // after this.
        daoSession.getDatabase().close();
    }

    // category id 0 means the favorite words
    public void getVocs() {
        // catId is a Long, so this comparison unboxes it against 0.
        if(catId != 0L) {
            cat = categoryDao.loadByRowId(catId);
            setTitle(cat.getTitle_english());
            // Takes the word list through the category's relation to its vocabulary.
            vocs = cat.getVocs();
        }else{
            setTitle("Practice Favorite Words");
            vocs = vocabularyDao.queryBuilder().where(VocabularyDao.Properties.Favorite.eq(true)).list();
        }
    }
    /**
     * Wraps around: with 10 words, pressing next on item 9 goes to item 0.
     */
    public void NextVoc(View v){
        if(mViewPager.getCurrentItem() < vocs.size() - 1){
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }else{
            mViewPager.setCurrentItem(0);
        }
    }
    /**
     * Wraps the other way: pressing previous on item 0 goes to the last item, size minus one.
     */
    public void prevVoc(View v){
        if(mViewPager.getCurrentItem() > 0){
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }else{
            mViewPager.setCurrentItem(vocs.size() - 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
