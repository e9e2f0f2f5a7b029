/*
 * Binds the echo_discover_fragment layout, whose root is a LinearLayout, to typed view references;
 * a progress bar and a list view are kept as fields. inflate creates the views and hands them to
 * bind. bind looks up each required child by id and stops at the first one missing. Binding also
 * needs a HeaderCell with id df_header, but that view is not kept.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class EchoDiscoverFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar dfDiscovering;

  @NonNull
  public final ListView dfList;

  private EchoDiscoverFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar dfDiscovering, @NonNull HeaderCell dfHeader,
      @NonNull ListView dfList) {
    this.rootView = rootView;
    this.dfDiscovering = dfDiscovering;
    this.dfList = dfList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EchoDiscoverFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EchoDiscoverFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return value is the layout root itself, which bind casts to
    // LinearLayout; attaching is done separately afterwards.
    View root = inflater.inflate(R.layout.echo_discover_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EchoDiscoverFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the missing view's id, so
    // one error path serves all three lookups.
    missingId: {
      id = R.id.df_discovering;
      ProgressBar dfDiscovering = ViewBindings.findChildViewById(rootView, id);
      if (dfDiscovering == null) {
        break missingId;
      }

      id = R.id.df_header;
      HeaderCell dfHeader = ViewBindings.findChildViewById(rootView, id);
      if (dfHeader == null) {
        break missingId;
      }

      id = R.id.df_list;
      ListView dfList = ViewBindings.findChildViewById(rootView, id);
      if (dfList == null) {
        break missingId;
      }

      return new EchoDiscoverFragmentBinding((LinearLayout) rootView, dfDiscovering, dfHeader,
          dfList);
    }
    // Turns the id into its resource name for the error message; for example, a missing df_list
    // child gives a message ending in df_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
