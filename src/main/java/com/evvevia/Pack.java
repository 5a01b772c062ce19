/*
 * Keeps a character's inventory in five fixed-size slot arrays (outfits, drugs, materials, quest
 * goods, misc), plus skill slots, a FaBao array and a table of action names. Every bag method
 * picks its array by a bag type code: 0 outfit, 1 drug, 2 material, 3 quest goods, 4 misc. Each
 * bag has a counter of occupied slots; addGoods raises it, and delGoodsFromPack, setRoleGoodsNum
 * and the delRole*Num methods lower it when a slot becomes null. getGoodsIcon and the trade export
 * size their arrays from these counters or from scans of the slots. The constructor must run the
 * init methods before any lookup, because lookups scan up to the max fields and expect the arrays
 * to match them.
 */
package com.evvevia;

import java.util.Hashtable;

public class Pack {
	 /**
	  * Each max field is both the slot count and the loop bound for its bag, and each currrent
	  * field must equal the number of non-null slots in that bag, since getGoodsIcon allocates
	  * exactly that many entries.
	  */
	 byte maxOutfitNum = 60;
	 byte currrentOutfitNum = 0;
	 byte maxDrugNum = 12;
	 byte currrentDrugNum = 0;
	 byte maxMaterialNum = 20;
	 byte currrentMaterialNum = 0;
	 byte maxQuestNum = 20;
	 byte currrentQuestNum = 0;
	 byte maxMiscNum = 20;
	 byte currrentMiscNum = 0;
	 byte currrentRoleMaterialNum = 0;

	final byte actNum = 21; // 动作总数量
	/**
	 * The 21 entries match actNum, so acttion and this array can be indexed in step.
	 */
	public String[] acttionName = new String[] {
			Language.getStr((byte) 1, 1612),
			Language.getStr((byte) 1, 1613),
			Language.getStr((byte) 1, 1614),
			Language.getStr((byte) 1, 1615),
			Language.getStr((byte) 1, 1616),
			Language.getStr((byte) 1, 1617),
			Language.getStr((byte) 1, 1618),
			Language.getStr((byte) 1, 1619),
			Language.getStr((byte) 1, 1620),
			Language.getStr((byte) 1, 1621),
			Language.getStr((byte) 1, 1622),
			Language.getStr((byte) 1, 1623),
			Language.getStr((byte) 1, 1624),
			Language.getStr((byte) 1, 1625),
			Language.getStr((byte) 1, 1626),
			Language.getStr((byte) 1, 1627),
			Language.getStr((byte) 1, 1628),
			Language.getStr((byte) 1, 2177),
			Language.getStr((byte) 1, 2339),
			Language.getStr((byte) 1, 2340),
			Language.getStr((byte) 1, 2914)
	};
	/**
	 * This shares the constant array by reference, so writing to it changes the shared constant
	 * table too.
	 */
	public short[] acttionIconId = CommonConstants.IMAGE_FUNCTION_ICONLIST;

	/**
	 * The outfit array takes its size from the field initializer; the constructor does not call
	 * initBagOutFit, so the size changes only through initBagOutFit or addBagBlockNum.
	 */
	public RoleOutfit[] outFitBagBlock = new RoleOutfit[maxOutfitNum];
	public RoleDrug[] drugBagBlock = new RoleDrug[maxDrugNum];
	/**
	 * Maps a drug id, stored as a decimal String, to a total count also stored as a String;
	 * setTotalDrugNum writes it and getTotalDrugNum parses it back.
	 */
	public Hashtable totalNumForDrug = new Hashtable();
	public RoleMaterial[] materialBagBlock = new RoleMaterial[maxMaterialNum];
	public RoleQuestGood[] questBagBlock = new RoleQuestGood[maxQuestNum];
	public RoleMisc[] miscBagBlock = new RoleMisc[maxMiscNum];
	public byte maxSkillNum = 18;
	public byte oneLineNum = 5;
	/**
	 * Slot 0 is set to NULLSKILL by initSkill, but addSkill, delSkill and getSkillNum start at
	 * index 1, so they never use that slot.
	 */
	public short[] skill = new short[maxSkillNum];
	public static final short NULLSKILL = -100;
	/**
	 * Slot 0 is the slot that changeFabao swaps the others into; addFabao starts filling from
	 * index 1.
	 */
	public FaBao[] FabaoBlack = null;
	public byte FaBaoNum = 0;
	public byte FaBaoBlackNum = 6;
	public static short NOMALATTACKID = 0;
	public byte[] acttion = new byte[actNum];

