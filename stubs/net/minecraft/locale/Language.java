// Stand-in for Minecraft 1.21.1's Language: en_us strings from assets/<namespace>/lang of the game and the loaded mods.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.ModList;

public final class Language {
    private static Language instance;

    private final Map<String, String> table;

    private Language(Map<String, String> table) {
        this.table = table;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            reload();
        }
        return instance;
    }

    /** An unknown key shows as itself. */
    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    /** Reads the lang files anew, as a resource reload does. */
    public static synchronized void reload() {
        List<String> namespaces = new ArrayList<>(ModList.get().getMods());
        namespaces.add(0, "minecraft");
        Map<String, String> table = new HashMap<>();
        try {
            for (String namespace : namespaces) {
                // Whatever language the player has selected, only en_us is read; the game's client
                // language loads the selected language over en_us.
                for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        table.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        instance = new Language(table);
    }
}
