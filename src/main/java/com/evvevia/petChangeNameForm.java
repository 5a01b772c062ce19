package com.evvevia;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Pet rename form, the pattern of RoleLogin.inputForm: OK sends the new name (623) and keeps it in
 * tempPetName for the reply; a blank name is refused and the form stays.
 */
public class petChangeNameForm extends Form implements CommandListener {
	private Command okCmd = null, cancelCmd = null;
	private TextField inPTF;

	public petChangeNameForm(String title) {
		super(title);
		this.okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
		this.cancelCmd = new Command(Language.getStr((byte) 1, 2573), Command.BACK, 1);
		inPTF = new TextField(title, "", 6, TextField.ANY);
		this.append(inPTF);
		this.addCommand(okCmd);
		this.addCommand(cancelCmd);
		this.setCommandListener(this);
	}

	public void commandAction(Command cmd, Displayable displayable) {
		Pet pet = Pet.getIns();
		if (cmd == this.okCmd) {
			String name = inPTF.getString().trim();
			if (name.equals("")) {
				Alert alert = new Alert("");
				alert.setString(Language.getStr((byte) 1, 1757));
				alert.setTimeout(2000);
				Display.getDisplay(GameMIDlet.getInstance()).setCurrent(alert);
				return;
			}
			pet.tempPetName = name;
			pet.sendPetChangeNameMsg(name);
		}
		pet.gs.showCanvas();
	}
}
