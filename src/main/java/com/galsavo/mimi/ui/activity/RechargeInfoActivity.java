/*
 * Shows the recharge info screen by inflating its layout; onCreate does nothing else.
 */
package com.galsavo.mimi.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavo.mimi.R;

public class RechargeInfoActivity  extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_info);



    }
}
