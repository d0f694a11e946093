/*
 * Shows one vocabulary entry, plays its stored recording and scores the user's spoken attempt at
 * it. onCreate loads the entry and its list of past speaking tests through its own database
 * connection. onCreateView opens a second connection for toggling the favorite flag, wires the
 * buttons and binds the test list to an adapter. A speak tap goes through checkSpeak and
 * startRecording to the platform speech recognizer; onActivityResult scores the returned phrases
 * with compareString, stores a 0 to 5 star score in preferences under "<id>_stars", copies any
 * returned audio into a file and inserts a SpeakingTest row at the head of the shared tests list.
 * The two connections are closed in onDestroyView and onDestroy, matching where they were opened.
 */
package learnenglish.com.audiobook.pronunciation.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import learnenglish.com.audiobook.pronunciation.R;
import learnenglish.com.audiobook.pronunciation.adapters.SpeakingTestListViewAdapter;
import learnenglish.com.audiobook.pronunciation.entities.DaoMaster;
import learnenglish.com.audiobook.pronunciation.entities.DaoSession;
import learnenglish.com.audiobook.pronunciation.entities.SpeakingTest;
import learnenglish.com.audiobook.pronunciation.entities.SpeakingTestDao;
import learnenglish.com.audiobook.pronunciation.entities.Vocabulary;
import learnenglish.com.audiobook.pronunciation.entities.VocabularyDao;
import learnenglish.com.audiobook.pronunciation.helper.DatabaseOpenHelper;
import learnenglish.com.audiobook.pronunciation.helper.TrungstormsixHelper;
import learnenglish.com.audiobook.pronunciation.views.DatasetChangedListener;

