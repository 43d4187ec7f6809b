/*
 * Message-centre list. The constructor registers MessageHolder for MessageItem rows, and load
 * shows each message's creation time and content in the item_message layout, using the row's
 * LinearLayout as its touch target.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.model.MessageItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 消息中心适配器
 */
public class MessageAdapter extends AppRecyclerAdapter {
    public MessageAdapter(Context context) {
        super(context);
        addItemHolder(MessageItem.class, MessageHolder.class);
    }

    public static class MessageHolder extends ViewHolder<MessageItem> {
        @BoundView(R.id.item_message_ll)
        private LinearLayout item_message_ll;
        @BoundView(R.id.item_message_time)
        private TextView item_message_time;
        @BoundView(R.id.item_message_content)
        private TextView item_message_content;


        public MessageHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, MessageItem item) {
            // Both values are shown as they arrive, with no formatting of create_time.
            item_message_time.setText(item.create_time);
            item_message_content.setText(item.content);

            item_message_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Returning false leaves the long press unconsumed, so it counts as not handled by
            // this row.
            item_message_ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public int resourceId() {
            return R.layout.item_message;
        }
    }
}
