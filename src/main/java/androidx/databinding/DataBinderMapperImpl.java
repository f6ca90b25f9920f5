package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: it hands every layout on to the modules'
 * mappers (and, through their dependencies, to the base adapters mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.velrifen.helper.DataBinderMapperImpl());
    addMapper(new com.velrifen.storyslabandroid.DataBinderMapperImpl());
  }
}
