/*
 * Stand-in for the game's base activity. The real LoveChaser is the game
 * itself and lies outside this project; this one only lets paoniu start.
 */
package com.mireto.thelovechaser;

import android.app.Activity;
import android.os.Bundle;

public class LoveChaser extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
