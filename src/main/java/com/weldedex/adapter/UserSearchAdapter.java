/*
 * Builds one list row per searched shop, showing its picture, distance, name, rating and address,
 * plus each of its products as tappable child rows. The host must call setParent, setData,
 * setImageLoader, setOptions and setMap before the list asks for views, because getView reads all
 * of them, and setDelegate before the expand row is tapped. The first two products go into one
 * container and any further ones into a second container, whose display depends on a shared map
 * from position to Boolean. Taps on products open the product screen, taps on the shop header open
 * the shop screen, and taps on the expand row go back to the delegate with the row position.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailsActivity;
import com.weldedex.model.SearchProdModel;
import com.weldedex.model.SearchShopModel;
import com.weldedex.tools.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields are supplied through the setters below instead of a constructor.
 */
public class UserSearchAdapter extends AllAdapter {

    private Activity activity;
    ArrayList<SearchShopModel> list;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    public class ViewHolder{
        ImageView img_search_pic;
        TextView tv_search_dis,tv_search_sname,tv_search_address;
        RatingBar rb_search;
        LinearLayout linear_search_prod,linear_search_prod_two;
        RelativeLayout rl_search_all;
    }

    /**
     * Maps a row position to whether its extra products are expanded; a true entry shows the
     * second product container and hides the expand row.
     */
    HashMap<Integer,Boolean> chWhatMap;
    /**
     * Loop bound for the one-or-two product case; as a field it keeps the last value written by
     * any row.
     */
    int size;
    /**
     * Receives expand-row taps; set with setDelegate.
     */
    UserSearchAdapterDelegate delegate;

    public UserSearchAdapter setDelegate(UserSearchAdapterDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Whole rows are not clickable items; every tap is handled by listeners on the inner views set
     * up in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }



    /**
     * Counts the shops given to setData, so setData must be called first.
     */
    @Override
    public int getCount() {

        return list.size();
    }


