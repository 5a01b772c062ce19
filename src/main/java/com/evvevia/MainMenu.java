/*
 * A full-screen canvas that runs the pre-game menu as a state machine. screenId picks which dialog
 * is drawn and gets input: sound choice, network choice, server list, waiting, alert, quit, the
 * anti-indulgence notice, or the screen run by the Authenticate helper. A background thread calls
 * tick and then draw about every 100 ms. tick turns pointer releases into key codes, dispatches
 * the pending key, then watches the TCP link or reads server messages. keyPressed and keyReleased
 * only record keyCode and pressed for tick to consume, setViewScreen is the only place screenId is
 * assigned, and done tears everything down and hands control back to StartGame.
 */
package com.evvevia;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class MainMenu extends GameCanvas implements Runnable,SoftKeyBoardHolder
{
	/**
	 * Set by hideNotify when it destroys the music on screen -8, so that showNotify restarts the
	 * track only after such a stop.
	 */
	private boolean soundStop = false; //在处理手机的hidenotify()和showNotify()中有用到播放音乐时有用到
    private StartGame sg;
    private byte currentTick = 0;
	/**
	 * -1000 is the "no pending key" value that tick, isKeyNULL and every handler test for, so it
	 * must never be used as a real key code. It is volatile because keyPressed writes it on the
	 * event thread while the run loop reads and clears it.
	 */
	private volatile int keyCode = -1000;
	private volatile boolean pressed = false;
	/**
	 * Cleared by stop and quite; run checks it once per loop and again before drawing, so at most
	 * one more tick runs after it is cleared.
	 */
	private volatile boolean running = true;
    /**
     * Rows kept from InitGameServerList: column 0 is the server number, 2 the address or id, and 5
     * a maintenance message. A non-empty column 5 blocks choosing that row.
     */
    private String[][] serverList = null;
    private int loginGameSendCommandCnt = 0;    // 点击了从游戏选服务器后，计数到2时释放主菜单


	private String netContent = "";
	private boolean getWhiteNameList=false;

	private String WaitingMsg="";

	private String AlertMsg="";
	public static final byte AlertState_None = 0;
	public static final byte AlertState_Show = 1;
	public static final byte AlertState_Pressed = 2;
	/**
	 * While this is AlertState_Show, processUIKeyEvent drops every key except -5, -6 and -7, and
	 * moves it to AlertState_Pressed on one of those.
	 */
	private byte showAlert = AlertState_None;
	/**
	 * Frames left before the sound question closes on its own. It starts at 10, and any key on
	 * that screen raises it to 40.
	 */
	private byte showTickTime = 10;

	/**
	 * Shared selection index: 0 or 1 for the yes/no choice on the sound and network screens, and
	 * the chosen serverList row on screen -5. Entering screens -1, -2 or -5 resets it to 0.
	 */
	private byte CommonMenuIndex = 0;

	private String[] AntiIndulged = null;

	/**
	 * Screen ids used here: -1 sound question, -2 network question, -3 waiting, -4 alert, -5
	 * server list, -6 quit check, -7 quit window, -8 the screen run by AttctManager, -11
	 * anti-indulgence. -9 and -10 only ever appear as the previous id.
	 */
	private byte screenId = -1;
	private byte fromScreenId = -1;

	private Image img_Sound_Image = null;
	public boolean getPhoneNum = false;

	private int Point_X;
	private int Point_Y;
	private GameUi ui=null;//游戏服务器选单
	private CommBulletin reminder=null;//退出游戏对话框 windows
	public Authenticate AttctManager=null;
	public RecordStore dataRs = null;
	public Graphics g;
	//当跟CP服务器连接成功后置成true
	private volatile boolean bConSuccess = false;
	//当连接CP服务器出错时置true
	private volatile boolean bConError = false;
	/**
	 * Fade level of the anti-indulgence overlay, raised by 10 per frame; it is never reset, so the
	 * fade plays once per instance.
	 */
	private int timer = 0;
    /*-------------------------- H A N D L E A N T I - I N D U L G E Code Start--------------------------------*/
    // 防沉迷处理
	private static boolean isNotExpired = true; // 是否防沉迷到期
    /*-------------------------- H A N D L E A N T I - I N D U L G E Code End--------------------------------*/
	/*-------------------------- CNL Data Code Start--------------------------------*/
	public static short[][] verInRms;//verInRms[id,idver]
	/**
	 * Each column is one entry: row 0 holds the id byte and rows 1 and 2 two shorts, filled by
	 * getVerInfo from the bundled file. verInRms uses the same layout for the record store, and
	 * verInRmsId gives each column's record id.
	 */
	public static short[][] versionData;
	public static int[] verInRmsId;
	/*-------------------------- CNL Data Code End--------------------------------*/
	//不需要处理软键的场景
	private int[] stateWithoutKey = {	-11,
										-3,
										-2,
										-1 };


	/**
	 * The resolution and Graphics are set up before Authenticate is created, and the thread starts
	 * last, after the first screen is chosen, so the first tick already has a screen to run. In
	 * TCP mode a fresh start connects in the background, while a return from the game connects
	 * synchronously so that BackToServerList can use the link at once.
	 */
	public MainMenu(StartGame sg){
		super(false);
        setFullScreenMode(true);
		Defaults.setResolutionRatio(getWidth(), getHeight());
		this.g = this.getGraphics();
        UIPainter.getInstance().setGraphics(g);
		this.sg = sg;
		if (!Defaults.isHttp)
		{
			Defaults.HEAD_SERVERID = 1;
		}
		AttctManager = new Authenticate(this);
			if (Defaults.isHttp){
				setViewScreen((byte) -8, (byte) -9);
				if (Defaults.FromGameServer)
				{
					AttctManager.BackToServerList();
				}
			}else{
				if (!Defaults.FromGameServer){
					authConnect();
				}
				// Stamping the receive time here makes tick's 70-second silence check count from
				// construction.
				Defaults.lastRecvedTime = Util.getTime();
				// A fresh start asks about sound first (-1, which goes on to -8 by itself); a return
				// from the game goes straight to -8.
				setViewScreen(Defaults.FromGameServer ? (byte) -8 : (byte) -1, (byte) -9);

				// getTcpLink blocks here. If it fails, bConError stays set, and drawTcpWating
				// shows the retry prompt over screen -8.
				if (Defaults.FromGameServer && getTcpLink()){
					bConSuccess = true;
					bConError = false;
					AttctManager.BackToServerList();
				}
			}
			new Thread(this).start();
	}

	/**
	 * The image loaded here is also drawn by the network question screen, which reads its height
	 * without a null check. Entering -8 drops the image again, so -2 relies on -1 having loaded
	 * it.
	 */
	private void InitSoundQuestion(){
		CommonMenuIndex = 0;
			if (img_Sound_Image == null){
				img_Sound_Image = Util.createImage("/loading1.png");
			}
			
		
		if (Defaults.CurrentNetwork)
		{
			
		}
	}

	//自动连机函数
    private void authConnect()
    {
        // Connecting on its own thread keeps the run loop drawing the waiting text meanwhile. On
        // failure getTcpLink has already set bConError, which switches that text to the retry
        // prompt.
        new Thread(new Runnable() {

            public void run()
            {
                if (getTcpLink())
                {
                     bConSuccess = true;
                     bConError = false;
                }
            }
        }).start();
    }

    /**
    * socket异常时的按键处理
    */
    private boolean conErrorEvent(){
    	// Returns true and consumes every key while a connection error is showing, so
    	// processUIKeyEvent dispatches nothing else. -7 quits; -5 or -6 clears both flags and
    	// starts a new background connect.
    	if (!bConError){
    		return false;
    	}
    	switch (keyCode){
            case -7:
                GameMIDlet.getInstance().quitApp();
                break;
    		case -5:
    		case -6:
    			bConSuccess = false;
    			bConError = false;
    			authConnect();
    		break;
    	}
        return true;
    }

    /**
    *防沉迷提示界面
    *@param g
    */
    private void drawAntiIndulgence(Graphics g) {
    	// isNotExpired is static, so once the fade finishes, later visits to screen -11 fall
    	// straight to the else branch and on to the sound question.
    	if (isNotExpired) {
            UIPainter.getInstance().drawPanel((byte) 6, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
    		// Draw Tips
    		int ty = (Defaults.CANVAS_H - this.getParagraphHeight(AntiIndulged)) / 2;
    		for (int i = 0; i < AntiIndulged.length; i++) {
    			DraftingUtil.drawString(AntiIndulged[i],
    					Defaults.CANVAS_W / 2, ty + Defaults.sfh * i,
    					Defaults.TOP_HCENTER, 0x000000, 0xffcc3e, g);
    		}
    		// draw transparent retangle
    		if(timer >= 0) {
    			// timer is shifted into the top byte of the colour value, the alpha byte of an
    			// ARGB int, so the black overlay grows more opaque each frame.
    			DraftingUtil.drawAlphaImage(timer << 24, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H, g);
    		}
    		// timer steps 0, 10, … 240 while below 0xf5 (245). The frame that draws at 250 ends
    		// the notice, so the fade lasts 26 frames, about 2.6 s at the loop's pace.
    		if(timer < 0xf5) {
    			timer += 10;
    		}
    		else {
    			isNotExpired = false;
    		}
    		// The whole screen is registered as button 1, so a tap anywhere is handled by
    		// onPointerOfAntiIndulgence and leaves the notice.
    		PointerUtil.setButtonCoordinate(1, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
    	}
    	else {
    		this.setViewScreen((byte) -1, (byte) -8);
    	}
    }
    /**
    * 服务器选择界面
    */
    private void drawGameServerListWindow(Graphics g)
    {

		DraftingUtil.paintDialog(Language.getStr((byte) 1, 1473), g);
        DraftingUtil.paintCommand_FullScreen(Language.getStr((byte) 1, 1474), Language.getStr((byte) 1, 2573), g);



        	// ui is null until InitGameServerList has built the list, and again after a choice
        	// releases it.
        	if (ui != null)
        		ui.draw(g);
        	// showMsg is set when the chosen row has a maintenance text, and that row's column 5
        	// is painted here, so serverList must still be set.
        	if (Defaults.showMsg)
        		DraftingUtil.PaintMsg(g, serverList[CommonMenuIndex][5]);


    }


    /**
    *
    * @param g
    * @param msgToShow
    * @param alertStatud
    */
    private void drawNetAlert(Graphics g, String msgToShow, byte alertStatud){
		// Fills the background and draws the menu's top and bottom bars before the alert;
		// alertStatud is not read.
		g.setColor(0x1f4253);
		g.fillRect(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
		MainMenu.paintMainMenuFrame(g);
		DraftingUtil.paintAlert(g, msgToShow, (byte) 2);
	}

	
    private void drawNetQuestionWindow(Graphics g){
    	// Without a current network, only an alert is drawn, and onPressedNetQuestionWindow
    	// accepts just -5 to move on.
    	if (Defaults.CurrentNetwork)
		{
            UIPainter.getInstance().drawPanel((byte) 6, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
    		int off = 17;
    		int noteHeight = 20;
    		int imgHeight = img_Sound_Image.getHeight();

            String[] strs = Util.splitStringOneScreen(netContent, 380, Defaults.sf);
            // Centres image, wrapped text and buttons as one block. The line count comes from
            // splitting netContent at the same 380-pixel width that paintString wraps to.
            int sy = (((Defaults.CANVAS_H - (imgHeight + off + strs.length * Defaults.sfh + noteHeight + 30)) >> 1));
			g.drawImage(img_Sound_Image, Defaults.CANVAS_WW, sy, Defaults.TOP_HCENTER);

			int italicCoordinate_Y = sy + imgHeight + off;

            DraftingUtil.paintString(netContent, Defaults.CANVAS_WW - 190, italicCoordinate_Y,
                    380, Defaults.TOP_LEFT, -1, 0xffffff, g);


            String btnYes = Language.getStr((byte) 1, 1461);
            String btnNo = Language.getStr((byte) 1, 1462);
            int btnY = italicCoordinate_Y + strs.length * Defaults.sfh+noteHeight;
            // Two 120-wide buttons with a 36-pixel gap span 276 pixels, so starting 138 (18 + 120)
            // left of centre puts the pair centred: left edge WW - 138, right edge WW + 138.
            int btnX = Defaults.CANVAS_WW - 18 - 120;
            DraftingUtil.paintCommand(btnYes, btnX, btnY, 120, 30, g,false);
            DraftingUtil.paintCommand(btnNo, btnX+120+36, btnY, 120, 30, g,false);
            // Button ids 1 and 2 are what the onPoint… handlers test to map a tap to -6 or -7.
            PointerUtil.setButtonCoordinate(1, btnX, btnY, 120, 30);
            PointerUtil.setButtonCoordinate(2, btnX+120+36, btnY, 120, 30);
		}
    	else
		{
				DraftingUtil.paintAlert(g,Language.getStr((byte) 1, 1855), (byte) 0);
		}
    }

    private void drawQuitCheckWindows(Graphics g)
    {
        UIPainter.getInstance().drawPanel((byte) 6, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        int off = 80;
        // Centres one text line, an 80-pixel gap and the 30-pixel button row as a block.
        int sy = (Defaults.CANVAS_H - (Defaults.sfh + off + 30)) / 2;

        DraftingUtil.drawString(Language.getStr((byte) 1, 1456),
                Defaults.CANVAS_WW,sy,
                Defaults.TOP_HCENTER, -1, 0xffffff, g);
        int italicCoordinate_Y = sy + off;

        String btnYes = Language.getStr((byte) 1, 2650);
        String btnNo = Language.getStr((byte) 1, 2651);
        int btnY = italicCoordinate_Y;
        int btnX = Defaults.CANVAS_WW - 18 - 120;
        DraftingUtil.paintCommand(btnYes, btnX, btnY, 120, 30, g,false);
        DraftingUtil.paintCommand(btnNo, btnX+120+36, btnY, 120, 30, g,false);
        PointerUtil.setButtonCoordinate(1, btnX, btnY, 120, 30);
        PointerUtil.setButtonCoordinate(2, btnX+120+36, btnY, 120, 30);
    }

    private void drawQuitWindows(Graphics g)
    {
        UIPainter.getInstance().drawPanel((byte) 6, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        int off = Defaults.sfh;

        // The buttons sit one line below centre. reminder, created when screen -7 is entered, is
        // drawn last so it lies over the panel.
        int sy = Defaults.CANVAS_HH + off;

        String btnYes = Language.getStr((byte) 1, 1457);
        String btnNo = Language.getStr((byte) 1, 1458);
        int btnY = sy;
        int btnX = Defaults.CANVAS_WW - 18 - 120;
        DraftingUtil.paintCommand(btnYes, btnX, btnY, 120, 30, g,false);
        DraftingUtil.paintCommand(btnNo, btnX+120+36, btnY, 120, 30, g,false);
        PointerUtil.setButtonCoordinate(1, btnX, btnY, 120, 30);
        PointerUtil.setButtonCoordinate(2, btnX+120+36, btnY, 120, 30);
        this.reminder.draw(g);
    }

    private void drawSoundQuestionWindow(Graphics g){
        UIPainter.getInstance().drawPanel((byte) 6, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
		int off = 17;
		int noteHeight = 20;
		int imgHeight = img_Sound_Image.getHeight();

        // Worked example: canvas height 640, image 100, sfh 24 give a block of 100 + 17 + 24 + 20
        // + 30 = 191, so sy = (640 - 191) >> 1 = 224.
        int sy = (((Defaults.CANVAS_H - (imgHeight + off + Defaults.sfh + noteHeight + 30)) >> 1));
		g.drawImage(img_Sound_Image, Defaults.CANVAS_WW, sy, Defaults.TOP_HCENTER);

		int italicCoordinate_Y = sy + imgHeight + off;

        DraftingUtil.drawString(Language.getStr((byte) 1, 1459),
                Defaults.CANVAS_WW,italicCoordinate_Y,
                Defaults.TOP_HCENTER, -1, 0xffffff, g);
		italicCoordinate_Y += Defaults.sfh + noteHeight;

        String btnYes = Language.getStr((byte) 1, 2650);
        String btnNo = Language.getStr((byte) 1, 2651);
        int btnY = italicCoordinate_Y;
        int btnX = Defaults.CANVAS_WW - 18 - 120;
        DraftingUtil.paintCommand(btnYes, btnX, btnY, 120, 30, g,false);
        DraftingUtil.paintCommand(btnNo, btnX+120+36, btnY, 120, 30, g,false);
        // The tap areas reach one text line above and below the drawn buttons, making them easier
        // to hit than they look.
        PointerUtil.setButtonCoordinate(1, btnX, btnY - Defaults.sfh, 120, 30 + (Defaults.sfh << 1));
        PointerUtil.setButtonCoordinate(2, btnX+120+36, btnY - Defaults.sfh, 120, 30 + (Defaults.sfh << 1));

        // Counts down once per frame: from 10 the screen closes on the 12th frame, about 1.2 s. A
        // key press restarts it from 40, about 4.2 s.
        if (showTickTime >= 0) {
			showTickTime--;
		} else {
			this.setViewScreen((byte) -8, (byte) -1);
		}
    }

    private void drawTcpWating(Graphics g){
    	// TCP mode only. While no link is up, this overlays whatever screen is showing with the
    	// waiting text, or with the error text and soft keys that conErrorEvent answers.
    	if (!bConSuccess)
		{
			if (bConError)
			{
	    		drawNetAlert(g,Language.getStr((byte) 1, 2719), (byte) 2);
				DraftingUtil.paintCommand_FullScreen(Language.getStr((byte) 1, 2575), Language.getStr((byte) 1, 1458), g);
			}
			else
			{
				drawNetAlert(g,Language.getStr((byte) 1, 1450), (byte) 2);
			}
    		this.flushGraphics();
		}
    }


	private void drawTest(){

	}


    /*-------------------------- CNL Data Code Start--------------------------------*/
    /**
    *从store里取得数据资源版本信息
    */
    private void getDataVersionInRms(){
    	// Each record holds an id byte followed by two shorts. The store is left open in dataRs,
    	// and any exception leaves the arrays filled only up to the failing record.
    	RecordEnumeration re = null;
    	try{
        	dataRs = RecordStore.openRecordStore("dataRs",true);
        	// An empty store returns before allocating, so verInRms and verInRmsId keep whatever
        	// they held before.
        	if(dataRs.getNumRecords()==0)
        	{
        		return;
        	}
        	verInRms = new short[3][dataRs.getNumRecords()];
        	verInRmsId = new int[dataRs.getNumRecords()];
			re = dataRs.enumerateRecords(null, null, false);
			int index = 0;
    		while(re.hasNextElement()){
    			verInRmsId[index] = re.nextRecordId();
    			byte[] ver = dataRs.getRecord(verInRmsId[index]);
    			// A null record does not advance index, so the next record overwrites that slot,
    			// and unused trailing columns stay 0.
    			if(ver != null){
    				IoBuffer bf = new IoBuffer();
    				bf.setBuffer(ver, ver.length);
    				verInRms[0][index] = (short)bf.getByte();//id
    				verInRms[1][index] = (short)bf.getShort();
    				verInRms[2][index] = (short)bf.getShort();
    				index++;
    			}
    		}

        }
    	catch(Exception e)
    	{
        }
        return;
	}
    /**
    *读取数据版本信息
    */
	private void getVerInfo(){
		int i = 0;
		// The bundled file starts with a short entry count, followed by one id byte and two shorts
		// per entry. If the resource is missing, the exception is swallowed, versionData is left
		// unset, and the record store is still read.
		String url="/data/version.09.v";
		InputStream in = this.getClass().getResourceAsStream(url);
		try{
			byte[] data = new byte[in.available()];
			in.read(data);
			IoBuffer bf = new IoBuffer();
			bf.setBuffer(data, data.length);
			
			short len = bf.getShort();
			versionData = new short[3][len];
			for(;i < len;i++){
				versionData[0][i] = (short)bf.getByte();//id
				versionData[1][i] = (short)bf.getShort();
				versionData[2][i] = (short)bf.getShort();
			}
		}
		catch(Exception e)
		{
		}
		getDataVersionInRms();
    }
	/*-------------------------- CNL Data Code End--------------------------------*/

    /**
    *
    * @param paragraph
    * @return
    */
    private int getParagraphHeight(String[] paragraph){
		// Height in pixels of a block of lines, e.g. 5 lines × sfh 24 = 120.
		int erea = paragraph.length;
		return Defaults.sfh * erea;
	}


    private int getPointerPadKey(){

		// Screen -8 handles its own taps through AttctManager.pointer, so no soft-key mapping
		// happens there unless a connection error is showing.
		if(screenId == -8&&!bConError){
			return -1000;
		}
		this.keyCode = -1000;
		// Screens listed in stateWithoutKey get no soft-key mapping; taps there go to their own
		// handlers.
		if (PointerUtil.isPointerLeftSoftKey() && !isBelongWithoutKey(screenId)){
			this.keyCode = -6;
		}else if (PointerUtil.isPointerRightSoftKey() && !isBelongWithoutKey(screenId)){
			this.keyCode = -7;
		}else{
			if (PointerUtil.isPointerRightAlertKey())
			{
				this.keyCode = -7;
			}
			// Checked after the right alert key, so if both report a hit, -6 wins.
			if (PointerUtil.isPointerLeftAlertKey())
			{
				this.keyCode = -6;
			}
		}
		return keyCode;
	}

	/**
    *创建连接
    *@return
    */
	private boolean getTcpLink(){
		// Clears the error before trying, so a successful retry also drops the prompt drawn by
		// drawTcpWating.
		this.bConError = false;
		if(this.linkAuthByTcp()){
			AttctManager.getInto(sg.network, sg.sendBuffer, sg.readBuffer);
		}
		else{
			this.bConError = true;
		}
		return !this.bConError;
	}


    /**
    *数据初始化
    */
	private void initAntiIndulgence(){
		AntiIndulged = new String[]{Language.getStr((byte) 1, 2803),
									Language.getStr((byte) 1, 2804),
									Language.getStr((byte) 1, 2805),
									Language.getStr((byte) 1, 2806),
									Language.getStr((byte) 1, 2807)};
	}

    /**
    *判断是否为不需要按键处理的场景id
    *@param id
    *@return
    */
    private boolean isBelongWithoutKey(int id){
    	// Linear search in stateWithoutKey, currently -11, -3, -2 and -1.
    	for (int i = 0; i < stateWithoutKey.length; i++){
			if (id == stateWithoutKey[i]){
				return true;
			}
		}
    	return false;
    }

    private boolean isKeyNULL(){
    	return keyCode == -1000;
	}
   /**
    *界面对话框处理事件
    *
    */
    private void onPointerGameServerListWindow(){
    	// A tap that makes the list report an action is turned into -5, the same code as a select
    	// key, so one path in onPressedGameServerListWindow handles both.
    	keyCode = -1000;
    	if (ui != null)
		{
    		ui.pointEvent(PointerUtil.s_iPointerReleasedX,PointerUtil.s_iPointerReleasedY);
    		if (GameUi.actionType != -1)
			{
	    		keyCode = -5;
			}
		}
	}

    /**
    *alert提示事件回应
    */
    private void onPointerOfAlertBox(){
    	// Only the left alert button is mapped; it becomes -6, which onPressedOfAlertBox treats
    	// like -5.
    	if (PointerUtil.isPointerLeftAlertKey()){
			keyCode = -6;
		}
	}

    /**
    *确认是否退出界面事件响应
    *@param keyCode
    */
    private void onPressOfQuitCheck(int keyCode){
		// -5 or -6 confirms and quits the application; -7 goes back to screen -8.
		switch (keyCode)
		{
		case -6:
		case -5:
			quite();
			break;
		case -7:
            this.setViewScreen((byte) -8, (byte) -6);
			break;
		}
	}

    /**
    *退出界面事件响应
    *@param keyCode
    */
    private void onPressOfQuitWindow(int keyCode){
    	switch(keyCode)
		{
		case -6:
		case -5:
			// -5 or -6 opens the configured WAP address and then quits; -7 quits without it. Other
			// keys go to the reminder text.
			Util.OpenIE(sg.midlet,Defaults.wapGotoUrl);
			sg.quitApp();
			break;
		case -7:
            quite();
			break;
		default:
			this.reminder.keyEvent(keyCode);
		}
    }
    
    /**
    *游戏内服务器选单事件响应
    */
    private void onPressedGameServerListWindow(int keyCode){

    	// The key goes to the list first, so its selection is updated into CommonMenuIndex before
    	// the switch below reads it.
    	if (this.ui != null){
    		this.ui.keyEvent(keyCode);
    		if (GameUi.actionType != -1){
    			CommonMenuIndex = (byte) ((UI_List)this.ui.getAction()).GetCommand();
    		}
    	}
    	else{
    		return;
    	}
		switch (keyCode){

		case -6:            
		case -5:
            // A non-empty maintenance text only shows the message, and the screen stays on the
            // list.
            if (!serverList[CommonMenuIndex][5].equals(""))
        	{
        		Defaults.showMsg = true;
        	}
        	else
        	{
                // The (byte) cast wraps values above 127, e.g. "300" becomes 44. parseInt throws
                // on non-numeric text.
                Defaults.HEAD_SERVERID = (byte) Integer.parseInt(serverList[CommonMenuIndex][0]);
                if (Defaults.CNL_TENCENT)
                	Defaults.SERVERID =  Integer.parseInt(serverList[CommonMenuIndex][2]);//服务器id
                else{


                	if(Defaults.isHttp) {
                		// In HTTP mode only the socket address is stored for later; in TCP mode
                		// relink reconnects at once.
                		TcpNetwork.connection = "socket://"
                            + serverList[CommonMenuIndex][2];
                	} else {
                		StartGame.getInstance().relink(serverList[CommonMenuIndex][2]);
                	}
                }
        		// Going to -3 with -5 as the previous id makes paintWaitingWindow call done on its
        		// second frame.
        		this.setViewScreen((byte) -3, (byte) -5);
                if (this.ui != null)
                {
                    this.ui.release();
                    this.ui = null;
                }
        	}
	    	break;
		case -7:
			if (this.ui != null)
            {
                this.ui.release();
                this.ui = null;
            }
            // Back without a choice; the list is released, so entering -5 again needs a new
            // InitGameServerList, or it falls through to waiting.
            this.setViewScreen((byte) -8, (byte) -5);
		break;
        }
	}

    /**
    *网络选择界面事件响应
    *@param keyCode
    */
    private void onPressedNetQuestionWindow(int keyCode){
    	// With no current network, only -5 is accepted and moves on to -8.
    	if (!Defaults.CurrentNetwork){
    		if (keyCode == -5){
    			this.setViewScreen((byte) -8, (byte) -1);
    		}
    	}
    	else
		{
    		switch (keyCode)
    		{
    		case -6:
    			CommonMenuIndex = 0;
    			onPressedNetQuestionWindow(-5);
    			break;
    		case -7:
    			CommonMenuIndex = 1;
    			onPressedNetQuestionWindow(-5);
    			break;

            case -5:
				// Index 0 (yes) gives NetConnectTypeWap 0 and index 1 gives 1.
				Defaults.NetConnectTypeWap = (byte) ((CommonMenuIndex == 0) ? 0 : 1);
                Authenticate.setChinaMoblieOrChinaUni();
				this.setViewScreen((byte) -8, (byte) -2);
    			break;
    		case -1:
    		case -3:
    		case -2:
    		case -4:
    			// Any direction key flips between the two buttons.
    			CommonMenuIndex = (byte) ((CommonMenuIndex == 0 ? 1 : 0));
    			break;
    		}
		}
    }

    /**
    *alert对话框事件响应
    *@param keyCode
    */
    private void onPressedOfAlertBox(int keyCode){
    	// Only -5 and -6 act. In HTTP mode a network error returns to -8 with -10 as the previous
    	// id; every other case quits the application.
    	if (keyCode == -6 || keyCode == -5){
				if (Defaults.isHttp){
					if (HttpNetwork.getInstance().isNetError()){
						this.setViewScreen((byte) -8, (byte) -10);
						HttpNetwork.getInstance().isNotNetSteady = false;
					}else{
						quite();
					}
				}else{
					quite();
				}
		}
    }

    /**
    *防沉迷事件响应
    *@param keyCode
    */
    private void onPressedOfAntiIndulgence(int keyCode)
    {
		// Any key, or a tap anywhere, leaves the notice for the sound question.
		setViewScreen((byte) -1, (byte) -8);
    }

    /**
    *音效配置界面事件响应
    *@param keyCode
    */
    private void onPressedSoundQuestionWindow(int keyCode)
    {
    	// Every key restarts the auto-close countdown, including keys that only move the
    	// selection.
    	showTickTime = 40;//复位
    	switch (keyCode){
    	case -1:
    	case -3:
    	case -2:
    	case -4:
    		CommonMenuIndex = (byte) ((CommonMenuIndex == 0 ? 1 : 0));
    		break;
		case -6:
			CommonMenuIndex = 0;
			onPressedSoundQuestionWindow(-5);
			break;
		case -7:
			CommonMenuIndex = 1;
			onPressedSoundQuestionWindow(-5);
			break;

		case -5:
			// Confirming with index 0 turns sound on and index 1 turns it off; a timeout in
			// drawSoundQuestionWindow leaves sSoundSwitch unchanged.
			if (CommonMenuIndex == 0){
				SoundPlayer.sSoundSwitch = true;
			}else{
				SoundPlayer.sSoundSwitch = false;
			}
		Authenticate.setChinaMoblieOrChinaUni();
		this.setViewScreen((byte) -8, (byte) -1);
		break;
    	}
    }

    /**
    *等待界面事件响应
    *@param keyCode
    */
    private void onPressedWaitingWindow(int keyCode)
    {

    }

    /**
    * 主菜单 框架
    *@param g
    */
    static public void paintMainMenuFrame(Graphics g){
		// Draws 36-pixel bars along the top and bottom edges in the same colour.
		g.setColor(0x2f2c39);
		int barHeight = 36;
		g.fillRect(0, Defaults.CANVAS_H - barHeight, Defaults.CANVAS_W, barHeight);//画下面的背景矩形
		g.fillRect(0, 0, Defaults.CANVAS_W, barHeight);//画上面的背景矩形

	}

    /**
    *等待闲界面
    *@param g
    */
	private void paintWaitingWindow(Graphics g){
		DraftingUtil.paintLoading(g);
		DraftingUtil.drawString(WaitingMsg, Defaults.CANVAS_WW, Defaults.CANVAS_HH + 10, Defaults.TOP_HCENTER, -1, 0xffc700, g);
		//点击了从游戏选服务器后，计数到2时释放主菜单
		if (this.fromScreenId == -5){
			if (this.loginGameSendCommandCnt < 2){
				this.loginGameSendCommandCnt++;
                if (this.loginGameSendCommandCnt == 2){
					this.done();
                }
            }
			else{
				this.loginGameSendCommandCnt = 0;
			}
		}
	}

	/**
	* 处理消息
	*/
	private void processMessage(){
		// Messages are read only once the TCP link is up. Each pass reads the next short as a
		// command id, so AttctManager.processMessage has to consume that command's body before the
		// loop reads on.
		if (this.bConSuccess){
	        sg.network.getBuffData();
	        if (sg.readBuffer.length > 0){
	
	            while (sg.readBuffer.getIndex() < sg.readBuffer.length){
	                byte cmd = (byte) sg.readBuffer.getShort();
	                this.AttctManager.processMessage(cmd);
	            }
	            sg.readBuffer.clearRecived();
	        }
		}
    }

	/**
	* 按键处理消息
	*/
    private void processUIKeyEvent(){
    	// HTTP mode skips the connection-error check, because bConError is only set by the TCP
    	// connect.
    	if (Defaults.isHttp || !conErrorEvent()){
    		if (showAlert == AlertState_Show){
    	    	if (keyCode == -5 || keyCode == -6 || keyCode == -7){
    	    		showAlert = AlertState_Pressed;
    	    	}
    	    	else{
					return;
				}
    	    }
			switch (this.screenId){
			case -3:
				onPressedWaitingWindow(this.keyCode);
				break;
			case -1:
				onPressedSoundQuestionWindow(this.keyCode);
				break;
			case -2:
				onPressedNetQuestionWindow(this.keyCode);
				break;
			case -5:
				onPressedGameServerListWindow(this.keyCode);
				break;
			case -7:
				onPressOfQuitWindow(this.keyCode);
				break;
			case -6:
				onPressOfQuitCheck(this.keyCode);
				break;
			case -8:
				AttctManager.keyPressed(this.keyCode);
				break;
			case -4:
				onPressedOfAlertBox(this.keyCode);
				break;
			case -11: // 防沉迷
				onPressedOfAntiIndulgence(this.keyCode);
				break;
			}
    	}
    }

    private void processUIPointerEvent()
    {
        // A tap on a soft-key or alert area is turned into a key press. Otherwise the current
        // screen's pointer handler runs, and some handlers also leave a key code that is then
        // pressed the same way.
        getPointerPadKey();
        if (!isKeyNULL())
		{
            keyPressed(this.keyCode);
        }
		else
		{
			switch (screenId){
			case -3:
				AttctManager.pointer(PointerUtil.s_iPointerPressedX, PointerUtil.s_iPointerPressedY);
				break;
			case -1:
				onPointSoundQuestionKey();
				break;
			case -2:
				onPointNetQuestionKey();
				break;
			case -5:
				// The full-screen arrows become -1 and -2, which the list treats as up and down.
				if (PointerUtil.isPointerUpArrow_FullScreen())
				{
					this.keyCode = -1;
				}
				else if (PointerUtil.isPointerDownArrow_FullScreen())
				{
					this.keyCode = -2;
				}
				else
				{
					onPointerGameServerListWindow();
				}
				break;
			case -7:
				onPointerOfQuitWindow();
				break;
			case -6:
                onPointerOfQuitCheckWindow();
				break;
			case -8:
				AttctManager.pointer(PointerUtil.s_iPointerPressedX, PointerUtil.s_iPointerPressedY);
				break;
			case -4:
				onPointerOfAlertBox();
				break;
			case -11:
				onPointerOfAntiIndulgence();
				break;
			default:
				break;
			}
            if (!isKeyNULL())
			{
                keyPressed(this.keyCode);
            }
		}
	}

	/**
	 * Pointer events are handled before keys, so a tap turned into a key by processUIPointerEvent
	 * is dispatched in the same tick. keyCode is then cleared whether or not it was used.
	 */
	private void tick(){
		// An HTTP timeout opens the alert screen, keeping the current screen as the previous id,
		// unless AttctManager reports it is not timing out.
		if (Defaults.isHttp && HttpNetwork.getInstance().isTimeOut() && !AttctManager.isNoTimeOut()){
			this.setViewScreen((byte) -4, this.screenId);
		}

		if(PointerUtil.isAnyPointerReleased())
		{
			this.processUIPointerEvent();
		}

		// A key recorded only by keyReleased has pressed false and is ignored here; lockKeyPress
		// holds all keys back.
		if(this.keyCode != -1000&&pressed&&!Defaults.lockKeyPress)
		{
			this.processUIKeyEvent();
		}
		keyCode = -1000;

		if (!TcpNetwork.sendBlock){
			if(TcpNetwork.tcpOpen && sg.network!=null){
	    		// A socket state other than open or normal, or 70 seconds (70000 ms) without
	    		// received data, opens the alert and sets sendBlock, so this check does not run
	    		// again.
	    		if (sg.network.tcpState != TcpNetwork.TCP_OPEN && sg.network.tcpState != TcpNetwork.TCP_NORMAL_STATE){
	    			this.setViewScreen((byte) -4, this.screenId);
	    			TcpNetwork.sendBlock = true;
	    		}else{
	    			if (Util.getTime() - Defaults.lastRecvedTime >= 70000L){
	    				this.setViewScreen((byte) -4, this.screenId);
	    				TcpNetwork.sendBlock = true;
	    			}else if(Util.getTime() - Defaults.lastRecvedTime >= 40000L){
	    				TcpNetwork.sendBlock = false;
	    			}
	    		}
			}
		}else if (!Defaults.isHttp){
			this.processMessage();
		}
	}
    /**
    * 初始化游戏服务器列表
    * serverList[][0:servernum;2:ip/id;5:(維護中字樣)]
    * @param serverList_uistate
    * @param serverList_item
    */
    public void InitGameServerList(String[][] serverList_uistate,String[][] serverList_item){
    	// A null item array leaves the old list in place. Otherwise the old GameUi is released
    	// before the new one is built from the bundled layout.
    	if(serverList_item == null){
    		return;
    	}
		this.serverList = serverList_uistate;
        if (this.ui != null){
            this.ui.release();
        }
        this.ui = null;
		this.ui = new GameUi();
		this.ui.init("/data/ui/server_List.bin");
		UI_List list_1 = (UI_List) this.ui.getUI((byte) 0);
        list_1.setTitle(new String[]
		{
                    Language.getStr((byte) 1, 1484),
                    Language.getStr((byte) 1, 1485),
                    Language.getStr((byte) 1, 2001)
                }, 0x2A252A, 0xFFC700);
		list_1.Focus_ServerList_Color = 0x8D661B;


        for (int i = 0; i < serverList_item.length; i++){

            // One ListItem per list column, so each row of serverList_item needs at least
            // getColumn() entries. Column 0 is initialised with the last flag false and the rest
            // with true.
            ListItem[] item_strings = new ListItem[list_1.getColumn()];
            for (int j = 0; j < list_1.getColumn(); j++)
			{
                item_strings[j] = new ListItem();
                //初始化不同的工程两种情况处理
                int c = Defaults.C_BROWN_NORMAL;
                if (j == 0)
                {
                    item_strings[j].Init(null, new int[]
                            {c}, new String[]
                            {serverList_item[i][j]}, null, null, -1, null, false);
                }
				else
				{
                    item_strings[j].Init(null, new int[]
                            {c}, new String[]
                            {serverList_item[i][j]}, null, null, -1, null, true);
                }
            }
            list_1.addChoice(item_strings);
        }
        this.ui.setFocus(list_1.id);
        this.ui.commandType = 2;
        this.ui.autoLayout();
	}

    /**
    *释放
    */
    public void done(){
    	// Terminal: sg and AttctManager are null afterwards, so no other method here may be called
    	// on this instance again.
    	stop();

        if (ui != null)
            ui.release();
        ui = null;
        reminder = null;
        serverList = null;
        img_Sound_Image = null;
        AntiIndulged = null;
        this.g = null;
        netContent = null;
        WaitingMsg = null;
        AlertMsg = null;
		AttctManager.release();
		AttctManager = null;
        sg.doneMainMenuScreen();
        sg = null;
    }

    /**
    *绘制刷新
    */
    public void draw(){
        // Each screen id draws its own view; ids not listed here draw nothing but the TCP overlay
        // below.
        g.setFont(Defaults.sf);
		switch (this.screenId){
		case -8:
			AttctManager.draw(this.g);
			break;
		case -1:
			drawSoundQuestionWindow(this.g);
			break;
		case -2:
			drawNetQuestionWindow(this.g);
			break;
		case -5:
			drawGameServerListWindow(this.g);
			DraftingUtil.paintFullScreenUPDNarrow(g);
			break;
		case -7:
			drawQuitWindows(this.g);
			break;
		case -6:
            drawQuitCheckWindows(this.g);
			break;
		case -4:
			// In TCP mode the alert shows AlertMsg, which setViewScreen only fills in HTTP mode;
			// HTTP mode always shows one fixed string here.
			if (!Defaults.isHttp)
			{
				DraftingUtil.paintAlert(g, AlertMsg, (byte) 0);
			}
			else
			{
				DraftingUtil.paintAlert(g, Language.getStr((byte) 1, 436), (byte) 0);
			}
			break;
		case -3:
			paintWaitingWindow(g);
			break;
		case -11: // 防沉迷
			drawAntiIndulgence(g);
			break;
		}



		// Drawn last so the connection state covers the current screen.
		if (!Defaults.isHttp)
			drawTcpWating(g);
    }

	@Override
	protected void hideNotify() {
	        // Music is stopped only on screen -8 with sound on, and soundStop records that so
	        // showNotify restarts it.
	        if(SoundPlayer.sSoundSwitch && screenId == -8){
        		Defaults.soundPlayer.destroy();
        		soundStop = true;
        	}
	}

    /**
    * 软件按键
    * @param key
    */
    public void invokeKeyPressed(int key) {
        this.keyPressed(key);
    }

    /**
     *
     * @param key
     */
    public void invokeKeyReleased(int key) {
        this.keyReleased(key);
    }

    /**
     * 点击了软键的处理是走下面得方法
     * @param key
     */
    public void keyPressed(int key) {
        // Only keys recorded by keyPressed are acted on. keyReleased clears pressed once the
        // pressed key has been taken by tick, and tick skips keys while it is clear.
        this.keyCode = key;

        Defaults.ShowArrowType = 0;
		pressed = true;
	}

	/**
     * @param key
     */
    public void keyReleased(int key)
	{
		// If the press has not been consumed yet, the release is ignored so the press still fires
		// on the next tick.
		if (this.keyCode == -1000)
		{
			this.keyCode = key;
			pressed = false;
		}
	}


    public boolean linkAuthByTcp(){
        try{
            // Any existing network is stopped first. The new one is kept only if
            // TcpNetwork.tcpOpen is set after it is built, so a failed open or an exception leaves
            // sg.network null and returns false.
            if (sg.network != null){
                sg.network.stop();
                sg.network = null;
            }

            TcpNetwork curNetwork = new TcpNetwork(sg);
            if (TcpNetwork.tcpOpen){
                sg.network = curNetwork;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
			return false;
        }
        return sg.network != null;
    }

    public void onPointKey(int x, int y){
    }

	public void onPointNetQuestionKey()
	{
			if (PointerUtil.isPointerOnButton(1) && PointerUtil.isreleasedOnButton(1))
			{
				onPressedNetQuestionWindow(-6);
			}
			else if (PointerUtil.isPointerOnButton(2) && PointerUtil.isreleasedOnButton(2))
			{
				onPressedNetQuestionWindow(-7);
			}
	}

	public void onPointSoundQuestionKey()
	{
			if (PointerUtil.isPointerOnButton(1) && PointerUtil.isreleasedOnButton(1))
			{
				onPressedSoundQuestionWindow(-6);
			}
			else if (PointerUtil.isPointerOnButton(2) && PointerUtil.isreleasedOnButton(2))
			{
				onPressedSoundQuestionWindow(-7);
			}
	}

	public void onPointerOfAntiIndulgence(){
		if (PointerUtil.isPointerOnButton(1) && PointerUtil.isreleasedOnButton(1)){
			onPressedOfAntiIndulgence(-6);
		}
	}

    public void onPointerOfQuitCheckWindow(){
        if (PointerUtil.isPointerOnButton(1) && PointerUtil.isreleasedOnButton(1)){
            onPressOfQuitCheck(-6);
        }else if (PointerUtil.isPointerOnButton(2) && PointerUtil.isreleasedOnButton(2)){
            onPressOfQuitCheck(-7);
        }
    }

    public void onPointerOfQuitWindow(){
        if (PointerUtil.isPointerOnButton(1) && PointerUtil.isreleasedOnButton(1))
        {
            onPressOfQuitWindow(-6);
        }
        else if (PointerUtil.isPointerOnButton(2) && PointerUtil.isreleasedOnButton(2))
        {
            onPressOfQuitWindow(-7);
        }
    }

	public void onPointerWaiting_Window(){
		if (PointerUtil.isPointerOnButton(1)){
			keyPressed(-6);
		}
	}


    protected void pointerDragged(int s_iPointerPressedX, int s_iPointerPressedY){
    }

    /**
     * The coordinates are only stored; tick polls PointerUtil, so taps are handled on the loop
     * thread.
     */
    protected void pointerPressed(int s_iPointerPressedX, int s_iPointerPressedY){
		PointerUtil.s_iPointerPressedX = s_iPointerPressedX;
		PointerUtil.s_iPointerPressedY = s_iPointerPressedY;
    }


    /**
     * The same release point is copied into each coordinate pair that the different PointerUtil
     * checks read.
     */
    protected void pointerReleased(int s_iPointerAnyReleasedX, int s_iPointerAnyReleasedY){
		PointerUtil.s_iPointerAnyReleasedX = s_iPointerAnyReleasedX;
		PointerUtil.s_iPointerReleasedInputX = s_iPointerAnyReleasedX;
		PointerUtil.s_iPointerSoftKeyX = s_iPointerAnyReleasedX;
		PointerUtil.s_iPointerReleasedX = s_iPointerAnyReleasedX;

		PointerUtil.s_iPointerAnyReleasedY = s_iPointerAnyReleasedY;
		PointerUtil.s_iPointerReleasedInputY = s_iPointerAnyReleasedY;
		PointerUtil.s_iPointerSoftKeyY = s_iPointerAnyReleasedY;
		PointerUtil.s_iPointerReleasedY = s_iPointerAnyReleasedY;
    }

    /**
     * Stops the loop before asking StartGame to quit, so no further tick runs on a closing
     * application.
     */
    public void quite(){
		running = false;
		sg.quitApp();
    }

    /**
    * 刷新
    */
    public void run(){
		while(running){
			//调整好时间
			if(currentTick==79){
				currentTick = 0;
			}else{
				currentTick++;
			}
			long time = Util.getTime();
			tick();
				if (running){
				draw();
                this.flushGraphics();
			}
			long time2 = Util.getTime() - time;

			try {
			    // Frames are paced to 100 ms: a frame that took 30 ms waits 70 ms. A frame that
			    // took 100 ms or more only yields and starts the next one at once.
			    if(time2<100){
			        synchronized (this) {
			            this.wait(100-time2);
			            continue;
			        }
			    }else{
			        // 出现卡帧，释放出cpu给其他线程运行
			        Thread.yield();
			    }
			    
			} catch (InterruptedException e) {
			}
		}
	}


	public void setConnectType(byte cnl){
		this.AttctManager.setConnectType(cnl);
	}

    /**
    *跳转界面
    *@param screen_id
    *@param screen_id_last
    */
    public void setViewScreen(byte screen_id, byte screen_id_last){
		// Both ids are stored before the switch, so the setup below and the nested call for -5 see
		// the new values.
		this.screenId = screen_id;
		this.fromScreenId = screen_id_last;
		DraftingUtil.loading_leng_cur = 0;
		switch (this.screenId){
		case -1:
			InitSoundQuestion();
			break;
		case -2:
			CommonMenuIndex = 0;
			netContent = Language.getStr((byte) 1, 1460);
			break;
		case -5:
			CommonMenuIndex = 0;
			// With no list built yet, the server list screen falls through to waiting with -5 as
			// the previous id.
			if (this.ui == null)
            {
                setViewScreen((byte) -3, (byte) -5);
            }
			break;
		case -3:
			currentTick = 0;
			// -9 is the previous id the constructor passes, so this message and the HTTP
			// server-list request happen only on that first entry.
			if (fromScreenId == -9)
			{
				WaitingMsg = Language.getStr((byte) 1, 1450);
				if (Defaults.isHttp)
				{
					AttctManager.BackToServerList();
				}
			}
			break;
		case -7:
            // A new reminder is built on each entry and moved down two text lines to clear the
            // buttons.
            reminder = new CommBulletin(null,Defaults.default_remind, 0xffffff, null, (byte) 2);
            reminder.y += Defaults.sfh + Defaults.sfh;
			break;
		case -11://防沉迷
			this.initAntiIndulgence();
			break;
		case -4:
			// The alert text depends on the HTTP state: a network error, an active network, or
			// neither each pick a different message.
			if (Defaults.isHttp)
			{
				if (HttpNetwork.getInstance().isNetError())
				{
					AlertMsg = Language.getStr((byte) 1, 435);
				}
				else
				{
					if (HttpNetwork.getInstance().isNetWork())
					{
						AlertMsg = Language.getStr((byte) 1, 436);
					}
					else
					{
						AlertMsg = Language.getStr((byte) 1, 1477);
					}
				}
			}
			break;
		case -8:
			// Coming back from an outer window only brings this canvas forward. Otherwise the
			// sound image and notice text are dropped and AttctManager starts from its default
			// state.
			if (Authenticate.ReturnBackFromOuterWindow)
            {
                this.showCanvas();
			}
			else
			{
				img_Sound_Image = null;
				AntiIndulged = null;
				AttctManager.InitDefaultState();
			}
			break;
		}
	}

    public void showCanvas(){
		Display.getDisplay(sg.midlet).setCurrent(this);
	}

    /**
     *显示时调用
     */
    protected void showNotify() {
            // Restarts the menu music only if hideNotify stopped it, and clears the flag so it is
            // not started twice.
            if(SoundPlayer.sSoundSwitch && screenId == -8 && soundStop){
            		Defaults.soundPlayer.playMIDI("/mid/0.mid");
            		soundStop = false;
            }
    }

    /**
    *停止
    */
    public void stop(){
        // The HTTP network is stopped before the loop flag is cleared; the loop ends after its
        // current frame, up to 100 ms later.
        if (Defaults.isHttp){
        	HttpNetwork.getInstance().Stop();
		}
		running = false;
	}
}
