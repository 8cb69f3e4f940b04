package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/** Stand-in for DataFixerUpper's JsonOps: DynamicOps on Gson's JsonElement. */
public final class JsonOps implements DynamicOps<JsonElement> {
    /**
     * Only an uncompressed instance here; DataFixerUpper's JsonOps also offers JsonOps.COMPRESSED.
     */
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createInt(int value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject object = new JsonObject();
        map.forEach(object::add);
        return object;
    }

    public DataResult<String> getStringValue(JsonElement input) {
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isString() ? DataResult.success(input.getAsString()) : DataResult.error("Not a string: " + input);
    }

    public DataResult<Number> getNumberValue(JsonElement input) {
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber() ? DataResult.success(input.getAsNumber()) : DataResult.error("Not a number: " + input);
    }

    public DataResult<JsonElement> get(JsonElement input, String key) {
        return input.isJsonObject() && input.getAsJsonObject().has(key) ? DataResult.success(input.getAsJsonObject().get(key)) : DataResult.error("No key " + key + " in " + input);
    }
}
