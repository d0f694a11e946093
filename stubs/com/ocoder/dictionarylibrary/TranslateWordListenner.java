// Stand-in for the dictionary library that no registry here serves: only what the app calls.
package com.ocoder.dictionarylibrary;

/**
 * Told of the word that the user tapped.
 */
public interface TranslateWordListenner {
    void translateWord(String word);
}
