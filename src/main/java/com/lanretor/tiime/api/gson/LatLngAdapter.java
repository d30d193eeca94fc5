/*
 * Gson adapter that stores a map coordinate as a two-number JSON array, longitude first and
 * latitude second, which is the reverse of LatLng's constructor order. read and write mirror each
 * other, and null maps to JSON null.
 */
package com.lanretor.tiime.api.gson;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class LatLngAdapter extends TypeAdapter<LatLng> {

    @Override
    public LatLng read(JsonReader in) throws IOException {
        if (in == null) {
            Intrinsics.checkNotNullParameter(in, "reader");
            throw null;
        }
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                return null;
            case BEGIN_ARRAY:
                in.beginArray();
                // Longitude comes first, so [2.35, 48.85] becomes LatLng(48.85, 2.35).
                double lng = in.nextDouble();
                double lat = in.nextDouble();
                in.endArray();
                return new LatLng(lat, lng);
            default:
                return null;
        }
    }

    @Override
    public void write(JsonWriter out, LatLng value) throws IOException {
        if (out == null) {
            Intrinsics.checkNotNullParameter(out, "out");
            throw null;
        }
        if (value == null) {
            out.nullValue();
        } else {
            out.beginArray();
            // Written in the same longitude-first order that read expects.
            out.value(value.longitude);
            out.value(value.latitude);
            out.endArray();
        }
    }
}
