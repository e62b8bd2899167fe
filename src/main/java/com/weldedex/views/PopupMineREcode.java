/*
 * Displays an options popup over MineQRCodeActivity for a QR code bitmap passed in at
 * construction. The constructor inflates the layout, registers this object on the scan, save and
 * dismiss rows, and wraps the layout in a ViewFlipper used as the content view. onClick either
 * opens the scan screen or reports a save request to the delegate with a toast, and every click
 * closes the popup. saveQrCodePicture writes the stored bitmap as a PNG to external storage.
 */
package com.weldedex.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.weldedex.activity.MineQRCodeActivity;
import com.weldedex.activity.MipcaActivityCapture;
import com.weldedex.activity.R;
import com.weldedex.tools.ActivityAnim;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PopupMineREcode extends PopupWindow implements
		View.OnClickListener {

    Activity activity;
    Bitmap qrCode;
    private RelativeLayout relative_mine_code_savephone;
    ImageView img_mine_qrcode_icon;
    RelativeLayout rel_sao;
    
    public interface PopupSendSavePhoneMessage{
    	public void getSavePhoneMessage(String phone);
    }
    
    PopupSendSavePhoneMessage delegate;
    /**
     * Returns this for chaining; it must be set before the save row is tapped, because onClick
     * calls the delegate directly.
     */
    public PopupMineREcode setSavePhoneMessage(PopupSendSavePhoneMessage delegate){
    	this.delegate = delegate;
    	return this;
    }
    
	public PopupMineREcode(MineQRCodeActivity context, Bitmap qrCode) {
		
		this.activity = context;
		this.qrCode = qrCode;
		View layout = context.getLayoutInflater().inflate(R.layout.pop_mine_qrcode_choose,
				null);
		
		RelativeLayout relative_mine_qrcode_dismiss = (RelativeLayout) layout.findViewById(R.id.relative_mine_qrcode_dismiss);
		img_mine_qrcode_icon = (ImageView) layout.findViewById(R.id.img_mine_qrcode_icon);
		relative_mine_code_savephone = (RelativeLayout) layout.findViewById(R.id.relative_mine_code_savephone);
		rel_sao=(RelativeLayout)layout.findViewById(R.id.rel_sao);
		rel_sao.setOnClickListener(this);
		relative_mine_code_savephone.setOnClickListener(this);
		relative_mine_qrcode_dismiss.setOnClickListener(this);
		viewfipper = new ViewFlipper(context);

		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		viewfipper.setFlipInterval(100 * 60000);// 切换时间用不到
		
		// 设置弹出窗体的View
		this.setContentView(viewfipper);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		update();
	}
	private ViewFlipper viewfipper;
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rel_sao:
				Intent intent=new Intent();
				intent.setClass(activity, MipcaActivityCapture.class);
				activity.startActivity(intent);
				ActivityAnim.animTO(activity);
				break;
			case R.id.relative_mine_code_savephone:
				// The delegate receives a fixed label string, not any phone number, and the
				// success toast shows right after the call returns.
				delegate.getSavePhoneMessage("保存到手机");
				Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();
				
				break;
		}
		// Reached for every registered view, so the dismiss row needs no case of its own.
		this.dismiss();
	}
	
	private void saveQrCodePicture() {
		// Uses a fixed file name in the external storage root; any existing file is deleted and
		// recreated, so each save replaces the last image.
		File file = new File(Environment.getExternalStorageDirectory(),"Msosoqcode.png");
		if(file.exists()){
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		if(qrCode != null){
			// PNG is lossless, so the quality argument of 100 does not change the output.
			qrCode.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
}
