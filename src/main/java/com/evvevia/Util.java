/*
 * Static helpers for a MIDP game client. They pack bytes and ints, wrap and highlight text,
 * reshape images, and format money and time through Language strings, while most paint calls are
 * forwarded unchanged to DraftingUtil. Text measurement goes through Defaults.sf in stringWidth,
 * charWidth and splitStringOneScreen. InitHighColor and drawStringCutLine therefore only agree on
 * where lines break while that font stays the same. The only mutable shared state is the Random
 * used by rand(n). _sqrtList is a fixed lookup table for quickSqrt.
 */
package com.evvevia;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class Util {
  
  public static int dialogTopLableHight = 30;
  
  /**
   * Holds k*k at index k-1 for k from 1 to 80, so entry 79 is 6400; quickSqrt counts how many
   * entries are not above its input.
   */
  private static short[] _sqrtList = {   1,   4,   9,  16,  25,  36,  49,  64,  81, 
    100, 121, 144, 169, 196, 225, 256, 289, 
    324, 361, 400, 441, 484, 529, 576, 625, 
    676, 729, 784, 841, 900, 961,1024,1089,
    1156,1225,1296,1369,1444,1521,1600,1681,
    1764,1849,1936,2025,2116,2209,2304,2401,
    2500,2601,2704,2809,2916,3025,3136,3249,
    3364,3481,3600,3721,3844,3969,4096,4225,
    4356,4489,4624,4761,4900,5041,5184,5329,
    5476,5625,5776,5929,6084,6241,6400};

  static Random rand = new Random();

  /**
   * Copies the old bytes in order while skipping slot position, which receives value. Example:
   * value 9, old {1,2,3}, position 1 gives {1,9,2,3}. Position must lie in 0..old.length:
   * old.length appends, and a larger or negative position runs past the old array.
   */
  public static byte[] AddByte(byte value, byte oldByte[], int position){//插入byte位置从0开始
  int i =0;
byte newByte[] =new byte[oldByte.length+1];
for(int j=0;j<newByte.length ;j++){
if(j != position){
newByte[j]= oldByte[i++];
} else{
newByte[j]=value;
}
}
return newByte;
}

/**
 * Only the slot at position changes; a position outside the array leaves every byte as it was.
 */
public static void ByteCopy(byte value, byte ByteWhere[], int position){//将指定位置(从0开始)的byte设为value
for(int j=0;j<ByteWhere.length ;j++){
if(j != position){
ByteWhere[j]= ByteWhere[j];
} else{
ByteWhere[j]=value;
}
}
}

 
     /**
      * Reads the first four bytes as a big-endian int, so the array needs at least four entries.
      * Example: {0,0,1,2} gives 258, the inverse of the first four bytes from IntToByte.
      */
     public static final int ByteToInt(byte[] bs)
     {
  int n= bs[0] & 0xFF;
  n =(n << 8)| (bs[1] & 0xFF);
  n =(n << 8)| (bs[2] & 0xFF);
  n =(n << 8)| (bs[3] & 0xFF);
  return n;
     }


/**
 * Wraps fullString to the pixel width charNum and splits it into highlighted keyword pieces and
 * plain pieces, each with a short[]{x, y} draw position. y is the wrapped line index times spaceY
 * plus y, and x is x plus the width of the text before the piece on its line. It returns five
 * vectors in the order highlighted words, their positions, plain words, their positions, and
 * colors as decimal strings.
 */
public static  Vector[] InitHighColor(int x,int y,int charNum,int spaceY,String fullString,String[] string,int[] showColor){
		int size;
		int i,j,k;
// A null text yields null rather than five empty vectors, so callers must check before indexing
// the result.
if(fullString == null) return null;
		 Vector keyWord =new  Vector();
		 Vector wordColor =new  Vector();
		int start = 0;
		if(string != null){
			// Only non-empty keywords that occur somewhere in fullString survive, and the array is
			// rebuilt from them. showColor[j] is later indexed against this filtered list, so a
			// dropped keyword shifts the colors of those after it.
			for(byte b = 0 ; b < string.length; b++){
				if((!"".equals(string[b])) && (fullString.indexOf(string[b]) != -1)){
					keyWord.addElement(string[b]);
				}
			}
		}
		if(keyWord.size() == 0)string = null;
		else{
			string = new String[keyWord.size()];
			for(byte b = 0; b < keyWord.size(); b++){
				string[b] = (String)keyWord.elementAt(b);
			}
		}
		Vector highWord =new  Vector();
		Vector highPos =new  Vector();
		Vector normalWord =new  Vector();
		Vector normalPos =new  Vector();
		String[] alertString = splitStringOneScreen(fullString,charNum,Defaults.sf);
		int lineCount = alertString.length;
		// With no surviving keyword, every wrapped line goes to the plain vectors at the left
		// edge, and the color vector stays empty.
		if(string == null){
			for(i=0;i<lineCount;i++){
				short[] stC= new short[2];
        stC[0]=(short)x;
        stC[1]=(short)(i*spaceY+y);
      normalWord.addElement(alertString[i]);
      normalPos.addElement(stC);
			}

			return  new Vector[]{highWord,highPos,normalWord,normalPos,wordColor};
		}else{
			// This first pass only counts occurrences so Datastart can be sized. The search
			// resumes after each match, so matches of one keyword never overlap. Example: "abab"
			// with "ab" counts 2.
			int count = 0;
			for(size = 0; size < string.length; size++){
				start = 0;
				while(true){
					start = fullString.indexOf(string[size],start);
          if(start == -1){
            start=0;
            break;
          }else{
            start += string[size].length();
            count++;
          }
				}
			}
  
      // This second pass repeats the same search and stores each match as a [start, end) offset
      // pair into fullString.
      int[][] Datastart = new int[count][2];
      for(size = 0,count = 0; size < string.length; size++){
        start = 0;
        while(true){
          start=fullString.indexOf(string[size],start);
          if(start == -1){
            break;
          }else{
            Datastart[count][0]=start;
            start +=string[size].length();
            Datastart[count][1]=start;
            count++;
          }
        }
      }
      
        // Exchange sort by start offset, so matches from different keywords end up in text order,
        // which the gap computation below relies on.
        for(i=0;i<Datastart.length-1;i++){
          for(j=i+1;j<Datastart.length;j++){
            if(Datastart[i][0]>Datastart[j][0]){
              //交换代码
              k=Datastart[i][0];
              Datastart[i][0] = Datastart[j][0];
              Datastart[j][0] = k; 
              k=Datastart[i][1];
              Datastart[i][1] = Datastart[j][1];
              Datastart[j][1] = k; 
            }
          }
        }  

        // Gap count follows from whether matches touch the ends of the text. Both ends touched
        // gives n-1 gaps, neither gives n+1, and one gives n. Example: "xxABxx" with one match of
        // "AB" gives 2 gaps, [0,2) and [4,6).
        if((Datastart[0][0] == 0) && (Datastart[Datastart.length-1][1] == fullString.length())){
          count=Datastart.length-1;
        }else if((Datastart[0][0] != 0) && (Datastart[Datastart.length-1][1] != fullString.length())){
          count=Datastart.length+1;
        }else{
          count=Datastart.length;
        }
        //找出分割后的String空格位置
        short[][] gapData = new short[count][2];
        // The first gap is either the text before the first match or the span after it. Later gaps
        // run from one match's end to the next match's start, and when j reaches the last match
        // the tail after it is used. Clamping the end to at least the start turns overlapping
        // matches into empty gaps instead of reversed ranges.
        for( i = 0 , j= 0;i < gapData.length && j < Datastart.length  ; i++){
          if((i == 0) && (j==0) ){ 
            if(Datastart[0][0] == 0){
              gapData[i][0] = (short)Datastart[j][1];
              j ++;
              gapData[i][1] = (short)(j < Datastart.length ? Datastart[j][0] : fullString.length());
            }else{
              gapData[i][0] = 0;
              gapData[i][1] = (short)Datastart[j][0];
            }
          }else{
            if(j == Datastart.length-1){
              if(Datastart[j][1] != fullString.length()){
                gapData[i][0] = (short)Datastart[j][1];
                gapData[i][1] = (short)fullString.length();
              }
            }else{
              gapData[i][0] = (short)Datastart[j][1];
              j ++;
              gapData[i][1] = (short)Datastart[j][0];
              if(gapData[i][1] < gapData[i][0])gapData[i][1] = gapData[i][0];
            } 
          }
        }        

        //每行在原串中的起止位置
        short[][] StringTableLimit  = new short[lineCount][2];
        // Records each wrapped line's [start, end) offset in fullString by running lengths. This
        // only lines up because splitStringOneScreen drops no characters, so the lines concatenate
        // back to the source.
        for(i = 0 ;i < StringTableLimit.length ;i++){
          if( i == 0){
            StringTableLimit[i][0] = 0;
            StringTableLimit[i][1] = (short)alertString[i].length();
          }else{
            StringTableLimit[i][0] = (short)StringTableLimit[i-1][1];
            StringTableLimit[i][1] = (short)(StringTableLimit[i][0] + alertString[i].length());
          }
        }
          
        // Each gap is placed by locating the lines of its start and end. A gap within one line
        // becomes one piece. A gap across lines becomes the tail of its first line, every full
        // middle line at the left edge, and the head of its last line at the left edge.
        for(i = 0 ;i < gapData.length ;i++){
          if(gapData[i][0] != -1){
            int startLineNum = getlineNum(StringTableLimit,gapData[i][0]);
            int startStringNum =  gapData[i][0]-StringTableLimit[startLineNum][0];
            int endLineNum = getlineNum(StringTableLimit,gapData[i][1]);
            if(startLineNum == endLineNum ){
              normalWord.addElement(fullString.substring(gapData[i][0],gapData[i][1]));
              short[] stC= null;
 
          // A piece at the start of its line sits at x. Otherwise x is shifted by the measured
          // width of the line text before it, which is why the same font must be used here and in
          // wrapping.
          if(startStringNum==0){
		          stC = new short[] { (short)x,(short) (startLineNum * spaceY+y)};
			    }else{
			    	String StrPos = fullString.substring(StringTableLimit[startLineNum][0], gapData[i][0]);
              stC = new short[] { (short) (stringWidth(StrPos)+x),(short) (startLineNum * spaceY+y)};
			    }
              normalPos.addElement(stC);
            }else{
              int multLine = endLineNum - startLineNum;
              for(j = 0;j <= multLine;j++){
                short[] stC= null;
                if(j==0){
                  normalWord.addElement(fullString.substring(gapData[i][0],StringTableLimit[startLineNum][1]));
                  if(startStringNum==0){
                    stC = new short[] { (short)x,(short) (startLineNum * spaceY+y)};
                  }else{
                    String StrPos = fullString.substring(StringTableLimit[startLineNum][0], gapData[i][0]);
                    stC = new short[] { (short) (stringWidth(StrPos)+x),(short) (startLineNum * spaceY+y)};
                }
                  normalPos.addElement(stC);
                }else if(j == multLine){
                  normalWord.addElement(fullString.substring(StringTableLimit[endLineNum][0],gapData[i][1]));
				          stC = new short[] { (short) (x),(short) (endLineNum * spaceY+y)};
                  normalPos.addElement(stC);
                }else{
                  normalWord.addElement(fullString.substring(StringTableLimit[startLineNum+j][0],StringTableLimit[startLineNum+j][1]));
				          stC = new short[] { (short) (x),(short) ((startLineNum+j) * spaceY+y)};
                  normalPos.addElement(stC);
                }    
              }
            }
          }
        }
      
          // Matches are laid out exactly as gaps are, so a keyword that wraps is split into
          // several highlighted pieces, one per line it touches.
          for(i = 0 ;i < Datastart.length ;i++){
            if(Datastart[i][0] != -1){
              int startLineNum = getlineNum(StringTableLimit,(short)Datastart[i][0]);
              int startStringNum = Datastart[i][0]-StringTableLimit[startLineNum][0];
              int endLineNum = getlineNum(StringTableLimit,(short)Datastart[i][1]);
              if(startLineNum == endLineNum ){
                highWord.addElement(fullString.substring(Datastart[i][0],Datastart[i][1]));
                short[] stC=null;
		          if(startStringNum==0){
		            stC= new short[] { (short)x,(short) (startLineNum * spaceY+y)};
			      }else{
			    	String StrPos = fullString.substring(StringTableLimit[startLineNum][0], Datastart[i][0]);
		          stC= new short[] { (short) (stringWidth(StrPos)+x),(short) (startLineNum * spaceY+y)};
			    }
                highPos.addElement(stC);
              }else{
                int multLine = endLineNum - startLineNum;
                for(j = 0;j <= multLine;j++){
                  short[] stC=null;
                  if(j==0){
                    highWord.addElement(fullString.substring(Datastart[i][0],StringTableLimit[startLineNum][1]));
                    if(startStringNum==0){
                      stC = new short[] { (short)x,(short) (startLineNum * spaceY+y)};
                    }else{
                      String StrPos = fullString.substring(StringTableLimit[startLineNum][0], Datastart[i][0]);
                      stC = new short[] { (short) (stringWidth(StrPos)+x),(short) (startLineNum * spaceY+y)};
                    }
                    highPos.addElement(stC);
                  }else if(j == multLine){
                    highWord.addElement(fullString.substring(StringTableLimit[endLineNum][0],Datastart[i][1]));
				    stC= new short[] { (short) (x),(short) (endLineNum * spaceY+y)};
                    highPos.addElement(stC);
                  }else{
                    highWord.addElement(fullString.substring(StringTableLimit[startLineNum+j][0],StringTableLimit[startLineNum+j][1]));
				    stC = new short[] { (short) (x),(short) ((startLineNum+j) * spaceY+y)};
                    highPos.addElement(stC);
                  }    
                }
              }
            }
          }

          //剔除数组中的空字符串
          for(i = 0;i < highWord.size();i++){
            // Empty pieces come from a match starting exactly at a line end, whose first-line part
            // is "". The word and its position are removed together to keep both vectors aligned
            // by index.
            if(highWord.elementAt(i).equals("")){
              highWord.removeElementAt(i);
              highPos.removeElementAt(i);
            }
          }
          
          
          //找出string位置对应的颜色
          for(i = 0;i < highWord.size();i++){
            // A piece equal to a keyword takes that keyword's color. A piece that is only part of
            // a keyword also takes it, and if that piece and the next join to the full keyword,
            // the next one is colored too and skipped. Example: "hello" wrapped as "hel" and "lo"
            // adds the color twice.
            for(j = 0;j < string.length;j++){
              if(highWord.elementAt(i).equals(string[j])){
                wordColor.addElement(""+showColor[j]);
              }else{
                String temphighWordOne = (String)highWord.elementAt(i);
                  
                if(string[j].indexOf(temphighWordOne) != -1){
                  wordColor.addElement(""+showColor[j]);
                  if(i >= highWord.size()-1){
                    break;
                  }
                    
                  String temphighWordSecond =(String)highWord.elementAt(i+1);
                  String tempSum = temphighWordOne+temphighWordSecond;
                  if(string[j].equals(tempSum)){
                    wordColor.addElement(""+showColor[j]);
                    i++;
                  }
                }
              }  
                
            }
          }
          return new Vector[]{highWord,highPos,normalWord,normalPos,wordColor};
        }
  }

    
    /**
     * Packs n big-endian into bytes 0 to 3 and puts type in byte 4. Example: 258 with type 7 gives
     * {0,0,1,2,7}.
     */
    public static final byte[] IntToByte(int n,byte type)
    {
	    byte[] ary = new byte[5];
	    ary[3] = (byte) (n & 0xFF);
	    ary[2] = (byte) ((n & 0xFF00) >> 8);
	    ary[1] = (byte) ((n & 0xFF0000) >> 16);
	    ary[0] = (byte) ((n & 0xFF000000) >> 24);
	    ary[4]=type;
	    return ary;
     }
                
  /**
   * Arithmetic shift divides by four, then only the low 8 bits are kept. Example: 1000 gives 250,
   * which as a byte is -6.
   */
  public static final byte Num_R2(int tempR){
    	  return (byte)((tempR>>2)&0xff);
  }

/**
 * A null MIDlet does nothing. The boolean from platformRequest is ignored, and a
 * ConnectionNotFoundException is swallowed, so the caller gets no sign of failure.
 */
public static void OpenIE(MIDlet m, String url) {
		try {
			if (m == null) {
			} else {
				m.platformRequest(url);
			}
		} catch (ConnectionNotFoundException e) {
		}
	}
  
  /**
   * Pure forwarder to DraftingUtil, as are the other paint and draw wrappers below unless noted.
   */
  public static final void PaintMsg(Graphics g,String msg){
    DraftingUtil.PaintMsg(g, msg);
  }
  
  /**
   * Any parse failure, null included, yields 0, so a real "0" cannot be told apart from bad input.
   */
  public static int String2Int(String s) {
		int n = 0;
		try {

			n = Integer.parseInt(s);

		} catch (Exception e) {

		}
		return n;
	}

   

  /**
   * Integer.MIN_VALUE has no positive counterpart in an int and comes back unchanged.
   */
  public static int abs(int value){
    return ( value >= 0 ) ? value : -value;
  }
  
  /**
   * Decodes size bytes from offset as UTF-8 and returns null if the decoding constructor throws an
   * IOException.
   */
  public static String byte2string(byte d[],int offset,int size){
    String result = null;
    try {
      result = new String(d,offset,size,"UTF-8");
    } catch (IOException ex) {
    }
    return result;
  }
  
  public static int charWidth(char c){
    return Defaults.sf.charWidth(c);
  }
 
   
  /**
   * Returns false at the first row whose first value is below its second, and true otherwise,
   * including for an empty list.
   */
  public static boolean checkList(short[][] dataList){
    boolean isAllData;
    int i;
    for(i = 0 ; i < dataList.length ;i++){
      if(dataList[i][0] < dataList[i][1]){
        isAllData = false;
        return isAllData;
      }
    }
    isAllData = true;
    return isAllData;
  }

  /**
   * Joins path[start..] and inserts a full-width colon only after the first element. Example:
   * {"a","b","c"} from 1 gives "b：c". A start at or past the end gives "".
   */
  public static String copyString(String[] path, int start){
		StringBuffer defaultPath = new StringBuffer();
		for(int i = start; i < path.length; i++){
			if(i == start){
				defaultPath.append(path[i] + "：");
			}else{
				defaultPath.append(path[i]);
			}
		}
		return defaultPath.toString();
	}
  
  /**
   * When one side is null, the other array itself is returned rather than a new array, so later
   * writes to the result reach the caller's array.
   */
  public static String[] copyStringArrary(String[] path1, String[] path2){
		String[] names = null;
		if((path1 == null) && (path2 == null)) return names;
		else if(path1 == null){ return path2;
        }else if(path2 == null){ return path1;
        
        }else{
			names = new String[path1.length + path2.length];
			System.arraycopy(path1, 0, names, 0, path1.length);
			System.arraycopy(path2, 0, names, path1.length, path2.length);
		}
		return names;
	}

/**
 * A pixel containing every set bit of alpha is replaced by alpha itself, since the AND then equals
 * the mask. Other pixels pass through unchanged into a new image with alpha processing on.
 */
public static final Image createAlphaImage(Image src, int alpha){
    if(src == null)return null;
    int i;
    int aw = src.getWidth();
    int ah = src.getHeight();
    int[] argb = new int[aw * ah];
    src.getRGB(argb, 0, aw, 0, 0, aw, ah);
    for(i = 0; i < aw * ah; i++){
      if(alpha == (argb[i] & alpha)) argb[i] = argb[i] & alpha;
    }
    return Image.createRGBImage(argb, aw, ah, true);
  }

 /**
  * A failed resource load yields null instead of an exception.
  */
 public static Image createImage(String name){ 
     Image  image_cpy = null; 
     
     try 
     {       
       image_cpy = Image.createImage(name); 
     } catch (IOException e) {} 
     return image_cpy; 
 }
 
 /**
  * The whole call is inside the try, so a null array or invalid image data both yield null.
  */
 public static Image createImage(byte[] name){
  Image img=null;
  try{
      img=Image.createImage(name,0,name.length);
  }
  catch(Exception ex){
    return null;
  }
  return img;
 }
  
  /**
   * The two flags are ORed as Sprite transforms. X alone is TRANS_MIRROR (2), Y alone is
   * TRANS_MIRROR_ROT180 (1), and both give 3, which is TRANS_ROT180, a flip on both axes. The
   * anchor 0x10|0x4 is TOP|LEFT.
   */
  public static final void drawImage(Graphics g,Image img,int x,int y,boolean isMirrorX,boolean isMirrorY){
    int horizontalFlip=((isMirrorX?Sprite.TRANS_MIRROR:0)|(isMirrorY?Sprite.TRANS_MIRROR_ROT180:0));
    g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), horizontalFlip, x, y, 0x10| 0x4);
  }
  
  /**
   * x2 and y2 are passed to fillRoundRect as width and height, not as a corner, and both corner
   * arcs are 50.
   */
  public static void drawQiuColor(int x1,int y1,int x2,int y2,int color,Graphics g){
		g.setColor(color);
		  g.fillRoundRect(x1,y1,x2,y2,50,50);
	}
  
  public static final void drawRectM(int x, int y, int widht, int height, int lineColor, Graphics g){
    DraftingUtil.drawRectM(x, y, widht, height, lineColor, g);
  }
   public static final void drawString(String str, int leftX, int topY, int edgeSpace, int rightX, int color, Graphics g){
    DraftingUtil.drawString(str, leftX, topY, edgeSpace, rightX, color, g);
  }
   
   public static byte drawStringCutLine(String str, int sX, int sY, int screenW, int edgeSapce, int color, Graphics g){
    // Wraps to the screen width minus both margins, draws each line one Defaults.sfh row lower,
    // and returns the line count as a byte.
    String[] strTmp = splitStringOneScreen(str, screenW - (edgeSapce * 2), Defaults.sf);
    g.setColor(color);
    for(byte i = 0; i < strTmp.length; i++){
      drawString(strTmp[i], sX + edgeSapce, sY + (Defaults.sfh * i), Defaults.TOP_LEFT, -1, color, g);
    }
    return (byte)strTmp.length;
  }
  
   public static void drawStringCutLine(String str, int x, int y, int w, Graphics g){
    DraftingUtil.drawStringCutLine(str, x, y, w, g);
  }
   
   /**
    * Opaque white becomes transparent first, then each target pixel copies the nearest source
    * pixel by integer scaling. Example: 100x50 to 50x25 at target row 3, column 7 reads source row
    * 6, column 14, so px is 614.
    */
   public static Image effect_resizeImage(Image srcImg,int w,int h){// 缩放图片
	    int width, height; // 原始图片大小
	    int px; // 源图中对应像素的位置

	    width = srcImg.getWidth();
	    height = srcImg.getHeight();

	    int[] pix = new int[width * height];
	    srcImg.getRGB(pix, 0, width, 0, 0, width, height);
	    for (int i = 0; i < width * height; i++) { // 把不透明的白色变成透明色
	        if ((pix[i] == 0xffffffff)) pix[i] = 0x00ffffff;
	    }

	    int width_result = w;
	    int height_result = h;
	    int[] pix_result = new int[width_result * height_result];
	    for(int j = 0; j < height_result; j++){
	        for(int i = 0; i < width_result; i++){
	            px = j*height/height_result * width + i * width / width_result; // 将要处理的像素位置
	            pix_result[j*width_result+i] = pix[px]; // 将像素拷贝到处理后图片中
	        }
	    }
	 return Image.createRGBImage(pix_result, w, h, true);
   }


    /**
     * True only for null or an empty String; any other object, including an empty StringBuffer, is
     * not empty.
     */
    public static final boolean empty(Object obj)
	{
		return obj == null || "".equals(obj);
	}
    
 /**
  * Picks the largest unit the value reaches (86400, 3600, 60, then seconds), truncates the count,
  * and appends the localized string for that branch. Example: 7199 gives 1 plus the 3600-branch
  * string.
  */
 public static String getBufTime(int second){
 	
		if(second>=24*60*60)
			return second/(24*60*60)+Language.getStr((byte) 1, 1758);
		else if(second>=60*60)
			return second/(60*60)+Language.getStr((byte) 1, 1697);
		else if(second>=60)
			return  second/60+Language.getStr((byte) 1, 1698);
		else 
			return second+Language.getStr((byte) 1, 1699);
	}
    
    public static final int[] getClips(Graphics g)
	{
		// The returned {x, y, width, height} matches the argument order of Graphics.setClip, for
		// restoring the clip later.
		return new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
	}
    
    public static final Image getCompositeImage(Image image1, Image image2)
	{
		// When one image is null, the other is returned as is. When both are present, they are
		// joined side by side.
		if (image2 == null)
		{
			if (image1 == null)
			{
				image1 = null;
			}
		} 
		else if (image1 == null)
		{
			image1 = image2;
		} 
		else
		{
			// The canvas is the sum of both widths and the larger height. Example: 20x10 beside
			// 30x15 gives 50x15 with the second image offset by 20.
			int i = image1.getWidth();
			int j = image1.getHeight();
			int k = image2.getWidth();
			int l = image2.getHeight();
			int i1 = i + k;
			int j1;
			if (j > l)
				j1 = j;
			else
				j1 = l;
			Image image3 = Image.createImage(i1, j1);
			Graphics g = image3.getGraphics();
			GUtil.drawImageRegion(g, image1, 0, 0, i, j, 0, 0, 0, 20);
			GUtil.drawImageRegion(g, image2, 0, 0, k, l, 0, i, 0, 20);
			int l1 = i1 * j1;
			int ai[] = new int[l1];
			image3.getRGB(ai, 0, i1, 0, 0, i1, j1);
			// Pixels exactly 0xFFFFFFFF, opaque white and the value of unpainted canvas area,
			// become fully transparent.
			for (int k1 = 0; k1 < l1; k1++)
				if (ai[k1] == -1) ai[k1] = 0;
			image1 = Image.createRGBImage(ai, i1, j1, true);
		}
		return image1;
	}
    
    public static int getCurrentIndexLFRT(int index, int length, int keyCode)
	{
		// keyCode -3 steps back and -4 steps forward, both wrapping; any other code keeps index.
		// Example: index 0 of 5 with -3 gives 4.
		index = keyCode != -3 ? keyCode != -4 ? index : index != length - 1 ? index + 1 : 0 : index != 0 ? index - 1 : length - 1;
		return index;
	}

	public static int getCurrentIndexUPDN(int index, int length, int keyCode)
	{
		// Same wrapping as getCurrentIndexLFRT, but driven by -1 to step back and -2 to step
		// forward.
		index = keyCode != -1 ? keyCode != -2 ? index : index != length - 1 ? index + 1 : 0 : index != 0 ? index - 1 : length - 1;
		return index;
	}
    
    public static int getDistance2(short x1, short y1, short x2, short y2)
	{
		int distanceX = x1 - x2;
		int distanceY = y1 - y2;
		// Squared distance, meant for comparison with a squared radius so no root is taken.
		return distanceX * distanceX + distanceY * distanceY;
	}
    
    public static byte getFaceDirection(int x, int y)
	{
		byte targetScreenDir = 0;
		// The larger of the two components decides the axis, and ties go to the horizontal branch.
		// Vertical gives 2 for positive y, else 0; horizontal gives 1 for positive x, else 3.
		// Example: (3,-5) gives 0, and (0,0) gives 3.
		if (Math.abs(y) > Math.abs(x))
		{
			targetScreenDir = y > 0 ? (byte) 2 : (byte) 0;
		} else
		{
			targetScreenDir = x > 0 ? (byte) 1 : (byte) 3;
		}
		return targetScreenDir;
	}
    
    public static byte getFaceDirection(GSprite roleSprite, GSprite tempSprite)
	{
		// A missing target, or one sharing the role's map column or row, keeps the role's current
		// dir. Otherwise the offset from role to target is classified.
		if (tempSprite == null) return roleSprite.dir;
		if (tempSprite.mapX == roleSprite.mapX || tempSprite.mapY == roleSprite.mapY) return roleSprite.dir;
		return getFaceDirection(tempSprite.mapX - roleSprite.mapX, tempSprite.mapY - roleSprite.mapY);
	}
    
    public static long getFeeMemory()
	{
		// Bytes currently free in the heap as reported by Runtime; this can grow after garbage
		// collection.
		return Runtime.getRuntime().freeMemory();
	}
    
    public static String getFloatString(int num, byte bit, byte plus)
	{
		String temp = null;
		// With bit 0, any nonzero plus appends "%". With other bit values, only plus equal to 1
		// does.
		if (bit == 0)
		{
			if (plus == 0)
				temp = String.valueOf(num);
			else 
				temp = String.valueOf(num) + "%";
		} 
		else
		{
			temp = GUtil.getFloatString(num, bit);
			if (plus == 1) temp += "%";
		}
		return temp;
	}
    
    public static Image getImage(Image temp, int w, int h, int cfh)
	{
		Image img = null;
		if (temp != null)
		{
			int rgb[] = new int[w * h];
			// Reads a w by h frame from a horizontal strip; frame cfh starts at x = cfh*w.
			// Example: w 16, cfh 2 reads from x 32.
			temp.getRGB(rgb, 0, w, cfh * w, 0, w, h);
			img = Image.createRGBImage(rgb, w, h, true);
		}
		return img;
	}
    
    public static int getLineNumInt(int length, byte being)
	{
		int temp = 0;
		// Ceiling of length/being. Example: 10 and 3 give 4, while 0 gives 0. A zero divisor
		// throws.
		temp = length % being == 0 ? length / being : length / being == 0 ? 1 : length / being + 1;
		return temp;
	}

	public static String getMoney(long money)
	{
		StringBuffer moneyInformation = new StringBuffer();
		// Splits into units of 10000, 100 and 1 and appends only nonzero parts with their
		// localized strings, so 0 gives "". Example: 1020305 gives 102, 3 and 5.
		long g = money / 10000L;
		money = money - 10000L * g;
		long s = money / 100L;
		long c = money - 100L * s;
		if (g > 0L) moneyInformation.append(g + Language.getStr((byte) 1, 267));
		if (s > 0L) moneyInformation.append(s + Language.getStr((byte) 1, 268));
		if (c > 0L) moneyInformation.append(c + Language.getStr((byte) 1, 269));
		return moneyInformation.toString();
	}

	public static String getMoney(long money, byte moneyType)
	{
		StringBuffer moneyInformation = new StringBuffer();
		long g;
		long s;
		long c;
		// Types -2 and -3 split by 100 with different string pairs. Type -4 matches the
		// single-argument getMoney, and any other type gives "".
		if (moneyType == -2)
		{
			g = money / 100L;
			c = money % 100L;
			if (g > 0L) moneyInformation.append(g + Language.getStr((byte) 1, 1693));
			if (c > 0L) moneyInformation.append(c + Language.getStr((byte) 1, 1694));
		} else if (moneyType == -3)
		{
			g = money / 100L;
			c = money % 100L;
			if (g > 0L) moneyInformation.append(g + Language.getStr((byte) 1, 1695));
			if (c > 0L) moneyInformation.append(c + Language.getStr((byte) 1, 1696));
		} else if (moneyType == -4)
		{
			g = money / 10000L;
			money = money - 10000L * g;
			s = money / 100L;
			c = money - 100L * s;
			if (g > 0L) moneyInformation.append(g + Language.getStr((byte) 1, 267));
			if (s > 0L) moneyInformation.append(s + Language.getStr((byte) 1, 268));
			if (c > 0L) moneyInformation.append(c + Language.getStr((byte) 1, 269));
		}
		return moneyInformation.toString();
	}
    
    public static int[] getMoneyCut(int money)
	{
		int moneyStore[] = new int[3];
		// Integer form of the same 10000/100 split. Example: 50123 gives {5,1,23}.
		moneyStore[0] = money / 10000;
		money = money - moneyStore[0] * 10000;
		moneyStore[1] = money / 100;
		money = money - moneyStore[1] * 100;
		moneyStore[2] = money;
		return moneyStore;
	}
    
    public static short[] getOffsetData(InputStream res)
	{
		short offset[] = null;
		try
		{
			// Reads everything available() reports in one call. Then a little-endian 16-bit count
			// is followed by that many little-endian unsigned offsets, placed in slots 1..count
			// while slot 0 stays 0. Example: bytes 02 00 05 00 0A 00 give {0,5,10}.
			byte ss[] = new byte[res.available()];
			res.read(ss);
			int star = 0;
			int off = (ss[star++] & 0xff) + ((ss[star++] & 0xff) << 8);
			offset = new short[off + 1];
			for (int i = 1; i <= off; i++)
				offset[i] = (short) ((((ss[star++] & 0xff) + ((ss[star++] & 0xff) << 8)) & 0xffff));

			// The stream is closed only when parsing succeeds. Any exception is printed and leaves
			// null, or a partly filled table if it happened after allocation.
			res.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return offset;
	}
    
    public static int getQuestTitleColor(byte index)
	{
		int temp = 0;
		switch (index)
		{
		case 0:
			// Indexes 0 to 5 each pick one Data.color entry, and anything else falls back to the
			// same entry as 0.
			temp = Data.color[2];
			break;

		case 1:
			temp = Data.color[7];
			break;

		case 2:
			temp = Data.color[15];
			break;

		case 3:
			temp = Data.color[16];
			break;

		case 4:
			temp = Data.color[12];
			break;

		case 5:
			temp = Data.color[1];
			break;

		default:
			temp = Data.color[2];
			break;
		}
		return temp;
	}
    
    public static byte getRoleFreeAction(byte gactionType)
	{
			// The action type is ignored; every call returns 1.
			return 1;
	}
    
    public static int[] getScrollStartAndEnd(int length, int showLength, int index)
	{
		int star = 0;
		int end = 0;
		// Returns a [start, end) window of showLength items that keeps index on its last row once
		// it passes the first page. Example: length 10, show 4, index 6 gives {3,7}, and a list
		// shorter than showLength gives {0, length}.
		if (length > showLength)
		{
			if (index + 1 > showLength)
			{
				star = index + 1 - showLength;
				end = star + showLength;
			} else
			{
				star = 0;
				end = showLength;
			}
		} else
		{
			star = 0;
			end = length;
		}
		return new int[] { star, end };
	}
    
    public static int getSmallMapxx(int param1, int param2, int param3, int param4)
	{
		int result = 0;
		// Simplified, the branches are 16 + param1 - param4 above param3, param1 - param4 below
		// param2, and otherwise 2*param1 - param2 - param4. Example: 5,3,9,1 takes the last branch
		// and gives 6.
		if (param1 > param3)
		{
			result = 16 + (param1 - param2) + (param2 - param4);
		} else if (param1 < param2)
		{
			result = param1 - param4;
		} else
		{
			result = (param1 - param2) * 2 + (param2 - param4);
		}
		return result;
	}

	public static int getSmallMapyy(int param1, int param2, int param3, int param4)
	{
		// Same formula as getSmallMapxx, applied to the vertical values passed in.
		int result = 0;
		if (param1 > param3)
		{
			result = 16 + (param1 - param2) + (param2 - param4);
		} else if (param1 < param2)
		{
			result = param1 - param4;
		} else
		{
			result = (param1 - param2) * 2 + (param2 - param4);
		}
		return result;
	}
    
    public static String getString(byte ss[], short offset[], int key)
	{
		String temp = null;
		try
		{
			// Entry key spans offset[key] up to one byte before offset[key+1], so each stored
			// string is followed by one separator byte. Example: with offsets {0,5,10}, key 1
			// decodes bytes 5 to 8.
			temp = new String(ss, offset[key] & 0xffff, ((offset[key + 1] & 0xffff) - (offset[key] & 0xffff)) - 1, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return temp;
	}
    
    public static String[] getStringArrayBySpecifiedWidth(String[] star, int width)
	{
		String result[] = null;
		if (star == null)
			return null;
		else
		{
			// Each input is wrapped separately and all lines are flattened in order. A null
			// element becomes a single " " line.
			String gerStringArray[][] = new String[star.length][];
			int namelength = 0;
			for (int i = 0; i < gerStringArray.length; i++)
			{
				gerStringArray[i] = splitStringOneScreen(star[i], width, Defaults.sf);
				namelength = namelength + gerStringArray[i].length;
			}

			result = new String[namelength];
			for (int i = 0, n = 0; i < gerStringArray.length; i++)
			{
				for (int j = 0; j < gerStringArray[i].length; j++)
				{
					result[n] = gerStringArray[i][j];
					n++;
				}
			}
		}
		return result;
	}
    
    public static int getStringWidth(String temp)
	{
		return Defaults.sf.stringWidth(temp);
	}
    
    
	
    
    public static short[] getTaxisId(short id[])
	{
		short temp[] = new short[id.length];
		short lg = 0;
		// The first pass keeps the first occurrence of each id. The second pass insertion-sorts
		// the unique ids ascending. Example: {5,3,5,1} gives {1,3,5}.
		for (int i = 0; i < id.length; i++)
		{
			boolean all = true;
			for (int j = 0; j < lg; j++)
			{
				if (temp[j] == id[i])
				{
					all = false;
					break;
				}
			}
			if (all)
			{
				temp[lg] = id[i];
				lg++;
			}
		}
		short temp1[] = new short[lg];

		System.arraycopy(temp, 0, temp1, 0, lg);
		for (int j = 1; j < lg; j++)
		{
			int k = j;
			int wk = temp1[j];
			while (k > 0 && temp1[k - 1] > wk)
			{
				temp1[k] = temp1[k - 1];
				k--;
			}
			temp1[k] = (short) wk;
		}
		return temp1;
	}
    
    public static final long getTime()
	{
		// Both branches give milliseconds since the epoch; the Calendar path is used only when
		// Defaults.isKEmulator is set.
		if (Defaults.isKEmulator)
		return Calendar.getInstance().getTime().getTime();
		return System.currentTimeMillis();
	}
    
    public static final String getTimeCountDown(int time)
	{
		StringBuffer timeCountDown = new StringBuffer();
		// Formats hours, minutes and seconds zero-padded to two digits, without wrapping hours.
		// Example: 3725 gives "01:02:05", and 360000 gives "100:00:00".
		int clockH = time / 3600;
		int clockM = time % 3600 / 60;
		int clockS = time % 60;
		timeCountDown.append("").append(clockH < 10 ? "0" + clockH : clockH + "").append(":").append(clockM < 10 ? "0" + clockM : clockM + "").append(":").append(clockS < 10 ? "0" + clockS : clockS + "");
		return timeCountDown.toString();
	}

	public static String getTimePrecisionInHour(int time)
	{
		String timer = "";
		// At a day or more, whole hours are appended only when nonzero. Example: 90000 gives one
		// day plus one hour, while 86400 gives just the day.
		if (time >= 24 * 60 * 60)
		{
			int day = time / (24 * 60 * 60);
			int hour = time % (24 * 60 * 60) / 3600;
			timer = hour > 0 ? day + Language.getStr((byte) 1, 1758) + hour + Language.getStr((byte) 1, 1697) : day + Language.getStr((byte) 1, 1758);
		}
		else if (time >= 60 * 60)
			timer = time / (60 * 60) + Language.getStr((byte) 1, 1697);
		else if (time >= 60)
			timer = time / 60 + Language.getStr((byte) 1, 1698);
		else
			timer = time + Language.getStr((byte) 1, 1699);
		return timer;
	}
	
    
    public static long getTotalMemory()
	{
		return Runtime.getRuntime().totalMemory();
	}
    /**
	 * 将白色像素设为透明
	 */
	public static Image getTransparentImag(Image image, int w, int h)
	{
		// Reads a w by h block from the image's top-left. Every pixel whose RGB bits are all set,
		// at any alpha, is rewritten with alpha 0. Example: 0xFFFFFFFF becomes 0x00FFFFFF.
		int rgb[] = new int[w * h];
		image.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < rgb.length; i++)
		{
			if ((rgb[i] & 0xffffff) == 0xffffff) rgb[i] = rgb[i] & 0xffffff;
		}
		return Image.createRGBImage(rgb, w, h, true);
	}
    
    public static String getYuanBao(int yuanbao, int flag)
	{
		String string = "";
		// Splits by 100 into two parts, and flag 1 swaps to the second pair of localized strings.
		// Only nonzero parts are shown, except that 0 shows both parts as "0".
		int yuan = yuanbao / 100;
		int jiao = yuanbao % 100;
		String yuantext = Language.getStr((byte) 1, 1693);
		String jiaotext = Language.getStr((byte) 1, 1694);
		if (flag == 1)
		{
			yuantext = Language.getStr((byte) 1, 1695);
			jiaotext = Language.getStr((byte) 1, 1696);
		}
		if (yuan > 0) string = yuan + yuantext;
		if (jiao > 0) string += jiao + jiaotext;
		if (yuanbao == 0) string = ("0" + yuantext + "0" + jiaotext);
		return string;
	}
	
    public static short getlineNum(short[][] StringTableLimit,short gapData){
      // Returns the first line whose range contains the offset, with both ends inclusive. An
      // offset equal to one line's end therefore maps to that line, not the next. Example: lines
      // {0,5},{5,9} give 0 for offset 5. An offset outside every line also gives 0.
      short lineNum = 0;
      for(short i = 0;i < StringTableLimit.length;i++){
        if((gapData >= StringTableLimit[i][0]) && (gapData<=StringTableLimit[i][1])){
          lineNum = i;
          break;
        }
        
      }

      return lineNum;
    }
  
    public static final void paintAlert(Graphics g, String s, byte selectType){
    DraftingUtil.paintAlert(g, s, selectType);
}
    
    public static final void paintAlert(Graphics g, String s, String yes, String no)
	{
    DraftingUtil.paintAlert(g, s, yes, no);
	}
  
     public static final void paintAlertBox(int x, int y, int width, int height, int color, Graphics g){
    DraftingUtil.paintAlertBox(x, y, width, height, color, g);
	}
     
   /**
    * The four-argument form calls DraftingUtil.paintAlert, the same target as paintAlert(g, s,
    * yes, no); only the six-argument form calls DraftingUtil.paintAlertSplit.
    */
   public static final void paintAlertSplit(Graphics g, String s, String yes, String no)
	{
    DraftingUtil.paintAlert(g, s, yes, no);
	}
   
   public static final void paintAlertSplit(Graphics g, String s, String yes, String no, boolean haveScroll, int control){
    DraftingUtil.paintAlertSplit(g, s, yes, no, haveScroll, control);
	}
  
 
    public static final void paintCommand(String left, String right, Graphics g)
	{
        // Adds -1 as the third argument of DraftingUtil.paintCommand2.
        DraftingUtil.paintCommand2(left, right, -1, g);
	}
   
   public static final void paintDialog(String s, Graphics g)
	{
    DraftingUtil.paintDialog(s, g);
	}
   
  public static final void paintFaceBoxSmall(int x, int y, int w, int h, int color, Graphics g){
    DraftingUtil.paintFaceBoxSmall(x, y, w, h, color, g);
  }
     
  /**
   * Draws nothing; both arguments are ignored.
   */
  public static final void paintMemory(Graphics g, int color)
	{
	}

	public static final void paintReading(int color, Graphics g)
	{
    DraftingUtil.paintReading(color, g);
	}

    public static void paintString2(int x,int y,int width,String s,Graphics g){
    int i,lines=0;
    // Each wrapped line is drawn in the graphics context's current color.
    String[] strings=Util.splitStringOneScreen(s,width,Defaults.sf);
    lines=(byte)strings.length;
     for(i=0;i<lines;i++){ 	
      drawString(strings[i],x,y+Defaults.sfh*i, Defaults.TOP_LEFT, -1, g.getColor(),g);
     }
  }
    public static byte pressedFunctionMenu(byte index, byte listLength, int keyCode){
    // Same wrap-around stepping as getCurrentIndexUPDN, kept in byte range.
    if ( keyCode == -1 ){
      return index > 0 ? (byte)(index - 1) : (byte)(listLength - 1);
    } else if ( keyCode == -2 ){
      return index < listLength - 1 ? (byte)(index + 1) : (byte)0;
    } else return index;
  }

    static void println(String s) {
		System.out.println(s);
	}
     public static int quickSqrt(int src){
    int k= 0;
    
    // Counts table entries not above src, which equals the integer square root for 0 to 6560.
    // Example: 10 passes 1, 4 and 9 and gives 3. Inputs of 6400 or more give 80, and negatives
    // give 0.
    while(k< 80){
      if(src< _sqrtList[k])
        break;
      k++;
    }
    return k;
  }
    //返回[0,n-1]的随机数
    public static int rand(int n){ 

	// Clearing the sign bit keeps the remainder in [0, n-1]. Example: -7 masks to 2147483641,
	// which modulo 10 gives 1. n must be positive.
	return (rand.nextInt()&Integer.MAX_VALUE)%n;
		
	}
  
  public static void read(InputStream is, byte[] tb, int size) throws IOException{
    read(is, tb, 0, size);
  }
  
  /**
   * Keeps reading until size bytes arrive. If the stream ends first, it stops without an error and
   * leaves the rest of tb unchanged.
   */
  public static void read(InputStream is, byte[] tb, int offset, int size) throws IOException{
    while(size > 0){
      int readlen = is.read(tb, offset, size);
      if(readlen <= 0) break;
      size -= readlen;
      offset += readlen; 
    }
  }
   
  /**
   * Repairs wrapped chat lines where an '=' marker followed by a two-digit index from 0 to 105 was
   * split across a line break. Example: "ab=" and "12xy" become "ab" and "=12xy". If the second
   * case empties the next line, scanning stops and the array's final element is dropped.
   */
  public static String[] refreashChat(String[] result){
    boolean isRemove = false;
    for(int i=0;i<result.length;i++){
      if( result[i].length() - 1 > 0 && result[i].charAt(result[i].length()-1) == '='){//查找等号，并在后面查找下一行的表情索引而不是文字
        if(i+1 < result.length){//如果资源允许则进行下一步
          int faceid = -1; 
          try{faceid = Integer.parseInt(result[i+1].substring(0, 2));}catch(Exception e){}
          if(faceid >= 0 && faceid < 106){//合法的表情索引
            //前界面文本减去等号，后界面加上等号
            result[i] = result[i].substring(0, result[i].length() - 1);
            result[i+1] = "=" + result[i+1];
          }
        }
      }else if( result[i].length() - 2 > 0 && result[i].charAt(result[i].length()-2) == '='){//查找两个字符的等号，并在后面查找下一行的表情索引而不是文字
        if(i+1 < result.length){//如果资源允许则进行下一步
          int faceid = -1; 
          try{faceid = Integer.parseInt(result[i].substring(result[i].length()-1)+result[i+1].substring(0, 1));}catch(Exception e){}
          if(faceid >= 0 && faceid < 106){//合法的表情索引
            //前界面文本补上一个字符，后界面文本删掉一个字符
            result[i] = result[i] + result[i+1].substring(0, 1);
            result[i+1] = result[i+1].substring(1);
            if(result[i+1].length() <= 0){
              isRemove = true;
              break;
            }
          }
        }
      }
    }
    if(isRemove){//若有文本为空则删除最后一行
      String[] newResult = new String[(result.length) - 1];
      System.arraycopy(result, 0, newResult, 0, result.length - 1);
      System.gc();
      return newResult;
    }else return result;
  }
  
  public static String refreashChatString(String string){
    String result = string;
    // Applies each Defaults.smallFace to smallFaceReplace pair in array order, so a later pattern
    // can match text inserted by an earlier one.
    for(byte i=0,n=(byte)Defaults.smallFace.length;i<n;i++){
      result = replace(result,Defaults.smallFace[i],Defaults.smallFaceReplace[i]);
    }
    return result;
  }
  
  //删除字符串
  public static String removeString(String sSource, String sSub){
    // Scans left to right and drops every non-overlapping occurrence. Example: "aXbXc" without "X"
    // gives "abc".
    StringBuffer sb = new StringBuffer();
    if (sSource.indexOf(sSub) == -1) 
      return sSource;
    else {
      int nStart = 0;
      int nPos = 0;
      while (nPos != -1) {
        nPos = sSource.indexOf(sSub, nStart);
        if (nPos == -1) 
          continue;
        sb.append(sSource.substring(nStart, nPos));
        nStart = nPos + sSub.length();
      }
      sb.append(sSource.substring(nStart, sSource.length()));
      return sb.toString();
    }
  }
  
  //替换字符串
  public static String replace(String sSource, String sSub, String sReplace){
    // Same scan as removeString, with sReplace inserted at each cut. Example: replacing "ab" with
    // "x" in "abab" gives "xx".
    StringBuffer sb = new StringBuffer();
    if (sSource.indexOf(sSub) == -1) 
      return sSource;
    else {
      int nStart = 0;
      int nPos = 0;
      while (nPos != -1) {
        nPos = sSource.indexOf(sSub, nStart);
        if (nPos == -1) 
          continue;
        sb.append(sSource.substring(nStart, nPos));
        sb.append(sReplace);
        nStart = nPos + sSub.length();
      }
      sb.append(sSource.substring(nStart, sSource.length()));
      return sb.toString();
    }
  }
   
  public static Image scaleImage(Image image, int numerator, int denominator){
    // Both sides use the same integer ratio, truncated. Example: 40x20 at 3/2 gives 60x30.
    return transImage(image,image.getWidth() * numerator / denominator,image.getHeight() * numerator / denominator);
  }
   
  public static String[] split(String s, String sp){
    // An empty input gives null instead of an array. Separators at the ends or side by side
    // produce empty strings. Example: "a,,b," split on "," gives {"a","","b",""}.
    if (s.equals("")) return null;
    
    Vector list = new Vector();
    int index = s.indexOf(sp);
    int len = sp.length();
    
    String tempStr = s;
    
    while (index != -1) {
      list.addElement(tempStr.substring(0, index));
      tempStr = tempStr.substring(index + len);
      index = tempStr.indexOf(sp);    
    }
    
    list.addElement(tempStr);
    
    int size = list.size();
    
    String[] b = new String[size];
    
    for (int i = 0; i < size; i++)
      b[i] = (String) list.elementAt(i);
    
    return b;
  }

  /**
   * Greedy wrap that adds character widths from Defaults.sf through charWidth; the destFnt
   * argument is never read. A null source gives {" "}, and an empty source gives an array of
   * length 0.
   */
  public static String[] splitStringOneScreen(String src, int width, Font destFnt){
    int i, length, tempWidth, tempStart, tempEnd;
    boolean breakFlag;
    Vector stringTable = new Vector(2, 1);

    if (src == null) return new String[]{" "};

    length = src.length();
    
    tempWidth = 0;
    tempStart = 0;
    
    while (tempStart < length){ // need not optimize
      breakFlag = false;
      tempEnd = tempStart;
            
      while (tempEnd < length){
        tempWidth += Util.charWidth(src.charAt(tempEnd));
        
        // The character that overflows the width is not consumed, so it starts the next line and
        // no characters are lost between lines.
        if (tempWidth > width) {
          breakFlag = true;
          break;
        }
        
        tempEnd++;
      }      

      if (breakFlag){
        stringTable.addElement(src.substring(tempStart, tempEnd));
        tempStart = tempEnd;
        tempWidth = 0;
      } 
      else {
        stringTable.addElement(src.substring(tempStart, length));
        tempStart = length;
      }       
    }
    
    String[] result = new String[stringTable.size()];
    
    for (i = 0; i < stringTable.size(); i++){
      result[i] = (String) stringTable.elementAt(i);
    }
    
    return result;
  }
  /**
   * Measures whole substrings with destFnt instead of summing character widths, so font kerning is
   * respected at the cost of repeated measuring. Text that already fits is returned as one
   * element.
   */
  public static String[] splitStringOneScreen2(String src, int width, Font destFnt){
    int i, j, length;  
    Vector stringTable = new Vector(2, 1);
    String[] result = new String[1];
    if (src == null) {result[0] = " ";
    }else{
      length = src.length();
      if (destFnt.stringWidth(src) <= width) 
        result = new String[]{src.substring(0)};
      else{
        for (i = 0, j = 0; i < length;) {
          if (destFnt.stringWidth(src.substring(i, length)) <= width) {
            stringTable.addElement(src.substring(i, length));
            i = length;
          }
          else{         
            for (j = i; j < length; j ++) {
              if (destFnt.stringWidth(src.substring(i, j + 1)) > width){
                stringTable.addElement(src.substring(i, j));
                i = j;
                break;
              } 
            }
          }
        }
        result = new String[stringTable.size()];
        for (i = 0; i < stringTable.size(); i++)
          result[i] = (String) stringTable.elementAt(i);
      }
    }
    return result;
  }
  
  //数组长度不足时扩容后写入指定位置
  public static String[] strArrayGrow(String[] tb, int size, String string){
    // Grows only to exactly size+1 and copies the old entries. Callers must keep the returned
    // array, since it may not be tb.
    if(size + 1 > tb.length){
      String[] tmp = new String[size + 1];
      System.arraycopy(tb, 0, tmp, 0, tb.length);
      tmp[size] = string;
      return tmp;
    }else{
      tb[size] = string;
      return tb;
    }
  }

  public static byte[] string2byte(String str){
    byte[] data = null;
    try {
      // Encodes as UTF-8 and returns null if the encoding call throws an IOException.
      data = str.getBytes("UTF-8");
    } catch (IOException ex) {
    }
    return data;
  }
  
  public static int stringWidth(String s){
    return Defaults.sf.stringWidth(s);
  }
   
  public static boolean testInterRect(int x1, int y1, int x2, int y2, int r1, int r2){
    // r1 and r2 are half-extents per axis, and touching edges do not count because the comparison
    // is strict.
    return abs(x1 - x2) < r1 && abs(y1 - y2) < r2;
  }
  
  public static boolean testInterRound(int x1, int y1, int x2, int y2, int r1){
    // Circle test against a squared radius, inclusive of the boundary.
    return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) <= r1 * r1;
  }

  public static boolean testNpcFlag(byte[] param, byte search){
    // Linear scan that returns true on the first byte equal to search.
    for (byte i = 0; i < param.length; i++){
      if (param[i] == search) return true;
    }
    return false;
  }
  
 
  
  public static Image transImage(Image srcImg,int w,int h){
    Image oldImg=null, newImg=null;

    oldImg = srcImg;
      
    int oldW = oldImg.getWidth();
    int oldH = oldImg.getHeight();
    newImg = Image.createImage(w,oldH);
    
    newImg= getTransparentImag(newImg, w, oldH);
    Graphics g = newImg.getGraphics();
    // 先横向缩放：每列按16.16定点数步进取源图列
    int  delX = (oldW<<16)/w;
    // Source column steps are 16.16 fixed point and start at half a step so each target column
    // samples a source center. Example: 100 to 50 gives a step of 131072 and source columns 1, 3,
    // 5 and so on.
    int  accumX = delX/2;
    for(int x=0;x<w;x++){
      // A one-pixel clip plus shifting the whole image left by the chosen source column copies
      // exactly that column to x.
      g.setClip(x, 0, 1, oldH);
      g.drawImage(oldImg,x-(accumX>>16),0, Graphics.LEFT|Graphics.TOP);
      accumX+=delX;
    }
    Image newImg2 = Image.createImage(w,h);
    newImg2= getTransparentImag(newImg2, w, h);
    Graphics g2 = newImg2.getGraphics();
    // 再纵向缩放
    int delY = (oldH<<16)/h;
    // The vertical pass repeats the same fixed-point sampling on rows of the horizontally scaled
    // image.
    int accumY = delY/2;
    for(int y=0;y<h;y++){
      g2.setClip(0, y, w, 1);
      g2.drawImage(newImg,0,y-(accumY>>16), Graphics.LEFT|Graphics.TOP);
      accumY+=delY;
    }
    return newImg2;
  }
    
}
