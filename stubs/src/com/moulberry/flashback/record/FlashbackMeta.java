// Stand-in of Flashback's FlashbackMeta: a replay's metadata, saved as JSON.
package com.moulberry.flashback.record;

import com.google.gson.JsonObject;

public class FlashbackMeta {
    public String name = "Replay";

    /**
     * Writes only the name, unlike Flashback's fuller metadata.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        return json;
    }

    public static FlashbackMeta fromJson(JsonObject json) {
        FlashbackMeta meta = new FlashbackMeta();
        meta.name = json.get("name").getAsString();
        return meta;
    }
}