    /**
     * Inflates a fresh row on every call without reusing convertView, so each returned view
     * carries its own listeners and child product views.
     */
    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {

        View layout=activity.getLayoutInflater().inflate(R.layout.list_search, null);

        ImageView img_search_pic = (ImageView) layout.findViewById(R.id.img_search_pic);
        TextView tv_search_address = (TextView) layout.findViewById(R.id.tv_search_address);
        RatingBar rb_search = (RatingBar) layout.findViewById(R.id.rb_search);
        RelativeLayout rl_search_to_shop = (RelativeLayout) layout.findViewById(R.id.rl_search_to_shop);
        TextView  tv_search_dis= (TextView) layout.findViewById(R.id.tv_search_dis);
        TextView tv_search_sname = (TextView) layout.findViewById(R.id.tv_search_sname);
        LinearLayout linear_search_prod = (LinearLayout) layout.findViewById(R.id.linear_search_prod);

        LinearLayout linear_search_prod_two = (LinearLayout) layout.findViewById(R.id.linear_search_prod_two);

        RelativeLayout rl_search_all = (RelativeLayout) layout.findViewById(R.id.rl_search_all);



        final SearchShopModel searchShopModel = list.get(position);
        // The same position keys chWhatMap, so the map needs an entry for every position passed
        // here.
        final Boolean isShow = chWhatMap.get(position);

        // Universal Image Loader fetches the shop picture and sets it on the ImageView using the
        // shared display options.
        imageLoader.displayImage(searchShopModel.getStorepicUrl(),img_search_pic,options);

        // Distance is in metres: under 1000 shows whole metres after a fixed prefix, 1000 to
        // 199999 shows kilometres with two decimals (1234 gives 1.234, formatted as 1.23km), and
        // 200000 or more blanks the field.
        int distance = searchShopModel.getDistance();
        if (distance >= 1000) {
            if (distance >= 200000) {
                tv_search_dis.setText("");
            }else {
                float distanceKm = distance/1000f;
                DecimalFormat fnum  = new DecimalFormat("##0.00");
                String dd = fnum.format(distanceKm);
                tv_search_dis.setText(dd + "km");
            }
        }else{
            tv_search_dis.setText("距离"+distance+"m");
        }

        tv_search_sname.setText(searchShopModel.getStoreName());

        // The average score is parsed with Float.valueOf and floored at 2.5 stars, so a score of
        // 1.0 shows 2.5 while 4.2 shows 4.2.
        if (Float.valueOf(searchShopModel.getAvgscore()) <= 2.5) {
            rb_search.setRating(2.5f);
        }else {
            rb_search.setRating(Float.valueOf(searchShopModel.getAvgscore()));
        }

        tv_search_address.setText(searchShopModel.getAddress());

        // Products are split by count: none hides the expand row; one or two fill only the first
        // container; three or more put the first two in the first container and the rest in the
        // second.
        final ArrayList<SearchProdModel> prodModel = searchShopModel.get_SearchProdModel();
        if(prodModel.size() == 0){
            rl_search_all.setVisibility(View.GONE);
        }
        if(prodModel.size() <= 2 && prodModel.size() != 0){
            // Clears any children the inflated container holds before product rows are added.
            linear_search_prod.removeAllViews();
            // size ends up equal to the product count, 1 or 2.
            if (prodModel.size() == 1) {
                size = 1;
            }else if (prodModel.size() == 2){
                size = 2;
            }
            for (int i = 0; i < size; i++) {
                final  SearchProdModel model = prodModel.get(i);
                final View inflate = activity.getLayoutInflater()
                    .inflate(R.layout.item_search_chiled, null);
                // The child view's id is set to the product's index so the click handler can look
                // the same product up again in prodModel.
                inflate.setId(i);
                TextView tv_sc_new_price = (TextView) inflate.findViewById(R.id.tv_sc_new_price);
                TextView tv_sc_old_price =(TextView)  inflate.findViewById(R.id.tv_sc_old_price);
                TextView tv_sc_prod_name = (TextView)  inflate.findViewById(R.id.tv_sc_prod_name);
                TextView  tv_sc_sale = (TextView)  inflate.findViewById(R.id.tv_sc_sale);

                tv_sc_new_price.setText(""+model.getUnitprice());
                tv_sc_old_price.setText(""+model.getStdprice());
                // setFlags replaces the paint's flags with only the strike-through flag, so the
                // standard price is drawn struck out.
                tv_sc_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_sc_prod_name.setText(model.getName());
                tv_sc_sale.setText("已售："+model.getQty());

                linear_search_prod.addView(inflate);


                // Opens the product detail screen, passing the product's prodstoreid under the
                // productId extra.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = inflate.getId();
                        SearchProdModel model = prodModel.get(id);
                        String prodstoreid = model.getProdstoreid();
                        Intent intent = new Intent(activity, ProjectdetailActivity.class);
                        intent.putExtra("productId", prodstoreid);
                        activity.startActivity(intent);
                    }
                });
            }
            // With two or fewer products there is nothing to expand, so the expand row is hidden.
            rl_search_all.setVisibility(View.GONE);
        }
        else if (prodModel.size() > 2){
            linear_search_prod.removeAllViews();
            linear_search_prod_two.removeAllViews();
            for (int i = 0; i < 2; i++) {
                final  SearchProdModel model = prodModel.get(i);
                final View inflate = activity.getLayoutInflater()
                    .inflate(R.layout.item_search_chiled, null);
                inflate.setId(i);
                TextView tv_sc_new_price = (TextView) inflate.findViewById(R.id.tv_sc_new_price);
                TextView tv_sc_old_price =(TextView)  inflate.findViewById(R.id.tv_sc_old_price);
                TextView tv_sc_prod_name = (TextView)  inflate.findViewById(R.id.tv_sc_prod_name);
                TextView  tv_sc_sale = (TextView)  inflate.findViewById(R.id.tv_sc_sale);

                tv_sc_new_price.setText("¥ "+model.getUnitprice());
                tv_sc_old_price.setText(""+model.getStdprice());
                tv_sc_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_sc_prod_name.setText(model.getName());
                tv_sc_sale.setText("已售："+model.getQty());

                linear_search_prod.addView(inflate);

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = inflate.getId();
                        SearchProdModel model = prodModel.get(id);
                        String prodstoreid = model.getProdstoreid();
                        Intent intent = new Intent(activity, ProjectdetailActivity.class);
                        intent.putExtra("productId", prodstoreid);
                        activity.startActivity(intent);
                    }
                });
            }
            // Products from index 2 onward go into the second container; their ids keep the full
            // index, such as 2 for the third product, so prodModel.get(id) finds the right one.
            for (int i = 2; i < prodModel.size(); i++) {
                final SearchProdModel model = prodModel.get(i);
                final View inflate = activity.getLayoutInflater()
                        .inflate(R.layout.item_search_chiled, null);
                inflate.setId(i);
                TextView tv_sc_new_price = (TextView) inflate.findViewById(R.id.tv_sc_new_price);
                TextView tv_sc_old_price =(TextView)  inflate.findViewById(R.id.tv_sc_old_price);
                TextView tv_sc_prod_name = (TextView)  inflate.findViewById(R.id.tv_sc_prod_name);
                TextView  tv_sc_sale = (TextView)  inflate.findViewById(R.id.tv_sc_sale);

                tv_sc_new_price.setText("¥ "+model.getUnitprice());
                tv_sc_old_price.setText(""+model.getStdprice());
                tv_sc_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_sc_prod_name.setText(model.getName());
                tv_sc_sale.setText("已售："+model.getQty());

                linear_search_prod_two.addView(inflate);

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = inflate.getId();
                        SearchProdModel model = prodModel.get(id);
                        String prodstoreid = model.getProdstoreid();
                        Intent intent = new Intent(activity, ProjectdetailActivity.class);
                        intent.putExtra("productId", prodstoreid);
                        activity.startActivity(intent);
                    }
                });
            }

        }
            // An expanded row shows the second container and hides the expand row; otherwise the
            // second container keeps the visibility given by the row layout.
            if (isShow) {
            MyLog.e("","====是否进来====");

            linear_search_prod_two.setVisibility(View.VISIBLE);
            rl_search_all.setVisibility(View.GONE);
        }
        // Hands the tapped row's position to the delegate.
        rl_search_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.getMapShow(position);
            }
        });

        // Reads the shop at click time and opens the shop details screen with its storeId extra.
        rl_search_to_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchShopModel model = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("storeId", model.getStoreId());
                intent.setClass(activity, ShopDetailsActivity.class);
                activity.startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * Callback for taps on a row's expand control, given the row position.
     */
    public interface UserSearchAdapterDelegate {
        public void getMapShow(final int position);
    }

    /**
     * Returns this so setup calls can be chained; the activity is used to inflate rows and start
     * screens.
     */
    public UserSearchAdapter setParent(Activity activity) {
        this.activity = activity;
        return this;
    }
    /**
     * The list is stored as given, not copied, so changes the caller makes are read by the next
     * getCount or getView.
     */
    public void setData(ArrayList<SearchShopModel> list) {
        this.list = list;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }
    /**
     * Stored as given, so expansion changes the caller writes into the map are picked up by the
     * next getView.
     */
    public void setMap(HashMap<Integer, Boolean> chWhatMap) {
        this.chWhatMap = chWhatMap;
    }

}
