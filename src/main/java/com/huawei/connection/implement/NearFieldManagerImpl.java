/*
 * One process-wide instance keeps two registries: modules, guarded by lock, and sessions, a
 * concurrent map. startListen registers a module and opens the sockets on first use; stopListen
 * and unregisterModule close them again once no module listens. An accept thread starts one thread
 * per connection. That thread reads the hello, binds the connection to a module through
 * findModule, then loops reading messages into the session's inbox and posts each event to the
 * single callback executor. The executor looks up the module's callback only when the event runs.
 * A discovery thread answers from the same module registry, and sendData, connectDevice and
 * disconnectDevice act only on sessions peers have already opened.
 */
package com.huawei.connection.implement;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.connection.nearby.NearFieldCallback;
import com.huawei.connection.nearby.NearFieldUtils;
import com.huawei.connection.nearby.SendDataPara;
import com.huawei.connection.nearby.ServiceFilter;
import com.huawei.connection.nearby.ServiceInfo;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The near-field transport of this device, over plain Java sockets. While at least one module
 * listens, the device is findable and reachable on one address and port:
 * <ul>
 * <li>UDP discovery: a datagram {"service":NAME} naming a listening module's service is answered
 * with {"deviceId","deviceName","deviceType","serviceData","port"} (port: the session port).</li>
 * <li>TCP sessions: every message both ways is a 4-byte big-endian length, then the payload. A
 * peer's first message is its hello {"service":NAME,"deviceId":{"UDID":...}}; the module is then
 * told {"deviceId":ID,"state":0} through onStatusChanged, gets each later message through
 * onDataReceived, and {"deviceId":ID,"state":1} when the session goes. sendData writes to the
 * session named by its deviceId (ID, the hello's id as JSON text).</li>
 * </ul>
 * The address and port are settings (Java system properties {@link #ADDRESS_SETTING}, default the
 * preferred interface address, and {@link #PORT_SETTING}, default 5683), so runs on one machine
 * serve on 127.0.0.1. Module callbacks all run in order on one thread.
 */
public class NearFieldManagerImpl {
    /**
     * Address the transport serves on; unset means getPreferredIpAddress of NearFieldUtils.
     */
    public static final String ADDRESS_SETTING = "hisight.nearfield.address";

    /**
     * UDP discovery port, and the TCP session port asked for (0 lets the system choose it).
     */
    public static final String PORT_SETTING = "hisight.nearfield.port";

    private static final String TAG = "NearFieldManagerImpl";
    private static final int DEFAULT_PORT = 5683;
    /**
     * A failed bind is retried at most 10 times, 20 ms apart, so a restart waits about 200 ms in
     * all before giving up.
     */
    private static final int BIND_RETRIES = 10;
    private static final int BIND_RETRY_MS = 20;
    private static final int STATE_CONNECTED = 0;
    private static final int STATE_DISCONNECTED = 1;
    /**
     * The hello must arrive within 10 s of the connection; after it, reads have no timeout.
     */
    private static final int HELLO_TIMEOUT_MS = 10_000;
    /**
     * 1 << 20 is 1,048,576 bytes; a larger or negative length prefix is treated as a broken stream
     * and ends the session.
     */
    private static final int MAX_MESSAGE_LEN = 1 << 20;
    /**
     * A longer datagram is cut to this size by receive, so its JSON usually fails to parse and the
     * request is ignored.
     */
    private static final int MAX_DATAGRAM_LEN = 2048;

    /**
     * Created lazily and guarded by the class lock in getInstance.
     */
    private static NearFieldManagerImpl sInstance;
    /**
     * Static, so setServiceData works without an instance; it is read on every discovery answer.
     */
    private static volatile String sServiceData = "";

    /**
     * Guards modules, context, sessionServer and discoverySocket; sessions needs no lock because
     * it is a ConcurrentHashMap.
     */
    private final Object lock = new Object();
    // module name -> its registration; guarded by lock
    private final Map<String, Module> modules = new HashMap<>();
    // session id (the peer's id as JSON text) -> open session
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /**
     * A single thread runs every callback task in submission order. It is a daemon, so it does not
     * keep the process alive.
     */
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "NearField-callback");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Set by init and used by answerDiscovery to compute the device id when setDeviceId gave none.
     */
    private Context context;
    private volatile String deviceId = "";
    private volatile String deviceName = "";
    private volatile int deviceType;
    /**
     * Non-null exactly while serving; set together with discoverySocket in startServing and
     * cleared together in stopServingIfIdle.
     */
    private ServerSocket sessionServer;
    private DatagramSocket discoverySocket;

    private NearFieldManagerImpl() {
    }

    public static NearFieldManagerImpl getInstance() {
        synchronized (NearFieldManagerImpl.class) {
            if (sInstance == null) {
                sInstance = new NearFieldManagerImpl();
            }
            return sInstance;
        }
    }

    /**
     * Runs on one session's thread: reads the hello, then every message until the peer goes. The
     * session's events are handed to the callback thread, so the modules see them in order.
     */
    private void serveSession(Socket socket) {
        // This blocks for up to HELLO_TIMEOUT_MS while the hello is read.
        final Session session = openSession(socket);
        if (session == null) {
            // A refused connection is closed here, so the peer sees it end right away.
            closeQuietly(socket);
            return;
        }
        // read blocks this thread for the session's whole life; the listener only posts tasks, so
        // slow callbacks never stall the socket reads.
        session.read(new Session.Listener() {
            @Override
            public void onOpened() {
                // read calls onOpened before its first read, so the connected report is queued
                // ahead of every message of the session.
                callbackThread.execute(() -> reportState(session, STATE_CONNECTED));
            }

            @Override
            public void onMessage() {
                // There is one task per message, and each deliver polls exactly one inbox item;
                // the FIFO queue and the single executor keep the messages in arrival order.
                callbackThread.execute(() -> deliver(session));
            }

            @Override
            public void onClosed() {
                callbackThread.execute(() -> {
                    // A session replaced by a newer one of the same peer goes without a report.
                    if (sessions.remove(session.id, session)) {
                        reportState(session, STATE_DISCONNECTED);
                    }
                });
            }
        });
    }

    /**
     * Reads the peer's hello and binds the session to the listening module whose filter accepts
     * it. A session of the same peer that is still open is replaced. Null when the hello is
     * missing or no module takes it.
     */
    private Session openSession(Socket socket) {
        try {
            // The timeout bounds the wait for the hello; it is cleared at the next step so that
            // later idle periods do not end the session.
            socket.setSoTimeout(HELLO_TIMEOUT_MS);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // readMessage throws IOException on a bad length or EOF, and JSONObject throws
            // JSONException on text that is not JSON; both are caught below.
            JSONObject hello = new JSONObject(new String(Session.readMessage(in), StandardCharsets.UTF_8));
            socket.setSoTimeout(0);
            Object peerId = hello.opt("deviceId");
            // deviceId is usually an object such as {"UDID":"a"}. Its toString gives that JSON
            // text, which becomes the session key that sendData callers must repeat. A missing
            // deviceId gives "".
            String id = peerId == null ? "" : peerId.toString();
            // id is never null here, so a filter carrying a device id must equal this whole JSON
            // text for the module to be chosen.
            String module = findModule(hello.optString("service"), id);
            // A hello without deviceId is refused even when some module matches its service.
            if (id.isEmpty() || module == null) {
                Log.w(TAG, "session refused, no module for it");
                return null;
            }
            Session session = new Session(socket, in, id, module);
            // The new session is put in the map before the old one is closed. When the old
            // session's onClosed runs, the map already points at the new one, so no disconnect is
            // reported.
            Session old = sessions.put(id, session);
            if (old != null) {
                old.close();
            }
            return session;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "session hello failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Name of a module listening now for the service whose filter admits the peer (any peer when id
     * is null).
     */
    private String findModule(String service, String id) {
        // The lock is held because startListen, stopListen and unregisterModule change modules and
        // the listening flags concurrently.
        synchronized (lock) {
            for (Map.Entry<String, Module> entry : modules.entrySet()) {
                ServiceFilter filter = entry.getValue().filter;
                // Modules that stopped listening are skipped, so they neither take new sessions
                // nor answer discovery. When several modules match, HashMap iteration order
                // decides which one wins.
                if (entry.getValue().listening && filter != null
                    && service.equals(filter.getServiceName())
                    && (id == null || filter.getDeviceId() == null || filter.getDeviceId().equals(id))) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    /**
     * The callback is looked up when each event runs, so events of an unregistered module are
     * dropped, and a re-registered module name gets its new callback.
     */
    private NearFieldCallback callbackOf(Session session) {
        synchronized (lock) {
            Module module = modules.get(session.module);
            return module == null ? null : module.callback;
        }
    }

    /**
     * For example, state 0 for a session with id {"UDID":"a"} sends
     * {"deviceId":"{\"UDID\":\"a\"}","state":0}.
     */
    private void reportState(Session session, int state) {
        NearFieldCallback callback = callbackOf(session);
        if (callback == null) {
            return;
        }
        try {
            JSONObject status = new JSONObject();
            status.put("deviceId", session.id);
            status.put("state", state);
            callback.onStatusChanged(status.toString());
        } catch (JSONException | RemoteException e) {
            Log.e(TAG, "report state failed: " + e.getMessage());
        }
    }

    private void deliver(Session session) {
        // The message is polled before the callback check, so it is consumed even when no module
        // takes it and is not handed to a later one.
        byte[] data = session.inbox.poll();
        NearFieldCallback callback = callbackOf(session);
        if (data == null || callback == null) {
            return;
        }
        try {
            // The session id and module name are passed, so the module can answer through sendData
            // with the same id.
            callback.onDataReceived(session.id, 1, data, data.length, session.module);
        } catch (RemoteException e) {
            Log.e(TAG, "deliver data failed: " + e.getMessage());
        }
    }

    /**
     * Answers discovery datagrams until the socket is closed. Requests for a service no listening
     * module offers get no answer.
     */
    private void answerDiscovery(DatagramSocket socket, int sessionPort) {
        // One buffer serves every request; getLength bounds each parse to the bytes just received.
        byte[] buffer = new byte[MAX_DATAGRAM_LEN];
        while (!socket.isClosed()) {
            try {
                // A new packet is built for each receive, because receive shrinks a packet's
                // length to the size of the datagram it got.
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                String service = new JSONObject(new String(request.getData(), 0, request.getLength(),
                    StandardCharsets.UTF_8)).optString("service");
                // With a null id, any listening module for the service matches, whatever device id
                // its filter names.
                if (findModule(service, null) == null) {
                    continue;
                }
                JSONObject answer = new JSONObject();
                // With no id set, the id is computed from the context on every answer.
                answer.put("deviceId", deviceId.isEmpty() ? getDeviceId(context) : deviceId);
                answer.put("deviceName", deviceName);
                answer.put("deviceType", deviceType);
                answer.put("serviceData", sServiceData);
                answer.put("port", sessionPort);
                byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
                // The answer goes back to the address and port the request came from.
                socket.send(new DatagramPacket(bytes, bytes.length, request.getSocketAddress()));
            } catch (JSONException e) {
                Log.w(TAG, "discovery request ignored: " + e.getMessage());
            } catch (IOException e) {
                // A close from stopServingIfIdle makes receive throw; the loop then sees the
                // socket closed and ends without logging an error.
                if (!socket.isClosed()) {
                    Log.e(TAG, "discovery failed: " + e.getMessage());
                }
            }
        }
    }

    private void acceptSessions(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                // Each connection gets its own daemon thread, which lives as long as the session.
                startThread("NearField-session", () -> serveSession(socket));
            } catch (IOException e) {
                if (!server.isClosed()) {
                    Log.e(TAG, "accept failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Opens the discovery and session sockets on the configured address unless they are open.
     * Must hold lock.
     */
    private boolean startServing(int retries) {
        // Once serving, later modules share the same sockets, so startListen succeeds without
        // binding again.
        if (sessionServer != null) {
            return true;
        }
        String address = getPreferredIpAddress();
        if (address == null || address.isEmpty()) {
            Log.e(TAG, "no address to serve on");
            return false;
        }
        ServerSocket server = null;
        try {
            InetAddress host = InetAddress.getByName(address);
            server = new ServerSocket();
            server.setReuseAddress(true);
            // Integer.getInteger reads PORT_SETTING as a system property and falls back to 5683
            // when it is unset or not a number.
            server.bind(new InetSocketAddress(host, Integer.getInteger(PORT_SETTING, DEFAULT_PORT)));
            // The datagram socket takes the port the TCP server actually bound. With PORT_SETTING
            // set to 0 and the system choosing 40000, discovery listens on 40000 and the answers
            // carry port 40000.
            DatagramSocket discovery = new DatagramSocket(new InetSocketAddress(host, server.getLocalPort()));
            // The fields are set only after both sockets are open, so they are always both set or
            // both null.
            sessionServer = server;
            discoverySocket = discovery;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "serving on " + address + " failed: " + e.getMessage());
            // When the datagram bind fails, the already bound TCP server is closed here so its
            // port is freed.
            closeQuietly(server);
            // A socket closed under a blocked accept or receive keeps its port until that thread
            // wakes, so a restart right after a stop tries again for a moment.
            if (e instanceof BindException && retries > 0 && pause(BIND_RETRY_MS)) {
                return startServing(retries - 1);
            }
            return false;
        }
        // The threads take these locals, so each one keeps the sockets of this start even after
        // the fields are cleared or reassigned.
        final ServerSocket acceptOn = sessionServer;
        final DatagramSocket answerOn = discoverySocket;
        final int sessionPort = sessionServer.getLocalPort();
        startThread("NearField-accept", () -> acceptSessions(acceptOn));
        startThread("NearField-discovery", () -> answerDiscovery(answerOn, sessionPort));
        Log.d(TAG, "serving on " + address + ":" + sessionPort);
        return true;
    }

    /**
     * Closes the discovery and session sockets once no module listens; open sessions stay. Must
     * hold lock.
     */
    private void stopServingIfIdle() {
        // A single listening module keeps both sockets open.
        for (Module module : modules.values()) {
            if (module.listening) {
                return;
            }
        }
        if (sessionServer != null) {
            closeQuietly(sessionServer);
            // discoverySocket is never null while sessionServer is set.
            discoverySocket.close();
            sessionServer = null;
            discoverySocket = null;
        }
    }

    /**
     * The interrupt flag is restored and false is returned, so a retry loop stops instead of
     * sleeping again.
     */
    private static boolean pause(long ms) {
        try {
            Thread.sleep(ms);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private static void startThread(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed");
        }
    }

    /**
     * Called on every bind of the service; the context is kept for the device id.
     */
    public void init(Context context) {
        synchronized (lock) {
            this.context = context;
        }
        NearFieldUtils.getInstance().checkSystemProperty();
    }

    /**
     * Registers the module and makes this device findable and reachable for the filter's service.
     * False when the sockets cannot be opened.
     */
    public boolean startListen(String module, ServiceFilter filter, NearFieldCallback callback) {
        if (module == null || filter == null || callback == null) {
            return false;
        }
        synchronized (lock) {
            // put replaces any earlier registration of the same name with a listening one;
            // sessions already bound to that name get the new callback.
            modules.put(module, new Module(filter, callback));
            if (startServing(BIND_RETRIES)) {
                return true;
            }
            // The registration stays, marked not listening, so stopListen and unregisterModule
            // still find it and stopServingIfIdle does not count it as listening.
            modules.get(module).listening = false;
            return false;
        }
    }

    /**
     * The module is no longer found nor reachable by new peers; its open sessions and callback
     * stay. False if the module never registered.
     */
    public boolean stopListen(String module) {
        synchronized (lock) {
            Module registered = modules.get(module);
            if (registered == null) {
                return false;
            }
            registered.listening = false;
            stopServingIfIdle();
            return true;
        }
    }

    /**
     * Publishes the module's service under the info's name: found and reachable like startListen.
     */
    public boolean startBiBroadcast(String module, ServiceInfo info, NearFieldCallback callback) {
        if (info == null) {
            return false;
        }
        // The filter has a null device id, so any peer asking for the service is accepted.
        return startListen(module, new ServiceFilter(null, info.getServiceName()), callback);
    }

    /**
     * Drops the module and closes its sessions. False if it was not registered.
     */
    public boolean unregisterModule(String module) {
        synchronized (lock) {
            // The module is removed before its sessions close, so their onClosed tasks find no
            // callback and no disconnect is reported to it.
            if (modules.remove(module) == null) {
                return false;
            }
            stopServingIfIdle();
        }
        // Sessions are closed after the lock is released; each close ends that session's reading
        // thread.
        for (Session session : sessions.values()) {
            if (session.module.equals(module)) {
                session.close();
            }
        }
        return true;
    }

    /**
     * Sends the first len bytes of data on the session named by deviceId: 0 when sent, -1 when
     * there is no such session or the write fails.
     */
    public int sendData(SendDataPara para) {
        if (para == null || para.data == null || para.deviceId == null) {
            return -1;
        }
        Session session = sessions.get(para.deviceId);
        if (session == null) {
            Log.e(TAG, "sendData, no session for the device");
            return -1;
        }
        // len is capped at the array length: len 10 with 6 bytes of data sends a prefix of 6 and
        // the 6 bytes.
        return session.send(para.data, Math.min(para.len, para.data.length)) ? 0 : -1;
    }

    public void setDeviceNameAndType(String name, int type) {
        deviceName = name == null ? "" : name;
        deviceType = type;
    }

    /**
     * The id the discovery answer carries; unset, the local device id is given.
     */
    public void setDeviceId(String id) {
        deviceId = id == null ? "" : id;
    }

    public static void setServiceData(String data) {
        sServiceData = data == null ? "" : data;
    }

    public void setNetworkPriority(List<String> priority) {
        // The list is copied, so later changes by the caller do not reach NearFieldUtils.
        NearFieldUtils.getInstance().setNetworkPriority(priority == null ? null : new ArrayList<>(priority));
    }

    /**
     * The local device id: the SHA-256 hex of this install's id, 64 characters.
     */
    public String getDeviceId(Context context) {
        return NearFieldUtils.getInstance().getUdidHash(context);
    }

    /**
     * The address the transport serves on: the address setting when set, else the address of the
     * preferred network interface.
     */
    public String getPreferredIpAddress() {
        // The property is read on every call, so a value set at run time takes effect at the next
        // startServing.
        String address = System.getProperty(ADDRESS_SETTING);
        if (address != null && !address.isEmpty()) {
            return address;
        }
        return NearFieldUtils.getInstance().getPreferredIpAddress();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * This side only accepts sessions: 0 when the device already has one open, else -1.
     */
    public int connectDevice(String type, String id, int seqNo, String appId) {
        // No outgoing connection is ever made; this only checks whether the peer has opened a
        // session.
        return id != null && sessions.containsKey(id) ? 0 : -1;
    }

    /**
     * Closes the device's session: 0 when there was one, else -1.
     */
    public int disconnectDevice(String type, String id, int seqNo, String appId) {
        Session session = id == null ? null : sessions.get(id);
        if (session == null) {
            return -1;
        }
        // Closing the socket makes the reading thread's read throw, which leads to onClosed and a
        // disconnected report to the module.
        session.close();
        return 0;
    }

    private static final class Module {
        final ServiceFilter filter;
        final NearFieldCallback callback;
        /**
         * True from registration; false after stopListen or a failed start.
         */
        boolean listening = true;

        Module(ServiceFilter filter, NearFieldCallback callback) {
            this.filter = filter;
            this.callback = callback;
        }
    }

    /**
     * One peer's TCP session: length-prefixed messages both ways. Received messages wait in the
     * inbox until the callback thread takes them.
     */
    private static final class Session {
        interface Listener {
            void onOpened();

            void onMessage();

            void onClosed();
        }

        final String id;
        final String module;
        /**
         * Filled by the session's thread and drained by the callback thread, hence a concurrent
         * queue.
         */
        final Queue<byte[]> inbox = new ConcurrentLinkedQueue<>();
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;

        Session(Socket socket, DataInputStream in, String id, String module) throws IOException {
            this.socket = socket;
            this.in = in;
            this.out = new DataOutputStream(socket.getOutputStream());
            this.id = id;
            this.module = module;
        }

        /**
         * Used for the hello and for every later message. For example, bytes 00 00 00 05 are
         * followed by 5 payload bytes, and a length of 0 gives an empty array; readFully throws
         * EOFException when the stream ends early.
         */
        static byte[] readMessage(DataInputStream in) throws IOException {
            int len = in.readInt();
            if (len < 0 || len > MAX_MESSAGE_LEN) {
                throw new IOException("bad message length " + len);
            }
            byte[] data = new byte[len];
            in.readFully(data);
            return data;
        }

        void read(Listener listener) {
            listener.onOpened();
            try {
                while (true) {
                    // The loop ends only through an IOException: EOF, a closed socket or a bad
                    // length.
                    inbox.add(readMessage(in));
                    listener.onMessage();
                }
            } catch (IOException e) {
                Log.d(TAG, "session ended: " + e.getMessage());
            }
            // The socket is closed before onClosed, whatever ended the loop, so it is released
            // before the disconnect is reported.
            close();
            listener.onClosed();
        }

        boolean send(byte[] data, int len) {
            try {
                // Synchronizing on out keeps the length prefix and body of concurrent sends from
                // interleaving.
                synchronized (out) {
                    out.writeInt(len);
                    out.write(data, 0, len);
                    out.flush();
                }
                return true;
            } catch (IOException e) {
                Log.e(TAG, "send failed: " + e.getMessage());
                return false;
            }
        }

        /**
         * Closing the socket also unblocks the reading thread, which then runs its own close and
         * onClosed.
         */
        void close() {
            closeQuietly(socket);
        }
    }
}
