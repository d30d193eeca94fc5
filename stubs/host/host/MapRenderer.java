// Stand-in for the map renderer of Play services, which play-services-maps 17.0.0 loads at run time
// from the installed Google Play services app and which cannot run under Robolectric, the host
// here. It is a Robolectric shadow (registered in robolectric.properties) of the library's loader
// of that renderer (com.google.android.gms.maps.internal.zzbz.zza(Context), the "Creator"): instead
// of the remote Creator it returns one made of java.lang.reflect.Proxy instances of the library's
// own delegate interfaces, so that the library's public classes run unchanged: MapsInitializer
// succeeds, MapView shows an empty view and calls onMapReady, and GoogleMap takes polylines
// (keeping their points), markers (keeping their position), camera moves, listeners and
// UiSettings calls. Nothing is drawn.
package host;

import android.content.Context;
import android.os.IBinder;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@Implements(className = "com.google.android.gms.maps.internal.zzbz", isInAndroidSdk = false)
public class MapRenderer {

    @Implementation
    public static zze zza(Context context) {
        return (zze) delegate(zze.class, context, null);
    }

    /** A delegate of the given interface; created is the argument of the call that made it. */
    static Object delegate(Class<?> type, Context context, Object created) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Delegate(context, created));
    }

    static final class Delegate implements InvocationHandler {
        final Context context;
        final Object created;
        IGoogleMapDelegate map;

        Delegate(Context context, Object created) {
            this.context = context;
            this.created = created;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
            Object first = args != null && args.length > 0 ? args[0] : null;
            switch (method.getName()) {
                case "equals":
                    return proxy == first;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return method.getDeclaringClass().getSimpleName() + " stand-in";
                case "getView":
                    return ObjectWrapper.wrap(new FrameLayout(context));
                case "getMapAsync":
                    // the map view's callback: onMapReady with its one map
                    if (map == null) {
                        map = (IGoogleMapDelegate) delegate(IGoogleMapDelegate.class, context, null);
                    }
                    ((zzap) first).zza(map);
                    return null;
                case "getPoints":
                    return created instanceof PolylineOptions ? ((PolylineOptions) created).getPoints() : null;
                case "getPosition":
                    return created instanceof MarkerOptions ? ((MarkerOptions) created).getPosition() : null;
                default:
                    break;
            }
            Class<?> result = method.getReturnType();
            if (result == IObjectWrapper.class) {
                // camera updates and bitmap descriptors: the arguments they were made from
                return ObjectWrapper.wrap(args);
            } else if (result.isInterface() && result != IBinder.class) {
                return delegate(result, context, first);
            } else if (result.isPrimitive() && result != void.class) {
                return Array.get(Array.newInstance(result, 1), 0);
            } else if (result == String.class) {
                return method.getName();
            }
            return null;
        }
    }
}
