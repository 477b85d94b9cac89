/*
 * Subclasses LoveChaser and only delegates onCreate, so all behaviour comes from the parent.
 */
package com.sellanor;

import android.os.Bundle;

import com.mireto.thelovechaser.LoveChaser;

public class paoniu extends LoveChaser {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
