/*
 * Binds CardPrice options to grid cells built from a caller-supplied layout, showing the count,
 * the price and, when it differs, a struck-through original price. The select flag on each
 * CardPrice drives the highlight. A click stores the chosen CardPrice in CardShopActivity's
 * companion state, marks only that item selected and redraws the grid, so after any click exactly
 * one item is selected.
 */
package com.github.elleria.zixuetang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.elleria.zixuetang.R;
import com.github.elleria.zixuetang.activity.CardShopActivity;
import com.github.elleria.zixuetang.entity.CardPrice;

import java.util.List;

public class CardShopGridViewAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater ;

	private List<CardPrice> mDatas;
	/**
	 * The layout must contain the cardshop_grid_item ids that getView looks up.
	 */
	private final int mItemLayoutId;

	public CardShopGridViewAdapter(Context context, int itemLayoutId, List<CardPrice>  datas) {
		this.mContext = context;
		this.mDatas = datas;
		mInflater = LayoutInflater.from(mContext);
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public CardPrice getItem(int position) {
		// An empty list gives null; on a non-empty list, a position out of range throws from
		// List.get.
		if (mDatas.size() == 0) {
			return null;
		} else {
			return mDatas.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(mItemLayoutId, parent, false);

			mViewHolder.cardshop_grid_item = (RelativeLayout) convertView.findViewById(R.id.cardshop_grid_item);
			mViewHolder.cardshop_grid_item_kuang = (LinearLayout) convertView.findViewById(R.id.cardshop_grid_item_kuang);
			mViewHolder.cardshop_grid_item_count = (TextView) convertView.findViewById(R.id.cardshop_grid_item_count);
			mViewHolder.cardshop_grid_item_money = (TextView) convertView.findViewById(R.id.cardshop_grid_item_money);
			mViewHolder.cardshop_grid_item_originalMoney = (TextView) convertView.findViewById(R.id.cardshop_grid_item_originalMoney);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final CardPrice t = mDatas.get(position);
		// For example, count 10 and money 29.9 show as "10次卡" and "¥29.9".
		mViewHolder.cardshop_grid_item_count.setText(t.getCount()+"次卡");
		mViewHolder.cardshop_grid_item_money.setText("¥"+t.getMoney());

        //设置中划线
        mViewHolder.cardshop_grid_item_originalMoney.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );

		// The original price is blanked when it equals the price; otherwise, for example 39, it
		// shows as "39元" with the strike-through.
		if(t.getMoney().equals(t.getOriginalMoney())) {
			mViewHolder.cardshop_grid_item_originalMoney.setText("");
		} else {
			mViewHolder.cardshop_grid_item_originalMoney.setText(t.getOriginalMoney()+"元");
		}
        if (t.getSelect()){
			mViewHolder.cardshop_grid_item_kuang.setBackgroundResource(R.drawable.shape_color_shopitemline_select);
			mViewHolder.cardshop_grid_item_money.setTextColor(Color.parseColor("#FA6626"));
        }else {
			mViewHolder.cardshop_grid_item_kuang.setBackgroundResource(R.drawable.shape_color_shopitemline);
			mViewHolder.cardshop_grid_item_money.setTextColor(Color.parseColor("#FFB400"));
		}
		mViewHolder.cardshop_grid_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CardShopActivity.Companion.setPayCardPrice(mDatas.get(position));

				// Clears every other item's flag: clicking position 2 of four items leaves the
				// flags false, false, true, false.
				for (int i=0;i<mDatas.size();i++){
					if (i==position)
					{
						mDatas.get(i).setSelect(true);
					}else {
						mDatas.get(i).setSelect(false);
					}
				}
				// Redraws all cells so the earlier highlight is removed as well.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public RelativeLayout cardshop_grid_item;
		public LinearLayout cardshop_grid_item_kuang;
		public TextView cardshop_grid_item_count;
		public TextView cardshop_grid_item_money;
		public TextView cardshop_grid_item_originalMoney;
	}
}
