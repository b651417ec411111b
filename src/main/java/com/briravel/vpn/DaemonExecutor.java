/*
 * Locates or installs the native VPN daemon executable, writes its config file to the cache
 * directory, and runs the daemon as a child process. Callers are expected to call writeConfigFile
 * first and then pass buildVpnConnectArgs() to execute, because those args only point at the path
 * that writeConfigFile fills. execute resolves the binary through writeMiniVPN and sets
 * LD_LIBRARY_PATH. It then either streams output lines to the log listener or reads everything in
 * bulk and reports the exit code to the finally listener. The static helpers format single config
 * directives, quoting values or wrapping inline content in tags.
 */
package com.briravel.vpn;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

public class DaemonExecutor {
    private final String TAG = "briravel";
    private static final String MINIPIE_SSLVPN = "pie_openvpn";
    private static final String MININONPIE_SSLVPN = "nopie_openvpn";
    /**
     * Output markers: a daemon line starting with the first string or containing the second sets
     * mBrokenPie during a streaming read in execute.
     */
    private static final String BROKEN_PIE_SUPPORT = "/data/data/com.briravel.vpn/cache/pievpn";
    private static final String BROKEN_PIE_SUPPORT2 = "syntax error";
    private static final String OVPNCONFIGFILE = "android.conf";
    public static final String DISPLAYNAME_TAG = "[[NAME]]";
    public static final String INLINE_TAG = "[[INLINE]]";
    public static final transient long MAX_EMBED_FILE_SIZE = 2048 * 1024; // 2048kB
    private Context mContext;
    /**
     * Set only in execute's streaming mode and never cleared here, so once true it stays true for
     * this instance; it is passed to the finally listener.
     */
    private boolean mBrokenPie = false;
    private boolean mNoProcessExitStatus = false;
    private static final String DUMP_PATH_STRING = "Dump path: ";
    /**
     * Holds the text after the "Dump path: " prefix of the latest daemon output line that carries
     * it; later such lines overwrite it.
     */
    private String mDumpPath;
    private OnConnectionLogChangeListener connectionLogChangeListener;

    public void setOnDaemonFinallyExecuteListener(OnDaemonFinallyExecuteListener listener) {
        daemonFinallyExecuteListener = listener;
    }

    public void setOnConnectionLogChangeListener(OnConnectionLogChangeListener listener) {
        connectionLogChangeListener = listener;
    }

    private OnDaemonFinallyExecuteListener daemonFinallyExecuteListener;

    public DaemonExecutor(Context context){
        mContext = context;
    }

    /**
     * Returns the path of a runnable daemon binary or throws; callers get a non-empty path on
     * every normal return.
     */
    private String writeMiniVPN(boolean patchMultiRemoteClient) {
        String[] abis = null;

        // From Android P on, the executable is taken from the app's native library directory as
        // is, with no copy or existence check here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String applicationDir = mContext.getApplicationInfo().nativeLibraryDir;
            File executableFile = new File(applicationDir, "libovpnexec.so");
            return executableFile.getPath();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = getSupportedAbisLollipop();
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }

        String nativeAPI = NativeUtils.getNativeAPI();
        // Fall back to the ABI the native library reports if it differs from the preferred one
        if (!nativeAPI.equals(abis[0])) {
            Log.w(TAG, mContext.getResources().getString(R.string.abi_mismatch));
            // Example: ABIs {arm64-v8a, armeabi-v7a} with a native API of armeabi-v7a leave only
            // armeabi-v7a to try.
            abis = new String[]{nativeAPI};
        }

        for (String abi : abis) {
            // Cached copies are named c_<name>.<abi> in the cache dir. An existing executable copy
            // is reused; otherwise writeMiniVPNBinary copies it from the assets. The first ABI
            // that works wins.
            File vpnExecutable = new File(mContext.getCacheDir(), "c_" + getMiniVPNExecutableName(patchMultiRemoteClient) + "." + abi);
            if ((vpnExecutable.exists() && vpnExecutable.canExecute()) || writeMiniVPNBinary(abi, vpnExecutable, patchMultiRemoteClient))
                return vpnExecutable.getPath();
        }
        // Reached only when every listed ABI lacks both a usable cached copy and a copyable asset.
        throw new RuntimeException("Cannot find any execulte for this device's ABIs " + TextUtils.join(";", abis));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String[] getSupportedAbisLollipop() {
        return Build.SUPPORTED_ABIS;
    }

