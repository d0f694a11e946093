/*
 * Renders one lesson row from a Category. The constructors inflate the lesson item layout, and
 * setCat fills in the title, a thumbnail and a short preview of the English text. A Category with
 * id 0 shows only its title, with the bar and description hidden.
 */
package learnenglish.com.audiobook.pronunciation.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import learnenglish.com.audiobook.pronunciation.R;
import learnenglish.com.audiobook.pronunciation.entities.Category;

public class LessonItemView extends RelativeLayout {

    Context mContext;

    public LessonItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pronun_item_list_lesson, this, true);
    }

    public LessonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pronun_item_list_lesson, this, true);
    }

    public void setCat(Category cat) {
        TextView catTitle = findViewById(R.id.catTitle);
        catTitle.setText(Html.fromHtml(cat.getTitle_english()));

        View firstBar = findViewById(R.id.firstBar);

        TextView catDesc = findViewById(R.id.catDesc);

        // Visibility is set in both branches so that a view reused for another Category drops its
        // earlier state. For id 0 the method returns here, so the image and description text are
        // left untouched.
        if (cat.getId() == 0) {
            firstBar.setVisibility(View.GONE);
            catDesc.setVisibility(View.GONE);
            return;
        }else{
            firstBar.setVisibility(View.VISIBLE);
            catDesc.setVisibility(View.VISIBLE);
        }

        ImageView imgCat = findViewById(R.id.catImg);

        int imgId = 0;

        if (cat.getId() == 0) {
            imgCat.setImageResource(R.drawable.ic_action_favorite);
        } else {
            try {
                // getIdentifier looks the thumbnail name up among the drawables and returns 0 when
                // nothing matches, so an unknown name falls through to the default icon below.
                imgId = mContext.getResources().getIdentifier(cat.getThumbnail(), "drawable", mContext.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                imgId = 0;
            }
            if (imgId > 0) {
                imgCat.setImageResource(imgId);
            } else {
                imgCat.setImageResource(R.drawable.ic_grammar_cat);
            }
        }

        // The preview is the first 40 characters of the English text, with "..." always appended.
        // A 100-character text shows 40 characters plus "...", and a 12-character text shows all
        // 12 plus "...".
        catDesc.setText(cat.getEn().substring(0,Math.min(40, cat.getEn().length()))+"...");
    }

}
