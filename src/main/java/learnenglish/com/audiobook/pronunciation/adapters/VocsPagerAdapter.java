/*
 * Feeds a ViewPager one VocFragment per word of the list, building each page from the word's id
 * alone.
 */
package learnenglish.com.audiobook.pronunciation.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import learnenglish.com.audiobook.pronunciation.entities.Vocabulary;
import learnenglish.com.audiobook.pronunciation.fragments.VocFragment;

/**
 * One VocFragment page for each word of the list it is given.
 */
public class VocsPagerAdapter extends FragmentStatePagerAdapter {

    List<Vocabulary> vocs;

    public VocsPagerAdapter(FragmentManager fm, List<Vocabulary> vocs) {
        // With this behavior only the page on screen reaches RESUMED, and the neighbouring pages
        // the pager keeps alive stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.vocs = vocs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the id crosses into the fragment. The state adapter may call this again to rebuild
        // a page it destroyed earlier.
        return VocFragment.newInstance(vocs.get(position).getId());
    }

    @Override
    public int getCount() {
        return vocs.size();
    }
}
