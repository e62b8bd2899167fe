/*
 * Edits the nickname passed in the "nickname" extra. On save, it posts the trimmed value on the
 * default EventBus as a map flagged with isChangeNickName, then closes without setting a result
 * intent.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.pc.ioc.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 */
public class MineNickActivity extends Activity {
	private EditText et_user_nickname;
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_nick);
		Intent intent = this.getIntent();
		nickname = intent.getStringExtra("nickname");
		initUI();
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		et_user_nickname = (EditText) findViewById(R.id.et_user_nickname);
		et_user_nickname.setText(nickname);
	}

	public void allBack(View v) {
		// Closes without the exit animation used by the other screens.
		finish();
	}

	/**
	 * 保存按钮，将EditText输入的值通过EventBus发出
	 * 
	 * @param v
	 */
	public void nickNameSave(View v) {
		// Empty or space-only input is still posted, as an empty NickName.
		String nickName = et_user_nickname.getText().toString().trim();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isChangeNickName", true);
		map.put("NickName", nickName);
		EventBus.getDefault().post(map);
		finish();
	}

}
