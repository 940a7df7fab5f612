package android.databinding;

/**
 * Written as the data binding compiler would: the layouts use no binding adapters of an instance.
 */
public interface DataBindingComponent {
}
