/*
 * Binds order records to list rows. The constructor registers OrderHolder for OrderItem, and load
 * fills each row with times, trade, order number, address, headcount, money and a set of action
 * views chosen by status. Each status branch decides which action views are visible, and it also
 * writes the label text that the click listeners later compare against, so the label text also
 * selects the action. Actions handled by the order list screen go through the static
 * OrderFragment.orderF and are ignored when it is null. Evaluation, quick reorder and row taps
 * start activities, passing the order number as the "order_number" extra.
 */
package com.lc.mingjianguser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.EvaluateActivity;
import com.lc.mingjianguser.activity.OrderInfoActivity;
import com.lc.mingjianguser.activity.ReleaseActivity;
import com.lc.mingjianguser.fragment.OrderFragment;
import com.lc.mingjianguser.model.OrderItem;
import com.lc.mingjianguser.util.TimeDateUtils;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.Date;

/**
 * 代辦列表adapter
 */
public class OrderAdapter extends AppRecyclerAdapter {

	/**
	 * Registers OrderHolder as the row type for OrderItem, so every OrderItem added to this
	 * adapter is bound through OrderHolder.load.
	 */
	public OrderAdapter(Context context) {
		super(context);
		addItemHolder(OrderItem.class, OrderHolder.class);
	}

	public static class OrderHolder extends AppRecyclerAdapter.ViewHolder<OrderItem> {

		@BoundView(R.id.item_order_rl)
		private RelativeLayout item_order_rl;
		@BoundView(R.id.item_order_num)
		private TextView item_order_num;
		@BoundView(R.id.item_order_address)
		private TextView item_order_address;
		@BoundView(R.id.item_order_status)
		private TextView item_order_status;
		@BoundView(R.id.item_order_button)
		private TextView item_order_button;
		@BoundView(R.id.item_order_blue)
		private TextView item_order_blue;
		@BoundView(R.id.item_order_starttime)
		private TextView item_order_starttime;
		@BoundView(R.id.item_order_endtime)
		private TextView item_order_endtime;
		@BoundView(R.id.item_order_starttime2)
		TextView item_order_starttime2;
		@BoundView(R.id.item_order_endtime2)
		private TextView item_order_endtime2;
		@BoundView(R.id.item_order_number)
		private TextView item_order_number;
		@BoundView(R.id.item_order_money)
		private TextView item_order_money;
		@BoundView(R.id.item_order_gray)
		private TextView item_order_gray;
		@BoundView(R.id.item_order_jia)
		TextView item_order_jia;
		@BoundView(R.id.item_order_type)
		TextView item_order_type;


		/**
		 * Shows the taker count; only statuses 1 and 2 make it visible, and every other branch
		 * hides it.
		 */
		@BoundView(R.id.item_order_jiedan_num)
		private TextView item_order_jiedan_num;


		public OrderHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
			super(adapter, context, itemView);

		}