	/**
	 * Outfits are not reset here because the field initializer already gives an all-null array of
	 * maxOutfitNum slots; initFabao(3) fills all three FaBao slots with new objects.
	 */
	public Pack() {
		initBagDrug();
		initBagMaterial();
		initBagQuest();
		initSkill();
		initBagMisc();
		initFabao((byte) 3);
	}

	/**
	 * Copies only the fields common to all goods; canOperate is not copied, and outfit-only fields
	 * are copied separately by getNewRoleOutfit.
	 */
	private void newRoleGoods(RoleGoods xo, RoleGoods oo) {
		xo.id = oo.id;
		xo.iconId = oo.iconId;
		xo.type = oo.type;
		xo.color = oo.color;
		xo.limitUseLevel = oo.limitUseLevel;
		xo.binded = oo.binded;
		xo.name = oo.name;
		xo.num = oo.num;
		xo.jobCanUse = oo.jobCanUse;
		xo.miscCanUse = oo.miscCanUse;
	}

	// bag types: 0 outfit, 1 drug, 2 material, 3 quest goods, 4 misc
	public void addBagBlockNum(byte bagType, int addNum) {
		if (bagType == 0) {
			// Compound assignment narrows the sum to byte, so a total above 127 wraps around, for
			// example 60 + 100 becomes -96, and the array allocation then throws
			// NegativeArraySizeException. Existing items keep their positions because arraycopy
			// fills the new array from index 0, and the added slots stay null. The counter is not
			// changed.
			maxOutfitNum += addNum;
			RoleOutfit[] newoutFitBagBlock = new RoleOutfit[maxOutfitNum];
			for (int i = 0; i < maxOutfitNum; i++)
				newoutFitBagBlock[i] = null;
			System.arraycopy(outFitBagBlock, 0, newoutFitBagBlock, 0,
					outFitBagBlock.length);
			outFitBagBlock = newoutFitBagBlock;
		} else if (bagType == 1) {
			maxDrugNum += addNum;
			RoleDrug[] newdrugBagBlock = new RoleDrug[maxDrugNum];
			for (int i = 0; i < maxDrugNum; i++)
				newdrugBagBlock[i] = null;
			System.arraycopy(drugBagBlock, 0, newdrugBagBlock, 0,
					drugBagBlock.length);
			drugBagBlock = newdrugBagBlock;
		} else if (bagType == 2) {
			maxMaterialNum += addNum;
			RoleMaterial[] newmaterialBagBlock = new RoleMaterial[maxMaterialNum];
			for (int i = 0; i < maxMaterialNum; i++)
				newmaterialBagBlock[i] = null;
			System.arraycopy(materialBagBlock, 0, newmaterialBagBlock, 0,
					materialBagBlock.length);
			materialBagBlock = newmaterialBagBlock;
		} else if (bagType == 4) {
			maxMiscNum += addNum;
			RoleMisc[] newMiscBagBlock = new RoleMisc[maxMiscNum];
			for (int i = 0; i < maxMiscNum; i++)
				newMiscBagBlock[i] = null;
			System.arraycopy(miscBagBlock, 0, newMiscBagBlock, 0,
					miscBagBlock.length);
			miscBagBlock = newMiscBagBlock;
		} else if (bagType == 3) {
			maxQuestNum += addNum;
			RoleQuestGood[] newquestBagBlock = new RoleQuestGood[maxQuestNum];
			for (int i = 0; i < maxQuestNum; i++)
				newquestBagBlock[i] = null;
			System.arraycopy(questBagBlock, 0, newquestBagBlock, 0,
					questBagBlock.length);
			questBagBlock = newquestBagBlock;
		}
	}

