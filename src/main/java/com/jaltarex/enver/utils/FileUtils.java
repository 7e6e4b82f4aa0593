/*
 * Reads a text file from the app's assets and returns its lines joined with no separators between
 * them.
 */
package com.jaltarex.enver.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FileUtils {
    public static String getFromAssets(Context context , String file){
        StringBuilder builder = new StringBuilder();
        try {
            InputStreamReader isr = new InputStreamReader(context.getResources().getAssets().open(file));

            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null){
                // readLine drops line endings, so "a\nb" comes back as "ab".
                builder.append(line);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
