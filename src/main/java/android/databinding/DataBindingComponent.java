package android.databinding;

/**
 * The app's binding component. The generated bindings call their binding adapters statically, so it
 * has no getters.
 */
public interface DataBindingComponent {
}