	/**
	 * Fills the first null slot from index 1 onward and does nothing if there is none; after
	 * initFabao every slot holds an object, so a slot must first be cleared, for example by
	 * releaseFabao.
	 */
	public void addFabao(FaBao fabao) {
		for (byte i = 1; i < FabaoBlack.length; i++) {
			if (FabaoBlack[i] == null) {
				FabaoBlack[i] = fabao;
				break;
			}
		}
	}

	/**
	 * The caller must give an empty, in-range slot. The counter goes up even when the slot already
	 * held an item, which leaves it higher than the true occupancy. The type field picks the
	 * array, so it must match the runtime subclass or the cast throws ClassCastException.
	 */
	public void addGoods(RoleGoods goods, byte pos) {
		byte type = goods.type;
		if (type == 0) {
			RoleOutfit roleOutfit = (RoleOutfit) goods;
			outFitBagBlock[pos] = roleOutfit;
			currrentOutfitNum++;
		} else if (type == 1) {
			RoleDrug roleDrug = (RoleDrug) goods;
			drugBagBlock[pos] = roleDrug;
			currrentDrugNum++;
		} else if (type == 2) {
			RoleMaterial roleMaterial = (RoleMaterial) goods;
			materialBagBlock[pos] = roleMaterial;
			currrentMaterialNum++;
		} else if (type == 4) {
			RoleMisc roleMisc = (RoleMisc) goods;
			miscBagBlock[pos] = roleMisc;
			currrentMiscNum++;
		} else if (type == 3) {
			RoleQuestGood roleQuestGood = (RoleQuestGood) goods;
			questBagBlock[pos] = roleQuestGood;
			currrentQuestNum++;
		}

	}

	/**
	 * Stores the icon id in the first NULLSKILL slot from index 1; once all 17 usable slots are
	 * taken, the call does nothing.
	 */
	public void addSkill(short iconId) {
		for (byte i = 1; i < maxSkillNum; i++) {
			if (skill[i] == NULLSKILL) {
				skill[i] = iconId;
				break;
			}
		}
	}

	/**
	 * Swaps slot type with slot 0. Calling it twice with the same index restores the original
	 * order.
	 */
	public void changeFabao(byte type) {
		FaBao tem = FabaoBlack[type];
		FabaoBlack[type] = FabaoBlack[0];
		FabaoBlack[0] = tem;
	}

	/**
	 * Loops to FaBaoNum, not the array length, and throws if releaseFabao has nulled any of those
	 * slots.
	 */
	public void clearFabao() {
		for (byte i = 0; i < FaBaoNum; i++) {
			FabaoBlack[i].onBody = false;
		}
	}

	/**
	 * Clearing an already empty slot leaves the counter alone, so calling this twice on the same
	 * slot is harmless. An out-of-range pos throws.
	 */
	public void delGoodsFromPack(byte bagType, byte pos) {
		if (bagType == 1) {
			if (drugBagBlock[pos] != null) {
				drugBagBlock[pos] = null;
				currrentDrugNum--;
			}
		} else if (bagType == 2) {
			if (materialBagBlock[pos] != null) {
				materialBagBlock[pos] = null;
				currrentMaterialNum--;
			}
		} else if (bagType == 4) {
			if (miscBagBlock[pos] != null) {
				miscBagBlock[pos] = null;
				currrentMiscNum--;
			}
		} else if (bagType == 0) {
			if (outFitBagBlock[pos] != null) {
				outFitBagBlock[pos] = null;
				currrentOutfitNum--;
			}
		} else if (bagType == 3) {
			if (questBagBlock[pos] != null) {
				questBagBlock[pos] = null;
				currrentQuestNum--;
			}
		}
	}

	/**
	 * The slot is freed only when the count reaches exactly zero, for example 5 - 3 leaves 2 and 5
	 * - 5 clears the slot. A larger removal leaves a negative count in place. The slot must not be
	 * null.
	 */
	public void delRoleMaterialNum(byte pos, byte num) {
		materialBagBlock[pos].num -= num;
		if (materialBagBlock[pos].num == 0) {
			materialBagBlock[pos] = null;
			currrentMaterialNum--;
		}
	}

