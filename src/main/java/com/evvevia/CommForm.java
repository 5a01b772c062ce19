package com.evvevia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The server's text form (COMM_FORM 310), the form beside CommAlert and CommTitleMenu: OK or
 * Cancel sends the answer under the server's cmd, i8 1 (0 cancelled), str the text, i8 count and
 * the cmdlist, then the game screen shows again.
 */
public class CommForm extends Form implements CommandListener {
	int cmd;
	byte[] cmdlist;
	private GameWorld gameworld;
	private TextField field;
	private Command okCmd, cancelCmd;

	public CommForm(String title, String label, String text, int maxSize, GameWorld gameworld) {
		super(title);
		this.gameworld = gameworld;
		field = new TextField(label, text, maxSize, TextField.ANY);
		okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
		cancelCmd = new Command(Language.getStr((byte) 1, 2573), Command.BACK, 1);
		append(field);
		addCommand(okCmd);
		addCommand(cancelCmd);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		IoBuffer out = gameworld.sendBuffer;
		out.clearSend();
		out.putByte((byte) (c == okCmd ? 1 : 0));
		out.putString(c == okCmd ? field.getString() : "");
		out.putByte((byte) cmdlist.length);
		for (int i = 0; i < cmdlist.length; i++) {
			out.putByte(cmdlist[i]);
		}
		gameworld.network.SendData(cmd, out.toBuffer());
		gameworld.screen.showCanvas();
	}
}
