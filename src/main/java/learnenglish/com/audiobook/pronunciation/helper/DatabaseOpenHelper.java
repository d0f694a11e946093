/*
 * Opens the app database and, only when the file is first created, fills it from the bundled
 * assets. onCreate creates the tables, opens a DaoSession on the same database and parses
 * lessons.json as an array of lesson objects. It inserts each lesson as a Category, then inserts
 * each entry of that lesson's words array as a Vocabulary linked to the category's new id and
 * given the bytes of word.mp3.
 */
package learnenglish.com.audiobook.pronunciation.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import learnenglish.com.audiobook.pronunciation.entities.Category;
import learnenglish.com.audiobook.pronunciation.entities.DaoMaster;
import learnenglish.com.audiobook.pronunciation.entities.DaoSession;
import learnenglish.com.audiobook.pronunciation.entities.Vocabulary;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the named database file. The first time, it creates the tables and loads the lessons of
 * assets/lessons.json, each word with the audio of assets/word.mp3.
 */
public class DatabaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

    private final Context context;

    public DatabaseOpenHelper(Context context, String name) {
        super(context, name, DaoMaster.SCHEMA_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(Database db) {
        // false is correct here because onCreate runs only on a database that has no tables yet.
        DaoMaster.createAllTables(db, false);
        DaoSession session = new DaoMaster(db).newSession();
        Gson gson = new Gson();
        try (InputStream lessons = context.getAssets().open("lessons.json");
             InputStream audio = context.getAssets().open("word.mp3")) {
            // Read once and shared, so every inserted word gets the same byte array.
            byte[] mp3 = audio.readAllBytes();
            for (JsonElement element : JsonParser.parseReader(new InputStreamReader(lessons, "UTF-8")).getAsJsonArray()) {
                JsonObject lesson = element.getAsJsonObject();
                // Gson fills the fields whose names match the JSON keys. It skips the transient
                // daoSession, and the words array has no matching field.
                Category cat = gson.fromJson(lesson, Category.class);
                // The insert must come first: it writes the row id into cat, and the words below
                // need that id.
                session.getCategoryDao().insert(cat);
                for (JsonElement word : lesson.getAsJsonArray("words")) {
                    Vocabulary voc = gson.fromJson(word, Vocabulary.class);
                    voc.setCategory_id(cat.getId());
                    voc.setMp3(mp3);
                    session.getVocabularyDao().insert(voc);
                }
            }
        } catch (IOException e) {
            // Throwing out of onCreate aborts the transaction Android runs it in, so the next open
            // starts again from an empty database.
            throw new RuntimeException("Lesson data could not be read", e);
        }
    }

}
