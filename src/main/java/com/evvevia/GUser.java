/*
 * Models an ordinary player character on top of GSprite, turning arrow keys, server path strings
 * and auto-combat state into movement, attack and network calls. update() is the per-frame entry
 * point: it runs the beat-back state machine, then walks the main hero by direction, follows a
 * stored path or a destination move, and finally hands off to GSprite.update(). controlType,
 * guajiChoice, the anchor GuaJiX/GuaJiY and shared scene.gameWorld flags such as autoAttack,
 * stillMove and isup tie setGuaJi, clearGuaJi, updateBeatBack and update together. Outfit slots,
 * image-slot rules and per-outfit effect timers decide how the body is drawn, and drawSpecialShow
 * draws the title text and icon.
 */
package com.evvevia;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 普通人物相关类
public class GUser extends GSprite
{
	/**
	 * super.setSpeed runs first so this.speed is already updated; diagonal steps then use 9/10 of
	 * speed on Y and 18/10 on X, converted to scene units when bToGrid. Example without grid:
	 * speed 10 gives FP_speedY225 9 and FP_speedX225 18.
	 */
	public void setSpeed(int speed, boolean bToGrid) {
		super.setSpeed(speed, bToGrid, false);
		if (bToGrid) {
			FP_speedY225 = GMap.worldY2SceneY(this.speed * 9) / 10;
			FP_speedX225 = GMap.worldX2SceneX(this.speed * 18) / 10;
		} else {
			FP_speedY225 = this.speed * 9 / 10;
			FP_speedX225 = this.speed * 18 / 10;
		}
	}
	
	public byte job; // 职业
	public byte sex; // 性别

	boolean canUseRecPointerInGeniusTree = false;
	
	boolean openGeniusTreeList = false;
	
	public int goldCoin;
	public int QCoin_TW;
	public byte geniusTreeId;
	public int unbindGoldCoin;
	public int viewRadius;// 目标视野半径
	public byte attackSpeed;
	
	/**
	 * vipExpireTimeNode is the clock value of the last decrement, and vipExpireTime is reduced
	 * from it in handleVIPExpireTime.
	 */
	long vipExpireTimeNode = 0;
	int vipExpireTime = 0;// vip到期时间
	
	public byte vipLevel = 0;	// vip等级
	
	byte guajiRedNameNPC = 0;
	byte autoAttackGuaJi = 0;
	public byte beatBack = 0;
	/**
	 * Radius passed to Util.testInterRound to decide whether the hero has strayed too far from the
	 * auto-combat anchor GuaJiX/GuaJiY.
	 */
	static final int disGuaJi = 100; 
	public GGeniusTreeData geniusTree;
	public GBattleHorse battlehorse = null;
	
	public long money;// 金钱
	public int skyMoney; // 绑定金币
	
	public int exp = 20;
	public int nextExp = 100;
	
	/**
	 * Both arrays have 14 slots. Each outfitSEState slot holds short[] effect entries: [0] and [1]
	 * go to addSpecialEffect, [2] is the period in renders and [3] the running counter.
	 */
	public RoleOutfit[] outFitOn = new RoleOutfit[14];// 时装
	public Vector[] outfitSEState = new Vector[14]; // 装备特效
	
	public boolean Duel = false;
	public short canUsedPoint = 10;
	
	public boolean HongMing = false; // 是否是红名
	public boolean ChouDi = false; // 是否是仇敌
	
	public int 	nationHonor;	//国家社会荣誉
	public int gangId = 0;//帮派id
	public int gangHonor = 0;//帮派荣誉
	public String title = Language.getStr((byte) 1,1428); // 称号
	public String bangPaiName = Language.getStr((byte) 1,1743);//帮派名称
	public String gangNickName = "";//帮派昵称
	public String JieYiName = Language.getStr((byte) 1,1743);//结义名称
	public String PeiOu = Language.getStr((byte) 1,1743);//配偶名称
	public short GuaJiX;
	public short GuaJiY;
	public String shenHao = "";
	public byte gangDuty;
	public boolean shuangBeiExp = false;
	public int badName = 0;
	public Hashtable onSkillList = new Hashtable();
	public boolean isMainHero = false;
	
	public GUser someBody;
	public byte specialShowColorFlog;
	/**
	 * The icon is fetched only when the id changes: type 2 uses getChengHaoIcon1, others
	 * getChengHaoIcon. img is then whatever ChengHaoImg holds under the decimal string of the id
	 * at that moment.
	 */
	public void setSpecialShow(String specialShow, byte specialShowColorFlog, int specialShowIconID) {
		this.specialShow = specialShow;
		this.specialShowColorFlog = specialShowColorFlog;
		// 称号图片
		if (this.specialShowIconID != specialShowIconID) {
			this.specialShowIconID = specialShowIconID;			
			if(specialShowType == 2){
				scene.gameWorld.getChengHaoIcon1(specialShowIconID);
			}else{
				scene.gameWorld.getChengHaoIcon(specialShowIconID);
			}

			img = (Image)scene.gameWorld.ChengHaoImg.get(String.valueOf(specialShowIconID));
		}
	}
	public String specialShow;
	private Image img;
	/**
	 * Starts at -1, so the first setSpecialShow call with any other id loads an icon.
	 */
	private int specialShowIconID = -1;
	
