/*
 * Shows a list of messages with a title, a creation date, the content and an unread marker, and
 * gives the first row a larger top margin than the others. The adapter owns its list: getMessages
 * creates it on first use and returns that same instance each time, so data is added by changing
 * the returned list. The adapter has no setter and does not call notifyDataSetChanged itself.
 * hasEarliestMessage looks only at the last element's flag. getView reuses rows through a holder
 * built from the inflated view.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.activity.MainActivity;
import com.pt365.common.bean.MessageListBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<MessageListBean.MessageBean> messages;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public List<MessageListBean.MessageBean> getMessages() {
        // Creating the list lazily lets getCount report 0 before any data exists, and every later
        // call returns the same list.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    public boolean hasEarliestMessage() {
        // Returns true only when the list is non-empty and the last element's isEarliestMessage is
        // exactly "1". An empty or never-created list returns false because getCount is checked
        // first, before messages is read.
        return getCount() != 0 && "1".equals(messages.get(getCount() - 1).isEarliestMessage);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the row's XML layout params
            // without adding the view to the parent yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_adapter_p9_15_1_message, parent, false);
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        MessageListBean.MessageBean bean = messages.get(position);
        holder.titleView.setText(bean.messageTitle);
        holder.dateView.setText(bean.createDate);
        holder.contentView.setText(bean.messageContent);
        // A readFlag of "1" hides the marker with INVISIBLE, which keeps its space so the row text
        // does not move; any other value, including null, shows it.
        if (("1").equals(bean.readFlag)) {
            holder.readImage.setVisibility(View.INVISIBLE);
        }else {
            holder.readImage.setVisibility(View.VISIBLE);
        }
        // The container's current params are copied so its width and height are kept while the
        // margins change. Both branches set all four margins, so a reused row drops the extra top
        // margin. Row 0 gets 6dp sides and a 10dp top; every other row gets 6dp sides and a 0 top.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.container.getLayoutParams());
        if (position == 0) {
            params.setMargins(MainActivity.dpToPx(context, 6.0f), MainActivity.dpToPx(context, 10.0f), MainActivity.dpToPx(context, 6.0f), 0);
        }else {
            params.setMargins(MainActivity.dpToPx(context, 6.0f), 0, MainActivity.dpToPx(context, 6.0f), 0);
        }

        holder.container.setLayoutParams(params);
        return convertView;
    }

    private class MessageViewHolder {
        private TextView titleView;
        private TextView dateView;
        private TextView contentView;
        private ImageView readImage;
        private LinearLayout container;

        public MessageViewHolder(View itemView) {
            this.titleView = (TextView) itemView.findViewById(R.id.msg_title);
            this.dateView = (TextView) itemView.findViewById(R.id.textView55);
            this.contentView = (TextView) itemView.findViewById(R.id.textView56);
            this.readImage = (ImageView) itemView.findViewById(R.id.readImg);
            this.container = (LinearLayout) itemView.findViewById(R.id.item_main_lin);
        }
    }
}
