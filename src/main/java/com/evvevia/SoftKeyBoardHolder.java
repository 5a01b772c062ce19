package com.evvevia;

/** Takes the key codes of SoftKeyboard's on-screen keys. */
public interface SoftKeyBoardHolder {
	void invokeKeyPressed(int key);

	void invokeKeyReleased(int key);
}