import org.greenrobot.greendao.database.Database;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link VocFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link VocFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class VocFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_VOC_ID = "voc";

    /**
     * Both connections open this database file by name.
     */
    private static final String DATABASE_NAME = "english_pronounce_v1.sqlite";

    private Long vocId;

    /**
     * Set in onCreate from the arguments or through setVoc; onCreateView and the click handlers
     * read it without a null check, except playAudio.
     */
    private Vocabulary vocabulary;

    private OnFragmentInteractionListener mListener;

    /**
     * Request code that onActivityResult matches to recognize the speech recognizer's reply.
     */
    protected static final int RESULT_SPEECH = 1;

    View rootView;

    TextView tvTitle, tvPronun, lbYourTest;
    ImageView btnSpeak, playAudio;

    ImageView imgFav;
    TrungstormsixHelper helper;

    /**
     * Player from the last playAudio call; it is released before a new one is created.
     */
    MediaPlayer player;

    ImageView imgStart1, imgStart2, imgStart3, imgStart4, imgStart5;
    /**
     * The five star images in order, lit from the left by setStars.
     */
    List<ImageView> imgs;

    ListView lvTest;

    DaoSession daoSession;
    VocabularyDao vocabularyDao;

    /**
     * Comes from the session opened in onCreate, whose connection stays open until onDestroy; the
     * adapter is given the same DAO.
     */
    private SpeakingTestDao speakingTestDao;

    /**
     * Shared with the adapter: onActivityResult adds new tests at index 0 and then notifies the
     * adapter, so this same list object must be kept.
     */
    private List<SpeakingTest> tests;

    SpeakingTestListViewAdapter adapter;

    public VocFragment() {
        // Required empty public constructor
    }

    private int stars = 0;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param vocId id of the vocabulary to show.
     * @return A new instance of fragment VocFragment.
     */
    public static VocFragment newInstance(Long vocId) {
        VocFragment fragment = new VocFragment();
        Bundle args = new Bundle();
        // vocId is unboxed by putLong, so it must not be null.
        args.putLong(ARG_VOC_ID, vocId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vocId = getArguments().getLong(ARG_VOC_ID);
            // This connection is separate from the one onCreateView opens and serves the
            // speaking-test DAO for the fragment's whole life.
            DatabaseOpenHelper helper = new DatabaseOpenHelper(getContext(), DATABASE_NAME);
            Database db = helper.getWritableDb();
            DaoSession session = new DaoMaster(db).newSession();
            vocabulary = session.getVocabularyDao().loadByRowId(vocId);
            speakingTestDao = session.getSpeakingTestDao();
            // Clears the session's cached entities; the vocabulary and DAO already obtained above
            // stay in use.
            session.clear();
            // The list returned here becomes the tests field that the adapter displays and
            // onActivityResult prepends to.
            tests = vocabulary.getVoices();
        }
    }

    public void setVoc(Vocabulary vocabulary) {
        // Only replaces the field; the test list and any views already built are not refreshed.
        this.vocabulary = vocabulary;
    }

    // Rough similarity of two strings as a percentage
    public float compareString(String word1, String word2) {
        // An exact match returns 100 before and after trimming, so surrounding spaces never lower
        // the score.
        if (word1.equals(word2)) {
            return 100.0f;
        }
        word1 = word1.trim();
        word2 = word2.trim();
        if (word1.equals(word2)) {
            return 100.0f;
        }

        // Scoring: one point for each character of word1 found anywhere in word2, plus one for
        // each position where both strings hold the same character, minus the length difference,
        // then halved and divided by word1's length. Example: "cat" against "cut" gives 2 + 2 = 4,
        // no length difference, so 4 / 2 / 3 * 100 = 66.7.
        char[] words = word1.toCharArray();
        int count = 0;

        for (char i : words) {
            int h = word2.indexOf(i);
            if (h >= 0) {
                count++;
            }
        }

        int idx = 0;
        // Only positions present in both strings are compared, so the total before the penalty is
        // at most twice word1's length, which keeps the result at or below 100.
        for (char i : words) {
            if (idx >= word2.length()) {
                break;
            }
            if (i == word2.charAt(idx)) {
                count++;
            }
            idx++;
        }

        // The length penalty never takes the count below zero; e.g. "cat" against "cats" gives 3 +
        // 3 = 6, minus 1 = 5, and 5 / 2 / 3 * 100 = 83.3.
        count = Math.max(0, count - Math.abs(word1.length() - word2.length()));
        float value = count / 2.0f / word1.length() * 100.0f;
        Log.v("text", word1 + " " + word2 + " Total words: " + words.length + " Count: " + count + " Percent value: " + value);
        return value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pronun_fragment_voc, container, false);
        // ButterKnife binding runs, yet every view below is still looked up by id directly.
        ButterKnife.bind(this, rootView);


        tvTitle = rootView.findViewById(R.id.title);
        tvPronun = rootView.findViewById(R.id.tvPronun);
        btnSpeak = rootView.findViewById(R.id.btnSpeak);
        playAudio = rootView.findViewById(R.id.playAudio);
        imgFav = rootView.findViewById(R.id.imgFav);
        imgStart1 = rootView.findViewById(R.id.imgStart1);
        imgStart2 = rootView.findViewById(R.id.imgStart2);
        imgStart3 = rootView.findViewById(R.id.imgStart3);
        imgStart4 = rootView.findViewById(R.id.imgStart4);
        imgStart5 = rootView.findViewById(R.id.imgStart5);

        lbYourTest = rootView.findViewById(R.id.lbYourTest);


        lvTest = rootView.findViewById(R.id.lvSpeakingTests);

        imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favorite(imgFav);
            }
        });

        playAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(playAudio);
            }
        });

        // Second connection, closed in onDestroyView; favorite writes go through this session's
        // VocabularyDao, matched by the entity's id even though the entity was loaded in onCreate.
        DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(getContext(), DATABASE_NAME);
        Database db = databaseOpenHelper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        vocabularyDao = daoSession.getVocabularyDao();
        tvTitle.setText(vocabulary.getEnglish());
        imgs = Arrays.asList(imgStart1, imgStart2, imgStart3, imgStart4, imgStart5);

        helper = new TrungstormsixHelper(getActivity());
        // A missing preference reads as -1 and lights no star, a stored 0 lights one star, and
        // larger values light that many, capped at 5 by setStars.
        int starV = helper.getIntPref(vocabulary.getId() + "_stars", -1);
        if (starV > 0) {
            setStars(starV);
        } else {
            setStars(starV + 1);
        }

        setFav();

        tvPronun.setText(vocabulary.getPinyin());

        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSpeak();
            }
        });

        adapter = new SpeakingTestListViewAdapter(getContext(), tests);
        adapter.setSpeakingTestDao(speakingTestDao);

        lvTest.setAdapter(adapter);

        // Whenever the adapter reports a change, the history label is re-evaluated against the
        // current list size.
        adapter.setOnDatasetChangedListener(new DatasetChangedListener() {
            @Override
            public void callback(String status) {
                ShowHideTestHistoryLabel();
            }
        });

        ShowHideTestHistoryLabel();
        return rootView;
    }

    public void ShowHideTestHistoryLabel() {
        // The history label is visible only while the tests list has entries.
        if (tests.size() > 0) {
            lbYourTest.setVisibility(View.VISIBLE);
        } else {
            lbYourTest.setVisibility(View.GONE);
        }
    }





    public void setStars(int curStars) {
        // Images past curStars are switched off first, then the first max are switched on; e.g. 3
        // lights images 0 to 2 and clears 3 and 4, and values above 5 light all five.
        int max = Math.min(curStars, 5);
        for (int i = max; i < 5; i++) {
            imgs.get(i).setImageResource(R.drawable.ic_favorate_off);
        }
        for (int i = 0; i < max; i++) {
            imgs.get(i).setImageResource(R.drawable.ic_favorate_on);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the connection that onCreateView opened; it opens a new one when it runs again.
        daoSession.getDatabase().close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection that onCreate opened for the speaking tests.
        speakingTestDao.getDatabase().close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public void favorite(ImageView v) {
        // Flips the flag, writes the row, then redraws the icon from the entity's new value.
        vocabulary.setFavorite(!vocabulary.getFavorite());
        vocabularyDao.update(vocabulary);
        setFav();
    }

    private void setFav() {
        if (vocabulary.getFavorite()) {
            imgFav.setImageResource(R.drawable.ic_action_favorite);
        } else {
            imgFav.setImageResource(R.drawable.ic_action_favorite_outline);
        }
    }

    public void ClickView(View v) {
        checkSpeak();
    }

    public void checkSpeak() {
        // Recording starts at once only when both microphone and storage permissions are held;
        // otherwise a dialog explains the need.
        if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ) {
            startRecording();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
            alertDialogBuilder.setTitle("Permissions request!")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("We need permissions to record and save your speaking voice.\n" +
                            "Please accept!").setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // Request code 1001 is not checked in onRequestPermissionsResult, which
                    // rechecks both permissions itself.
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                }
            }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    helper.toast("We need permissions to record and save your speaking voice!");
                    // Choosing "Later" still opens the recognizer, and audio is requested only if
                    // one of the permissions is already held.
                    startRecording();
                }
            });
            alertDialogBuilder.show();
        }
    }


    public void startRecording() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Try to say: " + vocabulary.getEnglish() + "!");
        // Here either permission is enough to ask for the recorded audio, while checkSpeak demands
        // both.
        if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ) {
            // ask the recognizer to return the recorded audio as well
            intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            intent.putExtra("android.speech.extra.GET_AUDIO", true);
        }

        // With no speech recognizer installed the launch throws ActivityNotFoundException and only
        // a toast is shown.
        try {
            //startActivityForResult() method to start the activity that will return the result
            startActivityForResult(intent, RESULT_SPEECH);
        } catch (ActivityNotFoundException a) {
            //Display an error message
            helper.toast("Ops! Your device doesn't support Speech to Text");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for any request code; recording starts only if both permissions are now granted.
        if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                ) {
            // Permission is not granted
            helper.toast("We need permissions to record and save your speaking voice!");
        } else {
            startRecording();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //If Voice recognition is successful then it returns RESULT_OK
        if (requestCode == RESULT_SPEECH) {
            // Only a successful reply carrying data is handled; a cancelled recognizer leaves
            // stars and tests unchanged.
            if (Activity.RESULT_OK == resultCode && null != data) {
                //Getting the list of matches, which is stored in the ArrayList
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Keeps the highest score and the phrase that reached it; a later phrase with an
                // equal score replaces the earlier one, and a perfect 100 ends the search.
                float max = 0;
                String best = "";
                for (String word : matches) {
                    float value = compareString(vocabulary.getEnglish(), word);
                    max = Math.max(max, value);
                    if (max == value) {
                        best = word;
                    }
                    if (max != 100.0f) {
                        Log.v("text", word + " " + max);
                    } else {
                        break;
                    }
                }
                // Scores map to 0 to 5 stars by dividing by 20 and rounding: 66.7 gives 3, and 90
                // gives 4.5, which rounds up to 5.
                int stars = Math.round(max / 20.0f);
                helper.setIntPref(vocabulary.getId() + "_stars", stars);
                // Reading the value back applies the same display rule as onCreateView, so a score
                // of 0 lights one star.
                int starV = helper.getIntPref(vocabulary.getId() + "_stars", -1);
                if (starV > 0) {
                    setStars(starV);
                } else {
                    setStars(starV + 1);
                }

                // Audio is saved only under the same either-permission rule that decided in
                // startRecording whether audio was requested.
                if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        ) {

                    // now we can process the audio file in data intent
                    Uri uri = data.getData();
                    ContentResolver cr = getActivity().getContentResolver();
                    InputStream audio = null;

                    Date createdAt = Calendar.getInstance().getTime();
                    // Save to Database
                    String name = vocabulary.getId() + "_" + createdAt.getTime() + "_rec.mp3";
                    try {
                        audio = cr.openInputStream(uri);
                        // Output stream
                        File file = new File(TrungstormsixHelper.getFileDir(getActivity()) + "/" + name);
                        // If a file of that name already exists, nothing is copied and no test row
                        // is saved.
                        if (!file.exists()) {
                            FileOutputStream output = new FileOutputStream(file);
                            try {
                                try {
                                    byte[] buffer = new byte[4 * 1024]; // or other buffer size
                                    int read;

                                    // Copies the returned audio stream in 4 KB chunks until read
                                    // returns -1.
                                    while ((read = audio.read(buffer)) != -1) {
                                        output.write(buffer, 0, read);
                                    }

                                    output.flush();

                                    // The test row is built only after the copy and flush succeed;
                                    // an IOException during the copy skips it.
                                    SpeakingTest test = new SpeakingTest();
                                    test.setFile_name(name);
                                    test.setStars(stars);
                                    test.setRead(best);
                                    // text holds the whole list of recognizer phrases as one
                                    // string, while read holds the best-scoring phrase.
                                    test.setText(matches.toString());
                                    test.setVocabulary_id(vocabulary.getId());
                                    test.setCreated(createdAt);
                                    // Save
                                    speakingTestDao.insert(test);
                                    // Inserting at index 0 keeps the newest test first in the list
                                    // the adapter shows.
                                    tests.add(0, test);
                                    adapter.notifyDataSetChanged();
                                    ShowHideTestHistoryLabel();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    output.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        audio.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        // No recorded audio returned
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void playAudio(final ImageView imgPlay) {
        // Does nothing when no entry has been set.
        if (vocabulary == null) return;
        // The active icon is shown first and returns to idle either through the completion
        // listener or in the catch block.
        imgPlay.setImageResource(R.drawable.ic_sound_active);
        try {
            // The blob is written to this file on first play only. Later plays reuse the file,
            // named from the English text, any slash left out, and id. A failed write leaves no
            // partial file behind.
            File file = new File(TrungstormsixHelper.getFileDir(getContext()) + "/" + vocabulary.getEnglish().replace("/", "") + vocabulary.getId() + ".mp3");
            if (!file.exists()) {
                try (FileOutputStream os = new FileOutputStream(file)) {
                    os.write(vocabulary.getMp3());
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
                // Opening the new file for reading confirms it can be opened; a failure throws an
                // IOException and ends in the catch below.
                new FileInputStream(file).close();
            }

            // A player still sounding from an earlier tap is stopped and let go.
            if (player != null) player.release();
            player = new MediaPlayer();
            player.setDataSource(file.getPath());
            // prepare runs synchronously, so a file the player cannot read fails here as an
            // IOException.
            player.prepare();

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When playback ends, the icon returns to idle and the player releases itself.
                    imgPlay.setImageResource(R.drawable.ic_sound);
                    mediaPlayer.release();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is played: the idle icon comes back and the player is let go.
            imgPlay.setImageResource(R.drawable.ic_sound);
            if (player != null) player.release();
            player = null;
        }
        // Playback starts only when setup reached the end of the try block; after a failure player
        // is null.
        if(player != null) {
            player.start();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with a URI for the host activity to handle.
         */
        void onFragmentInteraction(Uri uri);
    }
}