	/**
	 * Every outfit slot gets its own Vector here, so renderImageClip and release can use
	 * outfitSEState[i] without null checks.
	 */
	public GUser() {
		type = 3;
		layer = 1;
		store = 1;
		poolId = 3;
		for (int i = 0; i < outFitOn.length; i++) {
			outFitOn[i] = null;
			outfitSEState[i] = new Vector();
		}
		controlType = 0;
		alpha = 0;
		
		battlehorse = new GBattleHorse(this);	
	}

	/**
	 * isup acts as a two-step handshake. When it is 2, the base level-up runs and the flag resets.
	 * Otherwise, for the local user only, levels 2 and 4 set it to 1 (level 2 also asks for
	 * automatic skill points), and any other level arms it to 2. Example: isup 0 and newLv 3 sets
	 * isup to 2 without calling super, so the next call runs the base handler. For other players
	 * with isup not 2 nothing happens.
	 */
	public void onLevelUp(short newLv, short oldLv, short graphy) {
        if (scene.gameWorld.isup == 2) {
            super.onLevelUp(newLv, oldLv, graphy);
            scene.gameWorld.isup = 0;
            scene.gameWorld.roleUpOn[0] = false;
        } else {
            if (intId == scene.user.intId) {
                if (newLv == 2) {
                    scene.gameWorld.sendAutoAddSkillPointMessage();
                    scene.gameWorld.isup = 1;
                }
                if (newLv == 4) {
                    scene.gameWorld.isup = 1;
                }
                if (scene.gameWorld.isup != 1) {
                    scene.gameWorld.isup = 2;
                }
            }
        }
    }

