/*
 * Abstract callback whose onInputTextChanged method receives the modified text string.
 */
package com.briravel.vpn;

public abstract class OnInputTextChangeListener {
	
	public abstract void onInputTextChanged(String modifiedText);
}
