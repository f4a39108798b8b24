/*
 * Binds a list of Table seats to grid cells: each cell shows the two-digit seat number, styled by
 * its use flag, and the seat equal to CardSeatActivity's shared table number is drawn as the
 * current choice. A cell click writes that seat's number and use into the activity's companion
 * state and then calls the registered onClickMyView, so setOnClickMyView must run before any cell
 * is clicked.
 */
package com.github.elleria.zixuetang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.elleria.zixuetang.R;
import com.github.elleria.zixuetang.activity.CardSeatActivity;
import com.github.elleria.zixuetang.entity.Table;

import java.util.List;

public class CardSeatGridViewAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater ;
	private List<Table> mDatas;
	onClickMyView onClickView;

	public CardSeatGridViewAdapter(Context context, List<Table>  datas) {
		this.mContext = context;
		this.mDatas = datas;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Table getItem(int position) {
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

		// New views are inflated and their children looked up once, then cached in a ViewHolder
		// stored as the tag; recycled views reuse that holder instead of searching again.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_grid_item_cardseat, parent, false);

			mViewHolder.cardseat_grid_item = (RelativeLayout) convertView.findViewById(R.id.cardseat_grid_item);
			mViewHolder.seat_num_bg = (ImageView) convertView.findViewById(R.id.seat_num_bg);
			mViewHolder.seat_num = (TextView) convertView.findViewById(R.id.seat_num);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final Table t = mDatas.get(position);
		// Zero-padded to two digits: table 7 shows as "07", table 12 as "12".
		mViewHolder.seat_num.setText(String.format("%02d", t.getTable()));
		if (t.getUse()==0){
			mViewHolder.seat_num.setTextColor(Color.parseColor("#666666"));
			mViewHolder.seat_num_bg.setImageResource(R.drawable.seat_unselect);
		}else if (t.getUse()==1){
			mViewHolder.seat_num.setTextColor(Color.parseColor("#FFFFFF"));
			mViewHolder.seat_num_bg.setImageResource(R.drawable.seat_selected);
		}
		// Checked after the use styling so the current seat overrides both the 0 and the 1 look.
		if (CardSeatActivity.Companion.getTableNo() == t.getTable()) {
			mViewHolder.seat_num.setTextColor(Color.parseColor("#FA6626"));
			mViewHolder.seat_num_bg.setImageResource(R.drawable.seat_sel_current);
		}

		final ViewHolder holder= mViewHolder;
		mViewHolder.cardseat_grid_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked entry is read from mDatas at click time, and the shared fields are
				// set before the callback runs so the callback already sees the new choice.
				CardSeatActivity.Companion.setTableNo(mDatas.get(position).getTable());
				CardSeatActivity.Companion.setTableuse(mDatas.get(position).getUse());
				onClickView.myViewClick(holder.cardseat_grid_item,position,mDatas.get(position));
			}
		});
		return convertView;
	}

	void setOnClickMyView(onClickMyView onClickMyView) {
		this.onClickView = onClickMyView;
	}

	/**
	 * 自定义按钮点击接口
	 */
	interface onClickMyView {
		void myViewClick(View v,Integer index,Table table);
	}

	public class ViewHolder {

		public RelativeLayout cardseat_grid_item;
		public ImageView seat_num_bg;
		public TextView seat_num;
	}
}
