// Part of the stand-in game server (see StandInServer): one client link and the request it sent
// last, its frame's server id and session, the command and its body, and the replies.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Request {
	byte serverId;
	int session;
	int command;
	DataInputStream in;
	/** The role this game link joined with, null before the join. */
	StandInServer.Role role;
	final ByteArrayOutputStream replies = new ByteArrayOutputStream();
	/** The link's stream, for pushes outside a request. */
	OutputStream out;

	/** 0x2425, length 9 + n, server id, session, command, body. */
	void reply(int command, int session, Body body) throws IOException {
		frame(new DataOutputStream(replies), command, session, body);
	}

	void reply(int command, Body body) throws IOException {
		reply(command, session, body);
	}

	/** Sends a message at once, outside the answer to a request (a timed push). */
	synchronized void push(int command, Body body) throws IOException {
		if (out != null) {
			frame(new DataOutputStream(out), command, session, body);
			out.flush();
		}
	}

	/** Sends what the last request's answer holds. */
	synchronized void flush() throws IOException {
		if (replies.size() > 0) {
			out.write(replies.toByteArray());
			out.flush();
		}
	}

	private void frame(DataOutputStream o, int command, int session, Body body) throws IOException {
		byte[] b = body.toByteArray();
		o.writeShort(0x2425);
		o.writeShort(9 + b.length);
		o.writeByte(serverId);
		o.writeInt(session);
		o.writeShort(command);
		o.write(b);
	}

	/** A string as IoBuffer.getString reads it. */
	String str() throws IOException {
		byte[] b = new byte[Math.max(0, in.readShort())];
		in.readFully(b);
		return new String(b, "UTF-8");
	}
}
