/*
 * Runs a VPN session by starting a native daemon on a worker thread and driving it over a local
 * management socket that this service listens on. onConnect writes the daemon's files and
 * arguments, starts it, binds the socket under the cache directory and starts a reader thread. The
 * reader splits incoming text into lines and hands each to a handler that answers requests for
 * tunnel settings, credentials, proxy choice and descriptor protection through managmentCommand.
 * Descriptors that arrive with socket reads wait in mFDList until a PROTECTFD line uses them.
 * State changes, log lines and byte counts go out as broadcasts limited to this package, and
 * onFinalCleanUp returns things to IDLE when a session ends by disconnect, daemon exit or failure.
 */
package com.briravel.vpn;

import android.app.Service;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BriravelVpnService extends Service {
    public static final String BROADCAST_STATE_ACTION = "briravel.api.broadcast.action";
    public static final String BROADCAST_CONN_HIS_ACTION = "briravel.api.conn.his.action";
    public static final String BROADCAST_UPDATE_LOG_ACTION = "briravel.api.update.log.action";
    public static final String BROADCAST_KEY = "briravel.api.broadcast.key";
    public static final String BROADCAST_STATE = "briravel.api.broadcast.state";
    public static final String BROADCAST_MESSAGE = "briravel.api.broadcast.message";
    public static final String BROADCAST_EXITCODE = "briravel.api.broadcast.exitcode";
    public static final String BROADCAST_APPID = "briravel.api.broadcast.appid";
    public static final String BROADCAST_FINALLY_DICONNECT_ACTION = "briravel.api.finally.diconnect.action";
    public static final String BROADCAST_CONN_HIS_ACTION_SOCK = "briravel.api.conn.his.action.sock";
    private static final String TAG = "xnvpn";
    private static final int DEFAULT_MTU = 1492;
    /**
     * Static, so a reader thread started by one service instance is still interrupted by the next
     * onConnect or onFinalCleanUp, even across instances.
     */
    private static Thread mSocketManager;
    /**
     * Appended to the app cache directory path, so the socket lives in the filesystem namespace,
     * for example <cacheDir>/mgmtsocket.
     */
    private static String MGN_SOCKET_NAME = "/mgmtsocket";
    private LocalServerSocket mServerSocket;
    /**
     * Raw socket that is bound to the path first; its descriptor is then wrapped by mServerSocket
     * for listening.
     */
    private LocalSocket mServerSocketLocal;
    private Thread mServiceThread;
    /**
     * The one accepted connection from the daemon; every command written by managmentCommand goes
     * here, and it stays null until accept returns.
     */
    private LocalSocket mSocket;
    private NetworkSwitcher networkSwitcher;
    private VpnServiceWrapper vpnService;
    /**
     * Volatile because connect threads, the daemon thread and cleanup write it while the reader
     * loop reads it after every chunk; true makes the reader stop at its next read.
     */
    private volatile boolean stoppedall = false;
    /**
     * FIFO queue shared between the reader thread, which appends descriptors received as ancillary
     * data, and PROTECTFD handling, which takes them with pollFirst in arrival order.
     */
    private LinkedList<FileDescriptor> mFDList = new LinkedList<>();
    /**
     * Serializes connection setup; onConnect waits up to 10 seconds for it.
     */
    private final Lock lockConnect = new ReentrantLock();
    private final IBinder mBinder = new BriravelVpnService.MyBinder();

    private boolean daemonFinnalyDisconnected = false;
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Created lazily on first use; the unbound listener is registered only then, so it is attached
     * once per service instance.
     */
    private VpnServiceWrapper getVpnService() {
        if (vpnService == null) {
            vpnService = VpnServiceWrapper.getInstance(getApplicationContext());
            vpnService.setOnTunUnboundListener(new OnTunUnboundListener() {
                @Override
                public void onUnbound() {
                    // Only a session the stored state reports as CONNECTED is torn down when the
                    // tunnel is unbound; in other states the event is ignored.
                    if(DataStorage.getInstance(getApplicationContext()).getVpnState() == VpnState.CONNECTED){
                        disconnect();
                    }
                }
            });
        }

        return vpnService;
    }

    /**
     * Lazily fetches the shared switcher that holds network waiting flags, the hipri keep-alive
     * and the current network type.
     */
    private NetworkSwitcher getNetworkSwitcher() {
        if (networkSwitcher == null) {
            networkSwitcher = NetworkSwitcher.getInstance(getApplicationContext());
        }

        return networkSwitcher;
    }

    /**
     * A state change always carries no message; broadcastError is the path that attaches text.
     */
    protected void setState(VpnState state){
        broadcastVpnState(state, null);
    }

    protected void broadcastError(String errormessage) {broadcastVpnState(VpnState.ERROR, errormessage);}

    protected boolean isForceStopped(){
        return stoppedall;
    }

    protected void setForceStopped(boolean state){
        stoppedall = state;
    }

    /**
     * Send a command to management socket
     *
     * @param command command string
     */
    private void managmentCommand(String command) {
        // Does nothing until the daemon has connected and mSocket is set; write errors are
        // dropped, so a lost command is not reported.
        try {
            if (mSocket != null) {
                if(mSocket.getOutputStream() != null) {
                    // Commands are line based, so callers must end each string with a newline;
                    // bytes use the platform default charset.
                    mSocket.getOutputStream().write(command.getBytes());
                    mSocket.getOutputStream().flush();
                }
            }
        } catch (IOException e) {

        }
    }

    /**
     * Takes a descriptor received from the daemon, reads its integer number through the hidden
     * getInt$ accessor of Android's FileDescriptor and passes it to the wrapper's protect.
     */
    private void protectFileDescriptor(FileDescriptor fdint) {
        try {
            Method getInt = FileDescriptor.class.getDeclaredMethod("getInt$");
            int fdnum = (Integer) getInt.invoke(fdint);
            if (!getVpnService().protect(fdnum))
            {
                Log.w(TAG, "Fail to protect socket fd "+fdnum +" from VPN Connection");
            }
            else
            {
                Log.i(TAG, "Protected socket fd "+fdnum +" from VPN connection");
            }
            // jniclose is called after the protect attempt whether it succeeded or not.
            getVpnService().jniclose(fdnum);
        } catch (Exception e) {
            // A reflection failure or any other exception only logs at debug level; the NEED-OK
            // caller still answers ok.
            Log.d(TAG, "Failed to protect socket because "+e);
        }
    }
    private boolean sendTunFD(String needed, String extra) {
        // Only the tun device type is served; any other type returns false, and processNeedCommand
        // then replies cancel.
        if (!extra.equals("tun")) {
            Log.e(TAG, String.format("Device type %s requested, but only tun is possible with the Android API, sorry!", extra));
            return false;
        }
        ParcelFileDescriptor pfd;
        try {
            // A null descriptor from openTun also returns false, which leads to a cancel reply.
            pfd = getVpnService().openTun("BriraVel", false);
            if (pfd == null)
                return false;
            int fdint = pfd.getFd();
            // Prepare lollipop style file descriptor for transport
            Method method = FileDescriptor.class.getDeclaredMethod("setInt$", Integer.TYPE);
            FileDescriptor tosend = new FileDescriptor();
            method.invoke(tosend, fdint);
            FileDescriptor[] fds = {tosend};
            // Descriptors set here go out with the next write on the socket, which is the needok
            // reply just below, so the daemon receives the tun descriptor together with its
            // answer.
            mSocket.setFileDescriptorsForSend(fds);
            managmentCommand(String.format("needok '%s' %s\n", needed, "ok"));
            // Cleared right away so later commands do not carry the tun descriptor again.
            mSocket.setFileDescriptorsForSend(null);
            // Safe to close locally because descriptor passing over a local socket gives the
            // receiving process its own copy.
            pfd.close();
        } catch (Exception e) {
            Log.e(TAG, "Fail to open tun inteface because "+e);
            broadcastError("Fail to open tun inteface because "+e);
            // A failure here ends the whole session instead of only refusing the request.
            onFinalCleanUp();
            return false;
        }
        return true;
    }

    /**
     * Failures are reported by broadcast and onFinalCleanUp rather than through the return value,
     * which is true on every path.
     */
    protected synchronized boolean onConnect(boolean force_no_pie) {
        try {
            // If the lock is not free within 10 seconds nothing is started, and the finally
            // block's unlock throws, which the empty catch absorbs.
            if (lockConnect.tryLock(10, TimeUnit.SECONDS)) {
                setState(VpnState.CONNECTING);
                // Clears the switcher's waiting flags and the force-stop flag so the new session
                // does not inherit a pending wait or stop.
                getNetworkSwitcher().setWaitingHipri(false);
                getNetworkSwitcher().setWaitingNetwork(false);
                getNetworkSwitcher().setWaitingAirplane(false);
                setForceStopped(false);
                try {
                    // Interrupts the threads of any previous session before replacing the
                    // references below.
                    if (mSocketManager != null) {
                        mSocketManager.interrupt();
                    }
                    if (mServiceThread != null) {
                        mServiceThread.interrupt();
                    }
                } catch (Exception e) {

                }
                // Start Daemon
                mServiceThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i(TAG, "Start BriraVel Daemon");
                            final DaemonExecutor daemonExecutor = new DaemonExecutor(getApplicationContext());
                            final DataStorage dataStorage = DataStorage.getInstance(getApplicationContext());
                            // The CA file is always written; the TLS file only for protocol value
                            // 1; both come before the config and arguments are built.
                            dataStorage.writeCAFile(getApplicationContext());
                            if(dataStorage.getCurrentServerProtocol() == 1) {
                                dataStorage.writeTLSFile(getApplicationContext());
                            }
                            daemonExecutor.writeConfigFile(dataStorage.getCurrentServer(),
                                    dataStorage.getCurrentServerPort(),
                                    dataStorage.getUsesystemproxy(),
                                    dataStorage.getLportbinding(),
                                    dataStorage.getLportforbind(),
                                    dataStorage.getCurrentServerProtocol());
                            final String[] vpnArgument = daemonExecutor.buildVpnConnectArgs();
                            // Reset for every new daemon run.
                            daemonFinnalyDisconnected = false;
                            daemonExecutor.setOnDaemonFinallyExecuteListener(new OnDaemonFinallyExecuteListener() {
                                @Override
                                public void onFinnaly(boolean removePersist, String logs, int exitCode, boolean force_no_pie) {
                                    if(exitCode == 0){
                                        Log.d(TAG, "Daemon is terminated normally.");
                                    }
                                    else{
                                        Log.d(TAG,"Daemon is terminated with exit code: " + exitCode);
                                    }
                                    // Cleanup runs on every daemon exit, normal or not, before any
                                    // reconnect decision.
                                    onFinalCleanUp();

                                    // Reconnects only when the exit code is non-zero, the listener
                                    // reports force_no_pie, and the first argument does not
                                    // already contain nopie; for example exit code 1 with a first
                                    // argument without nopie restarts through VpnConnector with
                                    // true.
                                    if(exitCode != 0 && force_no_pie && vpnArgument.length > 0 && !vpnArgument[0].contains("nopie")) {
                                        VpnConnector vpnConnector = VpnConnector.getInstance(getApplicationContext());
                                        vpnConnector.startReconnectProcess(true);
                                    }
                                }
                            });

                            daemonExecutor.setOnConnectionLogChangeListener(new OnConnectionLogChangeListener() {
                                @Override
                                public void onChanged(String logs) {
                                    DataStorage dataStorage = DataStorage.getInstance(getApplicationContext());
                                    // Each daemon log chunk is appended to the stored log with a
                                    // newline and sent to listeners as an update broadcast.
                                    dataStorage.updateLogContent(dataStorage.getLogContent() + logs + "\n");
                                    broadcastMessage(BROADCAST_UPDATE_LOG_ACTION, logs);
                                }
                            });
                            daemonExecutor.execute(vpnArgument, false, force_no_pie);
                        } catch (Exception e) {
                            Log.e(TAG, "Got "+e.toString());
                            // A setup failure only marks the session force-stopped; no error is
                            // broadcast from this thread.
                            setForceStopped(true);
                        }
                    }
                });
                mServiceThread.start();
                // Connect to socket
                int tries = 8;
                final String socketName = getApplicationContext().getCacheDir().getAbsolutePath() + MGN_SOCKET_NAME;
                mServerSocketLocal = new LocalSocket();

                while (tries > 0 && !mServerSocketLocal.isBound()) {
                    try {
                        mServerSocketLocal.bind(new LocalSocketAddress(socketName, LocalSocketAddress.Namespace.FILESYSTEM));
                    } catch (java.io.IOException e) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e1) {
                            // ignore
                        }
                    }
                    tries--;
                }
                try {
                    // The bound socket's descriptor becomes the listening server socket; an
                    // IOException becomes a RuntimeException that the outer catch turns into an
                    // error broadcast and cleanup.
                    mServerSocket = new LocalServerSocket(mServerSocketLocal.getFileDescriptor());
                    Log.i(TAG,"Management Socket Connected");
                } catch (IOException e) {
                    Log.i(TAG, e.getMessage());
                    throw new RuntimeException("Management socket connection failed:" + e.getMessage());
                }
                // Create a new thread to accept the connection
                mSocketManager = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        byte[] buffer = new byte[2048];
                        // Wait for a connection
                        try {
                            // Blocks until the daemon connects; only this first connection is
                            // served.
                            mSocket = mServerSocket.accept();
                            InputStream instream = mSocket.getInputStream();
                            // Close the listening Socket
                            try {
                                // The listener is closed right after accept so no second client
                                // can connect.
                                mServerSocket.close();
                            } catch (IOException e) {
                                Log.e(TAG,  e.getMessage());
                            }
                            String pendingInput = "";
                            // Ok let's listen on the input stream
                            while (true) {
                                int numbytesread = instream.read(buffer);
                                if (numbytesread == -1)
                                    break;
                                // Checked after each read returns, so a stop takes effect when the
                                // next data or EOF arrives, not while the read is blocked.
                                if(stoppedall == true)
                                    break;
                                FileDescriptor[] fds = null;
                                try {
                                    // Descriptors that came with this read are queued for a later
                                    // PROTECTFD line.
                                    fds = mSocket.getAncillaryFileDescriptors();
                                } catch (IOException e) {
                                    Log.e(TAG, "Error reading fds from socket", e);
                                }
                                if (fds != null) {
                                    Collections.addAll(mFDList, fds);
                                }
                                // We read a line, add it to any pending input
                                pendingInput += new String(buffer, 0, numbytesread, "UTF-8");
                                pendingInput = processInput(pendingInput);
                            }
                            mSocket.close();
                        } catch (Exception e) {
                            // Closing the socket during disconnect makes the blocked read fail
                            // with these messages, so they are not logged as errors.
                            if(!e.getMessage().equals("socket closed") && !e.getMessage().equals("Connection reset by peer")) {
                                Log.e(TAG, "Error:" + e.getMessage());
                            }
                        }
                    }
                });
                mSocketManager.start();
                return true;
            }
        }    catch (Exception e) {
            Log.e(TAG, "Connection failed because: " + e.getMessage());
            broadcastError("Connection failed because " + e.getMessage());
            onFinalCleanUp();
        }
        finally {try{lockConnect.unlock();}catch (Exception e){}}
        return true;
    }

    /**
     * Dispatches each complete line and returns the remainder; for example "A\r\nB\nC" sends A,
     * then B, and returns "C" to wait for more bytes.
     */
    private String processInput(String pendingInput) {
        while (pendingInput.contains("\n")) {
            // The regex accepts both CRLF and LF endings, and the limit of 2 splits off only the
            // first line.
            String[] tokens = pendingInput.split("\\r?\\n", 2);
            processCommand(tokens[0]);
            if (tokens.length == 1)
                pendingInput = "";
            else
                pendingInput = tokens[1];
        }
        return pendingInput;
    }

    // Executed in the context of the runner thread
    private void processCommand(String command) {
        // Notification lines look like ">NAME:argument"; splitting at the first colon turns
        // ">BYTECOUNT:1024,2048" into cmd BYTECOUNT and argument "1024,2048".
        if (command.startsWith(">") && command.contains(":")) {
            String[] parts = command.split(":", 2);
            String cmd = parts[0].substring(1);
            String argument = parts[1];
            if (cmd.equals("INFO"))
            {
                // informational banner, nothing to do
            }
            else if (cmd.equals("PASSWORD"))
                processPWCommand(argument);
            else if (cmd.equals("HOLD")) {
                // The hold release and notification requests sent here are what cause the later
                // BYTECOUNT and STATE lines.
                handleHold(argument);}
            else if (cmd.equals("NEED-OK"))
                processNeedCommand(argument);
            else if (cmd.equals("BYTECOUNT"))
                processByteCount(argument);
            else if (cmd.equals("STATE"))
                processState(argument);
            else if (cmd.equals("PROXY"))
                processProxyCMD(argument);
            else if (cmd.equals("LOG"))
                processLogMessage(argument);
            else
                Log.i(TAG,"Got unrecognized command"+command);
        } else if (command.startsWith("SUCCESS:")) {

        } else if (command.startsWith("PROTECTFD: ")) {
            // A bare PROTECTFD line uses the oldest queued descriptor and sends no reply; an empty
            // queue is skipped.
            FileDescriptor fdtoprotect = mFDList.pollFirst();
            if (fdtoprotect != null) {
                protectFileDescriptor(fdtoprotect);
            }
        } else {
            Log.i(TAG,"Got unrecognized line from managment"+command);

        }
    }

    private void processLogMessage(String argument) {
        // The argument is split into at most four comma fields, so commas inside the message text
        // stay in args[3].
        String[] args = argument.split(",", 4);
        Log.i(TAG, argument);
       /*
  0 - unix time stamp in secondw
  1 - log level: I informational, D debug, W warning, F fatal error
  2 - log flags: hex number
  3 - log message
       */

        String logLevel = args[1];
        // Parsed as a decimal integer; a non-numeric field throws out of this handler into the
        // reader loop's catch, which ends the loop.
        int verb = Integer.parseInt(args[2]) & 0x0F;
        String message = args[3];

        DataStorage dataStorage = DataStorage.getInstance(getApplicationContext());
        // Only the message field is stored and broadcast; timestamp and level are dropped.
        dataStorage.updateLogContent(dataStorage.getLogContent() + message + "\n");
        broadcastMessage(BROADCAST_UPDATE_LOG_ACTION, message);
    }

    private void processState(String argument) {
        try {
            // The second comma field holds the state name, for example ",CONNECTED,SUCCESS,..."
            // gives CONNECTED; other states are ignored.
            String[] args = argument.split(",", 3);
            String currentstate = args[1];
            if (currentstate.equals("CONNECTED")) {
                Log.i(TAG, "Connected");
                DataStorage.getInstance(getApplicationContext()).updateConnectionTime();
                // On connect the switcher records the network type in use, so the session is tied
                // to that network.
                getNetworkSwitcher().setNetworkType(getNetworkSwitcher().determineCurrentNetworkType());
                setState(VpnState.CONNECTED);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * process "NEED-OK" request
     */
    private void processNeedCommand(String needed) {
        int pos = needed.indexOf('\'');
        String cmd = needed.substring(pos + 1);
        pos = cmd.indexOf('\'');
        cmd = cmd.substring(0, pos);
        String extra = needed.split(":", 2)[1];
        // Stays cancel unless a branch sets ok or a status, so a failed OPENTUN falls through and
        // is answered with cancel.
        String status = "cancel";
        if (cmd.equals("PROTECTFD")) {
            FileDescriptor fdtoprotect = mFDList.pollFirst();
            // The descriptor is protected in FIFO order from the same queue the bare PROTECTFD
            // line uses.
            protectFileDescriptor(fdtoprotect);
            status = "ok";
        } else if (cmd.equals("DNSSERVER") || cmd.equals("DNS6SERVER")) {
            getVpnService().addDNS(extra);
            status = "ok";
        } else if (cmd.equals("DNSDOMAIN")) {
            getVpnService().setDomain(extra);
            status = "ok";
        } else if (cmd.equals("ROUTE")) {
            String[] routeparts = extra.split(" ");
            // Five fields pass the fifth as the last argument; three or four pass null; fewer are
            // logged but still answered ok.
            if (routeparts.length == 5)
                getVpnService().addRoute(routeparts[0], routeparts[1], routeparts[2], routeparts[4]);
            else if (routeparts.length >= 3)
                getVpnService().addRoute(routeparts[0], routeparts[1], routeparts[2], null);
            else {
                Log.e(TAG,"Unrecognized ROUTE cmd:"+Arrays.toString(routeparts) + " | " + needed);
            }
            status = "ok";
        } else if (cmd.equals("ROUTE6")) {
            String[] routeparts = extra.split(" ");
            getVpnService().addRoutev6(routeparts[0], routeparts[1]);
            status = "ok";
        } else if (cmd.equals("IFCONFIG")) {
            String[] ifconfigparts = extra.split(" ");
            int mtu = Integer.parseInt(ifconfigparts[2]);
            getVpnService().setLocalIP(ifconfigparts[0], ifconfigparts[1], mtu, ifconfigparts[3]);
            status = "ok";
        } else if (cmd.equals("IFCONFIG6")) {
            getVpnService().setLocalIPv6(extra);
            status = "ok";
        } else if (cmd.equals("PERSIST_TUN_ACTION")) {
            // The wrapper decides the reply status for reopening a persistent tunnel.
            status = getVpnService().getTunReopenStatus();
        } else if (cmd.equals("OPENTUN")) {
            // On success sendTunFD has already sent its own reply with the descriptor attached, so
            // a second reply must not be sent.
            if (sendTunFD(cmd, extra))
                return;
        } else {
            Log.e(TAG,"Unknown needok command "+needed);
            // An unknown request gets no reply at all.
            return;
        }

        String lcommand = String.format("needok '%s' %s\n", cmd, status);
        managmentCommand(lcommand);
    }

    /**
     * handle "HOLD" command
     */
    private void handleHold(String argument) {
        try {
            // Order matters: the hold is released first, then byte counts are requested every
            // second and state notifications turned on.
            managmentCommand("hold release\n");
            managmentCommand("bytecount 1\n");
            managmentCommand("state on\n");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handle "bytecount" command
     */
    private void processByteCount(String argument) {
        // argument is in format Bytein, BytesOut
        try {
            // The argument is "in,out"; "1024,2048" stores 1024 received and 2048 sent, and a
            // missing comma or bad number is silently ignored.
            int comma = argument.indexOf(',');
            long in = Long.parseLong(argument.substring(0, comma));
            long out = Long.parseLong(argument.substring(comma + 1));
            DataStorage dataStorage = DataStorage.getInstance(getApplicationContext());
            dataStorage.updateRecvBytes(in);
            dataStorage.updateSentBytes(out);
            // Listeners get only a reload hint; they read the counts from DataStorage.
            broadcastMessage(BROADCAST_CONN_HIS_ACTION, "reload");
        }
        catch (Exception e) {

        }
    }

    /**
     * handle "PASSWORD" command
     */
    private void processPWCommand(String argument) {
        // argument has the form
        //   Need 'Private Key' password
        //    or Auth username/password

        String cmd;
        try {
            // The credential type is the quoted text; for "Need 'Auth' username/password" the
            // indexes bound "Auth", and a line with no quotes makes substring throw, which is
            // logged below.
            int pwbegin = argument.indexOf('\'') + 1;

            int pwend = argument.indexOf('\'', pwbegin);

            cmd = argument.substring(pwbegin, pwend);

            // Checked only after the quotes parse, so a failed verification line that parses is
            // logged and not answered.
            if (argument.startsWith("Verification Failed")) {
                Log.e(TAG,"Verification Failed");
                return;
            }
        } catch (StringIndexOutOfBoundsException sioob) {
            Log.e(TAG, "Could not parse management Password command: " + argument);
            return;
        }

        String password = null;
        DataStorage dataStorage = DataStorage.getInstance(getApplicationContext());

        // A private key gets an empty password; Auth sends the stored username first, then the
        // password; any other type gets no reply.
        if (cmd.equals("Private Key"))
            password = "";
        else if (cmd.equals("Auth")) {
            password = dataStorage.getSSLPassword();
            // Values are escaped by DaemonExecutor.openVpnEscape before going into the quoted
            // command.
            managmentCommand(String.format("username '%s' %s\n", cmd, DaemonExecutor.openVpnEscape(dataStorage.getSSLUsername())));
        }

        if (password != null) {
            managmentCommand(String.format("password '%s' %s\n", cmd, DaemonExecutor.openVpnEscape(password)));
        } else
            Log.e(TAG,String.format("Openvpn requires Authentication type '%s' but no password/key information available", cmd));

    }

    /**
     * handle "proxy" command
     */
    private void processProxyCMD(String argument) {
        String[] args = argument.split(",", 3);
        DataStorage dataStorage = DataStorage.getInstance(getApplicationContext());
        // The proxy is detected for the current server and port, then dropped when the daemon
        // reports UDP, since an HTTP proxy is not offered for that protocol here.
        SocketAddress proxyaddr = ProxyDetection.detectProxy(dataStorage.getCurrentServer(),
                dataStorage.getCurrentServerPort());

        if(args.length >= 2) {
            String proto = args[1];
            if (proto.equals("UDP")) {
                proxyaddr = null;
            }
        }

        if (proxyaddr instanceof InetSocketAddress) {
            InetSocketAddress isa = (InetSocketAddress) proxyaddr;
            Log.i("briravel", isa.getHostName() + " " + isa.getPort());
            // Locale.ENGLISH keeps the port in ASCII digits, for example "proxy HTTP host 8080".
            managmentCommand(String.format(Locale.ENGLISH, "proxy HTTP %s %d\n", isa.getHostName(), isa.getPort()));
        }
        else
            managmentCommand("proxy NONE\n");
    }

    /**
     * Runs onConnect on a new thread so the binder caller returns at once; the true result only
     * means the thread was started.
     */
    protected synchronized boolean connect(final boolean force_no_pie) {
        Thread start = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setState(VpnState.CONNECTING);
                    setForceStopped(false);
                    onConnect(force_no_pie);
                }
                catch (Exception e) {
                    Log.e(TAG, "Connection Failed because " + e.toString());
                    broadcastError("Connection Failed because "+e.getMessage());
                    onFinalCleanUp();
                }
            }
        });
        start.start();
        return true;
    }

    /**
     * Synchronized so cleanup from a disconnect, a daemon exit and a failed connect cannot
     * interleave; it may run more than once for a session.
     */
    protected synchronized void onFinalCleanUp() {
        getNetworkSwitcher().setUsedHipri(false);
        getNetworkSwitcher().stopHipriKeepAlive();
        // The IDLE state is broadcast before the threads are interrupted.
        setState(VpnState.IDLE);

        try {
            if (mSocketManager != null) {
                mSocketManager.interrupt();
            }
            if (mServiceThread != null) {
                mServiceThread.interrupt();
            }
        } catch (Exception e) {

        }

        // The references are cleared so the next onConnect does not interrupt threads that have
        // already been replaced.
        mSocketManager = null;
        mServiceThread = null;
        getNetworkSwitcher().setNetworkType(NetworkSwitcher.NetworkType.NONE);
        // Setting the flag last makes the reader thread leave its loop after its next read.
        setForceStopped(true);
    }

    /**
     * Both branches send the same signals; only the log text differs by stored state.
     */
    protected void onDisconnect(){
        try {
            try {
                DataStorage dataStorage = DataStorage.getInstance(getApplicationContext());
                if (dataStorage.getVpnState() == VpnState.CONNECTED) {
                    Log.i(TAG, "Disconnecting BriraVel...");
                    setState(VpnState.DISCONNECTING);
                    // SIGUSR1 is sent before SIGINT through the management socket, so both go out
                    // while mSocket is still open.
                    managmentCommand("signal SIGUSR1\n");
                    managmentCommand("signal SIGINT\n");
                } else {
                    Log.i(TAG, "Stopting BriraVel...");
                    setState(VpnState.DISCONNECTING);
                    managmentCommand("signal SIGUSR1\n");
                    managmentCommand("signal SIGINT\n");
                }
            }
            catch (Exception e) {
                Log.e(TAG, "onDisconnect():" + e.getMessage());
                // The return still passes through finally, so cleanup runs even when signalling
                // fails.
                return;
            }
            try {
                // Closing the socket unblocks the reader's read, which then ends with a socket
                // closed error.
                if (mSocket != null)
                    mSocket.close();
            } catch (Exception e) {

            }
        }
        finally {
            onFinalCleanUp();
        }
    }

    /**
     * Runs onDisconnect on a separate thread so the caller, including the tun unbound listener, is
     * not blocked by socket writes.
     */
    protected synchronized boolean disconnect() {
        Log.i(TAG, "disconnect()");
        Thread end = new Thread(new Runnable() {
            @Override
            public void run() {
                onDisconnect();
            }
        });
        end.start();
        return true;
    }

    protected void broadcastVpnState(VpnState state, String message){
        Log.d(TAG, "new state:"+state.name());
        Intent intent = new Intent(BROADCAST_STATE_ACTION);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra(BROADCAST_STATE, state.name());
        if(message != null && !message.isEmpty()) {
            // Messages starting with error_key are kept apart from trimming; other text has
            // underscores turned into spaces, so "auth_failed" becomes "auth failed".
            if (message.startsWith("error_key")) {
               intent.putExtra(BROADCAST_MESSAGE, message.trim());
            }
            else {
                intent.putExtra(BROADCAST_MESSAGE, message.replace('_', ' ').trim());
            }
        }
        sendBroadcast(intent);
    }

    public void broadcastMessage(String broadcastAction, String message){
        Intent intent = new Intent(broadcastAction);
        intent.setPackage(getPackageName());
        // Here BROADCAST_STATE carries a boolean true, while state broadcasts put a state name
        // under the same key.
        intent.putExtra(BROADCAST_STATE, true);
        intent.putExtra(BROADCAST_MESSAGE, message);
        sendBroadcast(intent);
    }

    /**
     * Local binder that hands clients the service instance and forwards connect and disconnect to
     * the synchronized methods of the enclosing service.
     */
    protected class MyBinder extends Binder {
        public BriravelVpnService getService() {
            return BriravelVpnService.this;
        }
        public boolean connect(boolean force_no_pie) {
            return BriravelVpnService.this.connect(force_no_pie);
        }
        public boolean disconnect(){return BriravelVpnService.this.disconnect();}
    }
}
