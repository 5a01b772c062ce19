/*
 * Keeps one socket link to the game or authentication server. A constructor opens the socket, then
 * a start method opens the shared static streams and launches a receiver thread. The thread polls
 * the input every 100 ms, reads each framed packet and appends its payload to recivedBuffer under
 * the object's lock; the game later drains that buffer through getBuffData. SendData writes frames
 * with the same header, length, server id and session id layout. The streams, the connection
 * string and several flags are static, so opening a new instance replaces the link that other code
 * reads and writes through.
 */
package com.evvevia;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class TcpNetwork {
    private SocketConnection sc;
    /**
     * Set by a start method; close releases it, which makes its thread leave its loop.
     */
    _MessageReciever messageReciever;
    private volatile boolean aborting = false;
    private static final int LOOP_TIMES = 6;
    /**
     * SendData refuses to write while this is false, and each received packet sets it back to
     * true.
     */
    public static boolean sendBlock = true;
    /**
     * Holds whether the last connect attempt in a StartGame constructor succeeded; the GameWorld
     * constructor only starts the link when it is true.
     */
    public static boolean tcpOpen = true;
    public static short secneId = 100;
    // TCP状态机
    public static byte TCP_NORMAL_STATE = 0;
    public static byte TCP_OUTPUT_ERR_STATE = 1;
    public static byte TCP_INPUT_ERR_STATE = 2;
    public static byte TCP_NOTCONNECTION_ERR_STATE = 3;
    public static byte TCP_OPEN = 4;
    public static DataInputStream is;
    public static DataOutputStream os;
    public static OutputStream dos;
    public static InputStream dis;
    private static int numFlag = 0;
    public static String socketHead = "socket://";
    public static String gameCon = "203.0.113.10:1888";

    /**
     * Socket URL used by start(); set by the StartGame constructors, and set to null when every
     * polling attempt fails.
     */
    public static String connection = "";
    final byte getBuffMaxOneTick = 10;
    final short getBuffMaxLength = 1024;
    // tcp当前状态
    public byte tcpState = 0;
    /**
     * Received payloads packed end to end; grows in 3072-byte steps and is handed out whole by
     * getBuffData.
     */
    public byte[] recivedBuffer = new byte[1024 * 3];
    /**
     * Count of unread bytes in recivedBuffer, which is also where the next payload is written;
     * getBuffData resets it to 0.
     */
    public int index = 0;
    private byte[] recTemp;
    private GameWorld gameWorld = null;
    private StartGame sg = null;
    /**
     * Uses the static connection string left by earlier code; aborting starts true here and only a
     * successful start() clears it.
     */
    public TcpNetwork(GameWorld gw) {
        tcpState = TCP_NORMAL_STATE;
        gameWorld = gw;
        aborting = true;
        if (tcpOpen) {
            start();
        }
    }

    /**
     * Polls the authentication addresses; start(sg) then relies on sc having been opened by that
     * polling.
     */
    public TcpNetwork(StartGame sg) {
        tcpOpen = opened();
        if (tcpOpen) {
            start(sg);
        } else {
            System.out.println("TcpNetwork:认证轮询连接失败");
        }
    }
    public TcpNetwork(StartGame sg, String target) {//直接连接的构架
        connection = "socket://" + target;
        tcpOpen = open(connection);
        if (tcpOpen) {
            start(sg);
        } else {
            System.out.println("TcpNetwork:服务器直接连接失败");
        }
    }
    /**
     * Payload length of the packet being read, shared by recieveData and setBuffData.
     */
    int length;
    /**
     * Each close sits in its own try, so a failing stream does not stop the others or the socket
     * from being closed.
     */
    private void close() {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
            }
        }

        if (sc != null) {
            try {
                sc.close();
            } catch (IOException e) {
            }
        }

        is = null;
        os = null;
        sc = null;

        // Releasing the receiver ends its loop after its current pass.
        if (messageReciever != null) {
            messageReciever.release();
        }

        messageReciever = null;
    }

    /**
     * True for null or for a string that holds only whitespace.
     */
    private boolean empty(String s) {
        return ((s == null) || (s.trim().length() < 1));
    }

    // 获取认证服务器地址
    private String getAuthUrl(boolean isLogin) {
        if (isLogin) {
            return "auth1.example:29000";
        } else {
            return "auth2.example:2888";
        }
    }

    // tcp连接
    private boolean open(String con) {
        try {
            sc = (SocketConnection) Connector.open(con, Connector.READ_WRITE, false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 触发循环认证链接
    private boolean opened() {
        boolean ret = false;
        // 上次验证IP可用
        if (Defaults.NetConnectTypeWap != -1) {
            connection = (new StringBuilder()).append("socket://").append(getAuthUrl(Defaults.NetConnectTypeWap == 1)).toString();
            ret = open(connection);
            if (ret) {
                return true;
            }
        }
        // 轮询执行
        for (byte loopIndex = 0; loopIndex < LOOP_TIMES; loopIndex++) {
            boolean isLogin = loopIndex % 2 == 0;
            connection = (new StringBuilder()).append("socket://").append(getAuthUrl(isLogin)).toString();
            ret = open(connection);
            if (ret) {
                Defaults.NetConnectTypeWap = isLogin ? (byte) 1 : (byte) 0;
                return true;
            }
        }
        connection = null;
        return false;
    }

    private final void recieveData() throws IOException {
        int rlt = 0;
        // 跳过数据直到读到包头
        while (is.readShort() != 0x2425) {
        }
        // The length field counts itself (2 bytes), the server id (1) and the session id (4) plus
        // the body; e.g. a field of 19 leaves 12 bytes to read, the 2-byte command followed by 10
        // payload bytes.
        this.length = is.readUnsignedShort() - 2;
        Defaults.HEAD_SERVERID = is.readByte();
        Defaults.MESSAGE_SESSIONID = is.readInt();
        this.length -= 5; // 减去 serverId(1Byte) 和 sessionId(4Byte)
        // A length below 7 means no body: nothing is appended, and the packet counter and
        // sendBlock are left unchanged.
        if (this.length < 0) {
            this.length = 0;
            return;
        }
        recTemp = new byte[this.length];
        int end = this.length;
        if (end > 0) {
            int hadRead = 0;
            // read may return fewer bytes than asked, so it loops until the whole body is in
            // recTemp; end of stream mid-body raises EOFException, which the receiver thread
            // handles as a lost link.
            while (hadRead != end && rlt != -1) {
                rlt = is.read(recTemp, hadRead, end - hadRead);
                if (rlt == -1) {
                    throw new EOFException();
                }
                hadRead += rlt;
            }
        }
        setBuffData();

        Defaults.tcpBytesPack++;
        if (!sendBlock) {
            sendBlock = true;
        }
    }

    private synchronized void setBuffData() {
        try {
            // Grows until the new payload fits; e.g. index 3000 and length 200 in a 3072-byte
            // buffer needs one step, to 6144, with the old bytes copied to the front.
            while (this.index + this.length > recivedBuffer.length) {
                final byte tempBuffer[] = new byte[recivedBuffer.length + 1024 * 3];
                System.arraycopy(recivedBuffer, 0, tempBuffer, 0,
                        recivedBuffer.length);
                recivedBuffer = tempBuffer;
            }
            System.arraycopy(recTemp, 0, recivedBuffer, this.index, length);
            this.index += this.length;
        } catch (final ArrayIndexOutOfBoundsException e) {
            System.err.println("==" + e.getMessage());
        }

    }

    public final boolean SendData(int command, byte[] mes) { // 分区命令发送
        if (!sendBlock) {
            return false;
        }
        if (os == null) {
            return false;
        }

        // Before authentication, a command outside this list is recorded as loadTypeMessageCommand
        // on whichever world is in use.
        if (!StartGame.isAuthenticate && command != 0x01 && command != 0x8F && command != 0x85 && command != 0x88 && command != 0x0B && command != 0xA0 && command != 0x120) {
            if (Defaults.isHttp) {
                gameWorld.loadTypeMessageCommand = command;
            } else {
                sg.gameScreen.gameWorld.loadTypeMessageCommand = command;
            }
        }

        try {
            // Frame layout is header short, length short, server id byte or bytes, session int,
            // command short, then the payload. The length is the payload plus 9, covering the
            // length field, one server id byte, the session id and the command; e.g. a 10-byte
            // payload sends 19.
            os.writeShort(0x2425); // 包头两位
            if (Defaults.isHttp) {
                os.writeShort((short) (9 + mes.length)); // 字长
                os.writeByte(Defaults.HEAD_SERVERID);
            } else {

                int len = (short) (mes.length + 9);
                // During authentication the server id byte is 0x02 when the remembered address is
                // the non-login one, otherwise 0x00.
                if (StartGame.isAuthenticate) {
                    byte sId = 0x00;
                    if (Defaults.NetConnectTypeWap == 0) {
                        sId = 0x02;
                    }
                    os.writeShort(len);
                    os.writeByte(sId);
                } else {
                    // Without authentication an extra 0xfe byte comes before the server id, so the
                    // length grows by one.
                    len++;
                    os.writeShort((short) len);
                    os.writeByte((byte) 0xfe);
                    os.writeByte(Defaults.HEAD_SERVERID);
                }
            }
            os.writeInt(Defaults.MESSAGE_SESSIONID); // 会话ID
            os.writeShort((short) (command)); // 功能号
            os.write(mes);
            os.flush();

            return true;
        } catch (final IOException e) {
            // A write failure is reported only through tcpState and the false return; the link is
            // not closed here.
            tcpState = TCP_OUTPUT_ERR_STATE;
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized with setBuffData so the receiver cannot append while the bytes are handed over;
     * which readBuffer receives them depends on Defaults.isHttp and StartGame.isAuthenticate.
     */
    public synchronized void getBuffData() {
        if (this.index > 0) {
            if (!Defaults.isHttp) {
                if (!StartGame.isAuthenticate) {
                    sg.gameScreen.gameWorld.readBuffer.setBuffer(recivedBuffer, this.index);
                } else {
                    sg.readBuffer.setBuffer(recivedBuffer, this.index);
                }
            } else {
                gameWorld.readBuffer.setBuffer(recivedBuffer, this.index);
            }
            // The next payload is written from the start of the buffer again.
            this.index = 0;
        }
    }

    public boolean isUrlGS(String url) {
        if (empty(url)) {
            return false;
        }
        return true;
    }

    public void start() {
        try {
            // With the channel flag set, the address comes from the IP parameter of a configured
            // URL.
            if (Defaults.CNL_TENCENT) {
                connection = Defaults.tencentUrl;
                connection = ExDate.getInstance().getExParam(connection, "IP");
            }

            System.out.println("tcp连接地址connection:" + connection);
            sc = (SocketConnection) Connector.open(connection, Connector.READ_WRITE, false);
            // KEEPALIVE off, DELAY 0 so small writes go out at once, and a LINGER of 5 seconds on
            // close.
            sc.setSocketOption(SocketConnection.KEEPALIVE, 0);
            sc.setSocketOption(SocketConnection.DELAY, 0);
            sc.setSocketOption(SocketConnection.LINGER, 5);

            is = sc.openDataInputStream();
            os = sc.openDataOutputStream();

            messageReciever = new _MessageReciever();
            // On that channel an opening record of one byte and three ints, carrying SERVERID, is
            // sent before any frame.
            if (Defaults.CNL_TENCENT) {
                os.writeByte(0x01);
                os.writeInt(Defaults.SERVERID);
                os.writeInt(0);
                os.writeInt(0);
                os.flush();
            }
            aborting = false;
            tcpState = TCP_OPEN;
        } catch (final Exception e) {
            stop();
            tcpState = TCP_NOTCONNECTION_ERR_STATE;
        }
    }

    /**
     * Needs sc already opened by a StartGame constructor; if it is null the resulting exception
     * lands in the catch and the state becomes TCP_NOTCONNECTION_ERR_STATE.
     */
    public void start(StartGame sg) {
        try {
            if (Defaults.CNL_TENCENT) {
                connection = (new StringBuilder()).append(GameMIDlet.getProxyServer()).append("").toString();
            }

            tcpState = TCP_NORMAL_STATE;
            this.sg = sg;

            sc.setSocketOption(SocketConnection.KEEPALIVE, 0);
            sc.setSocketOption(SocketConnection.DELAY, 0);
            sc.setSocketOption(SocketConnection.LINGER, 5);

            is = sc.openDataInputStream();
            os = sc.openDataOutputStream();



            messageReciever = new _MessageReciever();

            if (Defaults.CNL_TENCENT) {
                os.writeByte(0x01);
                os.writeInt(Defaults.SERVERID);
                os.writeInt(0);
                os.writeInt(0);
                os.flush();
            }
            aborting = false;
            tcpState = TCP_OPEN;
        } catch (final Exception e) {
            stop();
            tcpState = TCP_NOTCONNECTION_ERR_STATE;
        }
    }

    public void stop() {
        aborting = true;
        close();
    }

    /**
     * The thread starts as soon as the receiver is constructed, so both start methods open the
     * streams first.
     */
    private class _MessageReciever implements Runnable {
        private Thread recieveThread = new Thread(this);

        public _MessageReciever() {
            recieveThread.start();
        }

        public final void release() {
            recieveThread = null;
        }

        @Override
        public final void run() {
            Thread current = Thread.currentThread();
            // Loops only while this thread is still the registered one; release() or an error
            // clears the field and the loop ends.
            while (current == recieveThread) {
                try {
                    Util.getTime();
                    if (is != null) {
                        // Reads only when bytes are already waiting, so a quiet link does not hold
                        // the thread in a blocking read.
                        if (is.available() > 0) {
                            recieveData();
                        }
                    }
                    Defaults.lastRecvedTime = Util.getTime();
                    synchronized (this) {
                        wait(100);
                    }
                    Thread.yield();
                } catch (final Exception e) {
                    e.printStackTrace();
                    System.out.println("[FATAL ERROR]:消息接收线程挂了!");
                    // Released, this receiver's link is closed already, and the static streams may
                    // be the next link's by now.
                    if (current != recieveThread) {
                        break;
                    }
                    // Otherwise the link is marked as broken on input and torn down.
                    tcpState = TCP_INPUT_ERR_STATE;
                    recieveThread = null;
                    stop();
                }
            }
        }
    }
}
