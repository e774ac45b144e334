/*
 * Resolves layout ids to generated binding classes for the data-binding runtime. The two
 * getDataBinder overloads share the same lookup: a global layout id is turned into a local index
 * through layoutIdMap, and then the root view's tag picks the binding to build. Only one layout is
 * known here; collectDependencies lets the runtime ask other mappers about layouts this class does
 * not know. getLayoutId and convertBrIdToString answer the reverse lookups from two small static
 * tables.
 */
package com.teldevo.shared.view.android;

import app.ids.LayoutIds;

import app.view.databinding.ViewInputFieldBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps global layout ids to local case numbers starting at 1, so 0 can mean unknown.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(LayoutIds.view_input_field, 1);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so an unknown layout id skips the switch and
    // falls through to null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if (localizedLayoutId > 0) {
      // The generated layout stores its name and index in the root tag, so a view with no tag
      // cannot be matched.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/view_input_field_0".equals(tag)) {
            return new ViewInputFieldBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_input_field is invalid. Received: " + tag);
        }
      }
    }
    // A null result means the layout is not handled here, so the runtime can try the mappers
    // returned by collectDependencies.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root to read a tag from, so it is treated as an unknown layout.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is checked, since it is the root of the bound layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/view_input_field_0".equals(tag)) {
            return new ViewInputFieldBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_input_field is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers for the base adapters and the shared common module are returned, so their layouts
    // and ids can also be resolved.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.teldevo.shared.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    return BrIdLookup.brIdToName.get(localizedId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutNameToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * A nested holder class, so the Java runtime builds this map only when getLayoutId first uses
   * it.
   */
  private static abstract class LayoutIdLookup {
    static final HashMap<String, Integer> layoutNameToId = new HashMap<String, Integer>(1);

    static {
      layoutNameToId.put("layout/view_input_field_0", LayoutIds.view_input_field);
    }
  }

  /**
   * Built only on first use by convertBrIdToString; id 0 is the one entry.
   */
  private static abstract class BrIdLookup {
    static final SparseArray<String> brIdToName = new SparseArray<String>(1);

    static {
      brIdToName.put(0, "_all");
    }
  }
}
