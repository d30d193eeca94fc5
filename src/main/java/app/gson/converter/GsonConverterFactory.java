/*
 * Retrofit converter factory that turns dates, strings and primitive types into plain text through
 * Gson, both as string parameters and as text/plain request bodies. The constructor builds four
 * converters that share one Gson. The two request-body converters hold this factory and read its
 * string converters at conversion time. Any other type gets null, which tells Retrofit to ask the
 * next factory.
 */
package app.gson.converter;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;

public final class GsonConverterFactory extends Converter.Factory {
	public static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

	public final Converter<Object, String> stringConverter;
	public final Converter<? super Iterable<?>, String> iterableConverter;
	public final Converter<Object, RequestBody> stringRequestBodyConverter;
	public final Converter<? super Iterable<?>, RequestBody> iterableRequestBodyConverter;

	public GsonConverterFactory(Gson gson){
		super();
		this.stringConverter = (Converter)(new GsonToJsonConverter<Object, String>(gson));
		this.iterableConverter = (Converter)(new IterableJoinConverter<Object, String>(gson));
		this.stringRequestBodyConverter = (Converter)(new StringRequestBodyConverter<Object, RequestBody>(this));
		this.iterableRequestBodyConverter = (Converter)(new IterableRequestBodyConverter<Object, RequestBody>(this));
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		// Only exactly Date, String or a primitive class qualify, so a Date subclass or a boxed
		// Integer gets null.
		return type != Date.class && type != String.class && (!(type instanceof Class) || !((Class) type).isPrimitive()) ? null : (Converter)this.stringRequestBodyConverter;
	}

	@Override
	public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		// Unlike the body case, any Date subclass qualifies here because the check uses
		// isAssignableFrom.
		return (!(type instanceof Class) || !Date.class.isAssignableFrom((Class<?>) type)) && type != String.class && (!(type instanceof Class) || !((Class) type).isPrimitive()) ? null : (Converter)this.stringConverter;
		}
	}
