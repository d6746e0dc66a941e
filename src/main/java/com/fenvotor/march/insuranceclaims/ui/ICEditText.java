/*
 * EditText that reports finished edits to a single onTextChangedListener through one lazily added
 * TextWatcher, and keeps that listener silent while text is set through setText(String).
 */
package com.fenvotor.march.insuranceclaims.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class ICEditText extends AppCompatEditText {
	TextWatcher textWatcher;
	onTextChangedListener listener;
	/**
	 * Self reference passed to the listener as the changed view.
	 */
	ICEditText me = this;
	public interface onTextChangedListener {
		void onTextChanged(View view);
	}

	public ICEditText(Context context) {
		super(context);
	}

	public ICEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ICEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The listener is detached while super.setText runs, so afterTextChanged sees null and skips
	 * the callback. Only calls that resolve to this String overload are silenced;
	 * setText(CharSequence) still notifies.
	 */
	public final void setText(String str) {
		onTextChangedListener tempListener = listener;
		listener = null;
		super.setText(str);
		listener = tempListener;
	}

	public void setOnTextChangedListener(onTextChangedListener listener) {
		this.listener = listener;

		// The watcher is created once. Later calls only replace the listener field, which
		// afterTextChanged reads on each change, so a second watcher is never added.
		if (textWatcher == null) {
			textWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// A null listener stops the callbacks while the watcher stays attached.
					if (ICEditText.this.listener != null)
						ICEditText.this.listener.onTextChanged(me);
				}
			};
			addTextChangedListener(textWatcher);
		}
	}
}
