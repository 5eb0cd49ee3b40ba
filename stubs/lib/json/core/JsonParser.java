// Stand-in for lib.json's JsonParser (not served here): hands on to Gson.
package lib.json.core;

import com.google.gson.Gson;

public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