	public void delRoleMiscNum(byte pos, byte num) {
		miscBagBlock[pos].num -= num;
		if (miscBagBlock[pos].num == 0) {
			miscBagBlock[pos] = null;
			currrentMiscNum--;
		}
	}

	/**
	 * Clears only the first matching slot from index 1, so a duplicate icon id needs one call per
	 * copy.
	 */
	public void delSkill(short iconId) {
		for (byte i = 1; i < maxSkillNum; i++) {
			if (skill[i] == iconId) {
				skill[i] = NULLSKILL;
				break;
			}
		}
	}

	/**
	 * Returns the colour for the first slot holding this drug id, or -1 when none does. The drug's
	 * color field is used as an index into QUALITYCOLOR.
	 */
	public int getDrugColorByDrugId(int drugId) {
		int result = -1;
		for (byte i = 0; i < maxDrugNum; i++) {
			if (drugBagBlock[i] == null) {
				continue;
			}
			if (drugBagBlock[i].id == drugId) {
				result = CommonConstants.QUALITYCOLOR[drugBagBlock[i].color];
				break;
			}
		}
		return result;
	}

	public int getDrugFillColorByDrugId(int drugId) {
		int result = -1;
		for (byte i = 0; i < maxDrugNum; i++) {
			if (drugBagBlock[i] == null) {
				continue;
			}
			if (drugBagBlock[i].id == drugId) {
				// Integer division puts the level into bands of 20, for example level 45 gives 2
				// and level 19 gives 0.
				result = drugBagBlock[i].limitUseLevel / 20;
				break;
			}
		}
		return result;
	}

	public short getDrugIconIdByDrugId(int drugId) {
		short result = -1;
		for (byte i = 0; i < maxDrugNum; i++) {
			if (drugBagBlock[i] == null) {
				continue;
			}
			if (drugBagBlock[i].id == drugId) {
				result = drugBagBlock[i].iconId;
				break;
			}
		}
		return result;
	}

	public int getDrugLimitUseLevelByDrugId(int drugId) {
		short result = -1;
		for (byte i = 0; i < maxDrugNum; i++) {
			if (drugBagBlock[i] == null) {
				continue;
			}
			if (drugBagBlock[i].id == drugId) {
				result = drugBagBlock[i].limitUseLevel;
				break;
			}
		}
		return result;
	}

	/**
	 * Reads the slot directly, so an empty slot throws NullPointerException.
	 */
	public int getDrugOneBlockNum(int pos) {
		return drugBagBlock[pos].num;
	}

	/**
	 * Adds up every slot that holds this id, so a drug split across several stacks is counted in
	 * full; the result is 0 when none match.
	 */
	public int getDrugTotalNum(int drugId) {
		int result = 0;
		for (byte i = 0; i < maxDrugNum; i++) {
			if (drugBagBlock[i] == null)
				continue;
			if (drugBagBlock[i].id != drugId) {
				continue;
			}
			result += drugBagBlock[i].num;
		}
		return result;
	}

	/**
	 * Outfit, drug and quest searches stop at the first match, but the material and misc loops
	 * have no break, so they return the last matching slot. An unknown bag type or no match gives
	 * null.
	 */
	public RoleGoods getGoodsById(byte bagType, int id) {
		RoleGoods ro = null;
		if (bagType == 0) {
			for (byte i = 0; i < maxOutfitNum; i++) {
				if (outFitBagBlock[i] == null)
					continue;
				if (outFitBagBlock[i].id == id) {
					ro = outFitBagBlock[i];
					break;
				}
			}
		} else if (bagType == 1) {
			for (byte i = 0; i < maxDrugNum; i++) {
				if (drugBagBlock[i] == null)
					continue;
				if (drugBagBlock[i].id == id) {
					ro = drugBagBlock[i];
					break;
				}
			}
		} else if (bagType == 2) {
			for (byte i = 0; i < maxMaterialNum; i++) {
				if (materialBagBlock[i] == null)
					continue;
				if (materialBagBlock[i].id == id) {
					ro = materialBagBlock[i];
				}
			}
		} else if (bagType == 4) {
			for (byte i = 0; i < maxMiscNum; i++) {
				if (miscBagBlock[i] == null)
					continue;
				if (miscBagBlock[i].id == id) {
					ro = miscBagBlock[i];
				}
			}
		} else if (bagType == 3) {
			for (byte i = 0; i < maxQuestNum; i++) {
				if (questBagBlock[i] == null)
					continue;
				if (questBagBlock[i].id == id) {
					ro = questBagBlock[i];
					break;
				}
			}
		}
		return ro;
	}

