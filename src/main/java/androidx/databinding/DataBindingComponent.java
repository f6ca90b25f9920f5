package androidx.databinding;

/**
 * The data-binding compiler generates this interface from the @BindingAdapter methods it finds;
 * every adapter in this app is static, so it declares nothing.
 */
public interface DataBindingComponent {
}
