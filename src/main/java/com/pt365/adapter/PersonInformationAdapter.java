/*
 * Shows one row per bean, with its name, objective and scene texts, reusing inflated rows through
 * a holder kept in each view's tag. setList swaps the backing list, and getCount treats a null
 * list as empty. orderFlag and orderID are only stored by their setters.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.model.PersonInformationBean;
import com.fenvilin.errands.R;

import java.util.List;

public class PersonInformationAdapter extends BaseAdapter {
    private Context context;
    private List<PersonInformationBean> list;
    private String orderFlag;
    private String orderID;

    public List<PersonInformationBean> getList() {
        return list;
    }

    /**
     * Does not notify the list view; the caller must call notifyDataSetChanged for the new rows to
     * show.
     */
    public void setList(List<PersonInformationBean> list) {
        this.list = list;
    }

    public void setOrderFlag(String orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public PersonInformationAdapter(Context context, List<PersonInformationBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
       return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonViewHolder viewHolder;
        if(convertView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // row, which the list view does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_information, parent, false);
            viewHolder = new PersonViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PersonViewHolder)convertView.getTag();
        }
        PersonInformationBean bean = list.get(position);
        viewHolder.nameView.setText(bean.getInformation_name());
        viewHolder.objectiveView.setText(bean.getInformation_objective());
        viewHolder.sceneView.setText(bean.getInformation_scene());
        return convertView;
    }
    /**
     * Looks up the three text views once per inflated row, so recycled rows only have their text
     * reset.
     */
    private class PersonViewHolder {

        private TextView nameView;
        private TextView objectiveView;
        private TextView sceneView;

        PersonViewHolder(View v) {
            nameView = (TextView)v.findViewById(R.id.information_name);
            objectiveView = (TextView)v.findViewById(R.id.information_objective);
            sceneView = (TextView)v.findViewById(R.id.information_scene);
        }
    }
}
