/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): an object whose
 * public JsonProp fields are filled from JSON and given back as JSON. A list field names its element
 * class in JsonList by its binary name (a nested class after a '$'); that class is a JsonSerializable
 * too. Subclasses give their JsonProp fields no initial values, since those would overwrite what the
 * JSON constructors filled in.
 */
package com.tencent.imsdk.tool.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JsonSerializable {

    public JsonSerializable() {
    }

    public JsonSerializable(String json) throws JSONException {
        this(new JSONObject(json));
    }

    /** Fills each field whose key the object has; the others keep their defaults. */
    public JsonSerializable(JSONObject obj) throws JSONException {
        try {
            for (Field field : getClass().getFields()) {
                JsonProp prop = field.getAnnotation(JsonProp.class);
                if (prop == null || !obj.has(prop.name())) {
                    continue;
                }
                String name = prop.name();
                JsonList list = field.getAnnotation(JsonList.class);
                if (list != null) {
                    JSONArray array = obj.getJSONArray(name);
                    Class<?> type = Class.forName(list.type(), true, getClass().getClassLoader());
                    List<Object> items = new ArrayList<Object>();
                    for (int i = 0; i < array.length(); i++) {
                        items.add(type.getConstructor(JSONObject.class).newInstance(array.getJSONObject(i)));
                    }
                    field.set(this, items);
                } else if (field.getType() == int.class) {
                    field.setInt(this, obj.getInt(name));
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(this, obj.getBoolean(name));
                } else if (field.getType() == String.class) {
                    field.set(this, obj.getString(name));
                } else {
                    field.set(this, obj.get(name));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new JSONException(e.toString());
        }
    }

    /** The JsonProp fields that are set, as a JSON object string. */
    public String toUnityString() {
        return toJSONObject().toString();
    }

    private JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            for (Field field : getClass().getFields()) {
                JsonProp prop = field.getAnnotation(JsonProp.class);
                Object value = prop == null ? null : field.get(this);
                if (value instanceof List) {
                    JSONArray array = new JSONArray();
                    for (Object item : (List<?>) value) {
                        array.put(item instanceof JsonSerializable ? ((JsonSerializable) item).toJSONObject() : item);
                    }
                    value = array;
                }
                if (value != null) {
                    obj.put(prop.name(), value);
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return obj;
    }
}