	/**
	 * Never throws for a bad index: a negative pos, a pos past the array end or an unknown bag
	 * type all return null.
	 */
	public RoleGoods getGoodsFromPack(byte bagType, byte pos) {
		RoleGoods result = null;
		if (pos < 0) {
			result = null;
		} else if (bagType == 0) {
			if (pos < outFitBagBlock.length)
				result = outFitBagBlock[pos];
		} else if (bagType == 1) {
			if (pos < drugBagBlock.length)
				result = drugBagBlock[pos];
		} else if (bagType == 2) {
			if (pos < materialBagBlock.length)
				result = materialBagBlock[pos];
		} else if (bagType == 4) {
			if (pos < miscBagBlock.length)
				result = miscBagBlock[pos];
		} else if (bagType == 3) {
			if (pos < questBagBlock.length)
				result = questBagBlock[pos];
		}

		return result;
	}

	/**
	 * Returns the live array, not a copy, so writing to it bypasses the occupancy counters.
	 */
	public RoleGoods[] getGoodsFromPackOfType(byte bagType) {
		RoleGoods[] ro = null;
		if (bagType == 0) {
			ro = outFitBagBlock;
		} else if (bagType == 1) {
			ro = drugBagBlock;
		} else if (bagType == 2) {
			ro = materialBagBlock;
		} else if (bagType == 4) {
			ro = miscBagBlock;
		} else if (bagType == 3) {
			ro = questBagBlock;
		}
		return ro;
	}

	/**
	 * Returns icons in slot order with empty slots skipped, or null when the bag is empty. The j
	 * index overruns the array if the counter is lower than the real number of items.
	 */
	public short[] getGoodsIcon(byte bagType) {
		short[] ro = null;
		byte j = 0;
		 if (bagType == 0) {
			if (currrentOutfitNum > 0) {
				ro = new short[currrentOutfitNum];
				for (int i = 0; i < maxOutfitNum; i++) {
					if (outFitBagBlock[i] == null)
						continue;
					ro[j++] = outFitBagBlock[i].iconId;
				}
			}
		} else if (bagType == 1) {
			if (currrentDrugNum > 0) {
				ro = new short[currrentDrugNum];
				for (int i = 0; i < maxDrugNum; i++) {
					if (drugBagBlock[i] == null)
						continue;
					ro[j++] = drugBagBlock[i].iconId;
				}
			}
		} else if (bagType == 2) {
			if (currrentMaterialNum > 0) {
				ro = new short[currrentMaterialNum];
				for (int i = 0; i < maxMaterialNum; i++) {
					if (materialBagBlock[i] == null)
						continue;
					ro[j++] = materialBagBlock[i].iconId;
				}
			}
		} else if (bagType == 4) {
			if (currrentMiscNum > 0) {
				ro = new short[currrentMiscNum];
				for (int i = 0; i < maxMiscNum; i++) {
					if (miscBagBlock[i] == null)
						continue;
					ro[j++] = miscBagBlock[i].iconId;
				}
			}
		} else if (bagType == 3) {
			if (currrentQuestNum > 0) {
				ro = new short[currrentQuestNum];
				for (int i = 0; i < maxQuestNum; i++) {
					if (questBagBlock[i] == null)
						continue;
					ro[j++] = questBagBlock[i].iconId;
				}
			}
		}
		return ro;
	}

	/**
	 * The argument is used as a slot position, not searched as an item id, and an empty slot
	 * throws.
	 */
	public int getMaterialTotalNum(int materialId) {
		return materialBagBlock[materialId].num;
	}

