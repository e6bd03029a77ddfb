/*
 * Holds the fixed, ordered set of emotipokes as a lazily created singleton, building all entries
 * once in the private constructor. Callers read the set by count and index or as a whole list, and
 * doesMessageContainEmoticon scans it to tell whether a chat text holds any emotipoke token.
 */
package com.meldelix.scramble.ui.chat;

import java.util.ArrayList;

public class EmotipokesManager {
    private static EmotipokesManager mInstance;
    private ArrayList<Emotipoke> mEmotipokes;

    /**
     * Synchronized so concurrent first calls still create exactly one instance.
     */
    public static synchronized EmotipokesManager getInstance() {
        if (mInstance == null) {
            mInstance = new EmotipokesManager();
        }
        return mInstance;
    }

    private EmotipokesManager() {
        initializeEmotipokes();
    }

    public int getEmotipokesCount() {
        return mEmotipokes.size();
    }

    public Emotipoke getEmotipoke(int index) {
        return mEmotipokes.get(index);
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter the shared set.
     */
    public ArrayList<Emotipoke> getEmotipokes() {
        return mEmotipokes;
    }

    private void initializeEmotipokes() {
        // Capacity hint matching the 38 entries added below.
        final int EMOTIPOKES_COUNT = 38;

        mEmotipokes = new ArrayList<Emotipoke>(EMOTIPOKES_COUNT);
        // Each entry pairs a parenthesised text token, which is what the picker inserts into the
        // message box, with two integers; list order fixes each entry's index for getEmotipoke.
        mEmotipokes.add(new Emotipoke("(wink)", 2130837898, 2130837899));
        mEmotipokes.add(new Emotipoke("(smile)", 2130837862, 2130837863));
        mEmotipokes.add(new Emotipoke("(goofball)", 2130837852, 2130837853));
        mEmotipokes.add(new Emotipoke("(mrcool)", 2130837834, 2130837835));
        mEmotipokes.add(new Emotipoke("(tongue)", 2130837894, 2130837895));
        mEmotipokes.add(new Emotipoke("(flirt)", 2130837850, 2130837851));
        mEmotipokes.add(new Emotipoke("(lovelove)", 2130837858, 2130837859));
        mEmotipokes.add(new Emotipoke("(nervous)", 2130837872, 2130837873));
        mEmotipokes.add(new Emotipoke("(cry)", 2130837836, 2130837839));
        mEmotipokes.add(new Emotipoke("(swagger)", 2130837846, 2130837847));
        mEmotipokes.add(new Emotipoke("(fierce)", 2130837826, 2130837827));
        mEmotipokes.add(new Emotipoke("(gasp)", 2130837884, 2130837885));
        mEmotipokes.add(new Emotipoke("(highbrow)", 2130837866, 2130837867));
        mEmotipokes.add(new Emotipoke("(sad)", 2130837882, 2130837883));
        mEmotipokes.add(new Emotipoke("(jealous)", 2130837860, 2130837861));
        mEmotipokes.add(new Emotipoke("(geek)", 2130837870, 2130837871));
        mEmotipokes.add(new Emotipoke("(professor)", 2130837886, 2130837887));
        mEmotipokes.add(new Emotipoke("(brainiac)", 2130837830, 2130837831));
        mEmotipokes.add(new Emotipoke("(mrmuscle)", 2130837868, 2130837869));
        mEmotipokes.add(new Emotipoke("(pow)", 2130837848, 2130837849));
        mEmotipokes.add(new Emotipoke("(boom)", 2130837828, 2130837829));
        mEmotipokes.add(new Emotipoke("(thumbsup)", 2130837892, 2130837893));
        mEmotipokes.add(new Emotipoke("(moo)", 2130837832, 2130837833));
        mEmotipokes.add(new Emotipoke("(poop)", 2130837874, 2130837875));
        mEmotipokes.add(new Emotipoke("(whistle)", 2130837896, 2130837897));
        mEmotipokes.add(new Emotipoke("(teddy)", 2130837890, 2130837891));
        mEmotipokes.add(new Emotipoke("(snooze)", 2130837888, 2130837889));
        mEmotipokes.add(new Emotipoke("(rose)", 2130837880, 2130837881));
        mEmotipokes.add(new Emotipoke("(puke)", 2130837878, 2130837879));
        mEmotipokes.add(new Emotipoke("(present)", 2130837876, 2130837877));
        mEmotipokes.add(new Emotipoke("(love)", 2130837864, 2130837865));
        mEmotipokes.add(new Emotipoke("(huh)", 2130837856, 2130837857));
        mEmotipokes.add(new Emotipoke("(grrr)", 2130837854, 2130837855));
        mEmotipokes.add(new Emotipoke("(evil)", 2130837844, 2130837845));
        mEmotipokes.add(new Emotipoke("(...)", 2130837842, 2130837843));
        mEmotipokes.add(new Emotipoke("(dead)", 2130837840, 2130837841));
        mEmotipokes.add(new Emotipoke("(cry2)", 2130837837, 2130837838));
        mEmotipokes.add(new Emotipoke("(angel)", 2130837824, 2130837825));
    }

    /**
     * Plain substring search over all tokens, returning at the first hit: "gg (thumbsup)" is true,
     * while "thumbsup" without parentheses is false; an empty message is false because no token is
     * empty.
     */
    public static boolean doesMessageContainEmoticon(String message) {
        for (Emotipoke emotipoke: EmotipokesManager.getInstance().getEmotipokes()) {
            if (message.contains(emotipoke.mStringRepresentation)) {
                return true;
            }
        }
        return false;
    }
}
