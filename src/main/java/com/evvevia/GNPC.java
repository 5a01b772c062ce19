/*
 * Self-driven sprite for NPCs and monsters. update first advances any movement and ends speed or
 * frenzy effects, then runs the base update and returns 0 until the sprite is initialised and
 * visible. When visible it drives idle wandering among five fixed waypoints and watches a 60-pixel
 * square around the NPC for the player entering or leaving. setFlag turns flag bytes into the icon
 * list that drawName paints above the head, and getName adds flag labels to the name. release
 * restores the default control and trigger values.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 自主控制精灵、NPC和怪物
 */
public class GNPC extends GSprite {

    /**
     * Number of idle visible updates before a wandering NPC picks a new waypoint.
     */
    public static final byte AutoMoveMaxTick = 30;// 怪随机移动时间间隔

    public static final byte FLAG_CANSAYSOMTHING = -1;

    public static final byte showInfoWidth = 40;
    public static final byte xy = 10;
    /**
     * Visible updates to wait after releaseMineControl before wandering starts again.
     */
    public static final int CONTROLTICK = 100;

	/**
	 * Shared strip of 12x13 flag frames; frame n starts at x 12*n.
	 */
	public static Image flagImage = null;
  
    /**
     * 0 means no wandering, 1 means wandering, and 2 means waiting out CONTROLTICK before
     * wandering resumes.
     */
    public byte autoControlType = 0; // 自动移动控制方式
    public int controlTick = 0;
    /**
     * Five x,y waypoint pairs built by initAutoMove around the position it was first called at.
     */
    public short[] autoMovePos = null;
    public byte tickAutoMove = 0;
    /** 头顶显示的标志图标列表 */
    public byte[] iconList = null;
    /*** 触发事件的编号 1 NPC只要处于Aoi区域就会触发 */
    public byte isTrggerEvent = 0;
    /*** 主角进入范围时触发的Action Id */
    public byte triggerActionId = -1;
    public short selfSEObjectId = -1;
    public short selfSEId = -1;
    public short targetSEObjectId = -1;
    public short targetSEId = -1;
    public String triggerWords = "";
    protected boolean picOnTop = false;// 特殊图片是否显示在头顶
 
    /*** 特殊名称属性 */
    public byte Flag[] = null;
    private boolean showFlag = true;

    public GNPC() {
        super();
        type = 2;
        poolId = 2;

    	Flag = null;
    }

    /**
     * Returns 0 for up, 1 for right, 2 for down and 3 for left along the dominant axis, e.g.
     * (3,-5) gives 0; ties and (0,0) use the horizontal branch, so (4,4) gives 1 and (0,0) gives
     * 3.
     */
    public static byte getFaceDirection(int x, int y) {
        byte dir = 0;
        if (Math.abs(y) > Math.abs(x))
            dir = y > 0 ? (byte) 2 : (byte) 0;
        else
            dir = x > 0 ? (byte) 1 : (byte) 3;
        return dir;
    }
    
    private void giantNpcName(Graphics g,int x,int y) {
		// Builds a fresh 30x20 image on each call, draws the current flag frame centred in it,
		// scales it to size1 by size2 and draws it bottom-centred 10 pixels above y; iconList[0]
		// must be valid.
		Image img = Image.createImage(30, 20);
		Graphics ig = img.getGraphics();
		ig.setColor(0xffffff);
		ig.fillRect(0, 0, 30, 20);
		img = Util.getTransparentImag(img, 30, 20);
		ig = img.getGraphics();
		ig.setColor(0x000000);
		DraftingUtil.showFr(flagImage, 30 >> 1, 0, 12 * iconList[0], 0, 12,
				13, ig);

		img = Util.scaleImage(img, size1, size2);
		g.drawImage(img, x, y-(20 >> 1), Graphics.BOTTOM | Graphics.HCENTER);
	}

    private boolean testShowName() {

    	// When true, the head icon is raised by Defaults.sfh in drawName.
    	return GameScreen.screenQuilityIndex < 2;
    }

