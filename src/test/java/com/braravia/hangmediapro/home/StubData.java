/*
 * Reads stubs/data/stub-data.json, relative to the working directory, on every lookup. It returns
 * one field of the first entry in a named array whose title field equals the given text. An
 * unknown title fails the test with AssertionError, and an unreadable file is rethrown as
 * RuntimeException.
 */
package com.braravia.hangmediapro.home;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;

/** Looks values up in the stand-in server's seed file, so that a row's title tells what it must open. */
final class StubData {
    private static JsonObject data() {
        try (FileReader reader = new FileReader("stubs/data/stub-data.json")) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String find(String list, String titleKey, String title, String valueKey) {
        for (JsonElement e : data().getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            // An entry that lacks titleKey makes get return null, so getAsString throws
            // NullPointerException.
            if (o.get(titleKey).getAsString().equals(title)) return o.get(valueKey).getAsString();
        }
        throw new AssertionError("not in the seed data: " + title);
    }

    static String videoIdByTitle(String title) {
        return find("videos", "video_title", title, "id");
    }

    static String articleLinkByTitle(String title) {
        return find("articles", "judul", title, "link");
    }
}
