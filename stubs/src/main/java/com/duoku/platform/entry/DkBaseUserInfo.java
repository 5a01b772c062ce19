// Stand-in for the Duoku sign-in and billing SDK's com.duoku.platform.entry.DkBaseUserInfo: the
// signed-in account.
package com.duoku.platform.entry;

public class DkBaseUserInfo {
	private final String sessionId;
	private final String uid;
	private final String userName;

	public DkBaseUserInfo(String sessionId, String uid, String userName) {
		this.sessionId = sessionId;
		this.uid = uid;
		this.userName = userName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}
}