    /**
     * Remembers whether the player was inside the trigger square on the last update, so trigger
     * actions fire only on entering and leaving.
     */
    public boolean mainUserInView;
    
    public void draw(Graphics g) {
  	  
  	  // Marks this NPC as the enlarged one when its id string equals GameWorld.enlargeNPCId; this
  	  // switches drawName to the scaled icon and getName to prefixed labels.
  	  if(id.equals(String.valueOf(GameWorld.enlargeNPCId))){
  		isTheTargetNpc = true;
  	  }else{
  		isTheTargetNpc = false;
  	  }
  	 
        super.draw(g);

        if (initState != INIT_STATE_INITED)
            return;
    }

    public void drawName(Graphics g) {

        super.drawName(g);
        // Converts the map position to screen coordinates using the scene's screen offset.
        int px = mapX - scene.screen_mapx;
        int py = mapY - scene.screen_mapy;

        /** 绘制头顶标志图标 */
        if (showFlag) {

            // An icon is drawn only for a single-entry list with value 0 to 4; setFlag stores
            // other flag arrays whole, and those show no icon.
            if (iconList != null && iconList.length == 1 && iconList[0] >= 0 && iconList[0] <= 4) {
                int tempx = px - 6;
                // Puts the icon 6 pixels left of centre and 13 pixels above by1.
                int tempy = py + by1 - 13
                        - (testShowName() ? Defaults.sfh : 0);

                if (scene.lowLevel < 5) {
                    int x44 = 0;
                    if (iconList[0] == 2) {
                        x44 = Defaults.MissionFont.getWidth() >> 2;
                        // tickCounter % 8 is above 4 only for 5, 6 and 7, so the mission box
                        // blinks on for 3 of every 8 ticks.
                        if ((scene.gameWorld.tickCounter) % 8 > 4) {

                            DraftingUtil.paintMissonBox(tempx, tempy, x44 * 3 + 10,
                                    Defaults.MissionFont.getHeight() + 4, g);
                            DraftingUtil.paintMissonFont(tempx + 5, tempy + 2, iconList[0], g);

                        }
                    } else if (iconList[0] == 0) {
                        x44 = Defaults.MissionFont.getWidth() >> 2;
                        if ((scene.gameWorld.tickCounter) % 8 > 4) {
                            DraftingUtil.paintMissonBox(tempx, tempy, x44 * 3 + 10,
                                    Defaults.MissionFont.getHeight() + 4, g);

                            DraftingUtil.paintMissonFont(tempx + 5, tempy + 2, iconList[0], g);
                        }
                    }

                    if (isTheTargetNpc) {
						// For icons 0 and 2, x44 is a quarter of the mission font width, which
						// moves the icon left past the box; for other icons it stays 0.
						giantNpcName(g, tempx-x44-6, tempy);
					}else{
						DraftingUtil.showFr(flagImage, tempx - x44 - 6, tempy, 12
								* iconList[0], 0, 12, 13, g);
					}
                } else {
					if (isTheTargetNpc) {
						giantNpcName(g, tempx-0, tempy);
					}else{
						DraftingUtil.showFr(flagImage, tempx - 0, tempy, 12
								* iconList[0], 0, 12, 13, g);
					}
                }
            }

            // The speech bubble is drawn whenever showFlag is set, whether or not an icon was
            // drawn.
            Pop(g, words);
        }
    }

    public String getName() {
        String str = name;
        if (Flag != null) {
            for (byte i = 0; i < Flag.length; i++) {
                byte index = Flag[i];
                // Flag values up to 5 add no label. For name A with flags {7,9}, the result is
                // A[7][9] with the labels from NPC_FLAG_NAMES, or [9][7]A for the enlarged NPC
                // because each label is put in front.
                if (index > 5) {
					if (isTheTargetNpc) {
						str = "[" + CommonConstants.NPC_FLAG_NAMES[index] + "]" + str;
					} else {
						str = str + "[" + CommonConstants.NPC_FLAG_NAMES[index] + "]";
					}
                }
            }
        }
        return str;
    }

