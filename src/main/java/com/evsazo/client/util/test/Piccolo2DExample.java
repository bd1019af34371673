/*
 * A placeholder entry point that only constructs an instance; initialize is empty.
 */
package com.evsazo.client.util.test;

public class Piccolo2DExample {
	

	public void initialize() {
	}
	
	public static void main(String[] args) {
		new Piccolo2DExample();

	}

}
