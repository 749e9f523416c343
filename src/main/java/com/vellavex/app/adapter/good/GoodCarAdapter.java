/*
 * Shows a shopping cart grouped by shop, where each outer row binds one shop map with its name, a
 * shop-level check icon and a nested list of that shop's products. The nested list gets a fresh
 * GoodCarItemAdapter on every bind. The outer adapter handles no user action itself: each tap,
 * amount change or long press in the nested rows, and each tap on the shop icon, becomes a Message
 * for the handler given in the constructor. That Message's bundle holds the shop index, the
 * product index and the action type. The adapter changes no data, so whatever the handler does
 * shows only after the list is rebound.
 */
package com.vellavex.app.adapter.good;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GoodCarAdapter extends RecyclerView.Adapter<GoodCarAdapter.ViewHolder> {

	RequestOptions options=new RequestOptions()
			.placeholder(R.mipmap.nopic)
			.error(R.mipmap.nopic)
			.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

	private Handler handler;
	
	private Activity activity;
	
	/**
	 * Each map is one shop and must hold "shopName", "products" (a list of product maps) and
	 * "checked"; a missing key throws a NullPointerException on toString when the row binds.
	 */
	private LinkedList<Map> datas;

	private LayoutInflater layoutInflater;
	
	/**
	 * The list is kept by reference, not copied, so changes the owner makes to it show after a
	 * notify call.
	 */
	public GoodCarAdapter(Activity activity,LinkedList<Map> datas,Handler handler){
		this.activity=activity;
		this.datas=datas;
		this.handler=handler;
		this.layoutInflater=LayoutInflater.from(activity);
	}
	
	@Override
	public GoodCarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		View view = layoutInflater.inflate(R.layout.good_car, parent, false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(GoodCarAdapter.ViewHolder holder, final int position) {
		Map<String,Object> map=datas.get(position);
		holder.shopName.setText(map.get("shopName").toString());
		holder.goodListView.setHasFixedSize(true);
		holder.goodListView.setLayoutManager(new LinearLayoutManager(activity));
		// A null "products" value makes addAll throw; the copy gives the nested adapter its own
		// list, but the product maps inside are the same objects as in the shop map.
		List<Map> items=(List)map.get("products");
		LinkedList<Map> temp=new LinkedList<>();
		temp.addAll(items);
		// A new nested adapter is built on every bind, so its listeners always close over this
		// bind's shop position.
		GoodCarItemAdapter adapter=new GoodCarItemAdapter(activity,temp);
		// Messages carry shop index, product index (-1 for the whole shop) and an action type:
		// 0 toggles selection, 1/-1 change the amount, 9 is a long press
		adapter.setOnItemSelectListener(new GoodCarItemAdapter.OnItemSelectListener() {
			@Override
			public void onClick(int position2) {
				// position is the outer index captured when the row was bound; it stays right only
				// as long as the outer list is rebound after shops are added or removed.
				Message msg=new Message();
				Bundle bundle=new Bundle();
				bundle.putInt("index",position);
				bundle.putInt("sindex",position2);
				bundle.putInt("type",0);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});

		adapter.setOnBuyAmountListener(new GoodCarItemAdapter.OnBuyAmountListener() {
			@Override
			public void onClick(int position1, int type) {
				// type is passed through unchanged from the nested add and reduce buttons.
				Message msg=new Message();
				Bundle bundle=new Bundle();
				bundle.putInt("index",position);
				bundle.putInt("sindex",position1);
				bundle.putInt("type",type);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});

		adapter.setOnItemClickListener(new GoodCarItemAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position3) {
				Log.e("长按：", "onClick: "+position3 );
				// The Message is sent with no what value, so the handler can only tell actions
				// apart by the bundle's type.
				Message msg=new Message();
				Bundle bundle=new Bundle();
				bundle.putInt("index",position);
				bundle.putInt("sindex",position3);
				bundle.putInt("type",9);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});

		// Boolean.valueOf gives true only for the text "true" in any letter case, so a value such
		// as "1" or "yes" shows as unchecked.
		boolean checked=Boolean.valueOf(map.get("checked").toString());
		holder.select.setBackgroundResource(checked?R.mipmap.select_on:R.mipmap.select_off);
		holder.select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg=new Message();
				Bundle bundle=new Bundle();
				bundle.putInt("index",position);
				bundle.putInt("sindex",-1);
				bundle.putInt("type",0);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		holder.goodListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return datas.size();
	}
	
	class ViewHolder extends RecyclerView.ViewHolder{

		LinearLayout parent;

		TextView shopName;

		RecyclerView goodListView;

		ImageView select;

		public ViewHolder (View view){
			super(view);
			parent=(LinearLayout)view.findViewById(R.id.parent);
			shopName=(TextView)view.findViewById(R.id.shop_name);
			goodListView=(RecyclerView)view.findViewById(R.id.good_list_view);
			select=(ImageView)view.findViewById(R.id.item_select);

		}
	}

	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener=listener;
	}

	public interface OnItemClickListener{
		void onClick(int position);
	}
	
	@Override
	public long getItemId(int position) {
		// Returns the position as the id; RecyclerView uses ids only when stable ids are turned
		// on.
		return position;
	}
}
