/*
 * Parses the login response from an IoBuffer into two arrays of MiniPlayer: the characters that
 * may be created and the characters the player already owns. Each reader consumes fields in a
 * fixed order, so the read sequence must match the stream exactly.
 */
package com.evvevia;

import java.util.Vector;

/** 登录返回的两部分用户 新建用户、已经拥有的用户 */
public class LoginPlayerData {
	/** 可以新建的人物数据，每个职业2个 */
	private MiniPlayer[] createMiniPlayer;
	/** 玩家已经拥有的人物列表 */
	private MiniPlayer[] hadMiniPlayer;

	public MiniPlayer[] getCreateMiniPlayer() {
		return createMiniPlayer;
	}

	public MiniPlayer[] getHadMiniPlayer() {
		return hadMiniPlayer;
	}

	public void initCreateMiniPlayer(IoBuffer io) {
		byte length = io.getByte();
		if (length < 0) {
			length = 0;
		}

		// A negative job count is clamped to zero, giving an empty array. Each job fills two slots
		// at i * 2 + j, so job 1's second entry lands at index 3.
		this.createMiniPlayer = new MiniPlayer[length * 2];
		// 每个职业组装2个人物
		for (byte i = 0; i < length; i++) {
			// The flag is read once per job and shared by both of its entries.
			boolean supportChangeImage = io.getBoolean();

			for (byte j = 0; j < 2; j++) {
				MiniPlayer miniPlayer = new MiniPlayer();
				// 是第几个职业
				miniPlayer.setJob(i);
				// 是否是转生人物
				miniPlayer.supportChangeImage = supportChangeImage;
				// 人物的动画id （根据人物的动画id 映射出人物的不同动画形象）
				miniPlayer.setObjectDataId(io.getShort());

				byte sendLength = io.getByte();
				miniPlayer.initImageDataList(sendLength);
				for (int k = 0; k < sendLength; k++) {
					miniPlayer.setImageData(io.getShort(), k);
				}
				// 新建人物 (注册这人物) 初始等级肯定是1级
				miniPlayer.grade = 1;
				miniPlayer.setHair(io.getInt());

				createMiniPlayer[i * 2 + j] = miniPlayer;
			}
		}
	}

	/** 初始化已经拥有的用户 */
	public void initHadMiniPlayer(IoBuffer io) {
		// A zero or negative count skips the loop and leaves an empty array.
		int length = io.getInt();
		Vector players = new Vector();
		// 组装可游戏的人物
		for (int i = 0; i < length; i++) {
			MiniPlayer player = new MiniPlayer();
			player.intId = io.getInt();
			player.mapName = io.getString();
			player.name = io.getString();
			player.setJob(io.getByte());
			player.sex = io.getByte();
			player.countryId = io.getByte();
			// 等级
			player.grade = io.getShort();
			player.supportChangeImage = io.getBoolean();
			player.setObjectDataId(io.getShort());
			
			byte sendLength = io.getByte();
			player.initImageDataList(sendLength);
			for (int j = 0; j < sendLength; j++) {
				player.setImageData(io.getShort(), j);
			}
			player.is_roll_name_illegal = io.getBoolean();

			player.setHair(io.getInt());
			players.addElement(player);
		}
		hadMiniPlayer = new MiniPlayer[players.size()];
		players.copyInto(hadMiniPlayer);
	}

	/**
	 * The creatable list must be read before the owned list because both come from the same
	 * stream.
	 */
	public void initLoginPlayerData(IoBuffer io) {
		this.initCreateMiniPlayer(io);
		this.initHadMiniPlayer(io);
	}
}
