package com.evvevia;

/**
 * The player's gang as the gang forms (FormContr) fill and send it.
 */
public class Gang {
	public String message;
	public String inputGangName;
	public String inputGangNickName;

	public void send_GANG_INVITE_Message1(String name) {
	}

	public void send_GANG_MEMBER_Message(byte type, byte index) {
	}

	public void send_GANG_UPDATE_BULLETIN_Message() {
	}
}
