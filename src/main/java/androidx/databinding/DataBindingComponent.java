package androidx.databinding;

/**
 * The binding component the data binding compiler generates; the app declares no binding
 * adapters of its own instance, so it has no members.
 */
public interface DataBindingComponent {
}
