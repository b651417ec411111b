/*
 * Orders servers by country, then by name within one country; null sorts before non-null, and the
 * same reference compares equal.
 */
package com.briravel.vpn;

import java.util.Comparator;

public class VpnServerIDComparator implements Comparator<VpnServer>{

	@Override
	public int compare(VpnServer lhs, VpnServer rhs) {
		if (lhs == rhs) return 0;
        if (lhs == null) return -1;
        if (rhs == null) return 1;
        return lhs.mCountry.equals(rhs.mCountry)?lhs.mName.compareTo(rhs.mName):lhs.mCountry.compareTo(rhs.mCountry);
	}

}
