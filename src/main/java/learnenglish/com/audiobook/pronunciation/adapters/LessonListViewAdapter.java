package learnenglish.com.audiobook.pronunciation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import learnenglish.com.audiobook.pronunciation.entities.Category;
import learnenglish.com.audiobook.pronunciation.views.LessonItemView;

/**
 * Rows of the lesson list, a LessonItemView for each lesson of the list it is given.
 */
public class LessonListViewAdapter extends CatListViewAdapter {

    public LessonListViewAdapter(Context context, List<Category> cats) {
        super(context, cats);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LessonItemView view = convertView instanceof LessonItemView ? (LessonItemView) convertView : new LessonItemView(mContext);
        view.setCat(cats.get(position));
        return view;
    }
}
