/*
 * Callback that fills one grid cell view from a typed list.
 */
package com.pt365.common.Interface;

import android.view.View;

import java.util.List;

public interface IDynamicSore<T> {
  /**
   * position indexes into dataSource for rowView's data.
   */
  void setGridView(View rowView, int position, List<T> dataSource);
}