    public void initAutoMove() {
        if (autoMovePos == null) {
            // Built only once, so the points stay around the first position: the spot itself, 10
            // left, 10 right, 10 down and 10 up; releaseMineControl leads update to clear them so
            // they are rebuilt.
            autoMovePos = new short[10];
            autoMovePos[0] = mapX;
            autoMovePos[1] = mapY;
            autoMovePos[2] = (short) (mapX-10);
            autoMovePos[3] = mapY;
            autoMovePos[4] = (short) (mapX+10);
            autoMovePos[5] = mapY;
            autoMovePos[6] = mapX;
            autoMovePos[7] = (short) (mapY + 10);
            autoMovePos[8] = mapX;
            autoMovePos[9] = (short) (mapY -10);
        }
        tickAutoMove = 0;
        autoControlType = 1;

        int i = Util.abs(Util.rand(5));// 0 -- 4
        // Each index selects one x,y pair, e.g. index 3 reads entries 6 and 7.
        setMoveDestPos(autoMovePos[i * 2], autoMovePos[i * 2 + 1], (byte) 3);

    }

    public byte update() {
        // 控制怪物移动
        if (actionType == 1) {
            moveNPC();
            // When a move step makes no progress, the NPC drops back to the idle action facing its
            // current direction.
            if (!moved) {
                setActType((byte) 0);
                setAction((byte) 0, dir);
            }

            if (controlType == 6) {// 狂化术
                controlType = 0; // 完成狂化术

                // Ends the frenzy; unless crazyMovePosIndex is a multiple of 20, it pauses for 50
                // ticks and starts another frenzy run.
                if (crazyMovePosIndex % 20 > 0) {
                    crazyStopTick = 50;
                    startCrazy();
                }

            }
            if (controlType == 4)// 减速术
            {
                setSpeed(nSpeed, true, false);
                controlType = 0;
            } else if (controlType == 5)// 加速术
            {
                controlType = 0;
            }

        }
        super.update();

        if (initState != INIT_STATE_INITED)
            return 0;

        // showFlag follows visibility, so icons and bubbles are not drawn for NPCs outside the
        // view.
        if (visible) {
            if (!showFlag) {
                showFlag = true;
            }
        } else {
            if (showFlag) {
                showFlag = false;
            }
        }

        if (!visible)
            return 0;
        // Wandering counts only idle updates; once 30 are reached and xianZhiFlag[0] is false,
        // initAutoMove picks a waypoint and resets the count.
        if (autoControlType == 1) {
            if (actionType == 0) {
                tickAutoMove++;
                if (tickAutoMove >= AutoMoveMaxTick && xianZhiFlag[0] == false) {
                    initAutoMove();
                }
            }
        } else if (autoControlType == 2)
        {
            // After releaseMineControl, this counts 100 visible updates, then rebuilds the
            // waypoints around the current spot; initAutoMove sets the type back to 1, so this
            // branch stops until the next release.
            if (controlTick < CONTROLTICK)
            {
                controlTick++;
            } else {
                if (xianZhiFlag[0] == false) {
                    autoMovePos = null;
                    initAutoMove();
                }
            }
        }

        // NpcEvent: 主角是否进入NPC周围范围
        GUser mainUser = scene.user;
        // Inclusive square of 60 pixels in each direction around the NPC, e.g. NPC at (100,100)
        // covers 40 to 160 on both axes.
        boolean comeInAoi = (mainUser.mapX >= this.mapX - 60)
                && (mainUser.mapY >= this.mapY - 60)
                && (mainUser.mapX <= this.mapX + 60)
                && (mainUser.mapY <= this.mapY + 60);
        if (comeInAoi) {
            // Runs only on the update when the player first enters; the trigger action plays only
            // if the NPC is idle.
            if (!mainUserInView) {
                if (//小人到达NPC身边，播放自己的动画
                this.isTrggerEvent == 1) {
                    if ((this.triggerActionId != -1)
                            && (this.actionType == 0)) {
                        // 只是自己播放的动画
                        setAction(this.triggerActionId, this.dir);
                    }

                    // 输出默认的对话
                    if (!this.triggerWords.equals("") && CanShowPop) {
                    	
                        String triggerWord = this.triggerWords;
                        
                        // Words starting with <pp/> and longer than 5 characters go, without the
                        // prefix, to the bubble of the sprite found by this id (which must parse
                        // as an integer); because they then differ from triggerWords, no chat
                        // message is sent.
                        if (this.triggerWords.length() > 5
                                && this.triggerWords.substring(0, 5).equals(
                                        "<pp/>"))// pop类型的对话
                        {
                            GSprite sprite = this.scene.getSpriteFromHash(Integer.parseInt(this.id), (byte) 2);
                            triggerWord = this.triggerWords.substring(5);
                            if (sprite != null) {
                                sprite.SayInPop = 1;
                                sprite.StartPop = Util.getTime();
                                sprite.words = triggerWord;
                            }
                        }
                        
                        // Plain trigger words, including exactly <pp/>, are sent as a type 7 chat
                        // message under the NPC's name.
                        if (triggerWord.equals(this.triggerWords)) {
                            ChatMessage cm = new ChatMessage();
                            cm.type = 7;
                            cm.name = name;
                            cm
                                    .initHightColorGoods(
                                            0,
                                            0);
                            cm.initMessage(triggerWord);
                            scene.gameWorld.processChatMessageTo(cm.type, cm);
                            
                        }

                    }

                }
                mainUserInView = true;
            }
        } else if (mainUserInView) {// 只是由于范围而作的事件
            // On leaving, the NPC returns to the idle action only when actionType equals the
            // trigger action id.
            if (this.isTrggerEvent == 1) {
                if ((this.triggerActionId != -1)
                        && (this.actionType == this.triggerActionId)) {
                    // 只是自己播放的动画
                    setAction((byte) 0, this.dir);
                }
            }
            this.mainUserInView = false;
        }

        if (moved)
            moved = false;
        return 1;
    }

