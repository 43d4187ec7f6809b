/*
 * Lists the people on an order in a BaseAdapter, each row showing an avatar, a name, a category
 * and a call icon. A person whose cate is empty is drawn with grey text, and the category and call
 * icon are hidden. Tapping the call icon sends the saved user phone and the person's tel through
 * PhonePost. On success it opens the dialer with the number returned in the response; on failure
 * it shows the returned message as a toast.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.PhonePost;
import com.lc.mingjianguser.model.OrderPersonItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

public class OrderPersonAdapter extends BaseAdapter{

    private List<OrderPersonItem> list;
    private Context context;

    /**
     * Keeps the given list itself rather than a copy, so changes to it show after
     * notifyDataSetChanged.
     */
    public OrderPersonAdapter(Context context, List<OrderPersonItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so ids change whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and scales a row only when no recycled view is passed in; the holder stored as
        // the tag spares later lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_person, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.order_person_img = convertView.findViewById(R.id.order_person_img);
            viewHolder.order_person_name = convertView.findViewById(R.id.order_person_name);
            viewHolder.order_person_type = convertView.findViewById(R.id.order_person_type);
            viewHolder.order_person_iv = convertView.findViewById(R.id.order_person_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.order_person_name.setText(list.get(position).name);
        viewHolder.order_person_type.setText(list.get(position).cate);
        // cate is compared with "" and so must not be null. Both branches set colour and
        // visibility, because a recycled row keeps the previous person's look.
        if(list.get(position).cate.equals("")){
            viewHolder.order_person_name.setTextColor(context.getResources().getColor(R.color.gray_999));
            viewHolder.order_person_type.setVisibility(View.GONE);
            viewHolder.order_person_iv.setVisibility(View.GONE);
        }else{
            viewHolder.order_person_name.setTextColor(context.getResources().getColor(R.color.gray_333));
            viewHolder.order_person_type.setVisibility(View.VISIBLE);
            viewHolder.order_person_iv.setVisibility(View.VISIBLE);
        }
        viewHolder.order_person_img.setImageURI(list.get(position).headurl);
        // A fresh listener is set on each bind so the call goes to the person at this row's
        // current position.
        viewHolder.order_person_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPhone(list.get(position).tel);
            }
        });
        return convertView;
    }

    /**
     * The dialer receives s from the response, not the value passed in. ACTION_DIAL only fills in
     * the number, so the user still confirms the call.
     */
    private void sendPhone(String value){
        PhonePost phonePost = new PhonePost(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, Object o, String s) throws Exception {
                super.onSuccess(toast, type, o, s);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + s));
                context.startActivity(intent);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
            }
        });
        // Both numbers must be set before execute(): telb is the phone read from BaseApplication
        // preferences, and tela is the person's tel.
        phonePost.telb = BaseApplication.BasePreferences.readPhone();
        phonePost.tela = value;
        phonePost.execute();
    }

    private class ViewHolder {
        private SimpleDraweeView order_person_img;
        private TextView order_person_name;
        private TextView order_person_type;
        private ImageView order_person_iv;
    }

}
