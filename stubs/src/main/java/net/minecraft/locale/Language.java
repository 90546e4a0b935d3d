// Stand-in for Minecraft's Language: the English text of the loaded mods.
package net.minecraft.locale;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public abstract class Language {
    private static final Map<String, String> TEXT = new HashMap<>();
    private Language() { }

    /**
     * Only English text from the mods named in calls here is read. The game reads every file for
     * the chosen language.
     */
    public static void load(String modId) {
        String path = "/assets/" + modId + "/lang/en_us.json";
        try (InputStream in = Language.class.getResourceAsStream(path)) {
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    TEXT.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                }
            }
        } catch (java.io.IOException ex) { throw new IllegalStateException("Cannot read " + path, ex); }
    }

    public static String getOrDefault(String key) { return TEXT.getOrDefault(key, key); }
}
