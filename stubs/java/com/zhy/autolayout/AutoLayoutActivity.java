/*
 * Stand-in for AutoLayout (com.zhy.autolayout), which no registry serves: an AppCompatActivity
 * whose screens are laid out as written; AutoUtils scales explicit sizes from the design size in
 * the manifest's design_width meta-data to the screen's width.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
