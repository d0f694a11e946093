// Stand-in for the dictionary library that no registry here serves: only what the app calls.
// No dictionary data is served here, so the dialog names the word and says that none is bundled.
package com.ocoder.dictionarylibrary;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dictionary dialog for a tapped word.
 */
public class DictionaryDialogGlobe {

    private final Context context;

    public DictionaryDialogGlobe(Context context) {
        this.context = context;
    }

    public void translate(String word) {
        new AlertDialog.Builder(context)
                .setTitle(word)
                .setMessage("No dictionary is bundled with this build.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
