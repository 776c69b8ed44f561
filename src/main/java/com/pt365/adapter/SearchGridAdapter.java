/*
 * Shows a list of strings in a grid, one text label per cell. Recycled cells are reused through a
 * holder kept in each view's tag. The constructor keeps the caller's list itself, so the cell
 * count follows that list's size at the moment the grid asks.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class SearchGridAdapter extends BaseAdapter {
	List<String> items = new ArrayList<String>();
    private LayoutInflater inflater;
    private Context context;
    public SearchGridAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GridViewHolder holder;
		// The label is inflated and cached only when no recycled cell is offered; otherwise the
		// holder is read back from the tag.
		if (convertView== null) {
			holder=new GridViewHolder();
			convertView=inflater.inflate(R.layout.item_search_gridview, null);
			holder.labelText = (TextView) convertView.findViewById(R.id.tv_txt1);
			convertView.setTag(holder);
		}  else  {
			holder =(GridViewHolder)convertView.getTag();
		}
		//设置相应组件的数据...
		holder.labelText.setText(items.get(position));
		return convertView;
	}

	public  final class GridViewHolder{
		public TextView labelText;
	}


}