		/**
		 * Every status branch sets the visibility of item_order_button, item_order_gray,
		 * item_order_blue and item_order_jiedan_num, because a reused row still shows the previous
		 * order's state.
		 */
		@Override
		public void load(final int position, final OrderItem item) {
			try {
				// Both times arrive as text in the form year-month-day hour:minute. Each is parsed
				// once, then split so that the date part and the time part go to separate views.
				Date startDate = TimeDateUtils.string2Date(item.start_time, "yyyy-MM-dd HH:mm");//得到date类型
				Date endDate = TimeDateUtils.string2Date(item.end_time, "yyyy-MM-dd HH:mm");
				item_order_starttime.setText(TimeDateUtils.date2String(startDate, "yyyy-MM-dd "));
				item_order_endtime.setText(TimeDateUtils.date2String(endDate, "yyyy-MM-dd "));
				item_order_starttime2.setText(TimeDateUtils.date2String(startDate, "HH:mm "));
				item_order_endtime2.setText(TimeDateUtils.date2String(endDate, "HH:mm "));
			} catch (Exception e) {
				// If parsing fails, the raw strings go into the date views and the two time views
				// are cleared.
				item_order_starttime.setText(item.start_time);
				item_order_endtime.setText(item.end_time);
				item_order_starttime2.setText("");
				item_order_endtime2.setText("");
			}
			// Hidden before the status branches, so that on a reused row only status 3, the one
			// branch that shows it, leaves it visible.
			item_order_jia.setVisibility(View.GONE);
			item_order_type.setText(item.gongzhong);
			item_order_num.setText(item.order_number);
            item_order_address.setText(item.addressname);
            item_order_number.setText(item.people+"人");
            item_order_money.setText(item.money+"元");
			//编号 状态 1、待接单2、未开工 3、未完成 4、已结束5：已取消6已评价
			if (item.status.equals("1")) {
				item_order_status.setText("待接单");
				item_order_button.setVisibility(View.VISIBLE);
				item_order_button.setText("加价");
				item_order_gray.setVisibility(View.VISIBLE);
				item_order_gray.setText("取消订单");
				// For statuses 1 and 2, the blue action appears only once jiedan is above zero,
				// meaning at least one taker; with jiedan 0 it stays hidden.
				if (item.jiedan > 0) {
					item_order_blue.setVisibility(View.VISIBLE);
					item_order_blue.setText("确认开工");
				} else {
					item_order_blue.setVisibility(View.GONE);
				}

				item_order_jiedan_num.setVisibility(View.VISIBLE);
				item_order_jiedan_num.setText("已有" + item.jiedan + "人接单");
			}else if (item.status.equals("2")) {
				item_order_status.setText("未开工");
				item_order_button.setVisibility(View.GONE);
				item_order_gray.setVisibility(View.VISIBLE);
				item_order_gray.setText("取消订单");
				if (item.jiedan > 0) {
					item_order_blue.setVisibility(View.VISIBLE);
					item_order_blue.setText("确认开工");
				} else {
					item_order_blue.setVisibility(View.GONE);
				}
				item_order_jiedan_num.setVisibility(View.VISIBLE);
				item_order_jiedan_num.setText("已有" + item.jiedan + "人接单");
			}else if (item.status.equals("3")) {
				item_order_status.setText("未完成");
				item_order_button.setVisibility(View.VISIBLE);
				item_order_button.setText("上传图片");
				// Status 3 drops the gray cancel action and instead shows item_order_jia, whose
				// click calls jiaJia2 rather than the jiaJia reached from item_order_button.
				item_order_gray.setVisibility(View.GONE);
				item_order_blue.setVisibility(View.VISIBLE);
				item_order_blue.setText("确认完成");
				item_order_jia.setVisibility(View.VISIBLE);
				item_order_jia.setText("加价");
				item_order_jiedan_num.setVisibility(View.GONE);
			}else if (item.status.equals("4")) {
				item_order_status.setText("已结束");
				item_order_button.setVisibility(View.VISIBLE);
				item_order_button.setText("评价");
				item_order_gray.setVisibility(View.GONE);
				item_order_blue.setVisibility(View.VISIBLE);
				item_order_blue.setText("快速下单");
				item_order_jiedan_num.setVisibility(View.GONE);
			}else if (item.status.equals("5")) {
				item_order_status.setText("已取消");
				item_order_button.setVisibility(View.GONE);
				item_order_gray.setVisibility(View.GONE);
				item_order_blue.setVisibility(View.GONE);
				item_order_jiedan_num.setVisibility(View.GONE);
			}else if (item.status.equals("6")) {
				item_order_status.setText("已评价");
				item_order_button.setVisibility(View.GONE);
				item_order_gray.setVisibility(View.GONE);
				item_order_blue.setVisibility(View.VISIBLE);
				item_order_blue.setText("快速下单");
				item_order_jiedan_num.setVisibility(View.GONE);
			}

			// The action is chosen by comparing the button's current text with the labels written
			// in the status branches above. A label changed there must be changed here as well, or
			// the click does nothing.
			item_order_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (item_order_button.getText().equals("加价")) {
						// orderF is a static reference to the order screen; when it is null, the
						// click is silently dropped.
						if (OrderFragment.orderF != null){
							OrderFragment.orderF.jiaJia(item.order_number,item.people);
						}
					} else if (item_order_button.getText().equals("上传图片")) {
						if (OrderFragment.orderF != null){
							OrderFragment.orderF.onupload(item.order_number);
						}

					} else if (item_order_button.getText().equals("评价")) {
						// Uses the same "order_number" extra key as the other activity launches in
						// this holder.
						context.startActivity(new Intent(context, EvaluateActivity.class)
								.putExtra("order_number", item.order_number));
					}
				}
			});

			// Only status 3 makes this view visible, so jiaJia2 is reachable only for that status.
			item_order_jia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (OrderFragment.orderF != null){
						OrderFragment.orderF.jiaJia2(item.order_number,item.people);
					}
				}
			});
			// The label decides the action: the start label is set for statuses 1 and 2 with
			// takers, the finish label for status 3, and the quick-order label for statuses 4 and
			// 6.
			item_order_blue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (item_order_blue.getText().equals("确认开工")) {
						if (OrderFragment.orderF != null){
							OrderFragment.orderF.kaiGong(item.order_number);
						}
					} else if (item_order_blue.getText().equals("确认完成")) {
						if (OrderFragment.orderF != null){
							OrderFragment.orderF.wanCheng(item.order_number);
						}


					} else if (item_order_blue.getText().equals("快速下单")) {
						context.startActivity(new Intent(context, ReleaseActivity.class)
								.putExtra("order_number", item.order_number));
					}
				}
			});
			// The gray view is visible only for statuses 1 and 2, so cancel is offered only for
			// those.
			item_order_gray.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (OrderFragment.orderF != null){
						OrderFragment.orderF.cancel(item.order_number);
					}
				}
			});
			// Tapping anywhere on the row opens the order details, whatever the status.
			item_order_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					context.startActivity(new Intent(context, OrderInfoActivity.class)
							.putExtra("order_number", item.order_number));
				}
			});
		}

		@Override
		public int resourceId() {
			return R.layout.item_order;
		}

		@Override
		public boolean reuse() {
			return true;
		}
	}
}
