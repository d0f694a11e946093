/*
 * Lists words to practise: either one category's vocabulary, chosen by the catId extra (default
 * 1), or, when catId is 0, every vocabulary row marked favorite. Tapping a word opens
 * VocPracticeActivity with the same catId and the tapped position as extras.
 */
package learnenglish.com.audiobook.pronunciation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import learnenglish.com.audiobook.pronunciation.adapters.VocListViewAdapter;
import learnenglish.com.audiobook.pronunciation.entities.Category;
import learnenglish.com.audiobook.pronunciation.entities.CategoryDao;
import learnenglish.com.audiobook.pronunciation.entities.DaoMaster;
import learnenglish.com.audiobook.pronunciation.entities.DaoSession;
import learnenglish.com.audiobook.pronunciation.entities.Vocabulary;
import learnenglish.com.audiobook.pronunciation.entities.VocabularyDao;
import learnenglish.com.audiobook.pronunciation.helper.DatabaseOpenHelper;

import org.greenrobot.greendao.database.Database;

public class ListVocsActivity extends AppCompatActivity {
    VocListViewAdapter adapter;
    ListView lv;
    Category cat;
    CategoryDao categoryDao;
    VocabularyDao vocabularyDao;
    DaoSession daoSession;
    private final static String DATABASE_NAME = "english_pronounce_v1.sqlite";
    Long catId;
    List<Vocabulary> vocs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pronun_activity_list_vocs);
        catId = getIntent().getLongExtra("catId", 1);



        DatabaseOpenHelper helper = new DatabaseOpenHelper(this, DATABASE_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();


        categoryDao = daoSession.getCategoryDao();
        vocabularyDao = daoSession.getVocabularyDao();

        // getVocs must run before the adapter is built, because the adapter receives the vocs
        // list.
        getVocs();


        adapter = new VocListViewAdapter(this, vocs);
        lv = findViewById(R.id.listVocs);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(ListVocsActivity.this, VocPracticeActivity.class);
                intent.putExtra("catId", catId);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

    }

    public void getVocs(){
        // 0 is the id MainActivity gives its Favorite Words entry, so it selects the favorites
        // query instead of a category lookup. catId is a boxed Long, and comparing it with the int
        // 0 unboxes it.
        if (catId != 0) {
            cat = categoryDao.loadByRowId(catId);
            vocs = cat.getVocs();
            setTitle(cat.getTitle_english()+" - Practice");
        }else {
            vocs = vocabularyDao.queryBuilder().where(VocabularyDao.Properties.Favorite.eq(true)).list();
            setTitle("Favorite Words");
        }
    }

    @Override
    protected void onResume() {
        // Only tells the adapter to redraw; vocs is not queried again, so rows show the entities
        // already loaded.
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
