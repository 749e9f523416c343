/*
 * Shows the read-only product rows of an order, filling each row with an image, name, price,
 * bought count and format taken from the product map at that position. It sets no listeners, so
 * the rows react to no taps. The list is held by reference, so each bind reads whatever map is at
 * that position at the time.
 */
package com.vellavex.app.adapter.good;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class GoodOrderItemAdapter extends RecyclerView.Adapter<GoodOrderItemAdapter.ViewHolder> {

	RequestOptions options=new RequestOptions()
			.placeholder(R.mipmap.nopic)
			.error(R.mipmap.nopic)
			.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	private Activity activity;
	
	/**
	 * Maps must hold "goodImg", "goodName", "price", "buyCount" and "format"; a missing key throws
	 * a NullPointerException on toString during bind.
	 */
	private LinkedList<Map> datas;

	private LayoutInflater layoutInflater;
	
	public GoodOrderItemAdapter(Activity activity,LinkedList<Map> datas){
		this.activity=activity;
		this.datas=datas;
		this.layoutInflater=LayoutInflater.from(activity);
	}
	
	@Override
	public GoodOrderItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		View view = layoutInflater.inflate(R.layout.buy_item, parent, false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(GoodOrderItemAdapter.ViewHolder holder, final int position) {
		Map<String,Object> map=datas.get(position);
		Log.e("asdasdsa","onBindViewHolder: "+MyGson.toJson(map));
		// Glide ties the load to the activity's lifecycle and shows the options' placeholder while
		// loading and on failure.
		Glide.with(activity)
				.load(map.get("goodImg").toString()).apply(options)
				.dontAnimate()
				.into(holder.cover);
		holder.name.setText(map.get("goodName").toString());
		// price is stored in cents
		holder.price.setText("¥"+decimalFormat.format(Float.valueOf(map.get("price").toString())*0.01));
		// The count is parsed as a float and cut to an int toward zero, so "3.0" shows as "3" and
		// "2.9" as "2".
		holder.amount.setText(""+Float.valueOf(map.get("buyCount").toString()).intValue());
		holder.standard.setText(map.get("format").toString());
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

		TextView amount;

		public ViewHolder (View view){
			super(view);
			parent=(RelativeLayout) view.findViewById(R.id.parent);
			cover=(ImageView)view.findViewById(R.id.item_image);
			name=(TextView)view.findViewById(R.id.item_name);
			price=(TextView)view.findViewById(R.id.item_price);
			standard=(TextView)view.findViewById(R.id.item_standard);
			amount=(TextView)view.findViewById(R.id.buy_amount);
		}
	}
	
	@Override
	public long getItemId(int position) {
		// Returns the position as the id; RecyclerView uses ids only when stable ids are turned
		// on.
		return position;
	}
}
