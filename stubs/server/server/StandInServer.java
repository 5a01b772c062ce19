// Stand-in for the game's auth and game servers, not those servers: one loopback server that
// speaks the client's TCP framing (TcpNetwork) with IoBuffer bodies and answers each request from
// the request and its own small state (accounts, roles, positions), kept while it runs. Auth listens
// on the two addresses the client names (TcpNetwork.getAuthUrl, pointed at 127.0.0.1 by
// stubs/hosts); the game server on a free loopback port that the server-list rows carry. Names and
// texts it sends are neutral placeholders. This file holds the framing, the accounts, the role
// screens and the join; each other area of the game answers in its own file (Area).
package server;

import com.duoku.platform.DkPlatform;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
	public static final String HOST = "127.0.0.1";
	/** The ports of auth1.example and auth2.example in TcpNetwork.getAuthUrl. */
	public static final int[] AUTH_PORTS = { 29000, 2888 };

	// ---- Ids the data packs provide (obj/img) and the scenes and NPCs the scene files match ----
	/** A role's object by job (the packs ship obj 1..4 for jobs 0..3). */
	public static final short[] ROLE_OBJ = { 1, 2, 3, 4 };
	/** Body part images, slots 0..2: BODY_IMG + job * 10 + sex * 3 + slot (CommonConstants.DEFAULT_POS_IMAGE). */
	public static final int BODY_IMG = 1100;
	/** Image slots a role sends (GUser draws 7); slot 4 is the weapon, 3, 5 and 6 stay empty (-1). */
	public static final int ROLE_SLOTS = 7, WEAPON_SLOT = 4, WEAPON_IMG = 1200;
	/** NPCs send no images: the object carries its own. */
	public static final short NPC_OBJ = 100;
	/** Jobs the create window offers (OCCUPATION_NAMES.length - 2), sexes and nations. */
	public static final int JOBS = 4, SEXES = 2, NATIONS = 3;
	/** Scenes: id, x, y where a role arrives first; the first row is where new roles start. Named "Scene <id>". */
	public static final int[][] SCENES = { { 1, 264, 256 }, { 2, 232, 192 } };
	/** Exits: transfer-area id, scene it lies in, scene it leads to, arrival x, y. Area 2 of scene 1 leads nowhere. */
	public static final int[][] EXITS = { { 1, 1, 2, 232, 192 }, { 3, 2, 1, 232, 256 } };
	/** NPCs: id, scene, x, y, dir. Named "NPC <id>", but for GUIDE_NPC. */
	public static final int[][] NPCS = { { 5001, 1, 328, 224, 2 }, { 5002, 1, 456, 256, 2 }, { 5101, 1, 200, 232, 2 },
			{ 5102, 1, 264, 330, 2 } };
	/** The NPC the forced tutorial's first move leads to; ForceGuide knows it by the client's Language row 1769, a placeholder. */
	public static final int GUIDE_NPC = 5001;
	public static final String GUIDE_NPC_NAME = "T1769";
	/** The steps an other role of the phone's script walks before it leaves (WorldArea). */
	public static final int OTHER_STEPS = 8;

	/** The text of the sign-in refusal (-61, result 0) of a wrong request. */
	public static final String BAD_REQUEST = "Error 1 (bad request)";
	/** What RoleLogin makes the player type before a delete (no security password is set). */
	public static final String DELETE_CONFIRMATION = "delete";
	public static final int MAX_ROLES = 4;
	/** The money a role starts with. */
	public static final long START_MONEY = 50000;

	public static class ServerRow {
		public int id, state, level;
		public String name, notice;

		public ServerRow(int id, String name, int state, int level, String notice) {
			this.id = id;
			this.name = name;
			this.state = state;
			this.level = level;
			this.notice = notice;
		}
	}

	public static class Account {
		public final String name;
		public final int userId;
		public String password = "", phone = "", pushId = "";
		public final List<Role> roles = new ArrayList<Role>();

		Account(String name, int userId) {
			this.name = name;
			this.userId = userId;
		}
	}

	public static class Role {
		public final int id, job, sex, nation;
		public String name;
		public int level = 1, scene, x, y, hp, mp;
		/** What trades move and the auction charges (281). */
		public long money = START_MONEY;
		/** Set to make the role list flag the name, so RoleLogin offers a rename (303). */
		public boolean mustRename;
		/** The forced tutorial's group the join starts (427), -1 none; a created role starts group 0. */
		public int guideGroup = -1;

		Role(int id, String name, int job, int sex, int nation) {
			this.id = id;
			this.name = name;
			this.job = job;
			this.sex = sex;
			this.nation = nation;
			scene = SCENES[0][0];
			x = SCENES[0][1];
			y = SCENES[0][2];
			hp = maxHp();
			mp = maxMp();
		}

		int maxHp() {
			return 100 * level;
		}

		int maxMp() {
			return 50 * level;
		}
	}

	/** The server-list rows; row 2 is under maintenance, which blocks it in the client. */
	public final List<ServerRow> servers = new ArrayList<ServerRow>();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<Integer, Account> sessions = new HashMap<Integer, Account>();
	private int nextSession = 1, nextRole = 1;

	/** The game's areas beyond the role screens and the join, each in its own file. */
	private final List<Area> areas = new ArrayList<Area>();
	private final WorldArea world;
	/** The quests, which the NPCs' marks and the fight's kills reach. */
	final QuestArea quests = new QuestArea(this);
	/** Each role's goods (a test may look at them or fill a bag). */
	public final ItemsArea items = new ItemsArea();
	private final FightArea fight = new FightArea(this);
	private final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
	private final List<Socket> clients = new ArrayList<Socket>();
	private int gamePort;

	public StandInServer() {
		servers.add(new ServerRow(1, "Server 1", 0, 1, ""));
		servers.add(new ServerRow(2, "Server 2", 4, 1, "Maintenance"));
		areas.add(new PanelsArea());
		areas.add(new DetailArea());
		areas.add(world = new WorldArea(this));
		areas.add(new GambleArea());
		areas.add(new GrowthArea(this));
		areas.add(new StrongholdArea(this));
		areas.add(new PetArea());
		areas.add(new DreamShadowArea());
		areas.add(new ConstellationArea());
		areas.add(new DianHuaArea());
		areas.add(new ShopArea());
		areas.add(new ActivitiesArea());
		areas.add(quests);
		areas.add(new DialogArea());
		areas.add(items);
		areas.add(new GearArea(items));
		areas.add(new SocialArea(this, world));
		areas.add(new GangArea(this, world));
		areas.add(new TradeArea(this, world, items));
		areas.add(new AccountArea(this));
		areas.add(fight);
	}

	/** Binds the auth ports and a free game port and starts accepting. */
	public synchronized void start() throws IOException {
		try {
			for (int port : AUTH_PORTS) {
				listen(port, false);
			}
			gamePort = listen(0, true).getLocalPort();
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	/** Closes every listener and connection, so the ports can be bound again. */
	public synchronized void stop() {
		world.stop();
		fight.stop();
		for (ServerSocket s : listeners) {
			close(s);
		}
		for (Socket s : clients) {
			close(s);
		}
		listeners.clear();
		clients.clear();
	}

	public int gamePort() {
		return gamePort;
	}

	public synchronized Account account(String name) {
		return accounts.get(name);
	}

	/** Adds a role as the create request would (the account is made when missing); null if refused. */
	public synchronized Role addRole(String account, String name, int job, int sex, int nation) {
		Account a = accounts.get(account);
		if (a == null) {
			a = new Account(account, Integer.parseInt(DkPlatform.ACCOUNT_UID));
			accounts.put(account, a);
		}
		if (createCode(a, name, job, sex, nation) != 1) {
			return null;
		}
		Role r = new Role(nextRole++, name, job, sex, nation);
		a.roles.add(r);
		return r;
	}

	/**
	 * Puts a role of another account in the world beside the hero (WorldArea.enter); it walks steps
	 * steps (-1: for ever), then leaves. Null if the name is refused.
	 */
	public synchronized Role addOther(String name, int job, int sex, int nation, int steps) throws IOException {
		Account a = new Account("other " + name, 0);
		if (createCode(a, name, job, sex, nation) != 1) {
			return null;
		}
		accounts.put(a.name, a);
		Role o = new Role(nextRole++, name, job, sex, nation);
		a.roles.add(o);
		world.enter(o, steps);
		return o;
	}

	/** The role of another account named so hits the hero beside it once (FightArea.hit); false if there is no such role. */
	public synchronized boolean hit(String name) throws IOException {
		Role o = roleNamed(name);
		if (o != null) {
			fight.hit(o);
		}
		return o != null;
	}

	/** A monster of this kind was killed by the link's role (FightArea): the quests that count kills count it. */
	void monsterKilled(Request r, int kind) throws IOException {
		quests.killed(r, kind);
	}

	private ServerSocket listen(int port, final boolean game) throws IOException {
		final ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
		listeners.add(ss);
		Thread t = new Thread("stand-in server " + ss.getLocalPort()) {
			public void run() {
				while (true) {
					final Socket s;
					try {
						s = ss.accept();
					} catch (IOException e) {
						return;
					}
					synchronized (StandInServer.this) {
						if (ss.isClosed()) {
							close(s);
							return;
						}
						clients.add(s);
					}
					Thread c = new Thread("stand-in link " + s.getPort()) {
						public void run() {
							serve(s, game);
						}
					};
					c.setDaemon(true);
					c.start();
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return ss;
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	// ---- framing (TcpNetwork.SendData / recieveData) ----

	/**
	 * Auth frames: 0x2425, length 9 + n, server byte, session, command, body. Game frames carry an
	 * extra 0xFE ahead of the server id, so their length is 10 + n.
	 */
	private void serve(Socket s, boolean game) {
		Request r = new Request();
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			r.out = s.getOutputStream();
			while (true) {
				if (in.readShort() != 0x2425) {
					continue;
				}
				int n = in.readUnsignedShort() - (game ? 10 : 9);
				boolean framed = !game || in.readByte() == (byte) 0xFE;
				r.serverId = in.readByte();
				r.session = in.readInt();
				r.command = in.readShort();
				byte[] body = new byte[Math.max(0, n)];
				in.readFully(body);
				if (!framed || n < 0) {
					continue;
				}
				r.in = new DataInputStream(new ByteArrayInputStream(body));
				r.replies.reset();
				synchronized (this) {
					if (game) {
						game(r);
					} else {
						auth(r);
					}
				}
				r.flush();
			}
		} catch (IOException e) {
			// the client closed the link, or stop() did
		} finally {
			close(s);
			synchronized (this) {
				clients.remove(s);
			}
		}
	}

	/** True when the whole body was read, so a short or long body counts as a wrong request. */
	static boolean done(Request r) throws IOException {
		return r.in.available() == 0;
	}

	// ---- auth (T4game.processMessage: replies under the negated id, 23 under its own) ----

	private void auth(Request r) throws IOException {
		if (r.command == 61) {
			login(r);
		} else if (r.command == 23) {
			platform(r);
		}
	}

	/**
	 * 61: u8 12, u8 connection type, u8 1, 14, 2, 33, str channel (not empty), str user name, str
	 * password, str phone, bool emulator, str platform, str, str, str sid, str uid. Reply -61: i8 1
	 * and the server-list block, or i8 0 and the message the client shows.
	 */
	private void login(Request r) throws IOException {
		String error = null, name = null, password = null, phone = null;
		try {
			byte[] fixed = new byte[6];
			r.in.readFully(fixed);
			String channel = r.str();
			name = r.str();
			password = r.str();
			phone = r.str();
			r.in.readByte();
			r.str();
			r.str();
			r.str();
			String sid = r.str();
			String uid = r.str();
			if (fixed[0] != 12 || fixed[2] != 1 || fixed[3] != 14 || fixed[4] != 2 || fixed[5] != 33 || channel.length() == 0 || !done(r)) {
				error = BAD_REQUEST;
			} else if (!DkPlatform.ACCOUNT_NAME.equals(name) || !DkPlatform.ACCOUNT_UID.equals(uid) || sid.length() == 0) {
				error = "Error 2 (unknown account)";
			}
		} catch (IOException e) {
			error = BAD_REQUEST;
		}
		Body b = new Body();
		if (error != null) {
			b.writeByte(0);
			b.str(error);
			r.reply(-61, 0, b);
			return;
		}
		Account a = accounts.get(name);
		if (a == null) {
			a = new Account(name, Integer.parseInt(DkPlatform.ACCOUNT_UID));
			accounts.put(name, a);
		}
		a.password = password;
		if (phone.length() > 0) {
			a.phone = phone;
		}
		int session = nextSession++;
		sessions.put(session, a);
		b.writeByte(1);
		// The server-list block (T4game.processServerList).
		b.writeBoolean(false);
		b.writeInt(a.userId);
		b.writeInt(servers.size());
		for (ServerRow row : servers) {
			b.writeInt(row.id);
			b.str(row.name);
			b.str(HOST + ":" + gamePort);
			b.writeByte(row.state);
			b.writeByte(row.level);
			b.str(row.notice);
		}
		r.reply(-61, session, b);
	}

	/**
	 * 23: bool full; full: str platform, u8 33, str version#account, str phone; else str phone.
	 * Reply 23: str the account's phone number.
	 */
	private void platform(Request r) throws IOException {
		String phone;
		try {
			if (r.in.readBoolean()) {
				r.str();
				r.in.readByte();
				r.str();
			}
			phone = r.str();
		} catch (IOException e) {
			return;
		}
		Account a = sessions.get(r.session);
		if (a != null) {
			if (phone.length() > 0) {
				a.phone = phone;
			}
			phone = a.phone;
		}
		r.reply(23, new Body().str(phone));
	}

	// ---- game (RoleLogin.processMessage and GameWorld's readers, under the request id) ----

	private void game(Request r) throws IOException {
		Account a = sessions.get(r.session);
		try {
			switch (r.command) {
			case 20:
				r.in.readBoolean();
				roleList(r, a);
				break;
			case 18:
				templates(r, a);
				break;
			case 16:
				create(r, a, r.in.readInt(), r.str(), r.in.readByte(), r.in.readByte(), r.in.readByte());
				break;
			case 22:
				delete(r, a, r.in.readInt(), r.str());
				break;
			case 303:
				rename(r, a, r.in.readInt(), r.str());
				break;
			case 6:
				join(r, a, r.in.readInt(), r.str(), r.in.readInt());
				break;
			case 614:
				String id = r.str();
				if (a != null) {
					a.pushId = id;
				}
				break;
			case 133:
				short x = r.in.readShort(), y = r.in.readShort();
				if (r.role != null) {
					r.role.x = x;
					r.role.y = y;
				}
				break;
			case 45:
				changeScene(r, r.in.readInt());
				break;
			default:
				for (Area area : areas) {
					if (area.game(r, a)) {
						break;
					}
				}
			}
		} catch (IOException e) {
			// a body too short for its command gets no reply
		}
	}

	/** 20 reply: i8 result (1, or -1 without a sign-in); 1: i32 count and per role its row. */
	private void roleList(Request r, Account a) throws IOException {
		Body b = new Body();
		if (a == null) {
			b.writeByte(-1);
		} else {
			b.writeByte(1);
			b.writeInt(a.roles.size());
			for (Role role : a.roles) {
				b.writeInt(role.id);
				b.str(sceneName(role.scene));
				b.str(role.name);
				b.writeByte(role.job);
				b.writeByte(role.sex);
				b.writeByte(role.nation);
				b.writeShort(role.level);
				b.writeBoolean(true);
				look(b, role.job, role.sex);
				b.writeBoolean(role.mustRename);
				b.writeInt(-1); // no hair image
			}
		}
		r.reply(20, b);
	}

	/** Object id, image count and the images of a role's look. */
	static void look(Body b, int job, int sex) throws IOException {
		b.writeShort(ROLE_OBJ[job]);
		b.writeByte(ROLE_SLOTS);
		for (int slot = 0; slot < ROLE_SLOTS; slot++) {
			b.writeShort(slot < 3 ? BODY_IMG + job * 10 + sex * 3 + slot : slot == WEAPON_SLOT ? WEAPON_IMG : -1);
		}
	}

	/**
	 * 18 reply: i8 result (1, or 0 without a sign-in); 1: i8 job count, per job bool
	 * supportChangeImage and per sex the look and an i32 hair (-1), then i8 nation, i8 job.
	 */
	private void templates(Request r, Account a) throws IOException {
		Body b = new Body();
		if (a == null) {
			b.writeByte(0);
		} else {
			b.writeByte(1);
			b.writeByte(JOBS);
			for (int job = 0; job < JOBS; job++) {
				b.writeBoolean(true);
				for (int sex = 0; sex < SEXES; sex++) {
					look(b, job, sex);
					b.writeInt(-1);
				}
			}
			b.writeByte(0);
			b.writeByte(0);
		}
		r.reply(18, b);
	}

	/** 1 accepted, 2 wrong request or empty name, 5 no free slot, 4 name taken. */
	private int createCode(Account a, String name, int job, int sex, int nation) {
		if (name.trim().length() == 0 || job < 0 || job >= JOBS || sex < 0 || sex >= SEXES || nation < 0 || nation >= NATIONS) {
			return 2;
		}
		if (a.roles.size() >= MAX_ROLES) {
			return 5;
		}
		return roleNamed(name) != null ? 4 : 1;
	}

	/** 16: i32 user id, str name, i8 job, i8 sex, i8 nation. Reply: i8 result; 1: i32 role id, str map name. */
	private void create(Request r, Account a, int userId, String name, int job, int sex, int nation) throws IOException {
		Body b = new Body();
		int code = a == null || a.userId != userId || !done(r) ? 2 : createCode(a, name, job, sex, nation);
		b.writeByte(code);
		if (code == 1) {
			Role role = new Role(nextRole++, name, job, sex, nation);
			role.guideGroup = 0;
			a.roles.add(role);
			b.writeInt(role.id);
			b.str(sceneName(role.scene));
		}
		r.reply(16, b);
	}

	/** 22: i32 role id, str confirmation. Reply: i8 1 deleted, 0 no such role, 2 wrong confirmation. */
	private void delete(Request r, Account a, int roleId, String confirmation) throws IOException {
		Role role = a == null ? null : roleOf(a, roleId);
		int code = role == null ? 0 : !DELETE_CONFIRMATION.equals(confirmation) ? 2 : 1;
		if (code == 1) {
			a.roles.remove(role);
		}
		Body b = new Body();
		b.writeByte(code);
		r.reply(22, b);
	}

	/** 303: i32 role id, str name. Reply: i8 1 renamed, -1 name taken, -2 name empty, -3 no role flagged for renaming. */
	private void rename(Request r, Account a, int roleId, String name) throws IOException {
		Role role = a == null ? null : roleOf(a, roleId);
		int code = role == null || !role.mustRename ? -3 : name.trim().length() == 0 ? -2 : roleNamed(name) != null ? -1 : 1;
		if (code == 1) {
			role.name = name;
			role.mustRename = false;
		}
		Body b = new Body();
		b.writeByte(code);
		r.reply(303, b);
	}

	/**
	 * 6: i32 user id, str password, i32 role id. Reply 7: i8 result; not 1: str message; 1: the
	 * hero. Then 32 (the scene) and 132 (its NPCs).
	 */
	private void join(Request r, Account a, int userId, String password, int roleId) throws IOException {
		Role role = a == null ? null : roleOf(a, roleId);
		String error = a == null ? "Error 3 (not signed in)"
				: a.userId != userId || !a.password.equals(password) ? "Error 4 (wrong user)"
				: role == null ? "Error 5 (no such role)" : role.mustRename ? "Error 6 (rename first)" : null;
		Body b = new Body();
		if (error != null) {
			b.writeByte(0);
			b.str(error);
			r.reply(7, b);
			return;
		}
		r.role = role;
		b.writeByte(1);
		b.writeInt(role.id);
		b.str(role.name);
		b.writeByte(role.job);
		b.writeByte(role.sex);
		b.writeShort(role.level);
		b.writeInt(role.hp);
		b.writeInt(role.maxHp());
		b.writeInt(role.mp);
		b.writeInt(role.maxMp());
		b.writeByte(32); // speed
		b.writeBoolean(true);
		look(b, role.job, role.sex);
		r.reply(7, b);
		r.reply(281, money(role));
		enterScene(r);
		for (Area area : areas) {
			area.joined(r);
		}
		if (role.guideGroup >= 0) {
			b = new Body();
			b.writeByte(role.guideGroup); // 427: i8 the group of the forced tutorial
			r.reply(427, b);
		}
	}

	/**
	 * 45: i32 transfer-area id; an exit of the role's scene moves it, any other id keeps it where it
	 * is, which refuses the change. Reply 32.
	 */
	private void changeScene(Request r, int areaId) throws IOException {
		if (r.role == null) {
			return;
		}
		for (int[] exit : EXITS) {
			if (exit[0] == areaId && exit[1] == r.role.scene) {
				r.role.scene = exit[2];
				r.role.x = exit[3];
				r.role.y = exit[4];
				break;
			}
		}
		enterScene(r);
	}

	/**
	 * 32: i16 scene id, i16 x, i16 y, i8 weather; then 132: i8 count and per NPC in that scene its
	 * row (its quest marks as head-icon flags); then what WorldArea adds (the sprites' info, the
	 * other roles there).
	 */
	void enterScene(Request r) throws IOException {
		Body b = new Body();
		b.writeShort(r.role.scene);
		b.writeShort(r.role.x);
		b.writeShort(r.role.y);
		b.writeByte(WorldArea.weather(r.role.scene));
		r.reply(32, b);
		List<int[]> here = new ArrayList<int[]>();
		for (int[] npc : NPCS) {
			if (npc[1] == r.role.scene) {
				here.add(npc);
			}
		}
		b = new Body();
		b.writeByte(here.size());
		for (int[] npc : here) {
			b.writeByte(2); // NPC
			b.writeInt(npc[0]);
			b.str(npcName(npc[0]));
			b.writeShort(npc[2]);
			b.writeShort(npc[3]);
			b.writeByte(npc[4]);
			b.writeShort(1); // level
			b.writeByte(0); // relation: not hostile
			b.writeShort(NPC_OBJ);
			b.writeByte(0); // no images
			if (WorldArea.speech(npc[0]) != null) {
				b.writeByte(1);
				b.writeByte(WorldArea.SPEAKS);
			} else {
				byte[] flags = quests.flags(r.role, npc[0]);
				b.writeByte(flags.length);
				b.write(flags);
			}
		}
		r.reply(132, b);
		world.entered(r, here);
		fight.entered(r);
	}

	/** 281: i64 the role's money, sent at the join and whenever it changes. */
	static Body money(Role role) throws IOException {
		Body b = new Body();
		b.writeLong(role.money);
		return b;
	}

	static String npcName(int id) {
		return id == GUIDE_NPC ? GUIDE_NPC_NAME : "NPC " + id;
	}

	static String sceneName(int scene) {
		return "Scene " + scene;
	}

	private static Role roleOf(Account a, int roleId) {
		for (Role role : a.roles) {
			if (role.id == roleId) {
				return role;
			}
		}
		return null;
	}

	Role roleById(int id) {
		for (Account a : accounts.values()) {
			for (Role role : a.roles) {
				if (role.id == id) {
					return role;
				}
			}
		}
		return null;
	}

	Role roleNamed(String name) {
		for (Account a : accounts.values()) {
			for (Role role : a.roles) {
				if (role.name.equals(name)) {
					return role;
				}
			}
		}
		return null;
	}
}
