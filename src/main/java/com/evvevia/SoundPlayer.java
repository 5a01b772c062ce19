/*
 * Plays a sound resource through a MIDP media Player, one sound at a time. playMIDI sets the MIDI
 * content type and, while the static sSoundSwitch is on, calls playSound, which closes the
 * previous player and stream before playFile opens and starts the named resource. The value given
 * to the constructor is the loop count for every file played.
 */
package com.evvevia;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer {

	public static int UserSpeed = 0;
	String contentType; // 数据流的数据类型（midi、mpeg）
	String filename = null; // 文件名

	Player player = null; // 媒体播放器

	InputStream is = null; // 输入流

	
	int time;

	// 关闭媒体播放器
	protected void close() {
		// Releases the player and the stream and ignores errors from closing the stream; clearing
		// filename makes a later playFile without a new name play nothing.
		if (player != null) { // 关闭播放器
			player.close();
			player = null;
		}
		if (is != null) {
			try { // 关闭输入流
				is.close();
			} catch (Exception e) {
			}
			is = null;
		}
		filename = null;
	}

	public void destroy() {
		close();
	}

	public int getState() {
		// getState, pausePlay and startPlay need a player, which stays null after a failed or
		// skipped playFile.
		return player.getState(); // 得到播放器的状态， 例如Player.STARTED
	}

	// 暂停播放
	public void pausePlay() {
		try {
			player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	public void playFile() {
		player = null;
		if (filename != null) {
			try {
				is = this.getClass().getResourceAsStream(filename);
				player = Manager.createPlayer(is, contentType);
				player.realize();
				// time goes to setLoopCount, where -1 loops until the player is stopped.
				player.setLoopCount(time);
				player.start();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public void playMIDI(String midiFile) {
		contentType = "audio/midi";

		if (sSoundSwitch)
		    playSound(midiFile);
	}

	protected synchronized void playSound(String name) {
		close(); // 关闭前次播放所占用的资源
		filename = name;
		playFile(); // 由文件播放
	}

	// 开始播放
	public void startPlay() {
		try {
			player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
	
	
	public SoundPlayer(int t){
	    time = t;
    }
	
	static boolean sSoundSwitch = false; // 声音总开关
}
