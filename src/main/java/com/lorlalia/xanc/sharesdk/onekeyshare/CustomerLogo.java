/*
 * Holds a text label, a bitmap and a click listener together.
 */
package com.lorlalia.xanc.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
