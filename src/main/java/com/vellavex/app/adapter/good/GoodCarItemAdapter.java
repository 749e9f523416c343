/*
 * Binds one shop's products inside a cart row, showing each product map's image, name, price,
 * amount and format beside a check icon. Beyond its list, the adapter keeps only three optional
 * listeners. A tap on the check icon, a tap on the add or reduce button, and a long press on the
 * row each go to one of these listeners with the row position. Each event is dropped while its
 * listener is null. The shown amount and check state change only when the rows are rebound with
 * updated maps.
 */
package com.vellavex.app.adapter.good;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Map;

public class GoodCarItemAdapter extends RecyclerView.Adapter<GoodCarItemAdapter.ViewHolder> {

	RequestOptions options=new RequestOptions()
			.placeholder(R.mipmap.nopic)
			.error(R.mipmap.nopic)
			.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	private Activity activity;
	
	/**
	 * Each map must hold "pimg", "pname", "price", "curBuy", "format" and "checked"; a missing key
	 * throws a NullPointerException on toString during bind.
	 */
	private LinkedList<Map> datas;

	private LayoutInflater layoutInflater;
	
	public GoodCarItemAdapter(Activity activity,LinkedList<Map> datas){
		this.activity=activity;
		this.datas=datas;
		this.layoutInflater=LayoutInflater.from(activity);
	}
	
	@Override
	public GoodCarItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		View view = layoutInflater.inflate(R.layout.car_item, parent, false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(GoodCarItemAdapter.ViewHolder holder, final int position) {
		Map<String,Object> map=datas.get(position);
		Log.e("asdasdsa","onBindViewHolder: "+MyGson.toJson(map));
		// Glide ties the load to the activity's lifecycle and uses the options' placeholder while
		// loading and the same image on failure; dontAnimate turns off the transition when the
		// image appears.
		Glide.with(activity)
				.load(map.get("pimg").toString()).apply(options)
				.dontAnimate()
				.into(holder.cover);
		holder.name.setText(map.get("pname").toString());
		// price is stored in cents
		holder.price.setText("¥"+decimalFormat.format(Float.valueOf(map.get("price").toString())*0.01));
		// The amount is shown as given, and this adapter never reads back text typed into the
		// EditText.
		holder.amount.setText(map.get("curBuy").toString());
		holder.standard.setText(map.get("format").toString());
		// Boolean.valueOf gives true only for the text "true" in any letter case; anything else
		// shows the off icon.
		boolean checked=Boolean.valueOf(map.get("checked").toString());
		holder.select.setBackgroundResource(checked?R.mipmap.select_on:R.mipmap.select_off);
		holder.select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(selectListener!=null){
					// position is captured at bind time, so after inserts or removals it is
					// correct only once the rows are rebound.
					selectListener.onClick(position);
				}
			}
		});
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(buyAmountListener!=null){
					// The add button reports 1 and the reduce button reports -1; no limit on the
					// amount is checked here.
					buyAmountListener.onClick(position,1);
				}
			}
		});
		holder.reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(buyAmountListener!=null){
					buyAmountListener.onClick(position,-1);
				}
			}
		});
		holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if(listener!=null){
					listener.onClick(position);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return datas.size();
	}
	
	class ViewHolder extends RecyclerView.ViewHolder{

		RelativeLayout parent;

		ImageView cover;

		TextView name;

		TextView price;

		TextView standard;

		EditText amount;

		ImageView select;

		TextView reduce;

		TextView add;

		public ViewHolder (View view){
			super(view);
			parent=(RelativeLayout) view.findViewById(R.id.parent);
			cover=(ImageView)view.findViewById(R.id.item_image);
			name=(TextView)view.findViewById(R.id.item_name);
			price=(TextView)view.findViewById(R.id.item_price);
			standard=(TextView)view.findViewById(R.id.item_standard);
			amount=(EditText)view.findViewById(R.id.item_amount);
			select=(ImageView)view.findViewById(R.id.item_select);
			reduce=(TextView)view.findViewById(R.id.item_reduce);
			add=(TextView)view.findViewById(R.id.item_add);
		}
	}

	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener=listener;
	}

	private OnItemSelectListener selectListener;

	public void setOnItemSelectListener(OnItemSelectListener selectListener){
		this.selectListener=selectListener;
	}

	public interface OnItemClickListener{
		void onClick(int position);
	}

	public interface OnItemSelectListener{
		void onClick(int position);
	}

	private OnBuyAmountListener buyAmountListener;

	public void setOnBuyAmountListener(OnBuyAmountListener buyAmountListener){
		this.buyAmountListener=buyAmountListener;
	}

	public interface OnBuyAmountListener{
		void onClick(int position,int type);
	}
	
	@Override
	public long getItemId(int position) {
		// Returns the position as the id; RecyclerView uses ids only when stable ids are turned
		// on.
		return position;
	}
}
