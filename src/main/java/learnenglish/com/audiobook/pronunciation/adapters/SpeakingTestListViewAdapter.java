/*
 * Lists a word's speaking tests and handles deleting one. Each row's view gets a callback that
 * deletes its test through the SpeakingTestDao, drops it from the shared list, redraws the list
 * and passes the result string to the optional DatasetChangedListener. setSpeakingTestDao must be
 * called before any row can report a delete, because the callback uses the DAO without checking
 * it.
 */
package learnenglish.com.audiobook.pronunciation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import learnenglish.com.audiobook.pronunciation.entities.SpeakingTest;
import learnenglish.com.audiobook.pronunciation.entities.SpeakingTestDao;
import learnenglish.com.audiobook.pronunciation.views.DatasetChangedListener;
import learnenglish.com.audiobook.pronunciation.views.SpeakingTestDeleteListener;
import learnenglish.com.audiobook.pronunciation.views.SpeakingTestItemView;

/**
 * Rows of a word's speaking history. Deleting a row (its view has already removed the recording)
 * deletes the test from the database and from the list, then tells the DatasetChangedListener.
 */
public class SpeakingTestListViewAdapter extends BaseAdapter {

    Context mContext;
    List<SpeakingTest> tests;
    SpeakingTestDao speakingTestDao;
    /**
     * Optional. When left null, deletes still happen but no one is told.
     */
    DatasetChangedListener listener;

    public SpeakingTestListViewAdapter(Context context, List<SpeakingTest> tests) {
        this.mContext = context;
        this.tests = tests;
    }

    public void setSpeakingTestDao(SpeakingTestDao speakingTestDao) {
        this.speakingTestDao = speakingTestDao;
    }

    public void setOnDatasetChangedListener(DatasetChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tests.size();
    }

    @Override
    public Object getItem(int position) {
        return tests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpeakingTestItemView view = convertView instanceof SpeakingTestItemView ? (SpeakingTestItemView) convertView : new SpeakingTestItemView(mContext);
        final SpeakingTest test = tests.get(position);
        view.setVoc(test);
        // Each bind gives the view a callback closed over this row's test, so a recycled view
        // deletes the test it now shows rather than the one it showed before.
        view.setListener(new SpeakingTestDeleteListener() {
            @Override
            public void callback(String result) {
                speakingTestDao.delete(test);
                // Removes by object rather than by the captured position, which earlier deletes
                // may have shifted.
                tests.remove(test);
                // Must come after the removal so the ListView re-reads getCount and rebinds the
                // remaining rows.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.callback(result);
                }
            }
        });
        return view;
    }
}
