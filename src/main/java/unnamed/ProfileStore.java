/*
 * Keeps one shared, in-memory profile list together with the next id to hand out and the active
 * profile id, loaded once from the "briravel_profiles" SharedPreferences file. Every public
 * accessor shown calls load first. Reads and changes of the list happen while holding lock.
 * saveProfile and sync change the list, then call persistAsync, which copies the list and the next
 * id under the lock and passes the copy to ProfileJsonKt.writeProfiles on a single-thread
 * executor, so the copies are handed over in the order they were taken. select writes the active
 * id straight to the preferences instead.
 */
package unnamed;

import android.content.SharedPreferences;

import com.briravel.vpn.briravel.api.model.ServerData;
import com.briravel.vpn.briravel.store.Profile;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ProfileStore {
    /**
     * Read without the lock on the fast path of load. It is set to true only after every other
     * field is assigned, so a thread that sees true also sees the loaded values.
     */
    public static volatile boolean loaded;
    /**
     * Guarded by lock. load and sync replace it with a new list, and saveProfile changes it in
     * place.
     */
    public static ArrayList<Profile> profiles;
    /**
     * Starts at 1, is replaced by the stored "next_id" on load, and grows by one for each new
     * profile that sync creates.
     */
    public static long nextProfileId;
    /**
     * Stays 0 when no "active_profile_id" has been stored.
     */
    public static long activeProfileId;
    public static final Object lock;
    /**
     * One worker thread runs the queued writes one after another, never two at once.
     */
    public static final ExecutorService executor;
    /**
     * Opened on first use with mode 0, so AppContextHolder.application must already be set by
     * then.
     */
    public static final Lazy<SharedPreferences> profilesPrefs;

    static {
        lock = new Object();
        executor = Executors.newSingleThreadExecutor();
        profilesPrefs = LazyKt.lazy(() -> AppContextHolder.application.getSharedPreferences("briravel_profiles", 0));
        profiles = new ArrayList();
        nextProfileId = 1L;
    }

    /**
     * Double-checked loading: the outer check skips the lock once loading is done, and the inner
     * check stops a thread that was waiting on the lock from parsing again.
     */
    public static final void load() {
        if (!ProfileStore.loaded) {
            synchronized (ProfileStore.lock) {
                if (!ProfileStore.loaded) {
                    // Null before anything has been saved, which leaves the list empty.
                    String json = ProfileStore.profilesPrefs.getValue().getString("profiles", null);
                    ArrayList<Profile> list = new ArrayList<>();
                    if (json != null) {
                        try {
                            // If the whole string is not a JSON array, the outer catch leaves the
                            // list empty, but the ids below are still read.
                            JSONArray jsonArray = new JSONArray(json);
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                // A malformed entry is skipped; the others still load.
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Intrinsics.checkNotNullExpressionValue(jsonObject, "getJSONObject(...)");
                                    list.add(Profile.Companion.fromJson(jsonObject));
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    ProfileStore.profiles = list;
                    Lazy<SharedPreferences> prefs = ProfileStore.profilesPrefs;
                    ProfileStore.nextProfileId = prefs.getValue().getLong("next_id", 1);
                    ProfileStore.activeProfileId = prefs.getValue().getLong("active_profile_id", 0);
                    ProfileStore.loaded = true;
                }
            }
        }
    }

    /**
     * Returns a new list, so the caller can iterate or change it without the lock. The Profile
     * objects inside are the same ones the store holds.
     */
    public static final ArrayList<Profile> getProfiles() {
        ProfileStore.load();
        synchronized (ProfileStore.lock) {
            return new ArrayList<>(ProfileStore.profiles);
        }
    }

    /**
     * A linear scan under the lock. It returns the first profile whose id matches, or null when
     * there is none.
     */
    public static final Profile getProfileById(long id) {
        Object obj;
        ProfileStore.load();
        synchronized (ProfileStore.lock) {
            ArrayList arrayList = ProfileStore.profiles;
            int i = 0;
            int size = arrayList.size();
            while (true) {
                if (i < size) {
                    obj = arrayList.get(i);
                    i++;
                    if (((Profile) obj).id == id) {
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
        }
        return (Profile) obj;
    }

    /**
     * This method does not call load itself. The list and next id are copied under the lock so
     * that changes made afterwards do not alter this write. The active id is not part of the copy.
     */
    public static final void persistAsync() {
        ArrayList<Profile> copy;
        long nextId;
        synchronized (ProfileStore.lock) {
            copy = new ArrayList<>(ProfileStore.profiles);
            nextId = ProfileStore.nextProfileId;
        }
        ProfileStore.executor.execute(() -> ProfileJsonKt.writeProfiles(copy, nextId));
    }

    /**
     * The profile must already carry its id. A profile with a matching id is replaced at the same
     * position, and otherwise the profile is appended.
     */
    public static final void saveProfile(Profile profile) {
        ProfileStore.load();
        synchronized (ProfileStore.lock) {
            ArrayList arrayList = ProfileStore.profiles;
            int size = arrayList.size();
            int index = 0;
            while (true) {
                if (index >= size) {
                    index = -1;
                    break;
                } else if (((Profile) arrayList.get(index)).id == profile.id) {
                    break;
                } else {
                    index++;
                }
            }
            if (index >= 0) {
                ProfileStore.profiles.set(index, profile);
            } else {
                ProfileStore.profiles.add(profile);
            }
        }
        // Queued after the lock is released, with the list as it stands at that moment.
        ProfileStore.persistAsync();
    }

    /** The profile the user picked, or null. */
    public static final Profile getSelectedServer() {
        return ProfileBuilder.getCurrentProfile();
    }

    /** Picks a profile and keeps the choice across starts. */
    public static final void select(long id) {
        ProfileStore.load();
        synchronized (ProfileStore.lock) {
            ProfileStore.activeProfileId = id;
        }
        ProfileStore.profilesPrefs.getValue().edit().putLong("active_profile_id", id).apply();
    }

    /**
     * Makes the profiles those of the servers fetched: a server keeps the id of the profile with its
     * host and port, a new one takes the next id, and profiles of servers no longer listed go.
     */
    public static final void sync(java.util.List<ServerData> servers) {
        ProfileStore.load();
        ArrayList<Profile> synced = new ArrayList<>();
        synchronized (ProfileStore.lock) {
            // Servers that fail isValid are skipped, so their old profiles are dropped from the
            // new list.
            for (ServerData server : servers) {
                if (!server.isValid()) {
                    continue;
                }
                Profile profile = null;
                // The loop does not stop at the first match, so the last old profile with the same
                // host and port wins. If two listed servers share a host and port, both reuse the
                // same object, and it is added twice.
                for (Profile old : ProfileStore.profiles) {
                    if (old.host.equals(server.getSvip()) && old.remotePort == server.getSvport()) {
                        profile = old;
                    }
                }
                // A new profile starts from an empty JSON object. For example, with nextProfileId
                // at 5 it gets id 5 and the counter becomes 6.
                if (profile == null) {
                    profile = Profile.Companion.fromJson(new JSONObject());
                    profile.id = ProfileStore.nextProfileId++;
                }
                // Server data overwrites the fields of a reused profile as well, so only its id
                // and its list membership carry over.
                ProfileBuilder.fillProfile(profile, server, ProfileBuilder.resolvePassword(server));
                ProfileBuilder.applyProfileMode(profile, ProfileSettings.current());
                synced.add(profile);
            }
            // The new list follows the order of the server list.
            ProfileStore.profiles = synced;
        }
        ProfileStore.persistAsync();
        // Runs after the new list has been queued for saving.
        ProfileBuilder.removeDuplicateProfiles();
    }
}
