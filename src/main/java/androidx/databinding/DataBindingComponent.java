package androidx.databinding;

/**
 * The component interface that the data binding compiler generates for an app; the app's
 * hand-written bindings use no binding adapters through a component, so it has no members.
 */
public interface DataBindingComponent {
}
