package com.evvevia;

import javax.microedition.lcdui.Image;

/** Icons of a received-mail row, also drawn by the time display and the locked skill slots. */
public class OneRow_EMAIL_RECEIVE {
	public static Image email_img_time = Util.createImage("/sysui/ui/email_time.png");
	public static Image email_img_lock = Util.createImage("/sysui/ui/email_lock.png");
}
