/*
 * Orders SortModel items by their letters string, placing "#" before every other value and "@"
 * after every other value. Equal letters compare as 0; any other pair uses String.compareTo.
 */
package com.jaltarex.enver.utils;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    public int compare(SortModel o1, SortModel o2) {
        if(o1.getLetters().equals(o2.getLetters())){
            return 0;
        }else if(o1.getLetters().equals("@")||o2.getLetters().equals("#")){
            return 1;
        }else if(o1.getLetters().equals("#")||o2.getLetters().equals("@")){
            return -1;
        }else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }

}