	/**
	 * Sums the same way as getMiscTotalNum but narrows the result to short.
	 */
	public short getMiscNumById(int id) {
		short result = 0;
		for (byte i = 0; i < maxMiscNum; i++) {
			if (miscBagBlock[i] == null) {
				continue;
			}
			if (miscBagBlock[i].id != id) {
				continue;
			}
			result += miscBagBlock[i].num;
		}
		return result;
	}

	public int getMiscTotalNum(int miscId) {
		int result = 0;
		for (byte i = 0; i < maxMiscNum; i++) {
			if (miscBagBlock[i] == null) {
				continue;
			}
			if (miscBagBlock[i].id != miscId) {
				continue;
			}
			result += miscBagBlock[i].num;
		}
		return result;
	}

	/**
	 * Makes a fresh object of the subclass chosen by type and copies fields into it; null input or
	 * an unknown type gives null.
	 */
	public RoleGoods getNewRoleGoods(RoleGoods roleGoodsBagBlock) {
		RoleGoods xo = null;
		if (null == roleGoodsBagBlock) {
			xo = null;
		} else if (roleGoodsBagBlock.type == 1) {
			xo = new RoleDrug();
			newRoleGoods(xo, roleGoodsBagBlock);

		} else if (roleGoodsBagBlock.type == 2) {
			xo = new RoleMaterial();
			newRoleGoods(xo, roleGoodsBagBlock);
		} else if (roleGoodsBagBlock.type == 4) {
			xo = new RoleMisc();
			newRoleGoods(xo, roleGoodsBagBlock);
		} else if (roleGoodsBagBlock.type == 0) {
			xo = getNewRoleOutfit((RoleOutfit) roleGoodsBagBlock);
		} else if (roleGoodsBagBlock.type == 3) {
			xo = new RoleQuestGood();
			newRoleGoods(xo, roleGoodsBagBlock);
		} else {
			xo = null;
		}

		return xo;
	}

	/**
	 * Copies the outfit-specific fields (breakage, holes, image, upgrade) as well as the shared
	 * ones.
	 */
	public RoleOutfit getNewRoleOutfit(RoleOutfit roleOutfit) {
		RoleOutfit ro = new RoleOutfit();
		if (roleOutfit == null) {
			ro = null;
			return ro;
		} else {
			ro.id = roleOutfit.id;
			ro.iconId = roleOutfit.iconId;
			ro.type = roleOutfit.type;
			ro.breakage = roleOutfit.breakage;
			ro.color = roleOutfit.color;
			ro.holeNum = roleOutfit.holeNum;
			ro.maxHoleNum = roleOutfit.maxHoleNum;
			ro.imageId = roleOutfit.imageId;
			ro.limitUseLevel = roleOutfit.limitUseLevel;
			ro.binded = roleOutfit.binded;
			ro.upGrade = roleOutfit.upGrade;
			ro.name = roleOutfit.name;
			ro.num = roleOutfit.num;
			ro.jobCanUse = roleOutfit.jobCanUse;
			ro.miscCanUse = roleOutfit.miscCanUse;

		}

		return ro;
	}

	public int getQuestGoodsTotalNum(int questGoodsId) {
		int mateNum = 0;
		for (byte i = 0; i < maxQuestNum; i++) {
			if (questBagBlock[i] == null) {
				continue;
			}
			if (questBagBlock[i].id != questGoodsId) {
				continue;
			}
			mateNum += questBagBlock[i].num;
		}
		return mateNum;
	}

	/**
	 * Counts the occupied slots from index 1, so the result is at most maxSkillNum - 1, which is
	 * 17.
	 */
	public byte getSkillNum() {
		byte num = 0;
		for (byte i = 1; i < maxSkillNum; i++) {
			if (skill[i] == NULLSKILL)
				continue;
			num++;
		}
		return num;
	}

