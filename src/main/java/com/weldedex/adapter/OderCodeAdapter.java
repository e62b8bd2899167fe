/*
 * Lists CodeModel entries as consumption-code rows, showing each code after passing it through
 * BufferTools.sub. Rows whose useflag is 0 hide the rel_huaxian overlay, and every other flag
 * value shows it. setParent and setData must both be called before the list asks for views or
 * counts, because the inflater comes from the activity and getCount reads the list directly.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.model.CodeModel;
import com.weldedex.tools.BufferTools;

import java.util.ArrayList;

public class OderCodeAdapter extends AllAdapter {
	Activity activity;
	private ArrayList<CodeModel> codeModel;

	private static final int TYPE_COMSUM = 0;
    private static final int TYPE_CHARGE = 1;
    private static final int TYPE_COUNT = 2;
    
    @Override
    public int getItemViewType(int position) {
        int type;
        // A flag of 0 gives TYPE_COMSUM. A flag of 1, or any other value such as 2 or -1, gives
        // TYPE_CHARGE.
        if(codeModel.get(position).getUseflag() == 0){
   		 type = TYPE_COMSUM;
        }else if(codeModel.get(position).getUseflag() == 1){
       	 type = TYPE_CHARGE;
		}else
        type = TYPE_CHARGE;
        return type; 
    }

    @Override
    public int getViewTypeCount() {
            return TYPE_COUNT;
    }
    
	public class ViewHolder
	{
		public RelativeLayout rel_huaxian;
		public TextView tv_xiaofeima;
	}

	@Override
	public int getCount() {

		return codeModel.size();
	}
	
	public void setData(ArrayList<CodeModel> codeModel)
	{
		this.codeModel = codeModel;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			ViewHolder holder = null;
			View ret = convertView;
			if (ret == null) {
				holder = new ViewHolder();
				ret = activity.getLayoutInflater().inflate(R.layout.order_xiaofei_test,null);
				holder.rel_huaxian = (RelativeLayout) ret.findViewById(R.id.rel_huaxian);
				holder.tv_xiaofeima = (TextView) ret.findViewById(R.id.tv_xiaofeima);
				ret.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_xiaofeima.setText(BufferTools.sub(codeModel.get(position).getCode()));
			
			int type = getItemViewType(position);
            // Both types set visibility explicitly so a recycled row does not keep the previous
            // row's overlay.
            switch (type) {
            case TYPE_COMSUM:
            	  holder.rel_huaxian.setVisibility(View.GONE);
                    break;
            case TYPE_CHARGE:
            	holder.rel_huaxian.setVisibility(View.VISIBLE);
                    break;
            }
            
			return ret;
	}

	/**
	 * Returns this so the call can be chained onto construction.
	 */
	public OderCodeAdapter setParent(Activity activity) {
		this.activity = activity;
		return this;
	}

}
