/*
 * Reads a text file from the app's assets and returns its whole content as one string.
 */
package com.lc.mingjianguser.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // Try-with-resources closes the reader and the asset stream even when reading fails; the
        // reader uses the platform default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and none are added back, so a file with the lines
                // "{" and "}" yields "{}".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After an IOException, such as a missing file, whatever was read so far, often the empty
        // string, is returned instead of an error.
        return stringBuilder.toString();
    }
}
