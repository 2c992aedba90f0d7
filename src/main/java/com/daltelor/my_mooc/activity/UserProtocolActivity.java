/*
 * Shows the user protocol layout in a window with no title bar and registers the screen with the
 * application. The back image only finishes this screen, which returns to whatever screen opened
 * it.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;

public class UserProtocolActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_protocol);
		MyApplication.getInstance().addActivity(this);

		//返回
		ImageView back = (ImageView) findViewById(R.id.activity_downlaod_details_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserProtocolActivity.this.finish();
			}
		});
	}
}