	/**
	 * Returns 0 for a drug id never set through setTotalDrugNum; the stored string always comes
	 * from a short, so parsing it back fits.
	 */
	public short getTotalDrugNum(int drugId) {
		String numStr = (String) totalNumForDrug.get(String.valueOf(drugId));
		if (numStr != null) {
			return Short.parseShort(numStr);
		} else {
			return 0;
		}
	}

	/**
	 * Builds one array with all outfits first, then all drugs, each in slot order; materials,
	 * quest and misc goods are never included. It returns null when both bags are empty.
	 */
	public RoleGoods[] getTradeGoods() {

		RoleGoods[] bag = null;
		byte bagOutfitNum = 0;
		if (currrentOutfitNum > 0) {
			for (byte i = 0; i < maxOutfitNum; i++) {
				if (outFitBagBlock[i] != null) {
					bagOutfitNum++;
				}
			}
		}
		byte bagDrugNum = 0;
		if (currrentDrugNum > 0) {
			for (byte i = 0; i < maxDrugNum; i++) {
				if (drugBagBlock[i] != null) {
					bagDrugNum++;
				}
			}
		}

		byte bagTotal = 0;
		// Narrowed to byte, so the combined count must stay at or below 127 for the allocation to
		// be valid.
		bagTotal = (byte) (bagOutfitNum + bagDrugNum);
		if (bagTotal > 0) {
			bag = new RoleGoods[bagTotal];
			byte bagIndex = 0;
			for (byte i = 0; i < maxOutfitNum; i++) {
				if (outFitBagBlock[i] != null) {
					bag[bagIndex] = outFitBagBlock[i];
					bagIndex++;
				}
			}
			for (byte i = 0; i < maxDrugNum; i++) {
				if (drugBagBlock[i] != null) {
					bag[bagIndex] = drugBagBlock[i];
					bagIndex++;
				}
			}
		}
		return bag;
	}

	public void initBagDrug() {
		currrentDrugNum = 0;
		for (int i = 0; i < maxDrugNum; i++) {
			drugBagBlock[i] = null;
		}
	}

	public void initBagMaterial() {
		currrentMaterialNum = 0;
		for (int i = 0; i < maxMaterialNum; i++) {
			materialBagBlock[i] = null;
		}
	}

	public void initBagMisc() {
		currrentMiscNum = 0;
		for (int i = 0; i < maxMiscNum; i++) {
			miscBagBlock[i] = null;
		}
	}

	/**
	 * Replaces the array, which drops any outfits already held, and sets the counter to zero to
	 * match.
	 */
	public void initBagOutFit(byte outFitNum) {
		this.maxOutfitNum = outFitNum;
		outFitBagBlock = new RoleOutfit[maxOutfitNum];
		currrentOutfitNum = 0;
		for (int i = 0; i < maxOutfitNum; i++) {
			outFitBagBlock[i] = null;
		}
	}

	public void initBagQuest() {
		currrentQuestNum = 0;
		for (int i = 0; i < maxQuestNum; i++) {
			questBagBlock[i] = null;
		}
	}

	/**
	 * FaBaoNum becomes both the array length and the loop bound later used by clearFabao and
	 * release.
	 */
	public void initFabao(byte bb) {
		FaBaoNum = bb;
		FabaoBlack = new FaBao[FaBaoNum];
		for (byte i = 0; i < FaBaoNum; i++) {
			FabaoBlack[i] = new FaBao();
		}
	}

	/**
	 * Resets all slots, including slot 0, which the other skill methods skip.
	 */
	public void initSkill() {
		for (byte i = 0; i < maxSkillNum; i++) {
			skill[i] = NULLSKILL;
		}
	}

	/**
	 * Nulls the outfit, material, quest, misc, skill and FaBao arrays, so most methods throw after
	 * this call. The drug array is only emptied and stays allocated.
	 */
	public void release() {
		initBagDrug();
		outFitBagBlock = null;
		initBagMaterial();
		materialBagBlock = null;
		initBagQuest();
		questBagBlock = null;

		skill = null;
		initBagMisc();
		miscBagBlock = null;
		for (byte i = 0; i < FaBaoNum; i++)
			FabaoBlack[i] = null;

		FabaoBlack = null;

	}

