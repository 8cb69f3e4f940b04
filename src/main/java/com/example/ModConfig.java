/*
 * Keeps the mod's language code and trade groups in the static INSTANCE, mirrored in
 * config/examplemod.json as pretty-printed JSON through Gson. load must run before INSTANCE is
 * read, and save writes whatever INSTANCE holds. An IOException from either becomes an
 * UncheckedIOException.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ModConfig {

    private static final Path FILE = Path.of("config", "examplemod.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static ModConfig INSTANCE;

    /**
     * Gson builds through the implicit no-argument constructor, so a key missing from the file
     * keeps its default here.
     */
    public String language = "ru";
    public List<TradeGroup> groups = new ArrayList<>();

    // Reads the config file, or writes the defaults when there is none
    public static void load() {
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                INSTANCE = GSON.fromJson(reader, ModConfig.class);
            } catch (IOException e) { throw new UncheckedIOException(e); }
        } else {
            INSTANCE = new ModConfig();
            save();
        }
    }

    public static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(INSTANCE));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