    /**
     * Picks the pie binary name from Jelly Bean on, and the nopie name on older releases.
     */
    private String getMiniVPNExecutableName(boolean patchMultiRemoteClient) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return MINIPIE_SSLVPN;
        } else {
            return MININONPIE_SSLVPN;
        }
    }

    /*
     * Copies the bundled daemon binary for the given ABI from the assets
     * and marks it executable
     */
    private boolean writeMiniVPNBinary(String abi, File mvpnout, boolean patchMultiRemoteClient) {
        // The asset name is the cached file name without the c_ prefix, e.g.
        // pie_openvpn.arm64-v8a.
        String vpnbin = getMiniVPNExecutableName(patchMultiRemoteClient) + "." + abi;
        InputStream mvpn;
        try {
            mvpn = mContext.getAssets().open(vpnbin);
        } catch (IOException e) {
            // A missing asset for this ABI only returns false, so writeMiniVPN moves on to the
            // next ABI.
            return false;
        }

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(mvpnout);

            byte buf[] = new byte[4096];
            int lenread = mvpn.read(buf);
            while (lenread > 0) {
                fout.write(buf, 0, lenread);
                lenread = mvpn.read(buf);
            }
            fout.close();
            // Without the executable bit the copy cannot be started by ProcessBuilder, so it
            // counts as a failure.
            if (!mvpnout.setExecutable(true)) {
                Log.i(TAG, "Failed to make daemon executable");
                return false;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return false;
        } finally {
            // Both streams are closed on every path; a second close of fout after the explicit one
            // does no harm.
            try {
                mvpn.close();
                if (fout != null) fout.close();
            } catch (IOException e) { }
        }
        return true;

    }

    /**
     * Runs the daemon with argv appended after its path and blocks until its output ends. With
     * bulkRead false, each line is checked for the dump path and broken-PIE markers and forwarded
     * to the log and the log listener, except MANAGEMENT and VERIFY OK lines. With bulkRead true,
     * all output is collected, the process is awaited, and the finally listener receives the text,
     * exit value and mBrokenPie. Any exception destroys the process and returns the exception
     * message instead of output.
     */
    public String execute(String[] argv, boolean bulkRead, boolean patchMultiRemoteClient) {
        LinkedList<String> vpnArgv = new LinkedList<String>();

        String mvpnPath = writeMiniVPN(patchMultiRemoteClient);

        if (mvpnPath == null || mvpnPath.isEmpty()) {
            throw new RuntimeException("Fail to find daemon path");
        }

        vpnArgv.add(mvpnPath);

        for (String arg : argv) {
            vpnArgv.add(arg);
        }

        StringBuilder output = new StringBuilder();

        ProcessBuilder pb = new ProcessBuilder(vpnArgv);

        // Prepare library path
        String nativelibPath = vpnArgv.get(0).replaceFirst("/cache/.*$", "/lib");
        // nativelibPath replaces everything from /cache/ onward with /lib, e.g.
        // <app>/cache/c_x.abi becomes <app>/lib. An inherited LD_LIBRARY_PATH is kept in front of
        // it.
        String libPath = (String) pb.environment().get("LD_LIBRARY_PATH");
        if (libPath == null)
            libPath = nativelibPath;
        else
            libPath = libPath + ":" + nativelibPath;

        // Prepend the app's native library dir if it differs from the derived path
        if (!nativelibPath.equals(mContext.getApplicationInfo().nativeLibraryDir))
            libPath = mContext.getApplicationInfo().nativeLibraryDir + ":" + libPath;

        // The resulting order is nativeLibraryDir when it differs, then any inherited path, then
        // the derived lib dir, so the loader searches the app's native library directory first.
        pb.environment().put("LD_LIBRARY_PATH", libPath);

        // Merges stderr into stdout so the single reader below also sees error text, and the child
        // cannot stall on an unread stderr pipe.
        pb.redirectErrorStream(true);

        try {
            Process proc = pb.start();
            mProcess = proc;
            // Closing stdin gives the daemon end-of-file on its input at once; nothing is ever
            // written to it.
            proc.getOutputStream().close();
            BufferedReader bo = new BufferedReader(new InputStreamReader(proc.getInputStream()));

            String line;
            if (!bulkRead) {
                while ((line = bo.readLine()) != null) {
                    if (line.startsWith(DUMP_PATH_STRING))
                        mDumpPath = line.substring(DUMP_PATH_STRING.length());

                    if (line.startsWith(BROKEN_PIE_SUPPORT) || line.contains(BROKEN_PIE_SUPPORT2))
                        mBrokenPie = true;

                    // Exceptions from logging or the listener are caught per line, so one failing
                    // callback does not stop the output from being drained.
                    try {
                        if (!line.contains("MANAGEMENT") && !line.contains("VERIFY OK")) {
                            Log.i(TAG, line);
                            if (connectionLogChangeListener != null)
                                connectionLogChangeListener.onChanged(line);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Waiting after the stream ends reaps the process, and interruptions are ignored.
                // This branch returns without calling the finally listener.
                try {
                    bo.close();
                    proc.waitFor();
                } catch (Exception e) {
                }
                return output.toString();
            } else {
                char[] buffer = new char[1024];
                int len;
                // Chunks of up to 1024 chars are appended until read reports end of stream.
                while((len = bo.read(buffer)) > 0)
                    output.append(buffer, 0, len);
            }

            bo.close();

            try {
                proc.waitFor();
            } catch (Exception e) {
            }

            // exitValue is valid here because waitFor has returned; if the process had not ended,
            // it would throw and the outer catch would handle it.
            if (daemonFinallyExecuteListener != null)
                daemonFinallyExecuteListener.onFinnaly(true,output.toString(), proc.exitValue(), mBrokenPie);
            return output.toString();
        } catch (Exception e) {
            Log.e(TAG, "Error reading from output of briravel process" + e.getLocalizedMessage());
            e.printStackTrace();
            // Destroys the last started process so that a failure while reading does not leave the
            // daemon running.
            if(mProcess != null) mProcess.destroy();
            return e.getMessage();
        }
    }

    /**
     * Returns the content following the inline tag, or the entry itself if it
     * contains no inline tag
     *
     * @param cfgentry Filename or external name
     * @return the inline content or the unchanged entry
     */
    public static String getEmbeddedContent(String cfgentry) {
        // Example: x[[INLINE]]abc returns abc. Text before the tag is dropped, and only the first
        // tag counts.
        if (!cfgentry.contains(INLINE_TAG))
            return cfgentry;

        return cfgentry.substring(cfgentry.indexOf(INLINE_TAG) + INLINE_TAG.length());
    }

    /**
     * Check if the cfgentry starts with the inline or the display name tag
     */
    public static boolean isEmbedded(String cfgentry) {
        if (cfgentry == null)
            return false;
        return cfgentry.startsWith(INLINE_TAG) || cfgentry.startsWith(DISPLAYNAME_TAG);
    }

    /**
     * Escapes backslashes, quotes and newlines, and wraps the value in quotation
     * marks if anything was escaped, it contains special chars or it is empty
     */
    public static String openVpnEscape(final String val) {
        if (val == null)
            return null;

        String escapedval = val.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n","\\n");
        // Quotes the value when escaping changed anything, when it holds a space, # or ;, or when
        // it is empty. For example, a b gives "a b", x"y gives "x\"y", and an empty value gives
        // two quote marks.
        if (!escapedval.equals(val) ||
                escapedval.contains(" ") || escapedval.contains("#") || escapedval.contains(";") || escapedval.equals(""))
            escapedval = '"' + escapedval + '"';
        return escapedval;
    }

    /**
     * A null value yields a placeholder line. An embedded value becomes a <name>…</name> block
     * holding the content after the inline tag. Anything else becomes "name value" with the value
     * escaped by openVpnEscape.
     */
    public static String insertFileData(String cfgentry, String val) {
        if (val == null) {
            return String.format("%s %s\n", cfgentry, "file missing in config profile");
        }

        if (isEmbedded(val)) {
            String content = getEmbeddedContent(val);

            return String.format(Locale.ENGLISH, "<%s>\n%s\n</%s>\n", cfgentry, content, cfgentry);
        }

        return String.format(Locale.ENGLISH, "%s %s\n", cfgentry, openVpnEscape(val));

    }

    /**
     * Fixed path cacheDir/android.conf, shared by writeConfigFile and buildVpnConnectArgs so that
     * both refer to the same file.
     */
    public static String getConfigFilePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/" + OVPNCONFIGFILE;
    }

    /**
     * Builds the whole daemon config as one newline-separated string; the result depends only on
     * the arguments and the cache dir path.
     */
    public String getConfigFile(String serverAddress, int serverPort, boolean proxyEnable, boolean isUsePreventionTrafficBlockLocalPort, String preventionTrafficBlockLocalPort, int currentServerProtocol){
        String configStr = "";
		/* Enable management interface */
		File cacheDir = mContext.getCacheDir();
        configStr += "# Enables connection to GUI\n";
        configStr += "management ";
        // The management lines make the daemon expose a unix socket at cacheDir/mgmtsocket. With
        // management-hold, it waits for a client on that socket before it proceeds.
        configStr += cacheDir.getAbsolutePath() + "/mgmtsocket";
        configStr += " unix\n";

        configStr += "management-client\n";
		/* Listen to username/password queries from the client */
        configStr += "management-query-passwords\n";
        configStr += "management-hold\n\n";

        configStr += "machine-readable-output\n";
        configStr += "allow-recursive-routing\n";
        configStr += "ifconfig-nowarn\n";
        configStr += "client\n";
        configStr += "verb 2\n";

        configStr += "connect-retry-max 5\n";
        configStr += "connect-retry 5\n";
        configStr += "dhcp-option DNS 1.1.1.1\n";
        configStr += "dhcp-option DNS 1.0.0.1\n";
        configStr += "resolv-retry 60\n";
        configStr += "dev tun\n";
        configStr += "tun-mtu-extra 32\n";
        configStr += "mssfix 1492\n";

        configStr += "auth-user-pass\n";
        configStr += "auth-nocache\n";
        // These are plain paths, so insertFileData emits "ca <path>", quoted only when the path
        // needs it.
        configStr += insertFileData("ca", mContext.getCacheDir().getAbsolutePath() + "/cafile");

        // Protocol value 1 adds tls-auth and selects TCP below; every other value gets UDP and no
        // tls-auth.
        if(currentServerProtocol == 1) {
            configStr += insertFileData("tls-auth", mContext.getCacheDir().getAbsolutePath() + "/tls");
        }
        configStr += "comp-lzo\n";

        // Without the prevention option, nobind lets the system pick the local port. With it,
        // lport pins the given port string unchecked.
        if(!isUsePreventionTrafficBlockLocalPort){
            configStr += "nobind\n";
        } else {
            configStr += "lport "+preventionTrafficBlockLocalPort+"\n";
        }

        configStr += "persist-tun\n";
        configStr += "persist-key\n";
        configStr += "preresolve\n";
        configStr += "remote " + serverAddress +" " + serverPort +"\n";
        if(currentServerProtocol == 1)
            configStr += "proto tcp\n";
        else
            configStr += "proto udp\n";
        configStr += "connect-timeout 30\n";

        configStr += "mute-replay-warnings\n";

        // Asks the daemon to query proxy settings over the management socket.
        if(proxyEnable) {
            configStr += "management-query-proxy\n";
        }
        return configStr;
    }

    /**
     * Only points the daemon at the config file path; the file itself must already have been
     * written by writeConfigFile.
     */
    public String[] buildVpnConnectArgs() throws Exception{
        Vector<String> argv = new Vector<String>();
        argv.add("--config");
        argv.add(getConfigFilePath(mContext));
        return argv.toArray(new String[argv.size()]);
    }

    /**
     * Overwrites any previous config at getConfigFilePath with freshly built text.
     */
    public void writeConfigFile(String serverAddress, int serverPort, boolean proxyEnable, boolean isUsePreventionTrafficBlockLocalPort, String preventionTrafficBlockLocalPort, int currentServerProtocol) throws IOException{
        FileWriter configFileWriter = new FileWriter(getConfigFilePath(mContext));
        configFileWriter.write(getConfigFile(serverAddress,serverPort,proxyEnable, isUsePreventionTrafficBlockLocalPort, preventionTrafficBlockLocalPort, currentServerProtocol));
        configFileWriter.flush();
        configFileWriter.close();
    }

    /**
     * The last process started by execute; it is used only to destroy the daemon on failure.
     */
    private Process mProcess;
}
