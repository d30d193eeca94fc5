/*
 * Picks the concrete Entry subclass from the JSON object's "kind" field, then hands the actual
 * field mapping back to Gson through the deserialization context.
 */
package com.lanretor.tiime.api.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanretor.tiime.model.Entry;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.Transaction;

import java.lang.reflect.Type;

/**
 * Forces a specific Entry deserialization based on its kind
 */
public class EntryDeserializer implements JsonDeserializer<Entry> {

    @Override
    public Entry deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
        if (jsonElement instanceof JsonObject) {
            JsonElement kindElement = jsonElement.getAsJsonObject().get("kind");
            String kind = kindElement.getAsString();
            Class<?> entryClass;
            // Only "transaction" and "invoice" are recognised; any other kind yields null rather
            // than an error, as does an element that is not an object.
            switch (kind) {
                case "transaction":
                    entryClass = Transaction.class;
                    break;
                case "invoice":
                    entryClass = Invoice.class;
                    break;
                default:
                    return null;
            }
            // The context maps the whole object, including its kind field, onto the chosen class.
            return (Entry) context.deserialize(jsonElement, entryClass);
        } else {
            return null;
        }
    }
}
