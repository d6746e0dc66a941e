/*
 * An activity that only inflates the pic_fragment layout in onCreate; it holds no state and
 * handles no input.
 */
package com.altetra.taibao_upload;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvotor.march.insuranceclaims.R;

public class PicUploadActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_fragment);
	}
}
