/*
 * Activity that only sets the rich_setup layout as its content view in onCreate and adds no other
 * behavior.
 */
package com.brimevo.obtevik.rich;

import android.app.Activity;
import android.os.Bundle;

import com.suntv.sunnxt.R;

public class RichTvInputSetupActivity extends Activity {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rich_setup);
  }
}
