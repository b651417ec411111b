/*
 * Abstract callback whose onInputForcusChanged method receives a single boolean flag.
 */
package com.briravel.vpn;

public abstract class OnInputForcusChangeListener {

	public abstract void onInputForcusChanged(boolean isForcusChanged);
}