	/**
	 * Keeps the array but empties each slot, so addFabao can fill it again from index 1.
	 */
	public void releaseFabao() {
		if (FabaoBlack != null) {
			for (byte i = 0; i < FabaoBlack.length; i++) {
				FabaoBlack[i] = null;
			}
		}
		// This icon table is static, so clearing it affects every Pack instance, not just this
		// one.
		FaBao.faboIconH.clear();
	}

	/**
	 * Overwrites a slot without touching the counter, so it suits replacing an item that already
	 * occupies the slot; using it on an empty slot leaves the counter too low.
	 */
	public void resetGoods(RoleGoods goods, byte pos) {
		byte type = goods.type;
		if (type == 0) {
			RoleOutfit roleOutfit = (RoleOutfit) goods;
			outFitBagBlock[pos] = roleOutfit;
		} else if (type == 1) {
			RoleDrug roleDrug = (RoleDrug) goods;
			drugBagBlock[pos] = roleDrug;
		} else if (type == 2) {
			RoleMaterial roleMaterial = (RoleMaterial) goods;
			materialBagBlock[pos] = roleMaterial;
		} else if (type == 4) {
			RoleMisc roleMisc = (RoleMisc) goods;
			miscBagBlock[pos] = roleMisc;
		} else if (type == 3) {
			RoleQuestGood roleQuestGood = (RoleQuestGood) goods;
			questBagBlock[pos] = roleQuestGood;
		}
	}

	/**
	 * Relies on getGoodsFromPack's bounds checks, so a bad position or an empty slot is a no-op.
	 */
	public void setCanOperate(byte bagType, byte pos, boolean can) {
		RoleGoods goods = getGoodsFromPack(bagType, pos);
		if (goods == null)
			return;
		goods.canOperate = can;
	}

	/**
	 * Outfits (type 0) are not handled. A num of 0 frees the slot and lowers its counter, while
	 * any other value just overwrites the count. The slot must hold an item.
	 */
	public void setRoleGoodsNum(byte bagType, byte pos, byte num) {
		if (bagType == 1) {
			drugBagBlock[pos].num = num;
			if (num == 0) {
				drugBagBlock[pos] = null;
				currrentDrugNum--;
			}
		} else if (bagType == 2) {
			materialBagBlock[pos].num = num;
			if (num == 0) {
				materialBagBlock[pos] = null;
				currrentMaterialNum--;
			}
		} else if (bagType == 4) {
			miscBagBlock[pos].num = num;
			if (num == 0) {
				miscBagBlock[pos] = null;
				currrentMiscNum--;
			}
		} else if (bagType == 3) {
			questBagBlock[pos].num = num;
			if (num == 0) {
				questBagBlock[pos] = null;
				currrentQuestNum--;
			}
		}
	}

	/**
	 * Values are stored as strings, which getTotalDrugNum parses back; a second call for the same
	 * id replaces the earlier total.
	 */
	public void setTotalDrugNum(int drugId, short totalNum) {
		totalNumForDrug.put(String.valueOf(drugId), String
				.valueOf(totalNum));
	}

	/**
	 * Only the first slot with this id decides the result, even if other stacks of the same drug
	 * exist; with no match the answer is false.
	 */
	public boolean testDrugCanUseByID(int drugId, short toUseNum) {
		boolean result = false;
		for (byte i = 0; i < maxDrugNum; i++) {
			if (drugBagBlock[i] == null)
				continue;
			if (drugBagBlock[i].id == (int) drugId) {
				result = drugBagBlock[i].testCanUse(toUseNum);
				break;
			}
		}
		return result;
	}

	/**
	 * Works like testDrugCanUseByID: the first misc slot with this id decides, and a missing id
	 * gives false.
	 */
	public boolean testMiscCanUseById(int id, short useNum) {
		boolean result = false;
		for (byte i = 0; i < maxMiscNum; i++) {
			if (miscBagBlock[i] == null) {
				continue;
			}
			if (miscBagBlock[i].id == id) {
				result = miscBagBlock[i].testCanUse(useNum);
				break;
			}
		}
		return result;
	}

}
