/*
 * Holds one shared Gson whose number adapters read an empty string as null instead of failing to
 * parse it. Each adapter reads the token with nextString, which accepts both JSON numbers and
 * strings, then parses it with the matching type's parse method; writing passes the Number through
 * unchanged. toJson and fromJson delegate to this Gson. HTML escaping and inner-class
 * serialization are turned off.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.gson.Gson;
import com.zenrotor.huounion.sdk.gson.GsonBuilder;
import com.zenrotor.huounion.sdk.gson.JsonSyntaxException;
import com.zenrotor.huounion.sdk.gson.TypeAdapter;
import com.zenrotor.huounion.sdk.gson.stream.JsonReader;
import com.zenrotor.huounion.sdk.gson.stream.JsonToken;
import com.zenrotor.huounion.sdk.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson的单例封装，数字类型的空字符串解析为null
 */
public class JsonHolder {

    private Gson gson;

    private JsonHolder() {

        // The adapters are static fields of this class, so they are set before getInstance runs
        // and are non-null here. Each adapter is registered for both the primitive and the boxed
        // type.
        gson = new GsonBuilder().disableHtmlEscaping().disableInnerClassSerialization()
                .registerTypeAdapter(long.class, LongTypeAdapter)
                .registerTypeAdapter(Long.class, LongTypeAdapter)
                .registerTypeAdapter(Float.class, FloatTypeAdapter)
                .registerTypeAdapter(float.class, FloatTypeAdapter)
                .registerTypeAdapter(Integer.class, IntTypeAdapter)
                .registerTypeAdapter(int.class, IntTypeAdapter)
                .registerTypeAdapter(double.class, DoubleTypeAdapter)
                .registerTypeAdapter(Double.class, DoubleTypeAdapter)
                .create();
    }

    /**
     * The instance is created on the first getInstance call and then reused for every parse.
     */
    public static class SingletonHolder {

        private static JsonHolder instance = new JsonHolder();
    }

    public static JsonHolder getInstance() {
        return SingletonHolder.instance;
    }

    public Gson getJsonParser() {
        return gson;
    }

    public String toJson(Object data) {
        return gson.toJson(data);
    }

    public <T> T fromJson(String content, Class<T> classOfT) {
        return gson.fromJson(content, classOfT);
    }

    @NotProguard
    private static TypeAdapter<Number> LongTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            // A JSON null is consumed and returns null, so the reader moves past the value.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                // Both 12 and "12" arrive here as the text "12" and give 12L.
                String result = in.nextString();
                // For example, {"id":""} yields null instead of a parse error.
                if ("".equals(result)) {
                    return null;
                }
                return Long.parseLong(result);
            } catch (NumberFormatException e) {
                // Text that is not a valid long, such as "abc" or "1.5", is rethrown as Gson's
                // syntax error.
                throw new JsonSyntaxException(e);
            }

        }
    };
    /**
     * Same flow as the long adapter, but parses with Float.parseFloat, so "1e3" gives 1000.0.
     */
    @NotProguard
    private static TypeAdapter<Number> FloatTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                String result = in.nextString();
                if ("".equals(result)) {
                    return null;
                }
                return Float.parseFloat(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }

        }
    };
    /**
     * Integer.parseInt rejects decimals, so "1.5" throws JsonSyntaxException, and text outside the
     * int range fails the same way.
     */
    @NotProguard
    private static TypeAdapter<Number> IntTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                String result = in.nextString();
                if ("".equals(result)) {
                    return null;
                }
                return Integer.parseInt(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }

        }
    };
    /**
     * Same flow, parsed with Double.parseDouble; an empty string gives null.
     */
    @NotProguard
    private static TypeAdapter<Number> DoubleTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                String result = in.nextString();
                if ("".equals(result)) {
                    return null;
                }
                return Double.parseDouble(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }

        }
    };
}
