package learnenglish.com.audiobook.pronunciation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import learnenglish.com.audiobook.pronunciation.entities.Vocabulary;
import learnenglish.com.audiobook.pronunciation.views.VocItemView;

/**
 * Rows of the practice list, a VocItemView for each word of the list it is given. The context
 * must be an Activity, as VocItemView reads its preferences through one.
 */
public class VocListViewAdapter extends BaseAdapter {

    Context mContext;
    List<Vocabulary> vocs;

    public VocListViewAdapter(Context context, List<Vocabulary> vocs) {
        this.mContext = context;
        this.vocs = vocs;
    }

    @Override
    public int getCount() {
        return vocs.size();
    }

    @Override
    public Object getItem(int position) {
        return vocs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VocItemView view = convertView instanceof VocItemView ? (VocItemView) convertView : new VocItemView(mContext);
        view.setVoc(vocs.get(position));
        return view;
    }
}
