/*
 * Lets the user edit a city value: it fills a text field from the "userCity" extra and, on save,
 * posts the trimmed text on the default EventBus in a map marked with "isUserCity" true, then
 * closes.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.pc.ioc.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UserCityActivity extends Activity {
    private EditText et_user_city;
    private String userCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_city);
        userCity = this.getIntent().getStringExtra("userCity");
        initUI();
    }

    public void allBack(View v) {
        finish();
    }

    private void initUI() {
        et_user_city = (EditText) this.findViewById(R.id.et_user_city);
        et_user_city.setText(userCity);

    }

    /**
     * Empty input posts an empty string; the post happens before finish, so subscribers on the bus
     * receive the map.
     */
    public void nickNameSave(View v) {
        String nickName = et_user_city.getText().toString().trim();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isUserCity", true);
        map.put("userCity", nickName);
        EventBus.getDefault().post(map);
        finish();
    }


}
