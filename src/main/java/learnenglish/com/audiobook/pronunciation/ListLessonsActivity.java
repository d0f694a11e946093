/*
 * Lists the lessons (category rows) whose Pcat matches the pCat extra, falling back to a fixed
 * default when the extra is missing or empty. Tapping a lesson opens LessonDetailActivity with
 * that lesson's id as catId. The title is set from the title extra only when pCat was supplied.
 */
package learnenglish.com.audiobook.pronunciation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import learnenglish.com.audiobook.pronunciation.adapters.LessonListViewAdapter;
import learnenglish.com.audiobook.pronunciation.entities.Category;
import learnenglish.com.audiobook.pronunciation.entities.CategoryDao;
import learnenglish.com.audiobook.pronunciation.entities.DaoMaster;
import learnenglish.com.audiobook.pronunciation.entities.DaoSession;
import learnenglish.com.audiobook.pronunciation.helper.DatabaseOpenHelper;

import org.greenrobot.greendao.database.Database;

public class ListLessonsActivity extends AppCompatActivity {
    LessonListViewAdapter adapter;
    ListView lv;
    CategoryDao categoryDao;
    DaoSession daoSession;
    private final static String DATABASE_NAME = "english_pronounce_v1.sqlite";
    private List<Category> cats;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pronun_activity_list_lessons);
        Intent intent = getIntent();
        String pCat = intent.getStringExtra("pCat");
        if(pCat==null || pCat.length()==0)
            pCat = "ced";
        else
            setTitle(intent.getStringExtra("title")+" - "+getResources().getString(R.string.app_name));

        // Each screen opens its own helper and session on the same database file rather than using
        // the session held by App.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(this, DATABASE_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        daoSession.clear();

        categoryDao = daoSession.getCategoryDao();
        // No ordering is requested, so rows come in the order SQLite returns them. The adapter and
        // the click handler share this list, so the tapped position pos maps directly to
        // cats.get(pos).
        cats = categoryDao.queryBuilder().where(CategoryDao.Properties.Pcat.eq(pCat)).list();

        adapter = new LessonListViewAdapter(this,cats);
        lv = findViewById(R.id.listLessons);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                Intent intent = new Intent(ListLessonsActivity.this, LessonDetailActivity.class);
                intent.putExtra("catId", cats.get(pos).getId());
                startActivity(intent);
            }
        });
    }
}