	public void setJob(byte job) {
		// Job 5 maps to index 2 and job 4 to index 0 of DEFAULT_WEAPON_EFFECT_IMAGEID; other jobs
		// index it directly.
		byte FIT_JOB = job ==5?2:job==4?0:job;
		this.job = job;
		effectImage = (GImageData)GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE, 
				CommonConstants.DEFAULT_WEAPON_EFFECT_IMAGEID[FIT_JOB], true);
	}
	
	/**
	 * Acts only while auto-combat is on. It tells the server it is off, then drops the hero to
	 * idle with no pending steps or control mode.
	 */
	public void clearGuaJi() {
		if(autoAttackGuaJi == 1)
		{
			guajiChoice = null;
			autoAttackGuaJi = 0;
			scene.gameWorld.autoGuaJi = false;

			if (scene.gameWorld != null) {
				scene.gameWorld.sendSpriteAutoGuaJi(autoAttackGuaJi);
			}
			
			controlType = 0;
			leftStep = 0;				
			setActType((byte) 0);
			setAction((byte) 0, dir);							
		}
	}
	
	/**
	 * Keeps guajiChoice if it is still visibleReady and makes it the scene's selection; otherwise
	 * it takes scene.getGuaJiAttackSprite() and stores that. With bIsAutoRun the current position
	 * becomes the anchor. The attack call is made with true first and, only when that returns
	 * true, again with false. If the attack is not possible, the hero walks to the target with
	 * controlType 3, which update() rechecks each frame. skillPos is reset to -1, so later retries
	 * use the normal attack.
	 */
	public void setGuaJi(boolean bIsAutoRun) {
		GSprite tmpSelectSprite = scene.getGuaJiAttackSprite();
		GSprite selectSprite = guajiChoice;
		if(selectSprite == null) {
			selectSprite = tmpSelectSprite;
			guajiChoice= selectSprite;
		} else {
			if(!selectSprite.visibleReady) {
				selectSprite = tmpSelectSprite;
				guajiChoice = selectSprite;	
			} else {
				selectSprite = guajiChoice;
				scene.choicedSpriteId = selectSprite.intId;
				scene.choicedSpriteType = selectSprite.type;
			}			
		}
		
		if(selectSprite!=null) {
			// Starting auto-combat stops current motion, reports the mode to the server and
			// records the anchor that walk-back and the range check use.
			if(bIsAutoRun == true)
			{
				// 设置自动挂机
				leftStep = 0;
				setActType((byte) 0);
				setAction((byte) 0, dir);							

				autoAttackGuaJi = 1;
				if (scene.gameWorld != null) {
					scene.gameWorld.sendSpriteAutoGuaJi(autoAttackGuaJi);
				}
				
				GuaJiX = (short)mapX;
				GuaJiY = (short)mapY;
	            scene.gameWorld.clearSkillLead();
			}
			
			// 离挂机点太远则先走回去
			if(!Util.testInterRound(GuaJiX, GuaJiY, mapX, mapY, disGuaJi)) {
				setMoveDestPos(GuaJiX, GuaJiY, (byte) 3);
				// controlType 5 marks a walk back to the anchor; update() clears it once the walk
				// stops.
				controlType = 5;
			} else {
				if(skillPos == -1) {
					if(scene.gameWorld.useQuickNomarlAttack(true)) {
						setActType((byte) 0);
						setAction((byte) 0, dir);
						scene.gameWorld.useQuickNomarlAttack(false);
						scene.gameWorld.autoAttack = true;
						controlType = 0;
						leftStep = 0;							
					} else {
						setMoveDestPos(selectSprite.mapX, selectSprite.mapY, (byte) 3);
						controlType = 3;
						skillPos = -1;
					}					
				} else {
					if(scene.gameWorld.useQuickSkill(skillPos, true)) {
						setActType((byte) 0);
						setAction((byte) 0, dir);
						scene.gameWorld.useQuickSkill(skillPos, false);
						scene.gameWorld.autoAttack = true;
						controlType = 0;
						leftStep = 0;						
					} else {
						setMoveDestPos(selectSprite.mapX, selectSprite.mapY, (byte) 3);
						controlType = 3;
						skillPos = -1;
					}					
				}
			}
		} else {
			leftStep = 0;
			setActType((byte) 0);
			setAction((byte) 0, dir);		
		}
	}
	
	/**
	 * Arms only from 0, so the first attacker recorded wins. lockX/lockY save the spot to return
	 * to once the chase ends.
	 */
	public void setBeatBack(GUser atter) {
		if (beatBack == 0) {
			beatBack = 1;
			someBody = atter;
			lockX = mapX;
			lockY = mapY;
		}
	}
	
	public short lockX = 0;
	public short lockY = 0;
	/**
	 * State machine: 1 drops auto-combat and targets the attacker, then moves to 2. In 2, while
	 * within 100 of the lock spot and the attacker's state is not 2, the hero attacks in hit range
	 * or chases. Leaving that range moves to 3 and selects the hero itself. 3 walks back and, on
	 * arrival, resumes auto-combat at the lock spot. -1 is idle. Nothing in this class sets
	 * beatBack back to 0, so after -1 setBeatBack cannot arm it again from here.
	 */
	public void updateBeatBack() {
		if((beatBack>0 && someBody != null) || (someBody != null) ||beatBack==3) {
			if(this.state==2) {
				beatBack = -1;
				clearGuaJi();
				return;
			}
			if(beatBack == 1) {
				// Without auto-combat on, state 1 just waits here each frame.
				if(autoAttackGuaJi == 1) {
					clearGuaJi();
					scene.gameWorld.autoAttack = false;
					scene.choicedSpriteId = someBody.intId;
					scene.choiceSprite = someBody;
					beatBack = 2;
				}
			} else if(beatBack == 2) {
				if(Util.testInterRound(lockX, lockY, mapX, mapY, 100) && someBody.state!=2) {
					if(Util.testInterRound(someBody.mapX, someBody.mapY, mapX, mapY, scene.gameWorld.normalAttackHitDistance)) {
						if(!xianZhiFlag[2]) {
							scene.choicedSpriteId = someBody.intId;  
							scene.choicedSpriteType = ((GUser)someBody).type;  
							scene.choiceSprite = someBody;
							scene.gameWorld.autoAttack = true;
						}
					}
					else
					{
						if(someBody.state!=2) {
							scene.gameWorld.user.setMoveDestPos(someBody.mapX, someBody.mapY, (byte) 3);
							scene.gameWorld.user.controlType = 3;
						}
					}
				} else {
					beatBack = 3;
					someBody = null;
					scene.choicedSpriteId = intId;  
					scene.choicedSpriteType = type;  
					scene.choiceSprite = this;
				}
			}
			else if(beatBack==3) {
				// Arrival needs an exact match of the map position, not a radius.
				if(lockX==mapX && lockY==mapY) {
					beatBack = -1;
					someBody = null;
					scene.gameWorld.autoAttack = false;
					scene.gameWorld.user.controlType = 0;
					// setGuaJi(true) re-anchors at the current spot, which equals the lock spot
					// here.
					setGuaJi(true);
					autoAttackGuaJi = 1;
				} else {
						scene.gameWorld.user.setMoveDestPos(lockX, lockY, (byte) 3);
						scene.gameWorld.user.controlType = 3;
				}
			}
		}
	}
	
	/**
	 * Runs only for the main hero in auto-combat while idle or moving. A found enemy becomes
	 * guajiChoice and is engaged through setGuaJi(false), which keeps the existing anchor.
	 */
	private boolean chooseEnemyInGuaJiArea() {
		if(autoAttackGuaJi != 1) {
			return false;
		}
		if(!isMainHero)
			return false;
		if(!(actionType == 1 || actionType == 0))
			return false;
		
		GSprite guajiSprite = scene.getGuaJiAttackSprite2();
		if(guajiSprite != null) {
			guajiChoice = guajiSprite;
			setGuaJi(false);
			return true;
		} 
		
		return false;
	}
	
	public boolean checkUserVip() {
		handleVIPExpireTime();
		return vipExpireTime > 0;
	}
	
	// 更新VIP剩余时间
	private long handleVIPExpireTime() {
		long curTime = Util.getTime();
		vipExpireTime -= (curTime-vipExpireTimeNode)/1000;
		vipExpireTimeNode = curTime;
		return vipExpireTime;
	}
	
	/**
	 * Clears any stored path and the control mode, then reports the stopped position to the
	 * server.
	 */
	private void initPath(){
		PathXY = null;
		pathIndex = 0;
		pathLength = 0;
		controlType = 0;
		moved = false;
		leftStep = 0;
		scene.gameWorld.sendSpriteMoveMessage(this);	
	}
	
	@Override
	public void release() {
		// Clears skills, outfit slots and effect lists, and releases the horse. The effect Vectors
		// are emptied but kept, so the arrays stay non-null.
		super.release();
		onSkillList.clear();
		for (byte i = 0; i < 14; i++) {
			outFitOn[i] = null;
			outfitSEState[i].removeAllElements();
		}
		guajiChoice = null;
		if(battlehorse!=null)battlehorse.Release();
		battlehorse = null;
	}
	
	public int[][] AtrrbuiteHash = new int[59][2];
	
	/**
	 * Parses comma-separated decimal grid coordinates into temp; each comma moves to the next slot
	 * and every other character is read as a digit. Only points where the step direction changes
	 * are kept, then scaled by 16 and offset, and GameWorld.tarWinX/Y is appended as the final
	 * target. Example "3,4,3,2,5,2": (3,4) is kept (up) and (3,2) is kept (right), so PathXY
	 * starts offX+48, offY+64, offX+48, offY+32. The loop stores at most n-2 values, leaving room
	 * for the two appended ones.
	 */
	public void setPath(String path,int offX,int offY){
		if(path!=null){
			initPath();
			actionType = 1;
			// controlType 99, the same value as MOVE2POINTER, makes update() feed PathXY pairs to
			// setMoveDestPos each time a move finishes.
			controlType = 99;
			int pathByte=path.length();
			int[] temp = new int[pathByte];
			int m=0;
			for (int i = 0; i < path.length(); i++) { 
				char c= path.charAt(i);
				if (','==c){
					m++;
		        }else {
		        	temp[m]=temp[m]*10+(c-'0');
		        }
			}
			int n = m+1;
			int lastDirect =-1;
			int nowDirect =0;
			PathXY= new int[n];
			// 只保留方向发生变化的拐点
			for (int i = 0; i + 3 < n; i+=2) {
				
				if(temp[i+2]==temp[i]&&temp[i+2+1]<temp[i+1]){//上
					nowDirect=0;
				}else if(temp[i+2]>temp[i]&&temp[i+2+1]<temp[i+1]){//右上
					nowDirect=1;
				}else if(temp[i+2]>temp[i]&&temp[i+2+1]==temp[i+1]){//右
					nowDirect=2;
				}else if(temp[i+2]>temp[i]&&temp[i+2+1]>temp[i+1]){//右下
					nowDirect=3;
				}else if(temp[i+2]==temp[i]&&temp[i+2+1]>temp[i+1]){//下
					nowDirect=4;
				}else if(temp[i+2]<temp[i]&&temp[i+2+1]>temp[i+1]){//左下
					nowDirect=5;
				}else if(temp[i+2]<temp[i]&&temp[i+2+1]==temp[i+1]){//左
					nowDirect=6;
				}else if(temp[i+2]<temp[i]&&temp[i+2+1]<temp[i+1]){//左上
					nowDirect=7;
				}
				// A step with no x or y change leaves nowDirect at its previous value, so it never
				// adds a point.
				if(lastDirect!=nowDirect){
					PathXY[pathLength++]=temp[i];
					PathXY[pathLength++]=temp[i+1];
					lastDirect=nowDirect;
				}
			}
			for (int j = 0; j < pathLength; j++) {
				if(j%2!=0){
					PathXY[j]=offY+PathXY[j]*16;
				}else{
					PathXY[j]=offX+PathXY[j]*16;
				}
				
			}
			PathXY[pathLength++]=GameWorld.tarWinX;
			PathXY[pathLength++]=GameWorld.tarWinY;
			// When the first kept point is already the hero's grid cell it is skipped.
			if(PathXY[0]/16==gridX&&PathXY[1]/16==gridY){
				pathIndex = 2;
			}

		}
	}
	
	/**
	 * Unlinks the hero from the scene's sprite lists and effects and resets its position to the
	 * origin.
	 */
	public void releaseMainHero(){
		distancenext = null;
		distancepre = null;
		cleanSpecialEffect();
		bloodUp.removeAllElements();
		mapY = 0;
		mapX = 0;
		gridY=0;
		gridX=0;
		pre = null;
		next = null;
		gnext = null;
		gpre = null;
		visible=false;
		moved=false;
	}
	
	
	private byte lastDir = -1;
	/**
	 * Any key press or release first cancels beat-back and auto-combat. xianZhiFlag[0] then blocks
	 * movement keys.
	 */
	public void processKeyEvent(int keyCode, boolean isPress) {
		// 打断仇恨
		beatBack = -1;	

	    clearGuaJi();
	    if(!xianZhiFlag[0]) {
	        if(isPress == true) {
	            onKeyPressed(keyCode);
	        } else {
	            onKeyReleased(keyCode);
	        }
	    }
	}
	
	/**
	 * Key codes -1 to -4 map to up, down, left and right; other codes do nothing. With stillMove
	 * set, the opposite key stops, a different key turns and walks, and the same key only clears
	 * stillMove. Without stillMove, it always starts walking. The first branch (controlType 1 with
	 * roleQuestType 0) also switches the quest screen: below QUEST_START_ALERT_LEVEL the screen
	 * goes to state -44 and the hero is set idle, otherwise gameWorld goes to state 10.
	 */
	public void onKeyPressed(int keyCode) {
		byte moveDir = -1;
		
		byte oldDir = dir;

		if(keyCode == -1) {
			moveDir = DIR_UP;
		} else if(keyCode == -2) {
			moveDir = DIR_DOWN;
		
		} else if(keyCode == -3) {
			moveDir = DIR_LEFT;
		} else if(keyCode == -4) {
			moveDir = DIR_RIGHT;
		}
		
		if(moveDir != -1) {
			if(controlType == 1 && scene.gameWorld.screen.roleQuestType == 0){
	        	controlType = 0;
	            leftStep = 0;
	            DestPos.removeAllElements();
	            
	            if(scene.gameWorld.stillMove ) {
	                if(oldDir == DIR_NEGATIVE_LIST[moveDir]) {
	                    // 如果反向
	                    scene.gameWorld.stillMove = false;
	                    setActType((byte) 0);
	                    setAction((byte) 0, dir);
	                    scene.gameWorld.sendSpriteMoveMessage(this);                    
	                } else if(oldDir != moveDir) {
	                    // 如果迥向
						setActType((byte) 1);
	                    setAction((byte) 3, moveDir);
	    				nowMoveTick = 0;
	    				scene.gameWorld.sendSpriteMoveMessage(this);
	                } else {
	                    // 如果同向
	                    scene.gameWorld.stillMove = false;
	                }
	            } else {
					setActType((byte) 1);
	                setAction((byte) 3, moveDir);
					nowMoveTick = 0;
					scene.gameWorld.sendSpriteMoveMessage(this);
	            }
				if(grade < Defaults.QUEST_START_ALERT_LEVEL){
					scene.gameWorld.screen.isFinshRenWuState = 2;
					scene.gameWorld.screen.setState((byte) -44, false);
					scene.gameWorld.user.actionType = (byte) 0;
					} else {
					scene.gameWorld.setState((byte) 10);
					}
	        } else {
	        	controlType = 0;
	            leftStep = 0;
	            DestPos.removeAllElements();
	            
	            if(scene.gameWorld.stillMove ) {
	                if(oldDir == DIR_NEGATIVE_LIST[moveDir]) {
	                    // 如果反向
	                    scene.gameWorld.stillMove = false;
	                    setActType((byte) 0);
	                    setAction((byte) 0, dir);
	                    scene.gameWorld.sendSpriteMoveMessage(this);                    
	                } else if(oldDir != moveDir) {
	                    // 如果迥向
						setActType((byte) 1);
	                    setAction((byte) 3, moveDir);
	    				nowMoveTick = 0;
	    				scene.gameWorld.sendSpriteMoveMessage(this);
	                } else {
	                    // 如果同向
	                    scene.gameWorld.stillMove = false;
	                }
	            } else {
					setActType((byte) 1);
	                setAction((byte) 3, moveDir);
					nowMoveTick = 0;
					scene.gameWorld.sendSpriteMoveMessage(this);
	            }
	        }
		}

	}
	
	/**
	 * A stop is sent only when stillMove is false and the hero is still in a non-idle action, so a
	 * stop already sent is not repeated.
	 */
	public void onKeyReleased(int keyCode) {
		if(keyCode == -1 
		|| keyCode == -2 
		|| keyCode == -3 
		|| keyCode == -4) {
			// 如果已经发送停止移动命令的时候，不发送停止消息
			if(scene.gameWorld.stillMove==false && actionType!=0) {
				controlType = 0;
				setActType((byte) 0);
				setAction((byte) 0, dir);							
				scene.gameWorld.sendSpriteMoveMessage(this);
			}		
		}
	}
	
	// 玩家更新
	public byte update() {
		updateBeatBack();
		if (actionType == 1) {
		    // Keyboard walking: the hero steps by direction, and the position is resent each time
		    // 1000 of accumulated frame time passes.
		    if(isMainHero && controlType == 0) {
		        moveByDir();
		        nowMoveTick += GameScreen.lastFrameTimeTaken;
		        if(nowMoveTick >= 1000) {
		            scene.gameWorld.sendSpriteMoveMessage(this);
		            nowMoveTick = 0;
		        }	            
		    } else {
			    // moved turns false once the destination move has finished; the finish handling
			    // below runs only then.
			    moveNPC();
				if(!moved) {
				    // On arrival at a chosen NPC, a hittable one with relation 11 starts
				    // auto-combat and a gatherable one is selected instead.
				    if(scene.gameWorld.bArrived) {
				        scene.gameWorld.bArrived = false;
				        if(scene.gameWorld.sNpcId != -1) {
				        		GSprite tmpS = scene.getSpriteFromHash(scene.gameWorld.sNpcId, (byte) 2);
				        		if(tmpS.canHit == 1 && tmpS.relationState == 11) {
				        			setGuaJi(true);
				        		} else if(tmpS.canCaiJi > 0) {
				        			scene.choicedSpriteId = scene.gameWorld.sNpcId;
									scene.choicedSpriteType = 2;						
				        		}
				        } 
				    }
					setActType((byte) 0);
					setAction((byte) 0, dir);		
					
					if(isMainHero && 99 == controlType){
						if( PathXY != null && pathIndex < pathLength ){
							scene.gameWorld.sendSpriteMoveMessage(this);
							setMoveDestPos(PathXY[pathIndex], PathXY[pathIndex+1], (byte) 3);
							pathIndex+=2;	
						}else{
							initPath();
						}							
					}

					if(controlType == 4) {
				    	setSpeed(nSpeed, true);
				    	controlType = 0;
				    } else if(controlType == 5) {
				    	controlType = 0;
				    }
					if(controlType == 6) {						
						controlType = 0;
						// A crazy move resumes after a 50 pause unless crazyMovePosIndex is a
						// multiple of 20.
						if((crazyMovePosIndex % 20)>0)
						{						
							crazyStopTick = 1000/20;
							startCrazy();
						}
					}		
				}
							
				if(controlType != 1) {
					if(isMainHero) {
					    nowMoveTick += GameScreen.lastFrameTimeTaken;
						if(nowMoveTick>=1000) {
							scene.gameWorld.sendSpriteMoveMessage(this);
							nowMoveTick = 0;
						}	
					}
				}
				
				// 攻击操作
				if(controlType == 3 && intId == scene.user.intId) {
					if(skillPos == -1) {
						if(scene.gameWorld.useQuickNomarlAttack(true)) {
							setActType((byte) 0);
							setAction((byte) 0, dir);
							scene.gameWorld.sendSpriteMoveMessage(this);
							scene.gameWorld.useQuickNomarlAttack(false);
							scene.gameWorld.autoAttack = true;
							controlType = 0;
							leftStep = 0;							
						}						
					} else {
						if(scene.gameWorld.useQuickSkill(skillPos, true)) {
							setActType((byte) 0);
							setAction((byte) 0, dir);
							scene.gameWorld.sendSpriteMoveMessage(this);
							scene.gameWorld.useQuickSkill(skillPos, false);
							scene.gameWorld.autoAttack = true;
							controlType = 0;
							leftStep = 0;
						}						
					}							
				}
			}
		} else if(actionType == 0) {
			// When the scene's selection is the hero itself, it looks for an enemy in the area or
			// walks back to the anchor. Otherwise it attacks the selection if possible, or
			// reselects itself so the next idle frame searches again.
			if(autoAttackGuaJi == 1 && isMainHero) {
				if(scene.choicedSpriteId==intId && scene.choicedSpriteType==3) {
					if(!chooseEnemyInGuaJiArea()) {
						setMoveDestPos(GuaJiX, GuaJiY, (byte) 3);
						controlType = 5;
						guajiChoice = null;
					} else {
						setGuaJi(false);
					}
				} else {
					if(scene.gameWorld.useQuickNomarlAttack(true)){
						setGuaJi(false);
					}
					else{
						scene.choicedSpriteId = intId;
						scene.choicedSpriteType = 3;
					}
				}
			}
		}
		super.update();
		if (initState != INIT_STATE_INITED) {
            return (byte) 0;
		}
        else if(!visible)
        	return (byte) 0;
        else
        	return (byte) 1;
	}
	
	/**
	 * 获取人物名称
	 * @return name
	 */
	public String getName() {
		// Jobs 4 and 5 get a language prefix, and a non-empty gang nickname is bracketed in front.
		// Example: nickname "Wolf", name "Abc", job 1 gives "[Wolf]Abc".
		String tmp = this.name;
		String msg = null;
		
		if(this.job==4)
		{
			msg = Language.getStr((byte) 1,3005);		
		}
		else if(this.job==5)
		{
			msg = Language.getStr((byte) 1,3006);		
		}
		
		if(!this.gangNickName.equals("")) tmp = "["+this.gangNickName+"]"+tmp;
		
		if(msg!=null) return msg+tmp;
		else return tmp;
	}
	
	public void drawSelected(short x, short y, Graphics g)
	{
		super.drawSelected(x, y, g);
		// The job icon strip uses 11-pixel frames, so frame job*11 is this job's icon.
		DraftingUtil.showFr(Defaults.jobSmallImg, x+31, y+4,
				job*11, 0, 11, 11, g);
	}
	
	/*****************************
	 * 
	 *绘制称号接口
	 *****************************/
	public void drawSpecialShow(Graphics g, int x, int y, int h){
		// 称号
		if (specialShow == null || specialShow.equals("")) {
			return;
		}
		if (specialShowType != 2) {
			x -= Util.getStringWidth(specialShow) >> 1;
		}
		if(img != null){
			int imgX = x - (img.getWidth() >> 1);
			if(specialShowType == 2){
				g.drawImage(img, imgX, y - Defaults.sf.getHeight(), 0);
			}else{
				g.drawImage(img, imgX, y, 0);		
			}
			x = imgX + img.getWidth();
		}
		byte flog = specialShowColorFlog >= 0 && specialShowColorFlog < CommonConstants.ChengHaoQualityColor.length ? specialShowColorFlog : 0;
		if(specialShowType != 2){
			DraftingUtil.drawString(specialShow, x, y, 0, CommonConstants.ChengHaoQualityColor_side[flog], CommonConstants.ChengHaoQualityColor[flog], g);
		}	
	}
	
	public static final byte MOVE2POINTER = 99;
	/**
	 * These initialisers use speed as it is at construction; setSpeed recomputes them.
	 */
	protected int FP_speedY225 = speed * 9 / 10;
	protected int FP_speedX225 = speed * 18 / 10;
	
	// 移动
	protected final void moveByDir() {
		int TFP_mapX = 0;
		int TFP_mapY = 0;
		
		int MapY = 0;
		int MapX = 0;

		int result;
		
		final byte[] dirs = DIRORDER[dir];		
		moved = false;

		for (int i = 0; i < 5; i++) {
			if((i&1) > 0 && !rightHand) continue;
	
			final byte d = dirs[i];
			if(d == DIR_UP) {
				FP_nowSpeedY = -FP_speed;
				FP_nowSpeedX = 0;
			} else if(d == DIR_RIGHT) {
				FP_nowSpeedX = FP_speed;
				FP_nowSpeedY = 0;
			} else if(d == DIR_DOWN) {
				FP_nowSpeedX = 0;
				FP_nowSpeedY = FP_speed;
			} else if(d == DIR_LEFT) {
				FP_nowSpeedX = -FP_speed;
				FP_nowSpeedY = 0;
			} else if(d ==  DIR_UPRIGHT) {
				FP_nowSpeedX = FP_speedX225;
				FP_nowSpeedY = -FP_speedY225;
			} else if(d ==  DIR_DOWNLEFT){
				FP_nowSpeedX = -FP_speedX225;
				FP_nowSpeedY = FP_speedY225;
			} else if(d == DIR_UPLEFT) {
				FP_nowSpeedX = -FP_speedX225;
				FP_nowSpeedY = -FP_speedY225;
			} else if(d == DIR_DOWNRIGHT) {
				FP_nowSpeedX = FP_speedX225;
				FP_nowSpeedY = FP_speedY225;
			}
			FP_nowSpeedX = (FP_nowSpeedX * GameScreen.lastFrameTimeTaken+50)/100;
			FP_nowSpeedY = (FP_nowSpeedY * GameScreen.lastFrameTimeTaken+50)/100;
			TFP_mapX = FP_nowSpeedX + FP_mapX;
			TFP_mapY = FP_nowSpeedY + FP_mapY;

			
			MapX = TFP_mapX >> 4;
			MapY = TFP_mapY >> 4;

			// 单帧位移不超过15
			if(Util.abs(MapX-mapX) > 15) {
				if(MapX>mapX)
					MapX = mapX + 15;
				else
					MapX = mapX - 15;
				
				TFP_mapX = MapX << 4;
			}
			if(Util.abs(MapY-mapY) > 15) {
				if(MapY-mapY>0)
					MapY = mapY + 15;
				else
					MapY = mapY - 15;
				
				TFP_mapY = MapY << 4;
			}			

			result = hitTest(MapX,MapY);
			if (result == 0) {
				// rightHand turns on when the preferred direction works and off when an even-index
				// alternative works, which controls whether odd alternatives are tried next frame.
				if (i == 0) {
					rightHand = true;
				} else if ((i&1)==0 && rightHand) {
					rightHand = false;
				} 
				moved = true; 
				FP_mapX = TFP_mapX;
				FP_mapY = TFP_mapY;
				setPos1(MapX, MapY);
				// A direction change is reported at once and restarts the 1000 resync timer.
				if(lastDir != d) {
					scene.gameWorld.sendSpriteMoveMessage(this);
					nowMoveTick = 0;
					lastDir = d;
				}
				return;
			}
			if (result == 2) {
				return;
			}
		}
	}
	
	// 主角走进传送区域时请求切换场景
	protected int hitTest(int x, int y) {
		int result = super.hitTest(x, y);
		if(result == 0 && isMainHero) {
			GTransferArea area = scene.isInTransferAreaG(scene.sceneX2GridX(x), scene.sceneY2GridY(y));
			if(area != null && autoAttackGuaJi != 1) {
				scene.gameWorld.stillMove = false;
				if(scene.gameWorld.gameScreenState != 40) {
					setActType((byte) 0);
					setAction((byte) 0, dir);
					nowMoveTick = 0;
					scene.gameWorld.sendSpriteMoveMessage(this);
					scene.gameWorld.sendChangeSceneMessage(area.id);
				}
				result = 2;
			}
		}
		return result;
	}
	
	private int PathXY[];
	private int pathLength = 0;
	private int pathIndex = 0;
	/**
	 * Keeps the camera centred on the main hero; the small map scrolls by a quarter of the map
	 * coordinates.
	 */
	protected final void setPos1(int mapX, int mapY) {
		super.setPos1(mapX, mapY);
		if(isMainHero) {
		    scene.setWinPos(this.mapX - scene.WW2, this.mapY - scene.WH2);
		    if (scene.backMapId != -1 ){ //设置小地图的位置
		    	scene.backGScene.setWinPos((this.mapX >> 2) - scene.WW2,(this.mapY >> 2) - scene.WH2);
		    }
		}
	}

    /**
     * With supportChangeImage, slots 5 and 6 are ignored. In outlineType 0, slots 0 to 2 fall back
     * to the job/sex default when -1. In outlineType 1, slot 4 is taken from the worn outfit. Slot
     * 4 also toggles the weapon effect layer imageDataList[0][5]. Without supportChangeImage the
     * id is applied unchanged.
     */
    public void setImageData(short imageId, int imgIdIndex) {
        if(imageDataList == null) return;
        if (imgIdIndex >= imageDataIdList.length)
        	return;
        if(supportChangeImage) {
            if(imgIdIndex == 5 
            		|| imgIdIndex == 6) {
                return;
            }
            if(outlineType == 0) {
                if((imgIdIndex == 0 
                || imgIdIndex == 1
                || imgIdIndex == 2)) 
                {
                	if(imageId == -1)
                		imageId = CommonConstants.DEFAULT_POS_IMAGE[job][sex][imgIdIndex];
                }
            } else if(outlineType == 1 && imgIdIndex == 4) {
            	RoleOutfit outfit = outFitOn[imgIdIndex];
            	if(outfit == null) {
            		imageId = -1;
            	} else {
            		imageId = outfit.imageId;
            	}
            }

            if(imgIdIndex == 4) {
                if(imageId == -1) {
                    imageDataList[0][5] = null;
                } else {
                    imageDataList[0][5] = effectImage;
                }
            }
        }
        _setImageData(imageId, imgIdIndex);
    }
	
	
	/**
	 * 更换人物部位图片
	 * @param imgIdIndex
	 */
    public void changeImageData(short newImgId, int imgIdIndex) {
        if(imageDataList == null) return;
        if (imgIdIndex >= imageDataIdList.length || imgIdIndex < 0)
        	return;
        if(supportChangeImage) {
            //非武器和旗子
            if(imgIdIndex != 5 && imgIdIndex != 6) {
                //外形
                if(outlineType == 0) {
                    if(((imgIdIndex == 0 ||
                        imgIdIndex == 1 ||
                        imgIdIndex == 2)))
                    {
                        if(newImgId == -1) {
                            newImgId = CommonConstants.DEFAULT_POS_IMAGE[job][sex][imgIdIndex];
                        }
                    }
                } else if(outlineType == 1) {
                	if(imgIdIndex != 4) {
                		return;
                	}
                }

	            if(imgIdIndex == 4) {
	                if(newImgId == -1) {
	                    imageDataList[0][5] = null;
	                } else {
	                    imageDataList[0][5] = effectImage;
	                }
	            }
	
				_setImageData(newImgId, imgIdIndex);
            }	            
        }
    }   

	// 更新装备特效
	public void renderImageClip(Graphics g, GImageData imgData,
	        int imgID, int clipID, int action, int frame,
	        int xScr, int yScr, byte flip) {
		super.renderImageClip(g, imgData, imgID, clipID, action, frame, xScr, yScr,
				flip);
		//屏蔽人物自身的光效
		if (xianZhiFlag[6] 
		|| outlineType == 1
		||GameScreen.screenQuilityIndex > 0)//屏蔽装备特效
		{
			return ;
		}
		byte type = CommonConstants.IMAGEPOS_OUTFITPOS_MAPPING[imgID];
		if (type == -1) {
			return;
		}
		// 遍历所有特效状态。。。计时器以及播放帧
		int effectiveSize = outfitSEState[type].size();

		if (effectiveSize == 0) {
			return;
		}

		boolean isHVFilp = (flip & 2) != 0;
		boolean isVFilp = (flip & 1) != 0;
		int index = clipID * 6;
		byte clipWidth = imgData.clips[index + 3];
		byte clipHeight = imgData.clips[index + 2];
		int clipX = 0;
		int clipY = 0;
		if (isHVFilp) { // 水平翻转
			clipX = -(clipWidth - 1) - imgData.clips[index + 4];
		} else {
			clipX = imgData.clips[index + 4];
		}
		if (isVFilp) {
			clipY = -(clipHeight - 1) - imgData.clips[index + 5];
		} else {
			clipY = imgData.clips[index + 5];
		}
		for (int i = 0; i < effectiveSize; i++) {
			short[] effect = (short[]) outfitSEState[type].elementAt(i);
			effect[3]++;
			if (effect[3] >= effect[2]) {
				// 产生新的特效。
				GSEObject sSEO = addSpecialEffect(effect[0], effect[1],
						GUtil.random(10), 0, 0);
				if (sSEO != null) {
					// 设置偏移对象和坐标
					sSEO.type = 1;
					sSEO.setOffsetPos(xScr + clipX + offsetOX, yScr + clipY
							+ offsetOY, clipWidth, clipHeight);
				}
				effect[3] = 0;
			}
		}
	}

	/**
	 * The current auto-combat target, reused by setGuaJi while it stays visibleReady.
	 */
	public GSprite guajiChoice = null;
	
	// 装备时装接口
	public void setRoleOutfit(int type, RoleOutfit value) {		
		// Only stores the outfit; the image is refreshed when setImageData later reads slot 4.
		outFitOn[type] = value;
	}

}
