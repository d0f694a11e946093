/*
 * Renders one category row. The constructors inflate the category item layout into this
 * RelativeLayout, and setCat then fills its title and icon from a Category.
 */
package learnenglish.com.audiobook.pronunciation.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import learnenglish.com.audiobook.pronunciation.R;
import learnenglish.com.audiobook.pronunciation.entities.Category;

public class CatItemView extends RelativeLayout {

    Context mContext;

    public CatItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pronun_item_list_cat, this, true);
    }

    public CatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pronun_item_list_cat, this, true);
    }

    /**
     * Shows the title as HTML, cut before the first slash, and picks the icon by id. The cut title
     * is written back into cat, so the caller's object changes: "Vowels/Sounds" becomes "Vowels".
     * A slash at index 0 gives indexOf 0, which fails the > 0 test, so the title stays whole.
     */
    public void setCat(Category cat) {
        TextView catTitle = findViewById(R.id.catTitle);
        String title = cat.getTitle_english();
        if (title.indexOf("/")>0){
            title = title.substring(0,title.indexOf("/"));
            cat.setTitle_english(title);
        }
        catTitle.setText(Html.fromHtml(title));

        ImageView imgCat = findViewById(R.id.catImg);
        // Id 0 gets the favorite icon, and every other id gets the shared category icon.
        if (cat.getId()==0){
            imgCat.setImageResource(R.drawable.ic_action_favorite);
        }else{
            imgCat.setImageResource(R.drawable.ic_grammar_cat);
        }

    }

}
