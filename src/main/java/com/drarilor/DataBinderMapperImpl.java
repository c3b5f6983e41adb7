/*
 * Maps a layout resource id to the binding class that drives it. A static table turns each of the
 * three known layout ids into a small local number. getDataBinder switches on that number, checks
 * that the root view carries the exact tag expected for that layout, and builds the matching
 * binding over it. Unknown layout ids give null. collectDependencies lists two further mappers
 * alongside this one.
 */
package com.drarilor;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.drarilor.binding.ActivityBookDetailBindingImpl;
import com.drarilor.binding.FragmentMeBindingImpl;
import com.drarilor.binding.IncludeCopyrightBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local numbers start at 1 and 0 means
   * the layout is not handled here.
   */
  private static final android.util.SparseIntArray layoutIdLookup = new android.util.SparseIntArray(3);

  static {
    layoutIdLookup.put(com.drarilor.R.layout.activity_book_detail, 1);
    layoutIdLookup.put(com.drarilor.R.layout.fragment_me, 2);
    layoutIdLookup.put(com.drarilor.R.layout.include_copyright, 3);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, the fragment_me layout id yields 2, while an id not in the table yields 0 and
    // falls straight through to the null return.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag at all is an error, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal this exact string; a tag naming another layout or variant throws
          // IllegalArgumentException instead of building the wrong binding.
          if ("layout/activity_book_detail_0".equals(tag)) {
            return new ActivityBookDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_book_detail is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/include_copyright_0".equals(tag)) {
            return new IncludeCopyrightBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_copyright is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The array form only validates: for a known layout it throws when the first view has no tag,
    // and every other path returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The result keeps insertion order: the base adapters mapper first, then the mapper from the
    // second package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralvovex.DataBinderMapperImpl());
    return result;
  }
}
