// Stand-in for the data binding runtime (com.android.databinding:library, not served): the
// component handed to bindings for instance binding adapters. The app has none.
package android.databinding;

public interface DataBindingComponent {
}
