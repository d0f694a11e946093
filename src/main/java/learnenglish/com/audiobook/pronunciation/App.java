/*
 * Sets up the application object: on start it opens the bundled SQLite database through
 * DatabaseOpenHelper, wraps it in one greenDAO session, and exposes that session and a static
 * self-reference. It also keeps a static visibility flag that screens set through activityResumed
 * and activityPaused.
 */
package learnenglish.com.audiobook.pronunciation;

import android.app.Application;

import learnenglish.com.audiobook.pronunciation.entities.DaoMaster;
import learnenglish.com.audiobook.pronunciation.entities.DaoSession;
import learnenglish.com.audiobook.pronunciation.helper.DatabaseOpenHelper;

import org.greenrobot.greendao.database.Database;

public class App extends Application {

    private static final String DATABASE_NAME = "english_pronounce_v1.sqlite";
    /**
     * Written only by activityResumed and activityPaused, and false until the first resume.
     */
    private static boolean activityVisible;
    private static App mInstance;
    public static final boolean ENCRYPTED = false;
    public static String secret = "SECRET_PLACEHOLDER";
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the database opens, so getInstance returns this object once onCreate has run.
        mInstance = this;

        DatabaseOpenHelper helper = new DatabaseOpenHelper(this, DATABASE_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();

    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    public static App getInstance() {
        return App.mInstance;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {

        App.activityVisible = true;
    }

    public static void activityPaused() {

        App.activityVisible = false;


    }
}
