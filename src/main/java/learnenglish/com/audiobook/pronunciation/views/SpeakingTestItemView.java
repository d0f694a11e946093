/*
 * Renders one recorded speaking attempt: the text that was read, its creation time, a star score
 * out of five, and buttons to play or delete the recording. The constructors inflate the layout,
 * look up the child views and attach the play and delete click handlers. setVoc stores the test
 * that playAudio and Delete read and builds the star list that setStars indexes, so it must run
 * before them. The recording is a file named by the test under TrungstormsixHelper.getFileDir, and
 * Delete reports back through the listener given to setListener.
 */
package learnenglish.com.audiobook.pronunciation.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import learnenglish.com.audiobook.pronunciation.R;
import learnenglish.com.audiobook.pronunciation.entities.SpeakingTest;
import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;

public class SpeakingTestItemView extends RelativeLayout {

    Context mContext;
    TextView tvVocTitle;
    /**
     * imgStart1 to imgStart5 are the five star icons, collected in this order into imgs by setVoc.
     */
    ImageView imgPlay, imgDelete, imgStart1, imgStart2, imgStart3, imgStart4, imgStart5;
    List<ImageView> imgs;

    /**
     * Holds the player for the latest playback. Each tap makes a new one, which is released on
     * completion or after a failed prepare.
     */
    MediaPlayer player;
    SpeakingTest speakingTest;
    SpeakingTestDeleteListener listener;

    public SpeakingTestItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pronun_item_list_speaking_test, this, true);

        ButterKnife.bind(this);

        imgPlay = v.findViewById(R.id.imgPlay);
        imgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(imgPlay);
            }
        });
        imgDelete = v.findViewById(R.id.imgDelete);
        imgDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Delete(imgDelete);
            }
        });

        tvVocTitle = v.findViewById(R.id.tvVocTitle);
        imgStart1 = v.findViewById(R.id.imgStart1);
        imgStart2 = v.findViewById(R.id.imgStart2);
        imgStart3 = v.findViewById(R.id.imgStart3);
        imgStart4 = v.findViewById(R.id.imgStart4);
        imgStart5 = v.findViewById(R.id.imgStart5);
    }

    /**
     * Same setup as the one-argument constructor, for a view inflated from XML with attributes.
     */
    public SpeakingTestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pronun_item_list_speaking_test, this, true);

        ButterKnife.bind(this);

        imgPlay = v.findViewById(R.id.imgPlay);
        imgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(imgPlay);
            }
        });
        imgDelete = v.findViewById(R.id.imgDelete);
        imgDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Delete(imgDelete);
            }
        });

        tvVocTitle = v.findViewById(R.id.tvVocTitle);
        imgStart1 = v.findViewById(R.id.imgStart1);
        imgStart2 = v.findViewById(R.id.imgStart2);
        imgStart3 = v.findViewById(R.id.imgStart3);
        imgStart4 = v.findViewById(R.id.imgStart4);
        imgStart5 = v.findViewById(R.id.imgStart5);
    }

    /**
     * The title is the read text, an HTML line break, then the creation time in 12-hour form with
     * AM/PM. It goes through Html.fromHtml, so the <br> puts the time on a second line.
     */
    public void setVoc(SpeakingTest test) {
        imgs = Arrays.asList(imgStart1, imgStart2, imgStart3, imgStart4, imgStart5);
        String title = test.getRead() + "<br>";
        CharSequence sq = DateFormat.format("yyyy-MM-dd hh:mm:ss a", test.getCreated());
        title += sq;
        tvVocTitle.setText(Html.fromHtml(title));

        setStars(test.getStars());

        this.speakingTest = test;
    }

    public void setListener(SpeakingTestDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the recording file if it is present, then reports "ok" to the listener whether or
     * not a file existed.
     */
    public void Delete(View v) {
        File file = new File(TrungstormsixHelper.getFileDir(mContext) + "/" + speakingTest.getFile_name());
        if (file.exists()) {
            file.delete();
        }
        listener.callback("ok");
    }

    public void playAudio(View img) {

        // Without a bound test there is no file to play, so the tap does nothing.
        if (speakingTest == null) return;

        final ImageView imgPlay = (ImageView) img;
        // The active icon shows during playback and is reset on completion or on failure.
        imgPlay.setImageResource(R.drawable.ic_sound_active);

        File file = new File(TrungstormsixHelper.getFileDir(mContext) + "/" + speakingTest.getFile_name());
        if (file.exists()){
            Log.v("test_audio", file.toString());
        }
        // Plays the recording stored under getFileDir with the test's file name. On an
        // IOException nothing is played, and the idle icon comes back.
        try {
            player = new MediaPlayer();
            player.setDataSource(TrungstormsixHelper.getFileDir(mContext) + "/" + speakingTest.getFile_name());
            // prepare() runs synchronously, so the file is loaded before start() below.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            imgPlay.setImageResource(R.drawable.ic_sound);
            player.release();
            player = null;
        }
        // player is null here only after the catch, so a failed load never reaches start().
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
     * Fills stars from the left: indices below stars get the on icon and the rest get the off
     * icon. With stars = 3, indices 3 and 4 turn off, then 0, 1 and 2 turn on. stars must lie in 0
     * to 5, since any other value indexes outside imgs.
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
