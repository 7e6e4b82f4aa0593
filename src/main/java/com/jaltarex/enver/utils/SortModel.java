package com.jaltarex.enver.utils;

import java.io.Serializable;

/**
 * An entry sorted by PinyinComparator: letters is its section, "A" to "Z" or "#".
 */
public class SortModel implements Serializable {

    private String letters;

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
