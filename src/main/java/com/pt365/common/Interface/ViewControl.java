/*
 * Callback that binds a row view by position, with no data list passed.
 */
package com.pt365.common.Interface;

import android.view.View;

public interface ViewControl {
  void setView(View rowView, int position);
}
