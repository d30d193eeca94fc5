package app.gson.converter;

import com.google.gson.Gson;

import g.H;
import g.S;

import j.G;
import j.j_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;

public final class GsonConverterFactory extends j_2.a_2 {
	/**
	 * Shared media type for every body these converters build.
	 */
	public static final H TEXT_PLAIN = H.b("text/plain");

	public final j_2<Object, String> stringConverter;
	public final j_2<? super Iterable<?>, String> iterableConverter;
	public final j_2<Object, S> stringRequestBodyConverter;
	public final j_2<? super Iterable<?>, S> iterableRequestBodyConverter;

	public GsonConverterFactory(Gson gson){
		super();
		this.stringConverter = (j_2)(new GsonToJsonConverter<Object, String>(gson));
		this.iterableConverter = (j_2)(new IterableJoinConverter<Object, String>(gson));
		this.stringRequestBodyConverter = (j_2)(new StringRequestBodyConverter<Object, S>(this));
		this.iterableRequestBodyConverter = (j_2)(new IterableRequestBodyConverter<Object, S>(this));
	}

	/**
	 * Only Date, String and primitive parameters get a body converter; any other type returns null
	 * so the next factory is tried.
	 */
	@Override
	public j_2<?, S> a(Type type, Annotation[] annotations, Annotation[] methodAnnotations, G retrofit) {
		return type != Date.class && type != String.class && (!(type instanceof Class) || !((Class) type).isPrimitive()) ? null : (j_2)this.stringRequestBodyConverter;
	}

	/**
	 * Unlike the body check, subclasses of Date are accepted here as well.
	 */
	@Override
	public j_2<?, String> b(Type type, Annotation[] annotations, G retrofit) {
		return (!(type instanceof Class) || !Date.class.isAssignableFrom((Class<?>) type)) && type != String.class && (!(type instanceof Class) || !((Class) type).isPrimitive()) ? null : (j_2)this.stringConverter;
		}
	}
