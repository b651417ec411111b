package unnamed;

import android.content.SharedPreferences;

import com.briravel.vpn.briravel.store.Profile$Companion;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ProfileStore {
    public static volatile boolean loaded;
    public static ArrayList profiles;
    public static long nextProfileId;
    public static long activeProfileId;
    public static final Object lock;
    public static final ExecutorService executor;
    public static final LazyValue profilesPrefs;

    static {
        lock = new Object();
        executor = Executors.newSingleThreadExecutor();
        profilesPrefs = AppUtils.lazy(new IndexedFactory(23));
        profiles = new ArrayList();
        nextProfileId = 1L;
    }

    public static final void load() {
        if (!ProfileStore.loaded) {
            synchronized (ProfileStore.lock) {
                if (!ProfileStore.loaded) {
                    ArrayList list;
                    String string = ((SharedPreferences) ProfileStore.profilesPrefs.getValue()).getString("profiles", (String) null);
                    ArrayList list2 = new ArrayList();
                    list = list2;
                    if (string != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(string);
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                Profile$Companion companion = VpnProfile.Companion;
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                NullChecks.checkExpressionNotNull(jsonObject, "getJSONObject(...)");
                                list2.add(companion.fromJson(jsonObject));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    ProfileStore.profiles = list;
                    LazyValue prefs = ProfileStore.profilesPrefs;
                    ProfileStore.nextProfileId = ((SharedPreferences) prefs.getValue()).getLong("next_id", 1);
                    ProfileStore.activeProfileId = ((SharedPreferences) prefs.getValue()).getLong("active_profile_id", 0);
                    ProfileStore.loaded = true;
                }
            }
        }
    }

    public static final ArrayList getProfiles() {
        ProfileStore.load();
        synchronized (ProfileStore.lock) {
            ArrayList copy = new ArrayList(ProfileStore.profiles);
            return copy;
        }
    }

    public static final VpnProfile getProfileById(long id) {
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
                    if (((VpnProfile) obj).id == id) {
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
        }
        return (VpnProfile) obj;
    }

    public static final void persistAsync() {
        PointerChangeRef pointerChangeRef = new PointerChangeRef();
        PointerIdRef pointerIdRef = new PointerIdRef();
        synchronized (ProfileStore.lock) {
            ArrayList arrayList = ProfileStore.profiles;
            ArrayList copy = new ArrayList(arrayList);
            pointerChangeRef.element = copy;
            pointerIdRef.element = ProfileStore.nextProfileId;
        }
        ProfileStore.executor.execute(new TaskRunnable2(17, pointerChangeRef, pointerIdRef));
    }

    public static final void saveProfile(VpnProfile profile) {
        ProfileStore.load();
        synchronized (ProfileStore.lock) {
            ArrayList arrayList = ProfileStore.profiles;
            int size = arrayList.size();
            int index = 0;
            while (true) {
                if (index >= size) {
                    index = -1;
                    break;
                } else if (((VpnProfile) arrayList.get(index)).id == profile.id) {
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
        ProfileStore.persistAsync();
    }
}
