// Stand-in for the class that the Android Gradle plugin's data binding processor generates (no registry
// serves it): DataBindingUtil loads it by this name and asks it for the binding of every layout; it hands
// on to the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.teldevo.shared.view.android.DataBinderMapperImpl());
        addMapper(new com.teldevo.DataBinderMapperImpl());
    }
}
