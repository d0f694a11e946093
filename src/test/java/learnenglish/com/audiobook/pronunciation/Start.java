package learnenglish.com.audiobook.pronunciation;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here, Robolectric: the manifest's App, then the launcher
 * MainActivity, and prints the rows of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter rows = ((ListView) home.findViewById(R.id.listCatss)).getAdapter();
        System.out.println(home.getTitle());
        for (int i = 0; i < rows.getCount(); i++) {
            TextView title = rows.getView(i, null, null).findViewById(R.id.catTitle);
            System.out.println("  " + title.getText());
        }
    }
}