    /** 释放数据 */
    public void release() {
        super.release();

        // Puts control and trigger fields back to their declared defaults.
        autoMovePos = null;
        iconList = null;

        Flag = null;

        autoControlType = 0;
        isTrggerEvent = 0;
        triggerActionId = -1;
        selfSEObjectId = -1;
        selfSEId = -1;
        targetSEObjectId = -1;
        targetSEId = -1;
        triggerWords = "";
        mainUserInView = false;
        picOnTop = false;
    }

    /**
     * 改变自动移动情况
     */
    public void releaseMineControl() {
        // Only a wandering NPC switches to waiting; controlTick restarts so update waits the full
        // 100 visible updates.
        if (autoControlType > 0) {
            autoControlType = 2;
            controlTick = 0;
        }
    }

    /**
     * @param _flag
     */
    public void setFlag(byte[] _flag) {
        this.Flag = _flag;

        /** 设置浮动信息 */
        iconList = null;
        if (Flag != null) {
            // Flag must hold at least one entry. A first value of 0 to 4 gives a one-entry icon
            // list, e.g. {2,7} shows icon 2 and the label for 7; otherwise iconList is the same
            // array as Flag.
            if (Flag[0] >= 0 && Flag[0] <= 4) {// 0,1,2,3,4是右边用于显示的
                iconList = new byte[1];
                iconList[0] = Flag[0];
            } else
                iconList = Flag;
        }

        // picOnTop and CanShowPop are true exactly when a flag array was given.
        if (iconList != null) {
            picOnTop = true;
            CanShowPop = true;
        } else {
            picOnTop = false;
            CanShowPop = false;
        }
    }

}
