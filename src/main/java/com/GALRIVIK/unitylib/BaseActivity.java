/*
 * Base activity for screens that chain child activities. startResultActivity launches with
 * REQUEST_CODE, and onActivityResult reacts only to that request code. When a child returns
 * RESULT_REST_PSD and the onResetPsd hook agrees, this activity hands the same code and intent to
 * its own caller and finishes. The result thus climbs back through each stacked BaseActivity.
 */
package com.GALRIVIK.unitylib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    protected static final int REQUEST_CODE = 10;
    protected static final int RESULT_REST_PSD = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE){
            switch (resultCode){
                case RESULT_REST_PSD:{
                    Log.e("onResetPsd", "BaseActivity===onResetPsd");
                    if (onResetPsd(data)){
                        setResult(RESULT_REST_PSD,data);
                        Log.e("BaseActivity","resetPsd->finish:"+this.getClass().getName());
                        finish();
                    }
                    break;
                }
            }
        }
    }

    protected void startResultActivity(Intent intent){
        startActivityForResult(intent, REQUEST_CODE);
    }
    protected boolean onLogout(Intent data){
        return true;
    }
    /**
     * Subclass hook; returning false keeps this activity open and stops the reset result here.
     */
    protected boolean onResetPsd(Intent data){
        return true;
    }
}
