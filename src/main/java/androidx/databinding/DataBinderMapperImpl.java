/*
 * Registers the app's generated data binding mapper so DataBindingUtil can find the app's binding
 * classes.
 */
package androidx.databinding;

/** Written by hand for the class the data binding compiler generates; DataBindingUtil loads it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.seldedex.ma2.DataBinderMapperImpl());
    }
}
