package unnamed

import com.briravel.vpn.briravel.store.Profile
import org.json.JSONArray
import org.json.JSONObject

/** Writes the profiles and the next id into ProfileStore's preferences; ProfileStore.persistAsync runs it. */
fun writeProfiles(profiles: List<Profile>, nextId: Long) {
    val array = JSONArray()
    for (profile in profiles) {
        val obj = JSONObject()
        obj.put("id", profile.id)
        obj.put("name", profile.name ?: JSONObject.NULL)
        obj.put("host", profile.host)
        obj.put("remotePort", profile.remotePort)
        obj.put("password", profile.password)
        obj.put("method", profile.method)
        obj.put("remoteDns", profile.remoteDns)
        obj.put("route", profile.route)
        obj.put("udpdns", profile.udpdns)
        obj.put("metered", profile.metered)
        obj.put("ipv6", profile.ipv6)
        obj.put("proxyApps", profile.proxyApps)
        obj.put("individual", profile.individual)
        obj.put("bypass", profile.bypass)
        array.put(obj)
    }
    ProfileStore.profilesPrefs.value
        .edit()
        .putString("profiles", array.toString())
        .putLong("next_id", nextId)
        .apply()
}
