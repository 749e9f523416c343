/*
 * Shows a full-screen popup for choosing one spec of a product and a quantity, then reports the
 * choice to the caller's Handler. changeStandards fills the header from the product map, loads the
 * spec list, selects the first spec and sets the stock and a starting quantity. Spec taps, the
 * plus and minus buttons and typed input all keep curBuy within the chosen spec's stock. The agree
 * button sends a message with code 8125 holding the spec name and quantity as strings, then closes
 * the popup; any other click just closes it. changeStandards relies on the constructor having
 * already set contentView.
 */
package com.vellavex.app.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;
import com.vellavex.app.adapter.GrideTextAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GoodStandardPopupWindow extends PopupWindow implements View.OnClickListener, TextWatcher{
    String TAG = "商品规则选择";
    Activity context;
    Handler handler;
    PopupWindow popupWindow ;
    private RecyclerView standardListView;
    private GrideTextAdapter grideTextAdapter;
    private EditText buyAmount;
    private String mstandard = "";

    /**
     * Backs the spec grid. Each map is one spec with "name", "check" and "stock" keys, set up in
     * changeStandards.
     */
    private LinkedList<Map> standardDatas = new LinkedList<>();

    RequestOptions options = new RequestOptions().placeholder(R.mipmap.nopic).error(R.mipmap.nopic).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public GoodStandardPopupWindow(final Activity context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        popupWindow = this;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentview = LayoutInflater.from(context).inflate(R.layout.popup_good_standard, null, false);
        setContentView(contentview);
        buyAmount = contentview.findViewById(R.id.item_amount);
        buyAmount.addTextChangedListener(this);
        contentview.findViewById(R.id.item_add).setOnClickListener(this);
        contentview.findViewById(R.id.item_reduce).setOnClickListener(this);
        contentview.findViewById(R.id.item_agree).setOnClickListener(this);
        contentview.findViewById(R.id.item_close).setOnClickListener(this);
        contentview.findViewById(R.id.parent).setOnClickListener(this);
        initData(contentview);
        this.contentView = contentview;
    }

    public void initData(View contentView) {
        // 规格列表
        standardListView = contentView.findViewById(R.id.standard_list_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        standardListView.setLayoutManager(layoutManager);
        grideTextAdapter = new GrideTextAdapter(context, standardDatas, 1);
        standardListView.setAdapter(grideTextAdapter);
        grideTextAdapter.setOnItemClickListener(new GrideTextAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                Map click = standardDatas.get(pos);
                for(Map d : standardDatas){
                    // A tap toggles the tapped spec's own "check" and clears every other one, so
                    // at most one spec is checked. For example, tapping the spec that is already
                    // checked unchecks it and leaves none checked.
                    if(d.get("name").toString().equals(click.get("name").toString())){
                        if(click.get("check") == null){
                        click.put("check", true);
                        } else {
                            click.put("check", !Boolean.valueOf(click.get("check").toString()));
                        }
                    }else{
                        d.put("check", false);
                    }
                }
                grideTextAdapter.notifyDataSetChanged();
                Log.e(TAG, "onClick: 点击了类型" );
                // mstandard takes the tapped name whether the tap checked or unchecked it.
                mstandard = click.get("name").toString();
                // The picked spec's stock caps the quantity.
                stock = Float.valueOf(click.get("stock").toString()).intValue();
                // stock is read through Float, so a value such as "12.0" still gives 12. A
                // quantity above the new stock is lowered and written back to the field.
                if(curBuy > stock){
                    curBuy = stock;
                    buyAmount.setText(curBuy+"");
                }
            }
        });
    }

    public void changeStandards(Map good, List<Map> standards){
        Glide.with(context).load(good.get("pimg").toString()).apply(options).dontAnimate().into((ImageView)contentView.findViewById(R.id.item_image));
        ((TextView)contentView.findViewById(R.id.item_price)).setText("¥" + good.get("priceStr").toString());
        ((TextView)contentView.findViewById(R.id.item_vip)).setText("¥" + good.get("memberPriceStr").toString());
        ((TextView)contentView.findViewById(R.id.item_number)).setText("商品编号：" + good.get("sku").toString());
        for(int i = 0 ; i < standards.size() ; i++){
            Map d = standards.get(i);
            // Copies "combination" into "name", the key the grid and the click handler read, and
            // checks only the first spec. These are the caller's own maps, and they are changed in
            // place.
            d.put("name", d.get("combination"));
            d.put("check", i == 0 ? true : false);
        }
        mstandard = standards.size() > 0 ? standards.get(0).get("combination").toString() : "";
        // With an empty list the spec is "" and the stock is 0.
        stock = standards.size() > 0 ? Float.valueOf(standards.get(0).get("stock").toString()).intValue() : 0;
        // With no stock, curBuy and the amount field go to 0.
        if(stock > 0){
            curBuy = 1;
        } else {
            curBuy = 0;
        }
        // setText also runs afterTextChanged, which clamps curBuy again against the new stock.
        buyAmount.setText(curBuy+"");

        standardDatas.clear();
        standardDatas.addAll(standards);
        grideTextAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.item_add:
                // Plus stops at stock and minus stops at 1. A curBuy of 0, meaning no stock, stays
                // 0 when minus is pressed.
                if(curBuy < stock) {
                    curBuy++;
                }
                buyAmount.setText(curBuy+"");
                break;
            case R.id.item_reduce:
                if(curBuy > 1){
                    curBuy--;
                }
                buyAmount.setText(curBuy+"");
                break;
            case R.id.item_agree:{
            // Reports the current spec and quantity as strings under "standard" and "buyAmount"
            // with code 8125, then closes the popup.
            Bundle bundle = new Bundle();
            bundle.putString("standard", mstandard);
            bundle.putString("buyAmount", curBuy+"");
            Message message = new Message();
            message.what = 8125;
            message.setData(bundle);
            handler.sendMessage(message);
            dismiss();
            } break;
            case R.id.item_close:
                    dismiss();
                break;
            // Any other click, including a tap on the "parent" background view, only closes the
            // popup.
            default:
                dismiss();
                break;
        }
    }
    /**
     * The quantity that the agree button reports; the handlers keep it within 0..stock.
     */
    private int curBuy = 0;  // 当前购买量
    private int stock = 0;     // 库存
    /**
     * Set at the end of the constructor. changeStandards reads its child views.
     */
    private View contentView;
    @Override
    public void afterTextChanged(Editable editable) {
        int input;
        try {
            // An empty or non-numeric field, for example while the user is clearing it, leaves
            // curBuy unchanged.
            input = Integer.valueOf(buyAmount.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // curBuy takes the input clamped to 1..stock. With stock 5, input 0 gives 1 and input 9
        // gives 5. With stock 0, input 0 ends at 0. The field text is not rewritten.
        if(input <= 0){
            curBuy = 1;
        } else {
            curBuy = input;
        }
        if(curBuy > stock){
            curBuy = stock;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
