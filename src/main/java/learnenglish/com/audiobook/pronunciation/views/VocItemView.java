/*
 * Renders one vocabulary row: the English word with its pinyin, a star score out of five read from
 * preferences, a favorite mark, and a play button for the word's audio. The constructors inflate
 * the layout, and findViews wires up the child views and the play handler. setVoc binds a
 * Vocabulary and builds the star list, so it must run before playAudio or setStars. Playback
 * writes the word's stored mp3 bytes to a file under TrungstormsixHelper.getFileDir on first use,
 * then plays that file.
 */
package learnenglish.com.audiobook.pronunciation.views;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import learnenglish.com.audiobook.pronunciation.R;
import learnenglish.com.audiobook.pronunciation.entities.Vocabulary;
import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;

public class VocItemView extends RelativeLayout {

    Context mContext;
    TextView tvVocTitle;
    ImageView imgPlay, imgFav, imgStart1, imgStart2, imgStart3, imgStart4, imgStart5;
    List<ImageView> imgs;

    /**
     * Holds the player for the latest tap; playAudio replaces it on each call, and it is released
     * when playback ends or fails.
     */
    MediaPlayer player;
    Vocabulary voc;


    public VocItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pronun_item_list_voc, this, true);
        findViews(v);
    }

    public VocItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pronun_item_list_voc, this, true);
        findViews(v);
    }


    /**
     * Looks up the child views in the inflated layout. Both constructors call it, so they share
     * one setup.
     */
    public void findViews(View v) {
        tvVocTitle = v.findViewById(R.id.tvVocTitle);
        imgPlay = v.findViewById(R.id.imgPlay);
        imgFav = v.findViewById(R.id.imgFav);
        imgStart1 = v.findViewById(R.id.imgStart1);
        imgStart2 = v.findViewById(R.id.imgStart2);
        imgStart3 = v.findViewById(R.id.imgStart3);
        imgStart4 = v.findViewById(R.id.imgStart4);
        imgStart5 = v.findViewById(R.id.imgStart5);

        imgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(imgPlay);
            }
        });
    }

    public void setVoc(Vocabulary voc) {
        imgs = Arrays.asList(imgStart1, imgStart2, imgStart3, imgStart4, imgStart5);
        String title = voc.getEnglish() + " " + voc.getPinyin();
        tvVocTitle.setText(Html.fromHtml(title));

        // The helper is built from the context cast to Activity, so this view needs an Activity
        // context.
        TrungstormsixHelper helper = new TrungstormsixHelper((Activity)this.mContext);
        // The score is read from the "<id>_stars" preference and defaults to -1 when absent. A
        // value of 0 or below gets 1 added, so -1 becomes 0 stars and a stored 0 becomes 1 star,
        // while 1 to 5 are used as stored.
        int _star = helper.getIntPref(voc.getId() + "_stars", -1);
        if (_star<=0) _star+=1;
        setStars(_star);

        // A filled heart marks a favorite; otherwise the outline is shown.
        if (voc.getFavorite()) {
            imgFav.setImageResource(R.drawable.ic_action_favorite);
        } else {
            imgFav.setImageResource(R.drawable.ic_action_favorite_outline);
        }
        this.voc = voc;
    }

    public void playAudio(View img) {

        // With no bound word there is no audio, so the tap is ignored.
        if (voc == null) return;

        final ImageView imgPlay = (ImageView) img;
        imgPlay.setImageResource(R.drawable.ic_sound_active);
        try {

            // The cached audio is named as the English word, then the id, then ".mp3", e.g.
            // "apple12.mp3", with any slash left out.
            File file = new File(TrungstormsixHelper.getFileDir(mContext) + "/" + voc.getEnglish().replace("/", "") + voc.getId() + ".mp3");

            // write the stored audio to a file once so MediaPlayer can read it; a failed write
            // leaves no partial file behind
            if (!file.exists()) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(voc.getMp3());
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }

                FileInputStream fileInputStream = new FileInputStream(file);
                fileInputStream.close();
            }

            // Playback reads the cached file by path rather than the stored bytes.
            player = new MediaPlayer();
            player.setDataSource(file.getPath());
            player.prepare();

        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is played: the idle icon comes back and the player is let go.
            imgPlay.setImageResource(R.drawable.ic_sound);
            if (player != null) player.release();
            player = null;
        }
        // player is null here only when loading failed, so start() is reached only after a
        // successful prepare.
        if (player != null) {
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imgPlay.setImageResource(R.drawable.ic_sound);
                    mp.release();
                }
            });
        }
    }

    /**
     * Lights stars from the left: indices below stars turn on and the rest turn off, so stars = 1
     * lights only the first. Values outside 0 to 5 index outside imgs.
     */
    public void setStars(int stars) {
        for (int i = stars; i < 5; i++) {
            imgs.get(i).setImageResource(R.drawable.ic_favorate_off);
        }
        for (int i = 0; i < stars; i++) {
            imgs.get(i).setImageResource(R.drawable.ic_favorate_on);
        }
    }

}
