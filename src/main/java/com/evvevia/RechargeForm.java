package com.evvevia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * One-field form that fills an input box of BaiduRecharge's layout. state 1: the amount of the
 * query layout (box 3); 2 to 5: card account, card number, password and its confirmation (boxes 5
 * to 8); 6: the SMS amount (box 1), which OK also sends. Both commands go back to the canvas.
 */
public class RechargeForm extends Form implements CommandListener {
	private Command okCmd = null, cancelCmd = null;
	private TextField inPTF;
	private BaiduRecharge canvas;
	private byte state;

	public RechargeForm(String title, BaiduRecharge canvas, byte state) {
		super(title);
		this.canvas = canvas;
		this.state = state;
		this.okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
		this.cancelCmd = new Command(Language.getStr((byte) 1, 2573), Command.BACK, 1);
		// Amounts stay within 9 digits so that Integer.parseInt takes them.
		boolean amount = state == 1 || state == 6;
		inPTF = new TextField(title, getBox().ShowString, amount ? 9 : 20, amount ? TextField.NUMERIC : TextField.ANY);
		this.append(inPTF);
		this.addCommand(okCmd);
		this.addCommand(cancelCmd);
		this.setCommandListener(this);
	}

	private UI_InputBox getBox() {
		return canvas.getInputBox(state == 1 ? 3 : state == 6 ? 1 : state + 3);
	}

	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd == this.okCmd) {
			String text = inPTF.getString().trim();
			// The two password boxes (states 4 and 5) stay masked on the canvas.
			getBox().setString(text, state != 4 && state != 5);
			if (state == 6 && text.length() > 0) {
				canvas.SendRecharge_SMS_Message(Integer.parseInt(text));
			}
		}
		canvas.showCanvas();
	}
}
