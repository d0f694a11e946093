/*
 * Home screen: loads the categories whose IC column equals 1, ordered by Title_vi, and puts a
 * Favorite Words entry with id 0 at the top. Tapping that entry opens ListVocsActivity with catId
 * 0 when at least one vocabulary row is marked favorite, and otherwise shows a toast. Tapping any
 * other entry opens ListLessonsActivity with that category's Pcat and English title as extras.
 */
package learnenglish.com.audiobook.pronunciation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import learnenglish.com.audiobook.pronunciation.adapters.CatListViewAdapter;
import learnenglish.com.audiobook.pronunciation.entities.Category;
import learnenglish.com.audiobook.pronunciation.entities.CategoryDao;
import learnenglish.com.audiobook.pronunciation.entities.DaoMaster;
import learnenglish.com.audiobook.pronunciation.entities.DaoSession;
import learnenglish.com.audiobook.pronunciation.entities.VocabularyDao;
import learnenglish.com.audiobook.pronunciation.helper.DatabaseOpenHelper;
import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;

import org.greenrobot.greendao.database.Database;

public class MainActivity extends AppCompatActivity {

    CatListViewAdapter adapter;
    ListView lv;
    CategoryDao categoryDao;
    DaoSession daoSession;
    private final static String DATABASE_NAME = "english_pronounce_v1.sqlite";
    private List<Category> cats;
    TrungstormsixHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseOpenHelper helper = new DatabaseOpenHelper(this, DATABASE_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();

        categoryDao = daoSession.getCategoryDao();
        cats = categoryDao.queryBuilder().where(CategoryDao.Properties.IC.eq(1)).orderAsc(CategoryDao.Properties.Title_vi).list();

        adapter = new CatListViewAdapter(this,cats);

        // The favorite entry exists only in memory and is never saved. Id 0 is the marker that
        // both the click handler here and ListVocsActivity use to recognise it.
        Category fav = new Category();
        fav.setTitle_english("Favorite Words");
        fav.setId(0L);
        // Inserting at index 0 shifts every real category down by one, so list positions and cats
        // indexes stay aligned for the click handler.
        cats.add(0, fav);

        setContentView(R.layout.pronun_activity_mainpronun);
        lv = findViewById(R.id.listCatss);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if(cats.get(position).getId() == 0){
                    // count() runs a COUNT query instead of loading rows, so the favorites screen
                    // opens only when it has at least one word.
                    long count = daoSession.getVocabularyDao().queryBuilder().where(VocabularyDao.Properties.Favorite.eq(true)).count();
                    if(count > 0){
                        Intent intent = new Intent(MainActivity.this, ListVocsActivity.class);
                        // Passed as a long (0L) so that getLongExtra in ListVocsActivity reads it.
                        // An int extra would not match the type, and the default of 1 would be
                        // used instead.
                        intent.putExtra("catId", 0L);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getApplicationContext(), "Please learn and add vocabulary to favorite first!", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Intent intent = new Intent(MainActivity.this, ListLessonsActivity.class);
                    intent.putExtra("pCat", cats.get(position).getPcat());
                    intent.putExtra("title", cats.get(position).getTitle_english());
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The wordList item is consumed without any action; other items get the default handling.
        int id = item.getItemId();
        if (id == R.id.wordList) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
