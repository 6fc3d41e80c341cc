// Stands in for the zxing demo's camera scanner: the code is typed in instead and goes back as RESULT_OK with the "result" extra.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText codeText = new EditText(this);
		Button doneButton = new Button(this);
		doneButton.setText(android.R.string.ok);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_OK, new Intent().putExtra("result", codeText.getText().toString()));
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(codeText);
		layout.addView(doneButton);
		setContentView(layout);
	}
}
