/*
 * Shows a static about screen without a title bar and registers itself with the application's
 * activity tracking. It wires two taps: the back arrow finishes this activity, and the text view
 * opens UserProtocolActivity on top of it.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;

public class AboutMyMoocActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView installs the layout,
        // otherwise the window rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        MyApplication.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.activity_downlaod_details_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutMyMoocActivity.this.finish();
            }
        });
        TextView protocol = (TextView) findViewById(R.id.textView3);
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutMyMoocActivity.this, UserProtocolActivity.class);
                startActivity(intent);
            }
        });
    }
}
